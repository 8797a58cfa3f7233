/*
 * Shows a four-item action menu when the x5 page is long-pressed on an image, then hands the
 * chosen index to a DownloadTask on a new thread. imageUrl is the state the two callbacks share:
 * the long press stores the hit's URL and the dialog click reads it. So a click always acts on the
 * most recent long press.
 */
package app.update;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.tencent.smtt.sdk.WebView;

import app.bootstrap.MainActivity;
import app.bootstrap.R;
import app.browser.AppConfig;
import app.web.page.PagedWebView;

/** The x5 web view's long press on an image: the twin of ContextHolder, with its own menu handler. */
public final class WebLongClickListener implements View.OnLongClickListener, DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final PagedWebView webView;
    public String imageUrl;

    public WebLongClickListener(MainActivity activity, PagedWebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public boolean onLongClick(View view) {
        // Without storage permission the press is not consumed, and the web view's own handling
        // runs.
        if (!activity.checkStoragePermission()) {
            return false;
        }
        WebView.HitTestResult result = webView.getHitTestResult();
        // Only image hits, plain or inside a link, open the menu; any other target is left to the
        // web view.
        if (result.getType() != WebView.HitTestResult.IMAGE_TYPE
                && result.getType() != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            return false;
        }
        // With the menu switched off, the press is still consumed, so nothing else reacts to it.
        if (!AppConfig.contextMenuEnabled) return true;
        AppUtils.checkStoragePermissions(activity);
        imageUrl = result.getExtra();
        String[] options = {activity.getString(R.string.open_in_new_windows_context_menu), activity.getString(R.string.copy_url_context_menu), activity.getString(R.string.copy_image_url_context_menu), activity.getString(R.string.save_image_context_menu)};
        AlertDialog dialog = new AlertDialog.Builder(activity).setSingleChoiceItems(options, 0, this).create();
        dialog.setCancelable(true);
        dialog.setTitle(activity.getString(R.string.select_action_context_menu));
        dialog.show();
        return true;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Mode 1 marks the x5 source; the index follows the order of the options array.
        new Thread(new DownloadTask(imageUrl, activity, which, 1)).start();
        dialog.cancel();
    }
}
