/*
 * Exposes methods to page JavaScript on the X5 web view and reaches the host activity through the
 * shared WebViewConfigurator. down hands a download request to a DownloadTask on the UI thread.
 * getSource changes AppBootstrap.logEnabled when the page passes either of two decoded values.
 * decodeText unwraps text as BrowserChromeClient does, but uses a different separator.
 */
package app.webview;

import android.app.Activity;
import android.content.res.Resources;
import android.os.SystemClock;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import app.bootstrap.AppBootstrap;
import app.bootstrap.MainActivity;

public final class X5JsBridge {
    public final WebViewConfigurator configurator;

    public X5JsBridge(WebViewConfigurator configurator) {
        this.configurator = configurator;
    }

    public static String tag() {
        return "qz9uq9hof7ni";
    }

    public static void consume(String s, String s1) {}

    /**
     * Decodes Base64 text, keeps the part after the separator and unescapes quotes and line breaks.
     * Returns the input unchanged when it cannot be decoded.
     */
    public static String decodeText(String s) {
        String payload;
        try {
            SystemClock.uptimeMillis();
            byte[] bytes = Base64.decode(s, 0);
            Collections.emptySet();
            String decoded = new String(bytes);
            tag();
            consume("\ue7c8b\u010b", "\ue7c8b\u010b");
            // A missing separator makes index 1 throw, so the caught exception returns the input
            // unchanged.
            payload = decoded.split("\ue7c8b\u010b")[1];
        } catch (Exception e) {
            tag();
            return s;
        }
        TimeUnit.values();
        tag();
        tag();
        consume("'", "'");
        String obj = payload.replace("\\'", "'");
        Resources.getSystem();
        tag();
        SystemClock.uptimeMillis();
        tag();
        consume("\n", "\n");
        String obj2 = obj.replace("\\n", "\n");
        Runtime.getRuntime();
        tag();
        consume("\\r", "\\r");
        tag();
        consume("", "");
        String message = obj2.replace("\\r", "");
        tag();
        return message;
    }

    /**
     * The arguments are swapped when passed on: str2 becomes DownloadTask's second argument and
     * str its third, with mode 1. Interface methods are called off the UI thread, so the task is
     * posted to it.
     */
    @JavascriptInterface
    public void down(String str, String str2) {
        Activity activity = this.configurator.activity;
        ((MainActivity) activity).runOnUiThread(new DownloadTask(activity, str2, str, 1));
    }

    /**
     * Matching the first value sets logEnabled to true. Matching the second sets it from the first
     * comparison, which is false there, so it is cleared. Any other input leaves logEnabled
     * unchanged.
     */
    @JavascriptInterface
    public void getSource(String str) {
        consume("x5jHmMSL7p+IYsSLdHJ1Ze6fiGLEi+6fiMeYxI0=", "x5jHmMSL7p+IYsSLdHJ1Ze6fiGLEi+6fiMeYxI0=");
        String expected = decodeText("x5jHmMSL7p+IYsSLdHJ1Ze6fiGLEi+6fiMeYxI0=");
        boolean equals = expected.equals(str);
        if (equals) {
            AppBootstrap.logEnabled = expected.equals(str);
        } else {
            boolean equals2 = decodeText("x5zun4jEje6fiGLEi2ZhbHNl7p+IYsSLw7pixI8=").equals(str);
            if (equals2) {
                AppBootstrap.logEnabled = expected.equals(str);
            }
        }
    }

    @JavascriptInterface
    public void openImage(String str) {
    }
}
