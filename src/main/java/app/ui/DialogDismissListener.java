/*
 * Dismisses the dialog a button belongs to, whichever button it is, so it serves as a plain close
 * action for Cancel buttons.
 */
package app.ui;

import android.content.DialogInterface;

/** Closes the dialog whose button was pressed. */
public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public final int mode;

    public DialogDismissListener(int mode) {
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
