/*
 * Handles pull-to-refresh for a PtrClassicFrameLayout by refreshing one of MainActivity's two web
 * views. Mode 0 uses x5WebView and any other mode uses systemWebViewWrapper. isAtTop lets a pull
 * start only when the content cannot scroll further up. scheduleReload either reloads the page or
 * loads currentUrl again, then schedules a TaskRunner one second later, with code 8 or 9, that
 * carries this handler.
 */
package app.ui;

import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.View;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.Collections;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.bootstrap.StringDecoder;
import app.bootstrap.MainActivity;
import app.browser.MessageHandler;
import app.refresh.RefreshHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import task.TaskRunner;

public final class WebViewReloader extends RefreshHandler {
    public final int mode;
    /**
     * holder's target field must be the MainActivity whose web views are refreshed; each use casts
     * it.
     */
    public final MessageHandler holder;
    public final PtrClassicFrameLayout layout;

    public WebViewReloader(MessageHandler handler, PtrClassicFrameLayout ptrClassicFrameLayout, int mode) {
        this.mode = mode;
        this.holder = handler;
        this.layout = ptrClassicFrameLayout;
    }

    @Override
    public final boolean isAtTop(View view) {
        switch(this.mode) {
            case 0:
            {
                // canScrollVertically(-1) is false only when the view cannot scroll up, so a pull
                // starts only from the top. Both modes use the same test.
                return !view.canScrollVertically(-1);
            }
            default:
            {
                return !view.canScrollVertically(-1);
            }
        }
    }

    @Override
    public final void scheduleReload(PtrFrameLayout scheduler) {
        switch (this.mode) {
            case 0: {
                final MessageHandler messageHandler = this.holder;
                MainActivity main = (MainActivity) messageHandler.target;
                // If currentView is null, no page is refreshed, but the delayed TaskRunner is
                // still scheduled below.
                if (main.currentView != null) {
                    final String url = main.x5WebView.getUrl();
                    // A URL ending with the decoded suffix is replaced by loading currentUrl. Any
                    // other URL is simply reloaded.
                    if (url.endsWith(StringDecoder.decodeField(decodeText("7p+IZMSLx5jDucSHeGF0bHhJWEhsc082eElOaFltY3pMbWgwYmNlV3c3ckVnMlRIbE1TSMeYw7nEh8eW7p+IxIs=")))) {
                        MainActivity main2 = (MainActivity) messageHandler.target;
                        main2.x5WebView.loadUrl(main2.currentUrl);
                    } else {
                        ((MainActivity) messageHandler.target).x5WebView.reload();
                    }
                }
                // The 1000 ms delay is posted on the scheduler layout's view, with code 8 telling
                // this runner it came from the x5WebView path.
                scheduler.postDelayed(new TaskRunner(8, this), 1000L);
                return;
            }
            default: {
                final MessageHandler messageHandler = this.holder;
                if (((MainActivity) messageHandler.target).currentView != null) {
                    String url = ((MainActivity) messageHandler.target).systemWebViewWrapper.getUrl();
                    trace("ZceWxInHmMO5xIdZY2VXeElQSGxzTzZ4SU5oWW1jekxtaDBiY2VXdzdyRWcyYkR1Y1NGx5jDucSHZu6fiMSJ",
                            "ZceWxInHmMO5xIdZY2VXeElQSGxzTzZ4SU5oWW1jekxtaDBiY2VXdzdyRWcyYkR1Y1NGx5jDucSHZu6fiMSJ");
                    // This branch applies the same suffix test and currentUrl fallback to the
                    // system web view wrapper.
                    if (url.endsWith(StringDecoder.decodeField(decodeText( "ZceWxInHmMO5xIdZY2VXeElQSGxzTzZ4SU5oWW1jekxtaDBiY2VXdzdyRWcyYkR1Y1NGx5jDucSHZu6fiMSJ")))) {
                        MainActivity main2 = (MainActivity) messageHandler.target;
                        main2.systemWebViewWrapper.loadUrl(main2.currentUrl);
                    } else {
                        ((MainActivity) messageHandler.target).systemWebViewWrapper.reload();
                    }
                }
                // Code 9 marks the delayed runner as coming from the system web view path.
                scheduler.postDelayed(new TaskRunner(9, this), 1000L);
                return;
            }
        }
    }

    public static String marker() {
        return "mdkd8sxlgqn";
    }

    public static void trace(String encodedType, String originalType) {
    }

    // Base64-decodes the text, takes the part after the delimiter and unescapes it; returns the input on failure.
    public static String decodeText(String base64Text) {
        String part;
        try {
            SystemClock.elapsedRealtime();
            byte[] data = Base64.decode(base64Text, Base64.DEFAULT);
            System.nanoTime();
            String text = new String(data);
            marker();
            SystemClock.uptimeMillis();
            // Only the text after this class's own delimiter is kept, and it is unescaped as in
            // the other decodeText methods. A failure returns the argument itself.
            String[] parts = text.split("\u01d8\u00f9\u0107");
            Looper.getMainLooper();
            part = parts[1];
        } catch (Exception e) {
            marker();
            return base64Text;
        }
        marker();
        Executors.defaultThreadFactory();
        marker();
        TimeUnit.values();
        String str1 = part.replace("\\'", "'");
        Collections.emptySet();
        marker();
        SystemClock.elapsedRealtime();
        marker();
        VelocityTracker.obtain();
        str1 = str1.replace("\\n", "\n");
        System.currentTimeMillis();
        marker();
        trace("\\r", "\\r");
        marker();
        trace("", "");
        str1 = str1.replace("\\r", "");
        marker();
        return str1;
    }
}
