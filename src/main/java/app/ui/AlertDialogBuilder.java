/*
 * Callers set the fields and then call show, which builds the layout from them each time: the
 * title, the message in a TextView, and a row with the negative button placed before the positive
 * one. A button whose text is null is left out, so a dialog can have none, one or two buttons.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The app's dialog: a title, a message and up to two buttons, filled in through its fields and
 * built when shown. A button closes the dialog once its listener, if it has one, has run.
 */
public class AlertDialogBuilder extends Dialog {
    public Activity activity;
    public String title;
    public String message;
    public int width;
    public int height;
    public String positiveText;
    public DialogInterface.OnClickListener positiveListener;
    public String negativeText;
    public DialogInterface.OnClickListener negativeListener;

    public AlertDialogBuilder(Activity activity) {
        this(activity, 0);
    }

    /**
     * A theme of 0 gives the default dialog theme.
     */
    public AlertDialogBuilder(Activity activity, int theme) {
        super(activity, theme);
        this.activity = activity;
    }

    /**
     * Errors are shown as a long toast, not in this dialog.
     */
    public static void reportError(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void show() {
        // The fields are read only here, so changes made after show reach the screen only on the
        // next show.
        setTitle(title);
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        TextView messageView = new TextView(getContext());
        messageView.setId(android.R.id.message);
        messageView.setText(message);
        content.addView(messageView);
        LinearLayout buttons = new LinearLayout(getContext());
        // The negative button is added first, so it sits before the positive one in the horizontal
        // row.
        addButton(buttons, android.R.id.button2, negativeText, negativeListener, BUTTON_NEGATIVE);
        addButton(buttons, android.R.id.button1, positiveText, positiveListener, BUTTON_POSITIVE);
        content.addView(buttons);
        setContentView(content);
        super.show();
    }

    private void addButton(LinearLayout buttons, int id, String text,
                           DialogInterface.OnClickListener listener, int which) {
        if (text == null) {
            return;
        }
        Button button = new Button(getContext());
        button.setId(id);
        button.setText(text);
        button.setOnClickListener((View v) -> {
            if (listener != null) {
                // The listener gets this dialog and the BUTTON_ constant; dismiss follows in every
                // case, so a listener cannot keep the dialog open.
                listener.onClick(this, which);
            }
            dismiss();
        });
        buttons.addView(button);
    }
}
