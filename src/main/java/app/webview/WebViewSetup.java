/*
 * Builds the browser view. The constructor wires a WebPageClient, a WebChromeHandler and a
 * JsBridge to this object, restores the saved text zoom, applies WebSettings and styles the
 * progress bar. It attaches the two clients last. Each helper receives this object, so it can
 * reach the public fields; the custom view fields stay null here. The constructor requires
 * AppBootstrap.instance to be set and shares the lazily created static AppUtils.prefs.
 * animateProgress replaces progressAnimator on every call and feeds its values to
 * ProgressUpdateListener and ProgressAnimatorListener.
 */
package app.webview;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.Base64;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.bootstrap.AppBootstrap;
import app.bootstrap.MainActivity;
import app.bootstrap.StringDecoder;
import app.web.page.ScrollWebView;
import app.browser.AppConfig;
import app.common.Constants;
import app.ui.WebPageClient;
import app.update.AppUtils;

public final class WebViewSetup {

    public final MainActivity owner;
    public final ScrollWebView webView;
    public final ProgressBar progressBar;
    public final Activity activity;
    public final WebSettings settings;
    /**
     * Holds the latest animator. Each animateProgress call cancels a running one and replaces it.
     */
    public ValueAnimator progressAnimator;
    public int progress = 0;

    public View customView;
    public View customViewContainer;
    public WebChromeClient.CustomViewCallback customViewCallback;

    public WebViewSetup(MainActivity owner, ScrollWebView webView, ProgressBar progressBar, Activity activity) {
        new ArrayList<>();
        // Both clients receive this before the final fields below are assigned, so anything their
        // constructors read from it is still null. They are attached to the view only at the end.
        WebPageClient client = new WebPageClient(1, this);
        WebChromeHandler chromeClient = new WebChromeHandler(this);
        this.owner = owner;
        this.webView = webView;
        this.progressBar = progressBar;
        this.activity = activity;
        this.settings = webView.getSettings();
        JsBridge javascriptInterface = new JsBridge(this);

        noop("ZcWrxJNmxavEkVlzZWF4SXZIbHNPNnhJTnFZWFpoWDI5aWFzZVd3N3JFZzhlVXg1ekVqUT09ZsWrxJHDvMeaxJM=",
                "ZcWrxJNmxavEkVlzZWF4SXZIbHNPNnhJTnFZWFpoWDI5aWFzZVd3N3JFZzhlVXg1ekVqUT09ZsWrxJHDvMeaxJM=");
        String decoded = decodeString("ZcWrxJNmxavEkVlzZWF4SXZIbHNPNnhJTnFZWFpoWDI5aWFzZVd3N3JFZzhlVXg1ekVqUT09ZsWrxJHDvMeaxJM=");
        // The bridge object becomes reachable from page JavaScript under the decoded name, for
        // pages loaded after this registration.
        webView.addJavascriptInterface(javascriptInterface, StringDecoder.decodeField(decoded));

        int i2 = Constants.value;
        this.settings.setBlockNetworkImage(false);

        Context globalContext = AppBootstrap.instance;
        // Reading preferences needs the application context; without it the constructor throws
        // IllegalStateException here.
        if (globalContext == null) {
            throw new IllegalStateException();
        }
        int defaultZoom = AppUtils.textZoom;
        SharedPreferences prefs = AppUtils.prefs;
        if (prefs == null) {
            // Preferences are opened lazily and cached in the static AppUtils.prefs, which the
            // zoom reset below checks again; mode 4 is Context.MODE_MULTI_PROCESS.
            SharedPreferences sharedPref = globalContext.getSharedPreferences("spn", 4);
            AppUtils.prefs = sharedPref;
        }
        SharedPreferences prefs2 = AppUtils.prefs;
        // The current AppUtils.textZoom serves as the default when nothing is stored under the
        // key.
        int savedZoom = prefs2.getInt("ts", defaultZoom);
        AppUtils.textZoom = savedZoom;
        // A stored text zoom below 50 is reset to 100 and saved back
        if (savedZoom < 50) {
            int newZoom = 100;
            AppUtils.textZoom = newZoom;
            Context globalContext2 = AppBootstrap.instance;
            if (globalContext2 == null) {
                throw new IllegalStateException();
            }
            int zoom = AppUtils.textZoom;
            if (AppUtils.prefs == null) {
                SharedPreferences secondaryPref = globalContext2.getSharedPreferences("spn", 4);
                AppUtils.prefs = secondaryPref;
            }
            SharedPreferences prefs4 = AppUtils.prefs;
            SharedPreferences.Editor edit = prefs4.edit().putInt("ts", zoom);
            // commit writes synchronously on this thread. For example, a stored 30 is replaced by
            // 100, while a stored 80 is kept and applied unchanged.
            edit.commit();
        }


        int y = AppUtils.textZoom;

        this.settings.setTextZoom(y);


        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        WebSettings.LayoutAlgorithm layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS;
        webSettings.setLayoutAlgorithm(layoutAlgorithm);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setLoadWithOverviewMode(true);
        String str3 = AppConfig.userAgent;
        // A null user agent also counts as set, because "".equals(null) is false, so null is
        // passed to setUserAgentString.
        boolean z = !"".equals(str3);
        if (z) {
            String customUa = AppConfig.userAgent;
            webSettings.setUserAgentString(customUa);
        }
        boolean useCache = AppConfig.useCache;
        // Cache mode -1 is LOAD_DEFAULT, which uses the cache under its normal rules; 2 is
        // LOAD_NO_CACHE, which always fetches from the network.
        if (useCache) {
            webView.getContext();
            webSettings.setCacheMode(-1);
        } else {
            webSettings.setCacheMode(2);
        }
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        WebSettings.PluginState pluginState = WebSettings.PluginState.ON_DEMAND;
        webSettings.setPluginState(pluginState);
        Context context3 = webView.getContext();
        Context applicationContext = context3.getApplicationContext();
        // getDir creates the directory if it does not exist. This call keeps only that effect,
        // while the second getDir call below supplies the database path.
        applicationContext.getDir(StringDecoder.decodeField(decodeString("w7rHnMSVZsWrxJFabVBFamNlV3c3ckVnMk5oWTJobHg1YkR1c1NEdzduSGxzU1BmxavEkceax5jEgQ==")),
                4).getPath();
        Context context4 = webView.getContext();
        noop("w7plxINmxavEkVpNZWF4SS9IbHNPNnhJTmtZWFJoWW1GelpjZVd3N3JFZys2ZmlNTzZ4SkU9ZsWrxJFkYcSD",
                "w7plxINmxavEkVpNZWF4SS9IbHNPNnhJTmtZWFJoWW1GelpjZVd3N3JFZys2ZmlNTzZ4SkU9ZsWrxJFkYcSD");
        String databasePath = context4.getDir(StringDecoder.decodeField(decodeString("w7plxINmxavEkVpNZWF4SS9IbHNPNnhJTmtZWFJoWW1GelpjZVd3N3JFZys2ZmlNTzZ4SkU9ZsWrxJFkYcSD")),
                4).getPath();
        webSettings.setDatabasePath(databasePath);
        // 1 = never load http content into an https page
        webSettings.setMixedContentMode(1);
        webSettings.setLoadsImagesAutomatically(true);
        WebSettings.RenderPriority priority = WebSettings.RenderPriority.HIGH;
        webSettings.setRenderPriority(priority);
        webView.setEnabled(true);
        webView.requestFocus();
        // 130 is View.FOCUS_DOWN.
        webView.requestFocus(130);
        webView.requestFocusFromTouch();
        progressBar.setProgress(0);
        // The bar starts empty on a 0 to 100 scale, with no secondary progress shown.
        progressBar.setMax(100);
        int bg = Color.rgb(86, 146, 165);
        progressBar.setBackgroundColor(bg);
        progressBar.setPadding(-5, 0, -5, 0);
        progressBar.setSecondaryProgress(0);

        webView.setWebViewClient(client);
        // The clients are attached only after every setting above has been applied.
        webView.setWebChromeClient(chromeClient);

    }

    // Base64-decodes the input and returns the part after the separator, with escapes undone.
    public static String decodeString(String base64) {
        try {
            Thread.yield();
            byte[] descode = Base64.decode(base64, 0);
            System.currentTimeMillis();
            String descode2 = new String(descode);
            marker();
            noop("f\u016b\u0111", "f\u016b\u0111");
            // Same steps as the other decoders, but with this file's own separator. A missing
            // separator or bad Base64 falls into the catch, and the input string is returned.
            String[] splitArray = descode2.split("f\u016b\u0111");
            Thread.yield();
            String element = splitArray[1];
            Resources.getSystem();
            marker();
            marker();
            ViewConfiguration.getPressedStateDuration();
            String ret2 = element.replace("\\'", "'");
            TimeUnit.values();
            marker();
            noop("\\n", "\\n");
            marker();
            noop("\n", "\n");
            String ret = ret2.replace("\\n", "\n");
            Thread.yield();
            marker();
            noop("\\r", "\\r");
            marker();
            Locale.getDefault();
            String end = ret.replace("\\r", "");
            Locale.getDefault();
            marker();
            return end;
        } catch (Exception e) {
            marker();
        }
        return base64;
    }

    public static void noop(String s, String s1) {}

    public static String marker() {
        return "zo9rgpmgdq0lyzgk25haqm4d8mjrpri80e1ipi38vgurkpy";
    }

    public final void animateProgress(int fromProgress, int toProgress, int duration) {
        if (this.progressAnimator != null && this.progressAnimator.isRunning()) {
            // Only update listeners are removed before cancel, so the old animator stops pushing
            // values. Its ProgressAnimatorListener stays attached and still receives the cancel
            // and end callbacks that cancel triggers.
            this.progressAnimator.removeAllUpdateListeners();
            this.progressAnimator.cancel();
        }
        // Example: animateProgress(30, 80, 500) animates integer values from 30 to 80 over 500 ms,
        // slowing toward the end under the DecelerateInterpolator.
        this.progressAnimator = ValueAnimator.ofInt(new int[]{fromProgress, toProgress});
        ValueAnimator.AnimatorUpdateListener updateListener = new ProgressUpdateListener(0, this);
        this.progressAnimator.addUpdateListener(updateListener);
        ProgressAnimatorListener listener = new ProgressAnimatorListener(0, this);
        this.progressAnimator.addListener(listener);
        ValueAnimator animator = this.progressAnimator;
        animator.setDuration(duration);
        DecelerateInterpolator interpolator = new DecelerateInterpolator();
        this.progressAnimator.setInterpolator(interpolator);
        this.progressAnimator.start();
    }
}
