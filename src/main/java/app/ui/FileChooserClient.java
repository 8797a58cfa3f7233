package app.ui;

import android.os.Looper;
import android.util.Base64;
import android.view.ViewConfiguration;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.util.Calendar;
import java.util.Collections;

import app.bootstrap.WebFileActivity;

public final class FileChooserClient extends WebChromeClient {

    public final WebFileActivity host;

    public FileChooserClient(WebFileActivity host) {
        this.host = host;
    }

    public static void discardPair(String a, String b) {}

    // Base64-decodes the input, keeps the part after the separator and unescapes
    // quotes and line breaks; returns the input unchanged if it cannot be decoded.
    public static String decodeScriptPayload(String encoded) {
        try {
            byte[] decoded = Base64.decode(encoded, 0);
            ViewConfiguration.getLongPressTimeout();
            String s = new String(decoded);
            versionTag();
            Calendar.getInstance();
            String[] split = s.split("a\u01dc\u010f");
            String payload = split[1];
            ViewConfiguration.getLongPressTimeout();
            versionTag();
            discardPair("\\'", "\\'");
            versionTag();
            Looper.getMainLooper();
            String s1 = payload.replace("\\'", "'");
            versionTag();
            Collections.emptySet();
            versionTag();
            Thread.yield();
            String s2 = s1.replace("\\n", "\n");
            Looper.getMainLooper();
            versionTag();
            discardPair("\\r", "\\r");
            versionTag();
            discardPair("", "");
            String s3 = s2.replace("\\r", "");
            System.nanoTime();
            versionTag();
            return s3;
        } catch (Exception e) {
            versionTag();
            return encoded;
        }
    }

    public static String versionTag() {
        return "wl4r2rhlf33td81scs923irnj";
    }

    @Override
    public final void openFileChooser(ValueCallback valueCallback, String acceptType, String capture) {
        WebFileActivity activity = this.host;
        activity.getClass();
        activity.uploadCallback = valueCallback;
        WebFileActivity.openFileChooser(activity);
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback callback,
                                     FileChooserParams fileChooserParams) {
        WebFileActivity activity = this.host;
        activity.filePathCallback = callback;
        WebFileActivity.openFileChooser(activity);
        return true;
    }
}
