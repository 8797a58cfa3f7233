package app.bootstrap;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.smtt.sdk.WebView;

import app.browser.AppConfig;
import app.ui.ExtensionBridge;

/**
 * A page in a window of its own (the intent's URL, else the home page), whose script can reach
 * the x5 extension's switches through ExtensionBridge.
 */
public class WebViewActivity extends Activity {
    /**
     * The name page scripts use for the bridge object, window.x5Bridge.
     */
    public static final String BRIDGE_NAME = "x5Bridge";

    public WebView browser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        browser = newPage(this);
        // Added before loadUrl so the first page already sees the bridge.
        browser.addJavascriptInterface(new ExtensionBridge(this), BRIDGE_NAME);
        browser.loadUrl(pageUrl(this));
    }

    /** A web view with scripts on, filling the activity's screen. */
    public static WebView newPage(Activity activity) {
        WebView browser = new WebView(activity);
        activity.setContentView(browser);
        browser.getSettings().setJavaScriptEnabled(true);
        return browser;
    }

    /** The URL the activity was started for, else the home page. */
    public static String pageUrl(Activity activity) {
        Uri data = activity.getIntent().getData();
        // An intent with no data URI falls back to the home page.
        return data != null ? data.toString() : AppConfig.homeUrl;
    }
}
