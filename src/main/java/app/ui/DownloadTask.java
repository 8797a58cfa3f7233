/*
 * Runs one of two jobs, chosen by which constructor built it. The three-argument form (kind 0)
 * asks whether to download a URL. If the host has storage permission, it builds a short display
 * name from the URL and shows a dialog. The dialog's OK button is a DialogClickListener carrying
 * this task, and its cancel button is a DialogDismissListener. The no-argument form (kind 1)
 * expects host, activity and url to be assigned afterwards with a Handler, a ValueProducer and a
 * ValueConsumer. It calls the producer and posts the result to the handler. The same Object fields
 * therefore hold different types in each mode.
 */
package app.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;

import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.async.ValueConsumer;
import app.async.ValueProducer;
import app.bootstrap.StringDecoder;
import app.bootstrap.MainActivity;
import app.codec.TaskRunner;
import app.update.ScreenMetrics;
import app.bootstrap.R;

public final class DownloadTask implements Runnable {
    /**
     * kind is 0 for the download dialog and 1 for the producer/handler job. The fields are typed
     * Object because what they hold depends on kind.
     */
    public final int kind;
    public Object host;
    public Object activity;
    public Object url;

    public DownloadTask() {
        this.kind = 1;
    }

    public DownloadTask(MainActivity host, Activity activity, String url) {
        this.kind = 0;
        this.host = host;
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void run() {
        Object empty = null;
        switch (this.kind) {
            case 0: {
                MainActivity host = (MainActivity) this.host;
                // Without storage permission, run shows nothing and returns.
                if (host.checkStoragePermission()) {
                    String url = (String) this.url;
                    trace("w7rHmsSBZWTElXc3bkhsc1NUeDViRHVzU0RMbUZ3YThlV3c3ckVnOFdyN3ArSXhKTT1lZMSVx5bHmsSD","w7rHmsSBZWTElXc3bkhsc1NUeDViRHVzU0RMbUZ3YThlV3c3ckVnOFdyN3ArSXhKTT1lZMSVx5bHmsSD");
                    // This decoded token is matched against the lowercased URL before the short
                    // and long token lists.
                    String primaryToken = StringDecoder.decodeField(decodeText("w7rHmsSBZWTElXc3bkhsc1NUeDViRHVzU0RMbUZ3YThlV3c3ckVnOFdyN3ArSXhKTT1lZMSVx5bHmsSD"));
                    // Shortens the URL to a display file name; on any failure the full URL is kept.
                    try {
                        // The cache maps full URLs to ready-made names, and a hit skips all
                        // derivation. The cache may be null, which counts as a miss.
                        HashMap cache = ScreenMetrics.cache;
                        if (cache != null && cache.containsKey(url)) {
                            url = (String) ScreenMetrics.cache.get(url);
                        } else {
                            // The default name runs from the last '/' to the end. A URL with no
                            // '/' gives index -1, and substring throws; the outer catch then keeps
                            // the full URL.
                            String fileName = url.substring(url.lastIndexOf("/"));
                            byte[] hex = url.getBytes();
                            char[] charset = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
                            String md5 = null;
                            try {
                                // The MD5 hex string is 32 lowercase characters. If the digest
                                // fails, md5 stays null, and names built from it begin with
                                // "null".
                                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                                messageDigest.update(hex);
                                byte[] digest = messageDigest.digest();
                                int length = digest.length;
                                char[] cArr = new char[(length * 2)];
                                int pos = 0;
                                // Each digest byte becomes two characters, high nibble first. The
                                // byte is sign-extended before >>>4, but the &15 mask still
                                // isolates the high nibble. For example, 0x3A gives "3a" and -1
                                // (0xFF) gives "ff".
                                for (int index = 0; index < length; index++) {
                                    byte b = digest[index];
                                    int next = pos + 1;
                                    cArr[pos] = charset[((b >>> 4) & 15)];
                                    pos = next + 1;
                                    cArr[next] = charset[b & 15];
                                }
                                md5 = new String(cArr);
                            } catch (Exception e) {
                            }
                            boolean contains = url.toLowerCase().contains(primaryToken);
                            boolean isFound = false;
                            if (contains) {
                                String lowerCase = url.toLowerCase();
                                fileName = (lowerCase.substring(0, lowerCase.indexOf(primaryToken)) + primaryToken).substring(url.lastIndexOf("/"));
                                // A leftover '=' or '&' means the token matched only inside a
                                // query string. The name then becomes the MD5 hex plus the token.
                                if (fileName.contains("=") || fileName.contains("&")) {
                                    fileName = md5 + primaryToken;
                                }
                                isFound = true;
                            }
                            if (!isFound) {
                                // The five short tokens are tried in order, and the first match
                                // wins. The loop bounds assume the arrays have at least 5 and 18
                                // entries; a shorter array throws and falls back to the full URL.
                                for (int k = 0; k < 5; k++) {
                                    String lowerCase = url.toLowerCase();
                                    String token = ScreenMetrics.shortTokens[k];
                                    if (lowerCase.contains(token)) {
                                        fileName = (lowerCase.substring(0, lowerCase.indexOf(token)) + ScreenMetrics.shortTokens[k]).substring(url.lastIndexOf("/"));
                                        if (fileName.contains("=") || fileName.contains("&")) {
                                            fileName = md5 + token;
                                        }
                                        isFound = true;
                                        break;
                                    }
                                }
                            }
                            if (!isFound) {
                                for (int k = 0; k < 18; k++) {
                                    String lowerCase = url.toLowerCase();
                                    String token = ScreenMetrics.longTokens[k];
                                    if (lowerCase.contains(token)) {
                                        String candidate = (lowerCase.substring(0, lowerCase.indexOf(token)) + ScreenMetrics.longTokens[k]).substring(url.lastIndexOf("/"));
                                        // This last pass leaves isFound unset because nothing
                                        // after it reads the flag.
                                        fileName = (candidate.contains("=") || candidate.contains("&")) ? md5 + token : candidate;
                                        break;
                                    }
                                }
                            }
                            // The name keeps its last 30 characters, and then every '/' is
                            // removed, so "/ab.x" becomes "ab.x".
                            String trimmed = fileName.length() > 30 ? fileName.substring(fileName.length() - 30) : fileName;
                            url = trimmed.replace("/", "");
                        }
                    } catch (Exception e) {
                    }
                    // This limit applies to cached names, derived names and the full-URL fallback
                    // alike. A longer value becomes ".." plus its last 40 characters, 42 in all.
                    if (url.length() > 40) {
                        url = ".." + url.substring(url.length() - 40);
                    }
                    Activity activity2 = (Activity) this.activity;
                    // The sizing fields are reset first. Window sizing then runs in a try block,
                    // so a failure only reports an error and the dialog is still built.
                    final AlertDialogBuilder alert = new AlertDialogBuilder(activity2, R.style.DownloadDialog);
                    alert.width = 0;
                    alert.height = 300;
                    alert.title = null;
                    alert.message = null;
                    alert.positiveText = null;
                    alert.negativeText = null;
                    alert.positiveListener = null;
                    alert.negativeListener = null;
                    try {
                        alert.activity = activity2;
                        activity2.getResources();
                        Window window = alert.getWindow();
                        int width = alert.width = activity2.getResources().getDimensionPixelSize(R.dimen.download_dialog_width);
                        // -2 is WindowManager.LayoutParams.WRAP_CONTENT. The dialog takes its
                        // width from the dimension resource and its height from its content.
                        alert.height = -2;
                        WindowManager.LayoutParams attributes = window.getAttributes();
                        attributes.width = width;
                        attributes.height = -2;
                        window.setAttributes(attributes);
                        alert.setCanceledOnTouchOutside(true);
                        alert.setCancelable(true);
                    } catch (Exception e) {
                        AlertDialogBuilder.reportError(activity2, e.getLocalizedMessage());
                    }
                    alert.title = host.getString(R.string.download_title);
                    // This overrides the setCancelable(true) above. Neither the back key nor an
                    // outside touch cancels the dialog, so only its buttons close it.
                    alert.setCancelable(false);
                    alert.message = String.format(activity2.getString(R.string.download_prompt), url);
                    String positiveText = activity2.getString(R.string.ok);
                    // The listener receives this task, not the shortened name. Only the local
                    // variable was shortened, so the url field still holds the full URL that
                    // action 0 uses.
                    DialogClickListener positiveListener = new DialogClickListener(0, this);
                    alert.positiveText = positiveText;
                    alert.positiveListener = positiveListener;
                    String negativeText = activity2.getString(R.string.cancel);
                    DialogDismissListener negativeListener = new DialogDismissListener(2);
                    alert.negativeText = negativeText;
                    alert.negativeListener = negativeListener;
                    alert.show();
                }
                return;
            }
            default: {
                try {
                    // Any exception from the producer is swallowed, so the consumer receives null.
                    // The result is posted to the Handler inside a TaskRunner with code 15, so it
                    // is delivered on that handler's thread.
                    empty = ((ValueProducer) this.activity).call();
                } catch (Exception e) {
                }
                ((Handler) this.host).post(new TaskRunner((ValueConsumer) this.url, empty, 15, false));
                return;
            }
        }
    }

    public static String marker() {
        return "us367fnh4vyrreoc85w5o67k2sv23xeseocq7y8xuz6eh3b";
    }

    public static void trace(String v, String k) {
        
    }

    // Base64-decodes the text, takes the part after the delimiter and unescapes it; returns the input on failure.
    public static String decodeText(String base64Text) {
        String part;
        try {
            SystemClock.elapsedRealtime();
            byte[] data = Base64.decode(base64Text, Base64.DEFAULT);
            Parcel.obtain();
            String text = new String(data);
            marker();
            Locale.getDefault();
            // The decoding is the same as in the other decodeText methods, except that the split
            // uses this class's own three-character delimiter.
            String[] splittext= text.split("ed\u0115");
            Collections.emptySet();
            part = splittext[1];
        } catch(Exception e) {
            marker();
            return base64Text;
        }
        SystemClock.elapsedRealtime();
        marker();
        ViewConfiguration.getLongPressTimeout();
        marker();
        Thread.yield();
        String str1 = part.replace("\\'", "'");
        marker();
        trace("\\n", "\\n");
        marker();
        Collections.emptyList();
        str1 = str1.replace("\\n", "\n");
        ViewConfiguration.getLongPressTimeout();
        marker();
        TimeUnit.values();
        marker();
        str1 = str1.replace("\\r", "");
        Collections.emptyList();
        marker();
        return str1;
    }


}
