package app.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ProgressBar;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Locale;

import app.bootstrap.MainActivity;
import app.bootstrap.StringDecoder;
import app.browser.AppConfig;
import app.update.AppUtils;
import app.webview.WebViewConfigurator;

public final class BrowserViewClient extends WebViewClient {
  public final int kind;
  public final Object target;

  public BrowserViewClient(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  public static String marker() {
    return "vwv5zdc3dzsz53jlrvaaj88t04plvbuwc3i4bn87z";
  }

  public static void ignore(String first, String second) {}

  // Base64 payload whose second delimited segment holds the text; escaped quotes and line breaks are unfolded.
  public static String decodePayload(String payload) {
    String body;
    try {
      System.currentTimeMillis();
      byte[] bytes = Base64.decode(payload, 0);
      Runtime.getRuntime();
      String decoded = new String(bytes);
      marker();
      ignore("\u00fa\u00fc\u0103", "\u00fa\u00fc\u0103");
      String[] parts = decoded.split("\u00fa\u00fc\u0103");
      Resources.getSystem();
      body = parts[1];
    } catch (Exception e) {
      marker();
      return payload;
    }
    Thread.currentThread();
    marker();
    ignore("\\'", "\\'");
    marker();
    ignore("'", "'");
    String unquoted = body.replace("\\'", "'");
    Resources.getSystem();
    marker();
    ignore("\\n", "\\n");
    marker();
    ignore("\n", "\n");
    String withNewlines = unquoted.replace("\\n", "\n");
    Locale.getDefault();
    marker();
    ignore("\\r", "\\r");
    marker();
    ignore("", "");
    String result = withNewlines.replace("\\r", "");
    marker();
    return result;
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
    if (kind == 1) return shouldOverrideUrlLoading(view, request.getUrl().toString());
    return super.shouldOverrideUrlLoading(view, request);
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
    if (kind == 0) {
      String lowerUrl = url.toLowerCase();
      MainActivity activity = (MainActivity) target;
      if (MainActivity.isSafeUrl(activity, lowerUrl)) {
        String s = AppConfig.inAppUrlKeywords;
        if (!s.equals("")) {
          String s2 = AppConfig.inAppUrlKeywords;
          boolean matched = false;
          for (String str : s2.split(",")) {
            if (url.toLowerCase().contains(str.toLowerCase())) {
              matched = true;
              break;
            }
          }
          if (!matched) {
            MainActivity.openUrlInBrowser(activity.host, url);
            return true;
          }
        }
        return activity.x5PageClient.shouldOverrideUrlLoading(webView, url);
      } else {
        MainActivity.launchIntentUri(activity, url);
        return true;
      }
    }
    WebViewConfigurator configurator = (WebViewConfigurator) target;
    loadInPage:
    {
      Uri parse;
      boolean directLaunch;
      try {
        ignore("YmPEi8O6w7zEg1pXSEVrOGVXdzdyRWcyaDBkSERIbHNPNnhJUEhtR2JFa3c9PcO6w7zEg2ZkxI0=", "YmPEi8O6w7zEg1pXSEVrOGVXdzdyRWcyaDBkSERIbHNPNnhJUEhtR2JFa3c9PcO6w7zEg2ZkxI0=");
        if (url.startsWith(StringDecoder.decodeField(decodePayload("")))) {
          break loadInPage;
        }
        if (url.startsWith(StringDecoder.decodeField(decodePayload("")))) {
          break loadInPage;
        }
        if (url.startsWith("ftp")) {
          break loadInPage;
        }
        parse = Uri.parse(url);
        if (TextUtils.isEmpty(parse.getScheme())) {
          break loadInPage;
        }
        ignore("w7pixI/DusO8xIN3N3pIbk1TRHg1YkR1c1NEZEdWc09zZVd3N3JFZzhPOFpzU0TDusO8xINlx5rEkQ==", "w7pixI/DusO8xIN3N3pIbk1TRHg1YkR1c1NEZEdWc09zZVd3N3JFZzhPOFpzU0TDusO8xINlx5rEkQ==");
        directLaunch = url.startsWith(StringDecoder.decodeField(decodePayload("")));
      } catch (Exception unused) {
        break loadInPage;
      }
      ignore("7p+IZMSRw7rDvMSDWk1PNnhJWEhsc082eElOM2RHeHZaMmx1YlhGeE9pOHZ4NWJEdXNTRHhhdkhsc1NGw7rDvMSDx5zun4jEkw==", "7p+IZMSRw7rDvMSDWk1PNnhJWEhsc082eElOM2RHeHZaMmx1YlhGeE9pOHZ4NWJEdXNTRHhhdkhsc1NGw7rDvMSDx5zun4jEkw==");
      String prefix = StringDecoder.decodeField(decodePayload(""));
      try {
        if (!directLaunch) {
          if (!url.startsWith(StringDecoder.decodeField(decodePayload("")))) {
            if (!url.startsWith("dc:")) {
              if (!url.startsWith(StringDecoder.decodeField(decodePayload("")))) {
                ignore("w7nDusSDw7rDvMSDdzdwa3hJdkhsc082eElOM1pXbDRhVzQ2THkvSGxzTzZ4SU5qN3ArSXhJcz3DusO8xINhw7zEhQ==", "w7nDusSDw7rDvMSDdzdwa3hJdkhsc082eElOM1pXbDRhVzQ2THkvSGxzTzZ4SU5qN3ArSXhJcz3DusO8xINhw7zEhQ==");
                if (!url.startsWith(StringDecoder.decodeField(decodePayload("")))) {
                  ignore("YsO8xIXDusO8xINac2VXeEkzSGxzTzZ4SU5oYkdsd1lYbHpPaTh2eDViRHVzU0RZMmJFalE9PcO6w7zEg8O5ZcSH", "YsO8xIXDusO8xINac2VXeEkzSGxzTzZ4SU5oYkdsd1lYbHpPaTh2eDViRHVzU0RZMmJFalE9PcO6w7zEg8O5ZcSH");
                  if (!url.startsWith(StringDecoder.decodeField(decodePayload("")))) {
                    if (!url.startsWith(StringDecoder.decodeField(decodePayload("")))) {
                      ignore("x5xlxInDusO8xIN4NVpqeEpISGxzTzZ4SU50Y1hGaGNHazZMeS9IbHNPNnhJTms3cCtJeEpFPcO6w7zEg2THlMSL", "x5xlxInDusO8xIN4NVpqeEpISGxzTzZ4SU50Y1hGaGNHazZMeS9IbHNPNnhJTms3cCtJeEpFPcO6w7zEg2THlMSL");
                      if (!url.startsWith(StringDecoder.decodeField(decodePayload("")))
                          && !url.startsWith(prefix)) {
                        ignore("w7nHmMSLw7rDvMSDdzduSG1zU1R4NWJEdXNTRGJYRnhkM0JoT2k4dng1YkR1c1NEeDV6SGxNU1TDusO8xIPDuseWxI0=", "w7nHmMSLw7rDvMSDdzduSG1zU1R4NWJEdXNTRGJYRnhkM0JoT2k4dng1YkR1c1NEeDV6SGxNU1TDusO8xIPDuseWxI0=");
                        if (!url.startsWith(StringDecoder.decodeField(decodePayload("")))) {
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
        ignore("ZceYxI3DusO8xINaY2VjeEpYSGxzTzZ4SU5oYm1SeWIybGtMbWx1ZEdWdWRDNWhZM1JwYjI0dVZrbEZWOGVXdzdyRWc4ZWN4NWpFZ1E9PcO6w7zEg8ecZMSP", "ZceYxI3DusO8xINaY2VjeEpYSGxzTzZ4SU5oYm1SeWIybGtMbWx1ZEdWdWRDNWhZM1JwYjI0dVZrbEZWOGVXdzdyRWc4ZWN4NWpFZ1E9PcO6w7zEg8ecZMSP");
        String action = StringDecoder.decodeField(decodePayload(""));
        Intent intent = new Intent(action, parse);
        configurator.activity.startActivity(intent);
        return true;
      } catch (Exception unused) {
      }
    }
    configurator.lastProgress = 0;
    ProgressBar progressBar = configurator.progressBar;
    progressBar.setProgress(0);
    progressBar.setVisibility(View.VISIBLE);
    configurator.animateProgress(0, 95, 400);
    return false;
  }

  @Override
  public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
    if (kind == 1) handler.cancel();
    else super.onReceivedSslError(view, handler, error);
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    if (kind == 1) {
      MainActivity host = ((WebViewConfigurator) target).host;
      if (host != null) host.setUrlInput(url);
    } else {
      super.onPageStarted(view, url, favicon);
      ((MainActivity) target).x5PageClient.onPageStarted(view, url, favicon);
    }
  }

  @Override
  public final void onPageFinished(WebView view, String url) {
    if (kind == 0) {
      super.onPageFinished(view, url);
      String statusBarColor = AppConfig.statusBarColor;
      String extra = "";
      MainActivity activity = (MainActivity) target;
      if ("".equals(statusBarColor)) {
        Bitmap drawingCache = view.getDrawingCache();
        if (drawingCache != null) AppUtils.applyStatusBarColor(activity, drawingCache.getPixel(100, 3));
      }
      activity.messageHandler.sendEmptyMessageDelayed(0, 5000L);
      if (Integer.parseInt(Build.VERSION.SDK) >= 16) activity.updateNavButtons();
      if (!"".equals(AppConfig.pageFinishedScript)) activity.x5WebView.evaluateJavascript(AppConfig.pageFinishedScript, null);
      if (!AppConfig.injectScriptDisabled) {
        ignore("Ye6fiMSDw7rDvMSDWXNPNXhJdkhsc082eElOM2FXNWtiM2N1WVdSa1JYWmxiblJNYVhOMFpXNWxjaWhjSjJOdmJuUmxlSFJ0Wlc1MVhDY3NJR1oxYm1OMGFXOXVLR1VwZXlCY2JpQWdJQ0JsTG5CeVpYWmxiblJFWldaaGRXeDBLQ2s3SUZ4dWZTazd4NWJEdXNTRHg1ekhtc1NMw7rDvMSDxavHlsSF",
            "Ye6fiMSDw7rDvMSDWXNPNXhJdkhsc082eElOM2FXNWtiM2N1WVdSa1JYWmxiblJNYVhOMFpXNWxjaWhjSjJOdmJuUmxlSFJ0Wlc1MVhDY3NJR1oxYm1OMGFXOXVLR1VwZXlCY2JpQWdJQ0JsTG5CeVpYWmxiblJFWldaaGRXeDBLQ2s3SUZ4dWZTazd4NWJEdXNTRHg1ekhtc1NMw7rDvMSDxavHlsSF");
        activity.x5WebView.evaluateJavascript(StringDecoder.decodeField(decodePayload("")), null);
      }
      WebView x5WebView = activity.x5WebView;
      ignore("Y2TEhcO6w7zEg1pzTzh4STNIbHNPNnhJTjJZWElnZG1sa1pXOXpQV1J2WTNWdFpXNTBMbWRsZEVWc1pXMWxiblJ6UW5sVVlXZE9ZVzFsS0Z3bmRtbGtaVzljSnlrN1hHNW1iM0lvYVQwd08yazhkbWxrWlc5ekxteGxibWQwYUR0cEt5c3BYRzU3WEc1MmFXUmxiM05iYVYwdVlXUmtSWFpsYm5STWFYTjBaVzVsY2loY0ozZGxZbXRwZEdaMWJHeHpZM0psWlc1amFHRnVaMlZjSnl3Z1puVnVZM1JwYjI0b1pTa2dlMXh1eDViRHVzU0R4YXRqeEkwPcO6w7zEg2PDusSH",
          "Y2TEhcO6w7zEg1pzTzh4STNIbHNPNnhJTjJZWElnZG1sa1pXOXpQV1J2WTNWdFpXNTBMbWRsZEVWc1pXMWxiblJ6UW5sVVlXZE9ZVzFsS0Z3bmRtbGtaVzljSnlrN1hHNW1iM0lvYVQwd08yazhkbWxrWlc5ekxteGxibWQwYUR0cEt5c3BYRzU3WEc1MmFXUmxiM05iYVYwdVlXUmtSWFpsYm5STWFYTjBaVzVsY2loY0ozZGxZbXRwZEdaMWJHeHpZM0psWlc1amFHRnVaMlZjSnl3Z1puVnVZM1JwYjI0b1pTa2dlMXh1eDViRHVzU0R4YXRqeEkwPcO6w7zEg2PDusSH");
      StringBuilder sb = new StringBuilder(StringDecoder.decodeField(decodePayload("")));
      if (AppConfig.extraScriptEnabled) {
        extra = StringDecoder.decodeField(decodePayload(""));
      }
      sb.append(extra);
      sb.append(StringDecoder.decodeField(decodePayload("")));
      x5WebView.evaluateJavascript(sb.toString(), null);
      activity.x5PageClient.onPageFinished(view, url);
    } else {
      WebViewConfigurator configurator = (WebViewConfigurator) target;
      configurator.progressBar.setVisibility(View.GONE);
      configurator.webView.setVisibility(View.VISIBLE);
      MainActivity host = configurator.host;
      if (host != null) host.setUrlInput(view.getTitle());
      super.onPageFinished(view, url);
    }
  }

  @Override
  public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
    if (kind == 1) {
      return null;
    } else {
      WebResourceResponse shouldInterceptRequest = super.shouldInterceptRequest(view, url);
      return shouldInterceptRequest;
    }
  }
}
