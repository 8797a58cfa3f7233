/*
 * Handles clicks for several dialogs with one listener class. The int type given at construction
 * chooses the action: granting a geolocation request, passing a URL to the update checker's
 * activity, launching an activity for a URL, or downloading the long-pressed link. target and
 * payload hold the objects that action needs. They are cast to the expected types only inside
 * onClick, so a mismatched pair fails there with a ClassCastException.
 */
package app.webview;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Base64;
import android.view.VelocityTracker;
import android.webkit.WebView;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;

import java.util.Collections;

import app.bootstrap.MainActivity;
import app.bootstrap.StringDecoder;
import app.update.ContextHolder;
import app.update.DownloadTask;
import app.update.UpdateChecker;

public final class DialogClickHandler implements DialogInterface.OnClickListener {

    public final int type;
    public final Object target;
    public final Object payload;

    /**
     * Stores which as type, source as target and webView as payload, so the argument names do not
     * match the role each value takes in onClick.
     */
    public DialogClickHandler(Object webView, int which, Object source) {
        this.type = which;
        this.target = source;
        this.payload = webView;
    }

    public DialogClickHandler(Object dialogThis, String downloadUrl, int i) {
        this.type = i;
        this.target = dialogThis;
        this.payload = downloadUrl;
    }

    public static void noop(String s, String s1) {}

    public static String marker() {
        return "rxjojpsy37z31qqahhpgxyu3oae1lxx78keossu42gjta";
    }

    // Base64-decodes the input and returns the part after the separator, with escapes undone.
    public static String decodeString(String encoded) {
        try {
            SystemClock.uptimeMillis();
            // Flag 0 is Base64.DEFAULT; malformed input throws IllegalArgumentException, which the
            // catch turns into returning the input unchanged.
            byte[] decoded = Base64.decode(encoded, 0);
            String decodedString = new String(decoded);
            marker();
            noop("\u016b\u016b\u0107", "\u016b\u016b\u0107");
            // Only the text between the first and second separator is kept. Decoded text with no
            // separator splits into one element, so parts3[1] throws and the original input is
            // returned.
            String[] parts3 = decodedString.split("\u016b\u016b\u0107");
            System.currentTimeMillis();
            String chosen3 = parts3[1];
            marker();
            noop("\\'", "\\'");
            marker();
            String replaced4 = chosen3.replace("\\'", "'");
            marker();
            noop("\\n", "\\n");
            marker();
            noop("\n", "\n");
            // Backslash-n sequences become real newlines and backslash-r sequences are removed, so
            // a stored \r\n pair ends up as a single newline.
            String replaced3 = replaced4.replace("\\n", "\n");
            Collections.emptySet();
            marker();
            noop("\\r", "\\r");
            marker();
            VelocityTracker.obtain();
            String replaced2 = replaced3.replace("\\r", "");
            Thread.currentThread();
            marker();
            return replaced2;
        } catch (Exception e) {
            marker();
            return encoded;
        }
    }


    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.type) {
            case 0:
                GeolocationPermissionsCallback callback = (GeolocationPermissionsCallback) this.target;
                String origin = (String) this.payload;
                boolean allow = true;
                boolean retain = true;
                // Grants the requesting origin and asks the callback to retain the decision, so
                // the grant is remembered for that origin.
                callback.invoke(origin, allow, retain);
                return;
            case 1:
                UpdateChecker updateChecker = (UpdateChecker) this.target;
                MainActivity activity = updateChecker.activity;
                String url = (String) this.payload;
                // The URL is handed to the update checker's activity, which is passed both as
                // receiver and as argument.
                activity.handleUrl(activity, url);
                return;
            case 2:
                MainActivity c = (MainActivity) this.target;
                String openUrl = (String) this.payload;
                Uri uri = Uri.parse(openUrl);
                String action2;
                String intentAction = "ZsO6xIfFq8WrxIc3cCtJdzdyRWhjZVd3N3JFZzJGdVpISnZhV1F1YVc1MFpXNTBMbUZqZEdsdmJpNVdTVVZYeDViRHVzU0R4NXBqeElVPcWrxavEh8WrYcSJ";
                // The intent action is decoded from a constant, and the payload string becomes the
                // intent's data URI.
                action2 = StringDecoder.decodeField(decodeString(intentAction));
                Intent intent = new Intent(action2, uri);
                c.startActivity(intent);
                // The dialog is dismissed only after startActivity returns; if no activity
                // matches, startActivity throws ActivityNotFoundException and the dialog stays
                // open.
                dialog.dismiss();
                return;
            default:
                WebView.HitTestResult hinfo = (WebView.HitTestResult) this.target;
                String urlForDl = hinfo.getExtra();
                int leadable = 4;
                // which is the chosen list index or a negative button constant, and any value
                // below 4 starts a download. For example, index 2 passes 2 to DownloadTask, while
                // index 5 only closes the dialog.
                if (leadable > which) {
                    ContextHolder holder = (ContextHolder) payload;
                    Activity activity1 = holder.activity;
                    DownloadTask download = new DownloadTask(urlForDl, activity1, which, 0);
                    // The download runs on a new thread, so the click callback returns without
                    // waiting for it.
                    Thread t = new Thread(download);
                    t.start();
                }
                // The dialog is cancelled whether or not a download started.
                dialog.cancel();
                return;
        }
    }
}
