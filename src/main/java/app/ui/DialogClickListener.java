/*
 * Handles a dialog button press in one of three ways, chosen by an integer action code fixed at
 * construction, with a payload whose type depends on that code. Action 0 takes a DownloadTask. It
 * shows the main activity's bottom bar, wires its share, open and refresh buttons, and fires the
 * share button at once with the task's URL. Action 1 takes a TaskRunner, dismisses the dialog and
 * asks the system to open the runner's target file. Any other action compares a string payload
 * with a decoded value and ends the process when they match.
 */
package app.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.util.Base64;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.Executors;

import app.bootstrap.StringDecoder;
import app.bootstrap.MainActivity;
import app.codec.TaskRunner;
import app.util.Constants;
import app.util.ErrorRunnable;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    /**
     * The action picks the branch in onClick: 0, 1, or anything else for the default branch. The
     * payload must have the matching type, or the cast in onClick throws ClassCastException.
     */
    public final int action;
    public final Object payload;

    public DialogClickListener(int action, Object payload) {
        this.action = action;
        this.payload = payload;
    }


    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Object obj = this.payload;
        switch (this.action) {
            case 0:
            {
                DownloadTask task = (DownloadTask) obj;
                String url = (String) task.url;
                MainActivity main = (MainActivity) task.activity;
                main.bottomBar.setVisibility(View.VISIBLE);
                // performClick runs the listener just installed, so the share action fires once
                // right away for this task's URL instead of waiting for a tap.
                main.shareButton.setOnClickListener(new ClipboardClickListener(main, url, 0));
                main.shareButton.performClick();
                // Both toolbar buttons share one listener class and are told apart only by the
                // codes 1 and 2.
                main.openButton.setOnClickListener(new ToolbarActionListener(main, 1));
                main.refreshButton.setOnClickListener(new ToolbarActionListener(main, 2));
                dialogInterface.dismiss();
                return;
            }
            case 1:
            {
                TaskRunner runner = (TaskRunner) obj;
                // The dialog is dismissed before the intent is built, so it is already gone even
                // when no app can handle the file.
                dialogInterface.dismiss();
                try {
                    trace("YmPEj2XHnMSLeDV6SGxNU0h4NWJEdXNTRFlXNWtjbTlwWkM1cGJuUmxiblF1WVdOMGFXOXVMbFpKUlZmSGxzTzZ4SVBEdkdYRWlRPT1lx5zEi8eUZMSP", "YmPEj2XHnMSLeDV6SGxNU0h4NWJEdXNTRFlXNWtjbTlwWkM1cGJuUmxiblF1WVdOMGFXOXVMbFpKUlZmSGxzTzZ4SVBEdkdYRWlRPT1lx5zEi8eUZMSP");
                    Intent intent = new Intent(StringDecoder.decodeField(decodeText("YmPEj2XHnMSLeDV6SGxNU0h4NWJEdXNTRFlXNWtjbTlwWkM1cGJuUmxiblF1WVdOMGFXOXVMbFpKUlZmSGxzTzZ4SVBEdkdYRWlRPT1lx5zEi8eUZMSP")));
                    if (Build.VERSION.SDK_INT >= 24) {
                        Context context = (Context) runner.payload;
                        final String name=((Context)runner.payload).getPackageName();
                        // The authority is the package name plus a decoded suffix. It must match
                        // the authority declared for the FileProvider, or getUriForFile throws
                        // IllegalArgumentException.
                        String providerauth = name + StringDecoder.decodeField(decodeText("x5bHmsSRZcecxIt4NVpteEluSGxzTzZ4SU11Wm1sc1pWQnliM1pwWkdWeXg1YkR1c1NEWXNPNXhJcz1lx5zEi2LHmMSR"));
                        Uri uriForFile = FileProvider.getUriForFile(context, providerauth, (File) runner.target);
                        // setFlags replaces any flags already on the intent, while the older-API
                        // branch adds NEW_TASK with addFlags.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(uriForFile, Constants.mimeType((File) runner.target));
                    } else {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(Uri.fromFile((File) runner.target), Constants.mimeType((File) runner.target));
                    }
                    ((Context) runner.payload).startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // The context payload is cast to Activity so ErrorRunnable can show the
                    // failure on the UI thread. A payload that is not an Activity would throw
                    // ClassCastException here.
                    Activity activity = (Activity) ((Context) runner.payload);
                    activity.runOnUiThread(new ErrorRunnable(activity, e.toString(), 0));
                }
                return;
            }
            default:
            {
                // Only this branch leaves the dialog open: when the string does not match, nothing
                // happens.
                String value = (String) obj;
                trace("x5eNbXGNJqgjxJp3hoTxSygpyLxWoK6uvQRU","x5eNbXGNJqgjxJp3hoTxSygpyLxWoK6uvQRU");
                if (value.equals(decodeText("x5eNbXGNJqgjxJp3hoTxSygpyLxWoK6uvQRU"))) {
                    System.exit(0);
                }
                return;
            }
        }
    }

    public static String marker() {
        return "dedojvuex7muzwu";
    }

    public static void trace(String v, String k) {
        
    }

    // Base64-decodes the text, takes the part after the delimiter and unescapes it; returns the input on failure.
    public static String decodeText(String base64Text) {
        String part;
        try {
            Collections.emptyList();
            // Invalid Base64 raises IllegalArgumentException, and a text without the delimiter
            // leaves no element 1. Both are caught, and the original argument is returned
            // unchanged.
            byte[] data = Base64.decode(base64Text, Base64.DEFAULT);
            SystemClock.uptimeMillis();
            String text = new String(data);
            marker();
            trace("e\u01dc\u010b", "e\u01dc\u010b");
            // Only the segment between the first and second delimiter is kept. If the decoded text
            // is "A", delimiter, "B", delimiter, "C", the result is "B".
            String[] splittext= text.split("e\u01dc\u010b");
            Calendar.getInstance();
            part = splittext[1];
        } catch(Exception e) {
            marker();
            return base64Text;
        }
        ViewConfiguration.getPressedStateDuration();
        marker();
        trace("\\'", "\\'");
        marker();
        Executors.defaultThreadFactory();
        // The replacements run in this order: escaped quotes become quotes, literal backslash-n
        // becomes a newline, and literal backslash-r is removed. For example, "it\'s\nok" becomes
        // "it's", newline, "ok".
        String str1 = part.replace("\\'", "'");
        Collections.emptySet();
        marker();
        trace("\\n", "\\n");
        marker();
        trace("\n", "\n");
        str1 = str1.replace("\\n", "\n");
        marker();
        ViewConfiguration.getPressedStateDuration();
        marker();
        trace("", "");
        str1 = str1.replace("\\r", "");
        marker();
        return str1;
    }

}
