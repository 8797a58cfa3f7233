/*
 * Wraps an error message so it can be posted to the UI thread, where run shows it through
 * AlertDialogBuilder's error report for the given activity.
 */
package app.util;

import android.app.Activity;

import app.ui.AlertDialogBuilder;

/** Reports an error message on the UI thread. */
public final class ErrorRunnable implements Runnable {
    public final Activity activity;
    public final String message;
    public final int mode;

    public ErrorRunnable(Activity activity, String message, int mode) {
        this.activity = activity;
        this.message = message;
        this.mode = mode;
    }

    @Override
    public void run() {
        AlertDialogBuilder.reportError(activity, message);
    }
}
