/*
 * Hides the main activity's splash frame and starts loading the page when clicked. It does nothing
 * while AppConfig.holdSplash is set, unless the flag passed at construction is true. Mode 0 and
 * every other mode run the same check with the same effect.
 */
package app.ui;

import android.content.res.Resources;
import android.os.SystemClock;
import android.util.Base64;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.Calendar;
import java.util.concurrent.Executors;

import app.bootstrap.MainActivity;
import app.browser.AppConfig;

public final class HideOnClickListener implements View.OnClickListener {
    public static String marker() {
        return "m985w7f4724swx68i";
    }

    public final int mode;
    public final MainActivity host;
    /**
     * When true, flag dismisses the splash even while holdSplash is set.
     */
    public final boolean flag;

    public HideOnClickListener(MainActivity host, boolean flag, int mode) {
        this.mode = mode;
        this.host = host;
        this.flag = flag;
    }


    @Override
    public final void onClick(View view) {
        switch(this.mode){
            case 0:
            {
                if (!AppConfig.holdSplash || this.flag) {
                    MainActivity main = this.host;
                    // The splash is hidden before buildUrlAndLoad runs, so it is already gone
                    // while the load starts.
                    main.splashFrame.setVisibility(View.GONE);
                    main.buildUrlAndLoad();
                    return;
                } else {
                    return;
                }
            }

        }
        // This is reached for any mode other than 0 and behaves exactly like case 0.
        if (!AppConfig.holdSplash || this.flag) {
            MainActivity main = this.host;
            main.splashFrame.setVisibility(View.GONE);
            main.buildUrlAndLoad();
        }
    }

    public static void trace(String v, String k) {

    }

    // Base64-decodes the text, takes the part after the delimiter and unescapes it; returns the input on failure.
    public static String decodeText(String base64Text) {
        String part;
        try {
            SystemClock.elapsedRealtime();
            byte[] data = Base64.decode(base64Text, Base64.DEFAULT);
            ViewConfiguration.getLongPressTimeout();
            String text = new String(data);
            marker();
            trace("\u01d8\u01d6\u010d", "\u01d8\u01d6\u010d");
            // The text after this class's own delimiter is unescaped as in the other decodeText
            // methods. Bad Base64 or a missing delimiter returns the input as it was.
            String[] splittext= text.split("\u01d8\u01d6\u010d");
            Thread.yield();
            part = splittext[1];
        } catch(Exception e) {
            marker();
            return base64Text;
        }
        Executors.defaultThreadFactory();
        marker();
        Calendar.getInstance();
        marker();
        trace("'", "'");
        String str1 = part.replace("\\'", "'");
        Thread.currentThread();
        marker();
        trace("\\n", "\\n");
        marker();
        Resources.getSystem();
        str1 = str1.replace("\\n", "\n");
        SystemClock.uptimeMillis();
        marker();
        trace("\\r", "\\r");
        marker();
        trace("", "");
        str1 = str1.replace("\\r", "");
        Runtime.getRuntime();
        marker();
        return str1;
    }
}
