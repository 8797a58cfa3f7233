package app.ui;

import android.view.View;

import app.browser.AppConfig;

/** Consumes a long press while long presses are switched off, else lets the view handle it. */
public final class ToggleLongClickListener implements View.OnLongClickListener {
    public final int mode;

    public ToggleLongClickListener(int mode) {
        this.mode = mode;
    }

    @Override
    public boolean onLongClick(View view) {
        // True consumes the press; false lets the view's own long-press handling run.
        return AppConfig.disableLongPress;
    }
}
