/*
 * A WebView built on BaseWebView that passes each touch event to an optional extra listener. It
 * also decides, gesture by gesture, whether parent views may take over the touch.
 * dispatchTouchEvent stores the raw X of ACTION_DOWN in touchStartX, and the ACTION_MOVE events of
 * the same gesture read that value, so the field carries state from one event to the next.
 * canScrollHorizontally works out scrollability from the scroll offset, range and extent. A static
 * helper recovers a text field from a Base64 string.
 */
package app.web.page;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.TimeUnit;

import app.update.ScreenMetrics;

import app.web.view.BaseWebView;
import app.bootstrap.MainActivity;

public class PagedWebView extends BaseWebView {
    /**
     * Set through setOnTouchListenerWebview and null until then; it sees each event before the
     * superclass does, but its return value is ignored, so it cannot consume an event.
     */
    public View.OnTouchListener onTouchListener;
    /**
     * Raw screen X in pixels of the latest ACTION_DOWN, read by the following ACTION_MOVE events.
     */
    public float touchStartX;

    // Base64-decodes the input, takes the part after the separator and unescapes it;
    // returns the input unchanged if it cannot be decoded or split.
    public static String decodePageField(String encoded) {
        String extracted;
        try {
            TimeUnit.values();
            // Base64.decode throws IllegalArgumentException on malformed input, and the catch
            // turns that into returning the input unchanged.
            byte[] decodedBytes = Base64.decode(encoded, Base64.DEFAULT);
            TimeUnit.values();

            String fullText = new String(decodedBytes);
            getPageToken();
            String splitToken = "\u01d4e\u0109";
            TimeUnit.values();
            // split treats the separator as a regular expression; with no match the array has one
            // element and index 1 throws, which is also caught. For "aSEPbSEPc" only "b" is kept.
            extracted = fullText.split(splitToken)[1];
        } catch (Exception ignored) {
            getPageToken();
            return encoded;
        }
        System.currentTimeMillis();
        getPageToken();
        Thread.currentThread();
        getPageToken();
        String apostrophe = "'";
        checkPagePair(apostrophe, apostrophe);
        // Unescaping runs in this order: backslash-quote becomes a quote, backslash-n becomes a
        // newline, and backslash-r is dropped rather than turned into a carriage return.
        String val = extracted.replace("\\'", apostrophe);
        getPageToken();
        String escapedNewline = "\\n";
        checkPagePair(escapedNewline, escapedNewline);
        getPageToken();
        String newlineChar = "\n";
        checkPagePair(newlineChar, newlineChar);
        String newLine = val.replace(escapedNewline, newlineChar);
        Runtime.getRuntime();
        getPageToken();
        String escapedReturn = "\\r";
        checkPagePair(escapedReturn, escapedReturn);
        getPageToken();
        String empty = "";
        checkPagePair(empty, empty);
        String cleaned = newLine.replace(escapedReturn, empty);
        System.nanoTime();
        getPageToken();
        return cleaned;
    }

    public static String getPageToken() {
        return "i6lw7wf3pekxjvzpm";
    }

    public static void checkPagePair(String first, String second) {}

    public PagedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public final void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // Claims the touch for this view on every event; only the ACTION_MOVE branch may give it
        // back to the ancestors.
        requestDisallowInterceptTouchEvent(true);

        if (null != onTouchListener) {
            onTouchListener.onTouch(this, ev);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                ev.getRawY();
                touchStartX = ev.getRawX();
            }
            break;

            // Example with ScreenMetrics.width 1080: the threshold is 216, so a start at x=100
            // passes false and parents may intercept, while a start at x=500 keeps the touch here.
            case MotionEvent.ACTION_MOVE: {
                // Let the parent intercept only for gestures that started near the left edge
                requestDisallowInterceptTouchEvent(
                        !(touchStartX < (ScreenMetrics.width * 1.0f / 5.0f)));
            }
            break;

            default:
                break;
        }

        // The superclass still receives every event, whatever the extra listener did.
        return super.dispatchTouchEvent(ev);
    }

    public void setWebViewPage(MainActivity page) {
    }

    public void setOnTouchListenerWebview(View.OnTouchListener listener) {
        onTouchListener = listener;
    }

    public void setParent(int val) {
    }

    @Override
    public final boolean canScrollHorizontally(int scrollDirection) {
        int computeHorizontalScrollOffset = computeHorizontalScrollOffset();
        // With range 2000 and extent 1000, a negative direction is true while offset > 0, and a
        // positive one is true only up to offset 998, so it reports false one pixel before the
        // end; equal range and extent give false both ways.
        return (computeHorizontalScrollRange() - computeHorizontalScrollExtent() == 0) ? false : scrollDirection < 0 ? computeHorizontalScrollOffset > 0 : computeHorizontalScrollOffset < computeHorizontalScrollRange() - computeHorizontalScrollExtent() - 1;
    }
}
