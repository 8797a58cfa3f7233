package app.ui;

import android.os.Handler;
import android.view.View;

import app.bootstrap.MainActivity;

/**
 * Keeps the web view long-clickable, so its image menu stays reachable, every two seconds while
 * the page is open: mode 0 for the x5 web view, 1 for the platform one.
 */
public final class PeriodicTask implements Runnable {
    public static final long PERIOD = 2000L;

    public final MainActivity page;
    public final Handler handler;
    public final int mode;

    public PeriodicTask(MainActivity page, Handler handler, int mode) {
        this.page = page;
        this.handler = handler;
        this.mode = mode;
    }

    @Override
    public void run() {
        // Mode 0 takes the x5 web view; any other mode takes the platform one.
        View view = mode == 0 ? page.x5WebView : page.systemWebViewWrapper;
        view.setLongClickable(true);
        // Reposting stops once the page is finishing, which ends the two-second loop.
        if (!page.isFinishing()) {
            handler.postDelayed(this, PERIOD);
        }
    }
}
