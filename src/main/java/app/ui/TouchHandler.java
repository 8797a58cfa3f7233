package app.ui;

import android.view.MotionEvent;
import android.view.View;

/** A touch on the page gives it the focus (taking it from the URL bar); the touch goes on. */
public final class TouchHandler implements View.OnTouchListener {
    public final int mode;

    public TouchHandler(int mode) {
        this.mode = mode;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        // Only down and up ask for focus, and only while the view lacks it; moves never do.
        if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) && !view.hasFocus()) {
            view.requestFocus();
        }
        // False leaves the event to the view, so scrolling and clicks still work.
        return false;
    }
}
