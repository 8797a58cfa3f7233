/*
 * Carries one choice from the image long-press menu into action on a worker thread. The listener
 * builds it with the image URL and the picked index, and run switches on that index. Clipboard
 * writes and toasts are posted back to the activity's UI thread. The DownloadManager request is
 * built and enqueued on the worker itself.
 */
package app.update;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.URLUtil;

import app.bootstrap.MainActivity;
import app.bootstrap.R;
import app.bootstrap.WebViewActivity;

/**
 * Runs the chosen item of the long-press image menu, off the UI thread: 0 opens the image in a
 * new window, 1 copies the page's URL, 2 copies the image's URL, 3 saves the image. Mode 0 comes
 * from the platform web view, 1 from the x5 one.
 */
public final class DownloadTask implements Runnable {
    public final String url;
    public final Activity activity;
    public final int which;
    public final int mode;

    public DownloadTask(String url, Activity activity, int which, int mode) {
        this.url = url;
        this.activity = activity;
        this.which = which;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (which) {
            case 0:
                activity.startActivity(new Intent(activity, WebViewActivity.class).setData(Uri.parse(url)));
                return;
            case 1:
                // Copying the page URL requires the activity to be a MainActivity; the cast fails
                // for any other activity.
                activity.runOnUiThread(() -> copy(((MainActivity) activity).getPageUrl()));
                return;
            case 2:
                activity.runOnUiThread(() -> copy(url));
                return;
            default:
                // Data URLs carry their bytes inline, so they go to the webview package's save
                // task on the UI thread rather than to the download manager.
                if (url.startsWith("data:")) {
                    activity.runOnUiThread(new app.webview.DownloadTask(activity, "", url, 0));
                    return;
                }
                // With no disposition or MIME type, the name comes from the URL alone; for
                // example, a URL ending in /cat.jpg gives cat.jpg.
                String name = URLUtil.guessFileName(url, null, null);
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                        .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
                ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
                // The toast names the Downloads folder and file as soon as the request is queued,
                // not when the download finishes.
                String saved = activity.getString(R.string.saved_to, Environment.DIRECTORY_DOWNLOADS + "/" + name);
                activity.runOnUiThread(() -> AppUtils.showToast(activity, saved));
        }
    }

    private void copy(String text) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text doubles as the clip's label.
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
    }
}
