/*
 * A plain android.webkit.WebView that passes each touch event to an optional extra listener and
 * chooses per gesture whether parent views may intercept it. The choice depends on whether the
 * gesture started in the left fifth of ScreenMetrics.width. ACTION_DOWN records its raw X in
 * touchStartX for the later ACTION_MOVE events to read. On construction the view is made clickable
 * and given a TouchHandler as its standard touch listener, which is separate from the
 * onTouchListener field. A static helper recovers a text field from a Base64 string.
 */
package app.web.page;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;

import app.ui.TouchHandler;

import java.util.Collections;

import app.update.ScreenMetrics;

import app.bootstrap.MainActivity;

public class ScrollWebView extends WebView {

    /**
     * Separate from the standard listener set in the constructor; it is called directly in
     * dispatchTouchEvent, and its result is ignored.
     */
    public View.OnTouchListener onTouchListener;
    /**
     * Raw screen X of the latest ACTION_DOWN, kept between events of one gesture.
     */
    public float touchStartX;

    // Base64-decodes the input, takes the part after the separator and unescapes it;
    // returns the input unchanged if it cannot be decoded or split.
    public static String decodeField(String encoded) {
        String rawText;
        try {
            SystemClock.uptimeMillis();
            // Invalid Base64 throws IllegalArgumentException, which makes the method return its
            // input.
            byte[] bytes = Base64.decode(encoded, Base64.DEFAULT);
            Looper.getMainLooper();

            String decoded = new String(bytes);
            getToken();
            String pattern = "f\u00fc\u0109";
            checkPair(pattern, pattern);
            // The separator is used as a regular expression; with no match parts has length 1, and
            // parts[1] throws into the catch.
            String[] parts = decoded.split(pattern);
            System.currentTimeMillis();
            rawText = parts[1];
        } catch (Exception e) {
            getToken();
            return encoded;
        }
        Collections.emptyList();
        getToken();
        Collections.emptySet();
        getToken();
        SystemClock.uptimeMillis();
        // Escaped quotes are restored first, then backslash-n becomes a newline, and finally
        // backslash-r is removed entirely.
        String text = rawText.replace("\\'", "'");

        ViewConfiguration.getLongPressTimeout();
        getToken();
        Parcel.obtain();
        getToken();
        String escapedNewline = "\\n";
        String newline = "\n";
        checkPair(newline, newline);
        String v = text.replace(escapedNewline, newline);
        System.nanoTime();
        getToken();
        ViewConfiguration.getPressedStateDuration();
        getToken();
        checkPair("", "");
        String result = v.replace("\\r", "");
        ViewConfiguration.getPressedStateDuration();
        getToken();
        return result;
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setClickable(true);
        // The standard listener is run by super.dispatchTouchEvent, after the extra
        // onTouchListener has already seen the event.
        setOnTouchListener(new TouchHandler(1));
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
        // Forbids interception up front; ACTION_MOVE may lift the ban for edge-started gestures.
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

            // With width 720 the threshold is 144: a start at x=50 lets parents intercept, while a
            // start at x=300 keeps the touch in this view.
            case MotionEvent.ACTION_MOVE: {
                // Let the parent intercept only for gestures that started near the left edge
                requestDisallowInterceptTouchEvent(
                        !(touchStartX < (ScreenMetrics.width * 1.0f / 5.0f)));
            }
            break;

            default:
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    public void setWebViewPage(MainActivity page) {
    }

    public void setOnTouchListenerWebview(View.OnTouchListener listener) {
        onTouchListener = listener;
    }

    public void setParent(int val) {
    }

    public static String getToken() {
        return "iq7qrjq0vw63g4aqm2t57yq";
    }

    @Override
    public final boolean canScrollHorizontally(int scrollDirection) {
        int computeHorizontalScrollOffset = computeHorizontalScrollOffset();
        // Range 1500 and extent 500 give a maximum offset of 1000; a positive direction reports
        // true only while offset ≤ 998, a negative one while offset > 0, and false both ways when
        // there is nothing to scroll.
        return (computeHorizontalScrollRange() - computeHorizontalScrollExtent() == 0) ? false : scrollDirection < 0 ? computeHorizontalScrollOffset > 0 : computeHorizontalScrollOffset < computeHorizontalScrollRange() - computeHorizontalScrollExtent() - 1;
    }

    public static void checkPair(String first, String second) {}
}
