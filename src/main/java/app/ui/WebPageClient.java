package app.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.concurrent.TimeUnit;

import app.bootstrap.MainActivity;
import app.bootstrap.StringDecoder;
import app.browser.AppConfig;
import app.webview.WebViewSetup;

/**
 * Web page client used by the main activity (mode 0) and by {@link WebViewSetup} (mode 1).
 */
public final class WebPageClient extends WebViewClient {
    public final Object mActivity;
    public final int mWebViewType; // 0 = MainActivity, 1 = WebViewSetup

    /**
     * Constructor
     * @param webViewType 0 for MainActivity, 1 for WebViewSetup
     * @param activity MainActivity or WebViewSetup instance
     */
    public WebPageClient(int webViewType, Object activity) {
        super();
        
        this.mWebViewType = webViewType;
        this.mActivity = activity;
        
    }

    /* system WebViewClient method */
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        if (mWebViewType == 1) {
            return shouldOverrideUrlLoading(webView, webResourceRequest.getUrl().toString());
        }
        return super.shouldOverrideUrlLoading(webView, webResourceRequest);
    }

    /* system WebViewClient method */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (mWebViewType == 0) {
            String lowerUrl = url.toLowerCase();
            MainActivity mainActivity = (MainActivity) mActivity;
            boolean isWeburl = MainActivity.isSafeUrl(mainActivity, lowerUrl);
            boolean handled = true;
            if (isWeburl) {
                String externalHosts = AppConfig.inAppUrlKeywords;
                if (!externalHosts.equals("")) {
                    String hostList = AppConfig.inAppUrlKeywords;
                    String[] hosts = hostList.split(",");
                    int length = hosts.length;
                    int i = 0;
                    while (true) {
                        if (i >= length) {
                            // no listed host matched the url
                            MainActivity.openUrlInBrowser(mainActivity.host, url);
                            return handled;
                        }
                        if (url.toLowerCase().contains(hosts[i].toLowerCase())) {
                            break;
                        }
                        i++;
                    }
                }
                return mainActivity.sysPageClient.shouldOverrideUrlLoading(webView, url);
            } else {
                MainActivity.launchIntentUri(mainActivity, url);
            }
            return handled;
        } else {
            WebViewSetup webViewSetup = (WebViewSetup) mActivity;
            loadInPage: {
                Uri uri;
                boolean matchesFirstScheme;
                try {
                    noOp("w7nDusSRYWXEh3g1VEhuTVNEeDViRHVzU0RhSFIwY01lV3c3ckVnOE82eDV6RWhRPT1hZcSHxatlxJE=",
                            "w7nDusSRYWXEh3g1VEhuTVNEeDViRHVzU0RhSFIwY01lV3c3ckVnOE82eDV6RWhRPT1hZcSHxatlxJE=");
                    if (url.startsWith(StringDecoder.decodeField(decodeString(""))))
                        break loadInPage;
                    
                    if (url.startsWith(StringDecoder.decodeField(decodeString(""))))
                        break loadInPage;
                    
                    if (url.startsWith("ftp"))
                        break loadInPage;
                    
                    uri = Uri.parse(url);
                    if (TextUtils.isEmpty(uri.getScheme()))
                        break loadInPage;
                    
                    noOp("x5rDvMSVYWXEh1ptWEVoOGVXdzdyRWczUmxiRHJIbHNPNnhJTm1ac1NKYWXEh8eYw7rEgQ==",
                            "x5rDvMSVYWXEh1ptWEVoOGVXdzdyRWczUmxiRHJIbHNPNnhJTm1ac1NKYWXEh8eYw7rEgQ==");
                    matchesFirstScheme = url.startsWith(StringDecoder.decodeField(decodeString("")));
                } catch (Exception e) {
                    break loadInPage;
                }
                noOp("w7rDusSDYWXEh1lXSEVpY2VXdzdyRWczZDBiRzluYVc1dGNYRTZMeS9IbHNPNnhJTmx4YXZFaXc9PWFlxIfHlsWrxIM=",
                        "w7rDusSDYWXEh1lXSEVpY2VXdzdyRWczZDBiRzluYVc1dGNYRTZMeS9IbHNPNnhJTmx4YXZFaXc9PWFlxIfHlsWrxIM=");
                String prefix = StringDecoder.decodeField(decodeString(""));
                try {
                    if (!matchesFirstScheme) {
                        noOp("Y2TEhWFlxId3N3pGcThTTHg1YkR1c1NEYzIxek9zZVd3N3JFZzhlY3g1ckVqUT09YWXEh8Wrw7nEhQ==",
                                "Y2TEhWFlxId3N3pGcThTTHg1YkR1c1NEYzIxek9zZVd3N3JFZzhlY3g1ckVqUT09YWXEh8Wrw7nEhQ==");
                        if (!url.startsWith(StringDecoder.decodeField(decodeString("")))) {
                            if (!url.startsWith("dc:")) {
                                if (!url.startsWith(StringDecoder.decodeField(decodeString("")))) {
                                    if (!url.startsWith(StringDecoder.decodeField(decodeString("")))) {
                                        noOp("w7rFq8SLYWXEh1pXTEVrY2VXdzdyRWcyRnNhWEJoZVhNNkx5L0hsc082eElQSGxzTzV4Sk09YWXEh8eU7p+IxIs=",
                                                "w7rFq8SLYWXEh1pXTEVrY2VXdzdyRWcyRnNhWEJoZVhNNkx5L0hsc082eElQSGxzTzV4Sk09YWXEh8eU7p+IxIs=");
                                        if (!url.startsWith(StringDecoder.decodeField(decodeString("")))) {
                                            if (!url.startsWith(StringDecoder.decodeField(decodeString("")))) {
                                                if (!url.startsWith(StringDecoder.decodeField(decodeString("")))
                                                        && !url.startsWith(prefix)) {
                                                    noOp("YseYxJFhZcSHdzdsaHhJUEhsc082eElOdGNYRjNjR0U2THkvSGxzTzZ4SU5qWnNTRmFlxIfDuceUxJE=",
                                                            "YseYxJFhZcSHdzdsaHhJUEhsc082eElOdGNYRjNjR0U2THkvSGxzTzZ4SU5qWnNTRmFlxIfDuceUxJE=");
                                                    if (!url.startsWith(StringDecoder.decodeField(decodeString("")))) {
                                                        return true;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    url.startsWith(prefix);
                    noOp("x5pkxJNhZcSHeGF0anhJWEhsc082eElOaGJtUnliMmxrTG1sdWRHVnVkQzVoWTNScGIyNHVWa2xGVjhlV3c3ckVnOGVZeGF2RWh3PT1hZcSHZMO5xJM=",
                            "x5pkxJNhZcSHeGF0anhJWEhsc082eElOaGJtUnliMmxrTG1sdWRHVnVkQzVoWTNScGIyNHVWa2xGVjhlV3c3ckVnOGVZeGF2RWh3PT1hZcSHZMO5xJM=");
                    String action = StringDecoder.decodeField(decodeString(""));
                    Intent intent = new Intent(action, uri);
                    webViewSetup.activity.startActivity(intent);
                    return true;
                } catch (Exception e) {
                    // fall back to loading the url in the page
                }
            }
            webViewSetup.progress = 0;
            webViewSetup.progressBar.setProgress(0);
            webViewSetup.progressBar.setVisibility(View.VISIBLE);
            webViewSetup.animateProgress(0, 95, 400);
            return false;
        }
    }

    /* system WebViewClient method */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        if (mWebViewType == 1) {
            return null;
        }
        WebResourceResponse response = super.shouldInterceptRequest(webView, url);
        return response;
    }

    /* system WebViewClient method */
    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        if (mWebViewType == 1) {
            WebViewSetup webViewSetup = (WebViewSetup) mActivity;
            MainActivity owner = webViewSetup.owner;
            if (owner != null)
                owner.setUrlInput(url);
        } else {
            super.onPageStarted(webView, url, bitmap);
            ((MainActivity) mActivity).sysPageClient.onPageStarted(webView, url, bitmap);
        }
    }

    /* system WebViewClient method */
    @Override
    public final void onPageFinished(WebView webView, String url) {
        if (mWebViewType == 0) {
            super.onPageFinished(webView, url);
            MainActivity mainActivity = (MainActivity) mActivity;
            mainActivity.messageHandler.sendEmptyMessageDelayed(0, 5000L);
            if (Integer.parseInt(Build.VERSION.SDK) >= 16)
                mainActivity.updateNavButtons();
            String injectedScript = AppConfig.pageFinishedScript;
            String extraScript = "";
            if (!"".equals(injectedScript))
                mainActivity.systemWebViewWrapper.evaluateJavascript(
                        AppConfig.pageFinishedScript, null);
            if (!AppConfig.injectScriptDisabled) {
                WebView scriptTarget = mainActivity.systemWebViewWrapper;
                scriptTarget.evaluateJavascript(
                        StringDecoder.decodeField(decodeString("")), 
                        null);
            }
            WebView pageView = mainActivity.systemWebViewWrapper;
            StringBuilder script = new StringBuilder(
                    StringDecoder.decodeField(decodeString("")));

            if (AppConfig.extraScriptEnabled) {
                noOp("x5hlxI1hZcSHeGF2SG5NU1R4NWJEdXNTRElDQWdJQ0FnSUNCc2IyTmhkR2x2Ymk1b2NtVm1QV1YyWlc1MExuTnlZMFZzWlcxbGJuUXVZM1Z5Y21WdWRGTnlZenRjYnNlV3c3ckVnMlhGcThTVmFlxIdiY8SN",
                        "x5hlxI1hZcSHeGF2SG5NU1R4NWJEdXNTRElDQWdJQ0FnSUNCc2IyTmhkR2x2Ymk1b2NtVm1QV1YyWlc1MExuTnlZMFZzWlcxbGJuUXVZM1Z5Y21WdWRGTnlZenRjYnNlV3c3ckVnMlhGcThTVmFlxIdiY8SN");
                extraScript = StringDecoder.decodeField(decodeString(""));
            }
            script.append(extraScript);

            script.append(StringDecoder.decodeField(decodeString("")));
            pageView.evaluateJavascript(script.toString(), null);
            mainActivity.sysPageClient.onPageFinished(webView, url);
        } else {
            WebViewSetup webViewSetup = (WebViewSetup) mActivity;
            webViewSetup.progressBar.setVisibility(View.GONE);
            webViewSetup.webView.setVisibility(View.VISIBLE);
            MainActivity owner = webViewSetup.owner;
            if (owner != null)
                owner.setUrlInput(webView.getTitle());
            super.onPageFinished(webView, url);
        }
    }

 
    /* system WebViewClient method */
    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        if (mWebViewType == 1) {
            sslErrorHandler.cancel();
        } else {
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
        }
    }

    /**
     * Decodes a Base64 payload, keeps the part after the separator and
     * unescapes quotes and line breaks. Returns the input if decoding fails.
     */
    public static String decodeString(String s) {
        String payload;
        try {
            Runtime.getRuntime();
            byte[] bytes = Base64.decode(s, Base64.DEFAULT);
            System.nanoTime();
            String decoded = new String(bytes);
            getTag();
            SystemClock.elapsedRealtime();
            String[] parts = decoded.split("ae\u0107");
            TimeUnit.values();
            payload = parts[1];
        } catch(Exception e) {
            getTag();
            return s;
        }
        Looper.getMainLooper();
        getTag();
        noOp("\\'", "\\'");
        getTag();
        System.nanoTime();
        String withQuotes = payload.replace("\\'", "'");
        SystemClock.uptimeMillis();
        getTag();
        noOp("\\n", "\\n");
        getTag();
        String withNewlines = withQuotes.replace("\\n", "\n");
        getTag();
        noOp("\\r", "\\r");
        getTag();
        Thread.yield();
        String result = withNewlines.replace("\\r", "");
        getTag();
        return result;
    }

    /** Does nothing. */
    public static void noOp(String s, String s1) {}

    /** Returns a fixed marker string. */
    public static String getTag() {
        return "b5f1hik5u4me655hlq9pghri3o3gz1heeboskq9zx9kz7lbq";
    }
}
