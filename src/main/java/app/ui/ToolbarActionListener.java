/*
 * Routes a toolbar or menu click to the shared MainActivity by the mode fixed at construction.
 * Each mode maps to one action: opening the clipboard URL, reload, back, forward, the menu popup,
 * or the scanner.
 */
package app.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import app.bootstrap.MainActivity;

/**
 * The main screen's buttons: 1 opens the copied download URL in the browser, 2 reloads the page,
 * 3 goes back, 4 goes forward, 5 shows the menu, 6 (a menu entry) opens the QR scanner.
 */
public final class ToolbarActionListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int mode;

    public ToolbarActionListener(MainActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 1:
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = clipboard.getPrimaryClip();
                // If the clipboard has no clip or the clip has no items, nothing happens.
                if (clip != null && clip.getItemCount() > 0) {
                    MainActivity.openUrlInBrowser(activity, String.valueOf(clip.getItemAt(0).getText()));
                }
                return;
            case 2:
                activity.reload();
                return;
            case 3:
                // go(true) steps back and go(false) steps forward.
                activity.go(true);
                return;
            case 4:
                activity.go(false);
                return;
            case 5:
                activity.menuPopup.showAsDropDown(activity.findViewById(app.bootstrap.R.id.main_toolbar));
                return;
            // Any mode outside 1 to 5 lands here. The menu popup is dismissed first because this
            // action is one of its entries.
            default:
                activity.menuPopup.dismiss();
                activity.openScanner();
        }
    }
}
