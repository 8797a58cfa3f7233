package app.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import app.bootstrap.MainActivity;
import app.bootstrap.R;
import app.browser.AppConfig;
import app.web.page.ScrollWebView;
import app.webview.DialogClickHandler;

public final class ContextHolder implements View.OnLongClickListener {

    public final Activity activity;
    public final ScrollWebView webView;

    public ContextHolder(Activity activity, ScrollWebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    // Base64-decodes the text, keeps the part after the separator and unescapes it; returns the input if decoding fails.
    public static String decodeText(String encoded) {
        try {
            VelocityTracker.obtain();
            byte[] decodedBytes = Base64.decode(encoded, Base64.DEFAULT);
            String decodedString = new String(decodedBytes);
            filler();
            Collections.emptySet();
            String[] parts = decodedString.split("ǜùē");
            Collections.emptySet();
            String content = parts[1];
            Collections.emptySet();
            filler();
            logPair("\\'", "\\'");
            filler();
            Looper.getMainLooper();
            content = content.replace("\\'", "'");
            Runtime.getRuntime();
            filler();
            ViewConfiguration.getPressedStateDuration();
            filler();
            TimeUnit.values();
            content = content.replace("\\n", "\n");
            filler();
            logPair("\\r", "\\r");
            filler();
            content = content.replace("\\r", "");
            filler();
            return content;
        } catch (Exception e) {
            filler();
            return encoded;
        }
    }

    public static void logPair(String literal, String escaped) {}
    public static String filler() { return "jkefpzcrsgylig1rpyqub8"; }

    @Override
    public final boolean onLongClick(View touchedView) {
        MainActivity activity1 = (MainActivity) activity;
        if (!activity1.checkStoragePermission()) {
            return false;
        }
        WebView.HitTestResult result = webView.getHitTestResult();
        if (result.getType() != WebView.HitTestResult.IMAGE_TYPE &&
                result.getType() != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            return false;
        }
        if (!AppConfig.contextMenuEnabled) return true;
        AppUtils.checkStoragePermissions(activity);
        String[] options = {activity.getString(R.string.open_in_new_windows_context_menu), activity.getString(R.string.copy_url_context_menu), activity.getString(R.string.copy_image_url_context_menu), activity.getString(R.string.save_image_context_menu)};
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        AlertDialog dialog = builder.setSingleChoiceItems(options, 0, new DialogClickHandler(this, 3, result)).create();
        dialog.setCancelable(true);
        dialog.setTitle(activity.getString(R.string.select_action_context_menu));
        dialog.show();
        return true;
    }
}
