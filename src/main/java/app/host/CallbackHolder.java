package app.host;

import android.view.View;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/** Redraws the viewfinder when the decoder reports a possible result point. */
public final class CallbackHolder implements ResultPointCallback {
    public final View viewfinder;

    public CallbackHolder(View viewfinder) {
        this.viewfinder = viewfinder;
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
        // postInvalidate, because this is called on the decoding thread, not the UI thread.
        viewfinder.postInvalidate();
    }
}
