/*
 * Shows the intent's page, or the home page, in a full-screen x5 web view whose file inputs reach
 * openFileChooser through FileChooserClient. The picked file comes back in onActivityResult and
 * goes to whichever of the two stored callbacks is set.
 */
package app.bootstrap;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

import app.ui.FileChooserClient;

/** A page in a window of its own whose file inputs open the picker through FileChooserClient. */
public class WebFileActivity extends Activity {
    public static final int FILE_REQUEST = 1;

    public WebView browser;
    /**
     * Pending answers for multi-file and single-file requests; they are set through the chrome
     * client and cleared after each result.
     */
    public ValueCallback<Uri[]> filePathCallback;
    public ValueCallback<Uri> uploadCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        browser = WebViewActivity.newPage(this);
        browser.setWebChromeClient(new FileChooserClient(this));
        browser.loadUrl(WebViewActivity.pageUrl(this));
    }

    public static void openFileChooser(WebFileActivity activity) {
        activity.startActivityForResult(MainActivity.filePickerIntent(), FILE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILE_REQUEST) {
            Uri uri = resultCode == RESULT_OK && data != null ? data.getData() : null;
            // The single picked URI is wrapped in a one-element array; a cancel passes null.
            if (filePathCallback != null) filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
            if (uploadCallback != null) uploadCallback.onReceiveValue(uri);
            filePathCallback = null;
            uploadCallback = null;
        }
    }
}
