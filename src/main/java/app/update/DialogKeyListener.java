package app.update;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** Keeps the dialog up on Back: the key is taken and nothing else happens. */
public final class DialogKeyListener implements DialogInterface.OnKeyListener {
    public final int mode;

    public DialogKeyListener(int mode) {
        this.mode = mode;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // True for Back consumes the key so the dialog stays up; other keys go on as usual.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
