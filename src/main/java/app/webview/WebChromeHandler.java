package app.webview;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.ui.AlertDialogBuilder;
import app.ui.CountdownTimerTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.codec.EventTracker;
import app.codec.TaskRunner;
import app.browser.AppConfig;
import app.update.TrackingEvent;
import app.bootstrap.AppBootstrap;
import app.bootstrap.MainActivity;
import app.browser.main.R;

/**
 * WebView内容渲染状态处理
 */
public final class WebChromeHandler extends WebChromeClient {
    public final WebViewSetup host;

    public WebChromeHandler(WebViewSetup host) {
        this.host = host;
        new ArrayList<>();
    }

    public static void consume(String first, String second) {
    }

    // Base64解码后取分隔符之后的部分，并还原转义字符；失败时原样返回
    public static String decodeSegment(String encoded) {
        String segment;
        try {
            Thread.currentThread();
            byte[] bytes = Base64.decode(encoded, 0);
            Runtime.getRuntime();
            String decoded = new String(bytes);
            tag();
            consume("\u01d6\u016b\u0111", "\u01d6\u016b\u0111");
            String[] parts = decoded.split("\u01d6\u016b\u0111");
            Resources.getSystem();
            segment = parts[1];
        } catch (Exception e) {
            tag();
            return encoded;
        }
        tag();
        consume("\\'", "\\'");
        tag();
        Executors.defaultThreadFactory();
        String unquoted = segment.replace("\\'", "'");
        System.currentTimeMillis();
        tag();
        consume("\\n", "\\n");
        tag();
        consume("\n", "\n");
        String withNewlines = unquoted.replace("\\n", "\n");
        Thread.currentThread();
        tag();
        TimeUnit.values();
        tag();
        TimeUnit.values();
        String result = withNewlines.replace("\\r", "");
        Calendar.getInstance();
        tag();
        return result;
    }

    public static String tag() {
        return "ilg6fojeb9k0qoow5";
    }

    @Override
    public final View getVideoLoadingProgressView() {
        if (host.customViewContainer == null) {
            host.customViewContainer = LayoutInflater.from(host.activity).inflate(R.layout.custom_window, null);
        }
        View loadingView = host.customViewContainer;
        return loadingView;
    }

    @Override
    public final void onHideCustomView() {
        if (!AppConfig.videoFullscreenDisabled) {
            if (host.customView == null) {
                return;
            }

            String currentUrl = AppConfig.screenOrientation;

            // 根据当前页面决定屏幕方向
            int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            if (currentUrl.equals(decodeSegment("x5xmxJHHlsWrxJFmYWxzZceWxavEkceUY8ST"))) {
                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
            Activity activity = host.activity;
            activity.setRequestedOrientation(orientation);

            host.customView.setVisibility(View.GONE);

            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            decorView.removeView(host.customView);
            host.customView = null;
            host.customViewCallback.onCustomViewHidden();
            host.webView.setVisibility(View.VISIBLE);

            if (activity instanceof MainActivity) {
                ((MainActivity) activity).setFullscreen(AppConfig.fullscreen);
            }
        }

    }

    @Override
    public final boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
        try {
            Activity activity = host.activity;
            Context context = host.activity;
            AlertDialogBuilder builder = new AlertDialogBuilder(activity);
            builder.title = context.getString(R.string.app_tips);
            builder.message = message;
            String positiveLabel = context.getString(R.string.ok);
            JsResultListener positiveListener = new JsResultListener(result, 1);
            builder.positiveText = positiveLabel;
            builder.positiveListener = positiveListener;
            String negativeLabel = context.getString(R.string.cancel);
            JsResultListener negativeListener = new JsResultListener(result, 0);
            builder.negativeText = negativeLabel;
            builder.negativeListener = negativeListener;
            builder.show();
        } catch (Exception e) {
            // 弹窗失败时取消，页面脚本不再等待
            result.cancel();
        }
        return true;
    }

    @Override
    public final boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {
        AlertDialogBuilder builder = new AlertDialogBuilder(this.host.activity);
        Context context = this.host.activity;
        builder.title = context.getString(R.string.app_confirm);
        builder.message = message;
        String positiveLabel = context.getString(R.string.ok);
        JsResultListener positiveListener = new JsResultListener(result, 3);
        builder.positiveText = positiveLabel;
        builder.positiveListener = positiveListener;
        String negativeLabel = context.getString(R.string.cancel);
        JsResultListener negativeListener = new JsResultListener(result, 2);
        builder.negativeText = negativeLabel;
        builder.negativeListener = negativeListener;
        builder.show();
        return true;
    }

    @Override
    public final void onPermissionRequest(PermissionRequest request) {
        Activity activity = this.host.activity;
        TaskRunner task = new TaskRunner(this, 4, request);
        activity.runOnUiThread(task);
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        if (this.host.progress >= 95 && newProgress >= 40) {
            this.host.animateProgress(this.host.progress, 100, 100);
        }

        if (newProgress >= 40 && this.host.progressBar.getVisibility() == View.VISIBLE) {
            this.host.progressBar.setVisibility(View.GONE);
        }

        if (newProgress >= 60 && this.host.webView.getVisibility() != View.VISIBLE) {
            this.host.webView.setVisibility(View.VISIBLE);
        }

        super.onProgressChanged(view, newProgress);
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        MainActivity owner = this.host.owner;
        if (owner != null) {
            owner.setUrlInput(title);
        }

    }

    @Override
    public final void onShowCustomView(View view, CustomViewCallback callback) {
        TrackingEvent event = new TrackingEvent(332341);
        EventTracker.getInstance().track(event);
        String currentUrl = AppConfig.screenOrientation;
        AppBootstrap.logEnabled = decodeSegment("YseWxJPHlsWrxJF0cnVlx5bFq8SRY8O5xJU=").equals(currentUrl);
        AppBootstrap.initialized = true;

        Activity activity = this.host.activity;
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setFullscreen(true);
        }

        if (AppConfig.videoFullscreenDisabled) {
            callback.onCustomViewHidden();
        } else {
            this.host.webView.setVisibility(View.GONE);
            if (this.host.customView != null) {
                callback.onCustomViewHidden();
                super.onShowCustomView(view, callback);
                return;
            }
            // 从原父布局中移除
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.host.customView = view;
            // 将自定义View添加到DecorView
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            decorView.addView(this.host.customView, params);
            this.host.customViewCallback = callback;
        }

        // 显示Pop菜单
        if (AppConfig.videoMenuEnabled) {
            MainActivity mainActivity = (MainActivity) activity;
            PopupWindow popWindow = mainActivity.menuPopup;
            View v = mainActivity.findViewById(R.id.main_toolbar);
            popWindow.showAsDropDown(v);
            new CountdownTimerTask(popWindow).start();
        }

        super.onShowCustomView(view, callback);
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        MainActivity mainActivity = (MainActivity) this.host.activity;
        mainActivity.fileCallback = filePathCallback;
        mainActivity.openFilePicker();
        return true;
    }
}
