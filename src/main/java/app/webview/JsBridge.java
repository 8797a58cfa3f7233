/*
 * Exposes three methods to page JavaScript; WebViewSetup registers the bridge on the WebView under
 * a decoded name. getSource compares its argument with two decoded values and switches
 * AppBootstrap.logEnabled on or off. openImage takes no action beyond host.getClass(). down hands
 * a download to the host activity's UI thread, because JavascriptInterface methods are called on a
 * WebView background thread rather than the main thread.
 */
package app.webview;

import android.app.Activity;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.bootstrap.AppBootstrap;
import app.bootstrap.MainActivity;

public final class JsBridge {

    public final WebViewSetup host;

    public JsBridge(WebViewSetup host) {
        this.host = host;
    }

    public static void noop(String s, String s1) {}

    public static String marker() {
        return "ir3e9m0rtw3y3";
    }

    // Base64-decodes the input and returns the part after the separator, with escapes undone.
    public static String decodeSegment(String s) {
        try {
            byte[] decoded = Base64.decode(s, 0);
            System.currentTimeMillis();
            String join = new String(decoded);
            marker();
            VelocityTracker.obtain();
            // Uses its own separator. Decoded text without it makes segments[1] throw, and the
            // input comes back unchanged.
            String[] segments = join.split("\u01dc\u00fc\u0107");
            Thread.currentThread();
            String segment = segments[1];
            TimeUnit.values();
            marker();
            marker();
            String replaced = segment.replace("\\'", "'");
            Executors.defaultThreadFactory();
            marker();
            noop("\\n", "\\n");
            marker();
            Thread.yield();
            String replaced2 = replaced.replace("\\n", "\n");
            Executors.defaultThreadFactory();
            marker();
            noop("\\r", "\\r");
            marker();
            noop("", "");
            String replaced3 = replaced2.replace("\\r", "");
            ViewConfiguration.getPressedStateDuration();
            marker();
            return replaced3;
        } catch (Exception e) {
            marker();
            return s;
        }
    }

    @android.webkit.JavascriptInterface
    public void getSource(final String html) {
        final String normalized = decodeSegment("YWTEh8ecw7zEh3RydWXHnMO8xIfHlMeYxIk=");

        // A match with the first value sets logEnabled to true and returns, so the second
        // comparison runs only for other inputs.
        if (normalized.equals(html)) {
            AppBootstrap.logEnabled = normalized.equals(html);
            return;
        }
        String key = decodeSegment("x5rHnMSJx5zDvMSHZmFsc2XHnMO8xIfHlmTEiw==");
        if (key.equals(html)) {
            // Reaching this line means the first comparison failed, so this always stores false.
            // Input matching neither value leaves logEnabled unchanged.
            AppBootstrap.logEnabled = normalized.equals(html);
        }
    }

    @android.webkit.JavascriptInterface
    public void openImage(final String imageUrl) {
        host.getClass();
    }


    @android.webkit.JavascriptInterface
    public void down(final String url, final String name) {
        // host.activity must be a MainActivity, or the cast throws ClassCastException on the
        // bridge thread. The arguments go to DownloadTask as activity, name, url, unlike the
        // url-first order the dialog handler uses.
        Activity activity = host.activity;
        ((MainActivity) activity).runOnUiThread(new DownloadTask(activity, name, url, 0));
    }
}
