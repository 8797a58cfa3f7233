package app.share;

import android.content.Intent;
import android.os.SystemClock;
import android.util.Base64;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.bootstrap.StringDecoder;
import app.bootstrap.activity.ScanActivity;

public final class ShareClickListener implements View.OnClickListener {
    public final int id;
    public final ScanActivity activity;

    public ShareClickListener(ScanActivity activity, int id) {
        this.id = id;
        this.activity = activity;
    }

    // Base64-decodes the text, keeps the part after the separator and unescapes it; returns the input if decoding fails.
    public static String decodeText(String encoded) {
        try {
            SystemClock.elapsedRealtime();
            byte[] decodedBytes = Base64.decode(encoded, Base64.DEFAULT);
            TimeUnit.values();
            String decodedString = new String(decodedBytes);
            filler();
            logPair("\u01d6\u01d4\u0115", "\u01d6\u01d4\u0115");
            String[] parts = decodedString.split("\u01d6\u01d4\u0115");
            Calendar.getInstance();
            String content = parts[1];
            ViewConfiguration.getLongPressTimeout();
            filler();
            filler();
            content = content.replace("\\'", "'");
            Runtime.getRuntime();
            filler();
            logPair("\\n", "\\n");
            filler();
            logPair("\n", "\n");
            content = content.replace("\\n", "\n");
            Collections.emptyList();
            filler();
            logPair("\\r", "\\r");
            filler();
            logPair("", "");
            content = content.replace("\\r", "");
            Executors.defaultThreadFactory();
            filler();
            return content;
        } catch (Exception e) {
            filler();
            return encoded;
        }
    }

    public static void logPair(String literal, String escaped) {}
    public static String filler() { return "mowas37a4d14xryrs4h2mz83w1w"; }

    @Override
    public final void onClick(View v) {
        switch (id) {
            case 0:
                activity.finish();
                break;
            case 1:
                activity.torchEnabled = !activity.torchEnabled;
                activity.applyTorch();
                break;
            default:
                String action = StringDecoder.decodeField(decodeText("x5ZlxIHHlseUxJU3cCtJWmNTUHg1YkR1c1NEWVc1a2NtOXBaQzVwYm5SbGJuUXVZV04wYVc5dUxrZEZWRjlEVDA1VVJVNVV4NWJEdXNTRFpjTzZ4STg9x5bHlMSVw7zHlsSD"));
                Intent intent = new Intent(action);
                intent.setType(StringDecoder.decodeField(decodeText("xavHlsSDx5bHlMSVeGF2SG1zU1J4NWJEdXNTRGFXMWhaMlV2S3NlV3c3ckVnMlRIbHNTUseWx5TElWHDusSF")));
                Intent chooser = Intent.createChooser(intent, StringDecoder.decodeField(decodeText("w7zFq8SFx5bHlMSVeDViRHVzU1R4NWJEdXNTRDZZQ0o1b3VwNUxxTTU3dTA1NkNCNVp1KzU0bUh4NWJEdXNTRHc3ckhsc1NUx5bHlMSVw7lkxIc=")));
                activity.startActivityForResult(chooser, 100);
                break;
        }
    }
}
