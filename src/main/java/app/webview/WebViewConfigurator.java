/*
 * Sets up a PagedWebView, its settings and its progress bar in one constructor, and later animates
 * that bar. The constructor builds the view client, chrome client and a JavaScript bridge around
 * this instance, loads the text zoom from the shared preference file spn, applies script, storage,
 * cache and zoom settings taken from AppConfig, and, when the view returns an X5 extension, sends
 * it a Bundle of decoded options. animateProgress replaces any running progress animation with a
 * new one whose listeners also receive this instance. The public fields hold view, settings and
 * progress state that the helpers given this instance can reach.
 */
package app.webview;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.Executors;

import app.bootstrap.AppBootstrap;
import app.bootstrap.MainActivity;
import app.bootstrap.StringDecoder;
import app.browser.AppConfig;
import app.common.Constants;
import app.ui.BrowserViewClient;
import app.update.AppUtils;
import app.web.page.PagedWebView;

public final class WebViewConfigurator {

   public final MainActivity host;
   public final PagedWebView webView;
   public final ProgressBar progressBar;
   public final Activity activity;
   public final WebSettings settings;
   public int lastProgress = 0;
   public View customView;
   /**
    * Holds the latest animation so animateProgress can cancel it before starting another; null
    * until the first call.
    */
   public ValueAnimator progressAnimator;
   public IX5WebChromeClient.CustomViewCallback customViewCallback;
   public View customViewContainer;

   public WebViewConfigurator(
      MainActivity host, PagedWebView webView, ProgressBar progressBar, Activity activity
   ) {
      new ArrayList<>();
      // Both clients and, just below, the bridge receive this before its final fields are
      // assigned, so their constructors see host, webView and settings still null.
      BrowserViewClient viewClient = new BrowserViewClient(1, this);
      BrowserChromeClient chromeClient = new BrowserChromeClient(this);
      this.host = host;
      this.webView = webView;
      this.progressBar = progressBar;
      this.activity = activity;
      this.settings = webView.getSettings();
      X5JsBridge bridge = new X5JsBridge(this);
      // Page scripts reach the bridge under a name decoded at runtime.
      webView.addJavascriptInterface(bridge, StringDecoder.decodeField(decodeString("")));
      int state = Constants.value;
      this.settings.setBlockNetworkImage(false);
      Context context = AppBootstrap.instance;
      // AppBootstrap.instance must be set before this constructor runs, or it throws
      // IllegalStateException.
      if (context == null) {
         throw new IllegalStateException();
      }

      // The in-memory zoom is the fallback when the key ts is absent from the preferences.
      int storedZoom = AppUtils.textZoom;
      SharedPreferences prefs = AppUtils.prefs;
      if (prefs == null) {
         // The handle is created once and cached in AppUtils.prefs for reuse by later callers.
         AppUtils.prefs = context.getSharedPreferences("spn", Context.MODE_MULTI_PROCESS);
      }

      SharedPreferences currentPrefs = AppUtils.prefs;
      // a stored text zoom below 50 is reset to 100 and written back
      if ((AppUtils.textZoom = currentPrefs.getInt("ts", storedZoom)) < 50) {
         // Example: a stored 30 becomes 100 and is committed synchronously, so later reads see
         // 100; a stored 50 or more is used as is.
         AppUtils.textZoom = 100;
         Context resetContext = AppBootstrap.instance;
         if (resetContext == null) {
            throw new IllegalStateException();
         }

         int resetZoom = AppUtils.textZoom;
         if (AppUtils.prefs == null) {
            AppUtils.prefs = resetContext.getSharedPreferences("spn", Context.MODE_MULTI_PROCESS);
         }

         AppUtils.prefs.edit().putInt("ts", resetZoom).commit();
      }

      this.settings.setTextZoom(AppUtils.textZoom);
      WebSettings webSettings = webView.getSettings();
      webSettings.setJavaScriptEnabled(true);
      webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
      webSettings.setAllowFileAccess(true);
      webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
      webSettings.setSupportZoom(false);
      webSettings.setBuiltInZoomControls(false);
      webSettings.setDisplayZoomControls(false);
      webSettings.setUseWideViewPort(true);
      webSettings.setSupportMultipleWindows(false);
      webSettings.setLoadWithOverviewMode(true);
      String userAgent = AppConfig.userAgent;
      // An empty AppConfig.userAgent keeps the engine's default user agent.
      if (!"".equals(userAgent)) {
         webSettings.setUserAgentString(AppConfig.userAgent);
      }

      if (AppConfig.useCache) {
         webView.getContext();
         // -1 and 2 match the platform WebSettings constants LOAD_DEFAULT and LOAD_NO_CACHE; the
         // same flag also switches the app cache further down.
         webSettings.setCacheMode(-1);
      } else {
         webSettings.setCacheMode(2);
      }

      webSettings.setDatabaseEnabled(true);
      webSettings.setDomStorageEnabled(true);
      webSettings.setGeolocationEnabled(true);
      webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
      webSettings.setAppCacheEnabled(AppConfig.useCache);
      // Long.MAX_VALUE leaves the app cache without a practical size cap.
      webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
      Context applicationContext = webView.getContext().getApplicationContext();
      sink(
         "x5xkxI3DuWbEiVpHTEVrY2VXdzdyRWcyTmhZMmhseDViRHVzU0R3N2xseEpNPcO5ZsSJx5pixI0=",
         "x5xkxI3DuWbEiVpHTEVrY2VXdzdyRWcyTmhZMmhseDViRHVzU0R3N2xseEpNPcO5ZsSJx5pixI0="
      );
      // Mode 4 is Context.MODE_MULTI_PROCESS; getDir creates the named directory when it does not
      // exist.
      webSettings.setAppCachePath(
         applicationContext.getDir(
            StringDecoder.decodeField(
               decodeString("")
            ),
            4
         ).getPath()
      );
      Context viewContext = webView.getContext();
      webSettings.setDatabasePath(
         viewContext.getDir(
            StringDecoder.decodeField(
               decodeString(
                  ""
               )
            ),
            4
         ).getPath()
      );
      // 1 = never load http content into an https page
      webSettings.setMixedContentMode(1);
      webSettings.setLoadsImagesAutomatically(true);
      webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
      // Runs only when the view returns an extension; two boolean flags and one integer option go
      // to invokeMiscMethod under a decoded method name.
      if (webView.getX5WebViewExtension() != null) {
         Bundle bundle = new Bundle();
         bundle.putBoolean(
            StringDecoder.decodeField(
               decodeString(
                  ""
               )
            ),
            true
         );
         sink(
            "Y2HEk8O5ZsSJWldMRWc4ZVd3N3JFZzNOMWNIQnZjblJNYVhSbFYyNWt4NWJEdXNTRFljZVl4SVU9w7lmxInun4jHnMST",
            "Y2HEk8O5ZsSJWldMRWc4ZVd3N3JFZzNOMWNIQnZjblJNYVhSbFYyNWt4NWJEdXNTRFljZVl4SVU9w7lmxInun4jHnMST"
         );
         bundle.putBoolean(
            StringDecoder.decodeField(
               decodeString(
                  ""
               )
            ),
            false
         );
         sink(
            "x5zun4jElcO5ZsSJN3ArSVljU0Z4NWJEdXNTRFJHVm1ZWFZzZEZacFpHVnZVMk55WldWdXg1YkR1c1NEWnNlYXhJYz3DuWbEiWTHlsSB",
            "x5zun4jElcO5ZsSJN3ArSVljU0Z4NWJEdXNTRFJHVm1ZWFZzZEZacFpHVnZVMk55WldWdXg1YkR1c1NEWnNlYXhJYz3DuWbEiWTHlsSB"
         );
         bundle.putInt(
            StringDecoder.decodeField(
               decodeString(
                  ""
               )
            ),
            1
         );
         IX5WebViewExtension extension = webView.getX5WebViewExtension();
         sink(
            "x5pjxIPDuWbEiVpXSEVoOGVXdzdyRWczTmxkRlpwWkdWdlVHRnlZVzF6eDViRHVzU0R4NXpIbHNTSsO5ZsSJw7xlxIM=",
            "x5pjxIPDuWbEiVpXSEVoOGVXdzdyRWczTmxkRlpwWkdWdlVHRnlZVzF6eDViRHVzU0R4NXpIbHNTSsO5ZsSJw7xlxIM="
         );
         extension.invokeMiscMethod(
            StringDecoder.decodeField(
               decodeString(
                  ""
               )
            ),
            bundle
         );
      }

      // The extension is fetched again here, so scroll bar fading is turned off independently of
      // the block above.
      IX5WebViewExtension x5Extension = webView.getX5WebViewExtension();
      if (x5Extension != null) {
         x5Extension.setScrollBarFadingEnabled(false);
      }

      webView.setEnabled(true);
      webView.requestFocus();
      webView.requestFocus(View.FOCUS_DOWN);
      webView.requestFocusFromTouch();
      progressBar.setProgress(0);
      progressBar.setMax(100);
      // The -5 horizontal padding lets the bar extend slightly past its left and right bounds.
      progressBar.setBackgroundColor(Color.rgb(86, 146, 165));
      progressBar.setPadding(-5, 0, -5, 0);
      progressBar.setSecondaryProgress(0);
      // The clients are attached last, after every setting is in place.
      webView.setWebViewClient(viewClient);
      webView.setWebChromeClient(chromeClient);
   }

   public static void sink(String first, String second) {
   }

   public static String token() {
      return "oui1203axzu076zs7m2rjl69xvios1rjrc2g6i270ckaqe3xh";
   }

   // Base64-decodes the input, takes the part after the separator and unescapes it;
   // returns the input unchanged when it cannot be decoded.
   public static String decodeString(String encoded) {
      String payload;
      try {
         Locale.getDefault();
         byte[] bytes = Base64.decode(encoded, 0);
         ViewConfiguration.getLongPressTimeout();
         String decoded = new String(bytes);
         token();
         sink("\u00f9f\u0109", "\u00f9f\u0109");
         // A missing separator or malformed Base64 makes this method return its input unchanged.
         String[] parts = decoded.split("\u00f9f\u0109");
         Resources.getSystem();
         payload = parts[1];
      } catch (Exception e) {
         token();
         return encoded;
      }

      ViewConfiguration.getLongPressTimeout();
      token();
      Thread.yield();
      token();
      sink("'", "'");
      String withQuotes = payload.replace("\\'", "'");
      Calendar.getInstance();
      token();
      sink("\\n", "\\n");
      token();
      sink("\n", "\n");
      String withNewlines = withQuotes.replace("\\n", "\n");
      token();
      Collections.emptyList();
      token();
      System.nanoTime();
      String result = withNewlines.replace("\\r", "");
      Executors.defaultThreadFactory();
      token();
      return result;
   }

   /**
    * Example: animateProgress(20, 80, 300) runs a decelerating int animation from 20 to 80 over
    * 300 ms, delivering each value to ProgressUpdateListener.
    */
   public final void animateProgress(int from, int to, int duration) {
      ValueAnimator animator = this.progressAnimator;
      // The running animator loses its update listeners before cancel, so it stops pushing values,
      // while its other listener still gets the cancel and end callbacks.
      if (animator != null && animator.isRunning()) {
         this.progressAnimator.removeAllUpdateListeners();
         this.progressAnimator.cancel();
      }

      // A new animator is built on every call rather than reusing the old one.
      this.progressAnimator = ValueAnimator.ofInt(new int[]{from, to});
      this.progressAnimator.addUpdateListener(new ProgressUpdateListener(1, this));
      this.progressAnimator.addListener(new ProgressAnimatorListener(1, this));
      this.progressAnimator.setDuration((long)duration);
      this.progressAnimator.setInterpolator(new DecelerateInterpolator());
      this.progressAnimator.start();
   }
}
