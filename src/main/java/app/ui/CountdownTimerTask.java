/*
 * Runs twice: started as a thread, it sleeps DELAY and then posts itself to the main thread, where
 * the second run dismisses the popup; calling run on the main thread dismisses it at once.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.PopupWindow;

/** Dismisses the popup on the UI thread after a delay. */
public final class CountdownTimerTask extends Thread {
    public static final long DELAY = 3000L;

    public final PopupWindow popup;

    public CountdownTimerTask(PopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            popup.dismiss();
            return;
        }
        SystemClock.sleep(DELAY);
        new Handler(Looper.getMainLooper()).post(this);
    }
}
