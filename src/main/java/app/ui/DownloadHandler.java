package app.ui;

import android.os.SystemClock;
import android.util.Base64;
import android.webkit.DownloadListener;

import java.util.Collections;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.bootstrap.MainActivity;
import app.codec.TaskRunner;
import app.update.AppUtils;

public final class DownloadHandler implements DownloadListener {

    public final MainActivity host;

    public DownloadHandler(MainActivity host) {
        this.host = host;
    }

    public static String markerToken() {
        return "hq9y92w7qeltdn5jgv4dzi7eib";
    }

    public static void discardPair(String a, String b) {}

    // Base64-decodes the input, keeps the part after the separator and unescapes
    // quotes and line breaks; returns the input unchanged if it cannot be decoded.
    public static String decodeStringPayload(String encoded) {
        try {
            Executors.defaultThreadFactory();
            String decoded = new String(Base64.decode(encoded, 0));
            markerToken();
            SystemClock.elapsedRealtime();
            String[] split = decoded.split("\ue7c8\u00f9\u010d");
            Runtime.getRuntime();
            String payload = split[1];
            TimeUnit.values();
            markerToken();
            discardPair("\\'", "\\'");
            markerToken();
            System.currentTimeMillis();
            String s1 = payload.replace("\\'", "'");
            Collections.emptyList();
            markerToken();
            discardPair("\\n", "\\n");
            markerToken();
            discardPair("\n", "\n");
            String s2 = s1.replace("\\n", "\n");
            Thread.currentThread();
            markerToken();
            Executors.defaultThreadFactory();
            markerToken();
            discardPair("", "");
            String s3 = s2.replace("\\r", "");
            Thread.currentThread();
            markerToken();
            return s3;
        } catch (Exception e) {
            markerToken();
            return encoded;
        }
    }

    @Override
    public final void onDownloadStart(String downloadUrl, String userAgent,
                                String contentDisposition, String mimeType,
                                long contentLength) {
        AppUtils.getHelper().execute(new TaskRunner(
                this, 3,
                downloadUrl));
    }
}
