/*
 * Each tap puts the URL on the clipboard as plain text, using it as both the label and the text.
 * It then posts task 7, wrapping this listener, on the bottom bar to run after HIDE_DELAY.
 */
package app.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import app.bootstrap.MainActivity;
import app.codec.ContextWrapper;
import task.TaskRunner;

/** Copies the download URL to the clipboard and hides the bottom bar a while later. */
public final class ClipboardClickListener implements View.OnClickListener {
    public static final long HIDE_DELAY = 5000L;

    public final MainActivity activity;
    public final String url;
    public final int mode;

    public ClipboardClickListener(MainActivity activity, String url, int mode) {
        this.activity = activity;
        this.url = url;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(url, url));
        // Posting through the bottom bar's view runs the task on the UI thread, 5000 ms after the
        // tap.
        activity.bottomBar.postDelayed(new TaskRunner(7, new ContextWrapper(7, this)), HIDE_DELAY);
    }
}
