package app.ui;

import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.Calendar;
import java.util.concurrent.Executors;

import app.bootstrap.MainActivity;

/**
 * Enter Key Listener for URL input
 */
public final class EnterKeyListener implements View.OnKeyListener {
    public final MainActivity host;

    public EnterKeyListener(MainActivity mainActivity) {
        this.host = mainActivity;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_ENTER
                && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            this.host.loadUrl(this.host.urlInput.getText().toString());
        }
        return false;
    }

    /**
     * Decodes a Base64 payload, keeps the part after the separator and
     * unescapes quotes and line breaks. Returns the input if decoding fails.
     */
    public static String decodeString(String s) {
        String payload;
        try {
            Calendar.getInstance();
            byte[] bytes = Base64.decode(s, Base64.DEFAULT);
            Executors.defaultThreadFactory();
            String decoded = new String(bytes);
            getTag();
            noOp("fb\u0115", "fb\u0115");
            String[] parts = decoded.split("fb\u0115");
            ViewConfiguration.getPressedStateDuration();
            payload = parts[1];
        } catch(Exception e) {
            getTag();
            return s;
        }
        ViewConfiguration.getLongPressTimeout();
        getTag();
        getTag();
        noOp("'", "'");
        String withQuotes = payload.replace("\\'", "'");
        getTag();
        noOp("\\n", "\\n");
        getTag();
        System.currentTimeMillis();
        String withNewlines = withQuotes.replace("\\n", "\n");
        System.currentTimeMillis();
        getTag();
        noOp("\\r", "\\r");
        getTag();
        String result = withNewlines.replace("\\r", "");
        Thread.yield();
        getTag();
        return result;
    }

    /** Does nothing. */
    public static void noOp(String s, String s1) {}

    /** Returns a fixed marker string. */
    public static String getTag() {
        return "ak511wphv48kkye2noje6pzzjvzrm6w6bt";
    }
}
