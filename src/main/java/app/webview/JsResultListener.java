package app.webview;

import android.content.DialogInterface;

/**
 * Answers a page's alert or confirm from its dialog: odd modes (1 alert, 3 confirm) confirm, even
 * modes (0 alert, 2 confirm) cancel. The result is the platform's or the tbs JsResult; the
 * dialog (an AlertDialogBuilder) closes itself after the button's listener.
 */
public final class JsResultListener implements DialogInterface.OnClickListener {
    public final Object result;
    public final int mode;

    public JsResultListener(Object result, int mode) {
        this.result = result;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 1 and 3 confirm, 0 and 2 cancel; a negative odd mode gives -1 here and so cancels.
        boolean confirm = mode % 2 == 1;
        if (result instanceof android.webkit.JsResult) {
            android.webkit.JsResult jsResult = (android.webkit.JsResult) result;
            if (confirm) jsResult.confirm(); else jsResult.cancel();
        } else {
            com.tencent.smtt.export.external.interfaces.JsResult jsResult =
                    (com.tencent.smtt.export.external.interfaces.JsResult) result;
            if (confirm) jsResult.confirm(); else jsResult.cancel();
        }
    }
}
