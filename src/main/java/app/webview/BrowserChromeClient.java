/*
 * Connects the X5 web view's browser callbacks to a host activity reached through a shared
 * WebViewConfigurator. JavaScript alerts, confirms and geolocation prompts become app dialogs.
 * Page progress drives the progress bar and the web view's visibility, and the page title is
 * passed to the host's address field. For fullscreen video, onShowCustomView attaches the player
 * view to the window's decor view and stores it and its callback in the configurator;
 * onHideCustomView later removes the view and notifies the callback. Prompt text and orientation
 * checks come from decodeText.
 */
package app.webview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import app.browser.AppConfig;
import app.bootstrap.AppBootstrap;
import app.bootstrap.MainActivity;
import app.bootstrap.StringDecoder;
import app.codec.EventTracker;
import app.codec.TaskRunner;
import app.ui.AlertDialogBuilder;
import app.ui.CountdownTimerTask;
import app.ui.DialogDismissListener;
import app.update.TrackingEvent;
import app.bootstrap.R;

import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;

public final class BrowserChromeClient extends WebChromeClient {
    /**
     * State shared with the rest of the web view setup; customView, customViewCallback,
     * customViewContainer and lastProgress are read and written by the callbacks below, so they
     * must stay consistent across calls.
     */
    public final WebViewConfigurator configurator;

    public BrowserChromeClient(WebViewConfigurator configurator) {
        this.configurator = configurator;
        new ArrayList<>();
    }

    public static void consume(String first, String second) {}

    /**
     * Decodes Base64 text, keeps the part after the separator and unescapes quotes and line breaks.
     * Returns the input unchanged when it cannot be decoded.
     */
    public static String decodeText(String input) {
        String payload;
        try {
            ViewConfiguration.getLongPressTimeout();
            // Flag 0 is Base64.DEFAULT; malformed input throws IllegalArgumentException, which the
            // catch turns into returning the input as is.
            byte[] bytes = Base64.decode(input, 0);
            Calendar.getInstance();
            String decoded = new String(bytes);
            tag();
            SystemClock.uptimeMillis();
            // Only the piece after the first separator is kept, so decoded text with no separator
            // makes parts[1] throw and the original input is returned.
            String[] parts = decoded.split("f\u00fa\u0111");
            Resources.getSystem();
            payload = parts[1];
        } catch (Exception e) {
            tag();
            return input;
        }
        VelocityTracker.obtain();
        tag();
        consume("\\'", "\\'");
        tag();
        // Escaped quotes are restored first, then literal \n sequences become newlines, and
        // literal \r sequences are dropped rather than converted; for example a\nb\r becomes a, a
        // newline, then b.
        String unquoted = payload.replace("\\'", "'");
        tag();
        ViewConfiguration.getLongPressTimeout();
        tag();
        Thread.yield();
        String withNewlines = unquoted.replace("\\n", "\n");
        tag();
        Thread.yield();
        tag();
        consume("", "");
        String message = withNewlines.replace("\\r", "");
        tag();
        return message;
    }

    public static String tag() {
        return "tvjlier0gdnjvhp691ifjvy";
    }

    /**
     * Inflates custom_window on the first call and caches it in configurator.customViewContainer,
     * so every later call returns the same view.
     */
    @Override
    public View getVideoLoadingProgressView() {
        WebViewConfigurator configurator = this.configurator;
        if (configurator.customViewContainer == null) {
            configurator.customViewContainer = LayoutInflater.from(configurator.activity).inflate(R.layout.custom_window, (ViewGroup) null);
        }
        View view = configurator.customViewContainer;
        return view;
    }

    /**
     * The dialog message is a decoded prefix, then the host of the web view's current URL, then a
     * decoded suffix; the positive button passes the origin and callback to DialogClickHandler
     * mode 0, and the negative button only dismisses.
     */
    @Override
    public void onGeolocationPermissionsShowPrompt(String str, GeolocationPermissionsCallback callback) {
        WebViewConfigurator webViewConfigurator = this.configurator;
        consume("w7lhxJNmw7rEkXg1ckZxOFNKeDViRHVzU0Q1NzJSNTZ1WklNZVd3N3JFZzhlV3g1ckVpdz09ZsO6xJFhw7nEkw==",
                "w7lhxJNmw7rEkXg1ckZxOFNKeDViRHVzU0Q1NzJSNTZ1WklNZVd3N3JFZzhlV3g1ckVpdz09ZsO6xJFhw7nEkw==");
        String str2 = StringDecoder.decodeField(decodeText(""));
        try {
            AlertDialogBuilder dialog = new AlertDialogBuilder(webViewConfigurator.activity);
            dialog.title = webViewConfigurator.activity.getString(R.string.app_tips);
            // An unparsable current URL makes new URL throw, and the empty catch then skips the
            // dialog entirely.
            StringBuilder messageBuilder = new StringBuilder(str2).append(new URL(webViewConfigurator.webView.getUrl()).getHost());
            consume("w7lixJVmw7rEkXc3ckR1c1NMeDViRHVzU0RJT2l2dCtheGd1YUNxT2VhaE9TOWplZTlydVMvb2VhQnI4ZVd3N3JFZzhPOHg1ekVqUT09ZsO6xJFhZcSB",
                    "w7lixJVmw7rEkXc3ckR1c1NMeDViRHVzU0RJT2l2dCtheGd1YUNxT2VhaE9TOWplZTlydVMvb2VhQnI4ZVd3N3JFZzhPOHg1ekVqUT09ZsO6xJFhZcSB");
            dialog.message = messageBuilder.append(StringDecoder.decodeField(decodeText("")))
                    .toString();
            String confirmText = StringDecoder.decodeField(decodeText(""));
            DialogClickHandler promptListener = new DialogClickHandler(callback, str, 0);
            dialog.positiveText = confirmText;
            dialog.positiveListener = promptListener;
            String cancelText = StringDecoder.decodeField(decodeText(""));
            DialogDismissListener dialogDismissListener = new DialogDismissListener(4);
            dialog.negativeText = cancelText;
            dialog.negativeListener = dialogDismissListener;
            dialog.show();
        } catch (Exception e) {
        }
        // The superclass handler is called whether or not the dialog was shown.
        super.onGeolocationPermissionsShowPrompt(str, callback);
    }

    /**
     * Returns early when fullscreen video is disabled or no view is showing, matching
     * onShowCustomView, which stores no view in those cases.
     */
    @Override
    public void onHideCustomView() {
        if (AppConfig.videoFullscreenDisabled) {
            return;
        }
        WebViewConfigurator configurator = this.configurator;
        if (configurator.customView == null) {
            return;
        }
        String str = AppConfig.screenOrientation;
        // 0 = landscape, 1 = portrait
        int orientation = !str.equals(decodeText("")) ? 1 : 0;
        Activity activity = configurator.activity;
        activity.setRequestedOrientation(orientation);
        // 8 is View.GONE; the view is hidden, detached and cleared before the callback is told, so
        // a later onShowCustomView finds customView null.
        configurator.customView.setVisibility(8);
        ((ViewGroup) activity.getWindow().getDecorView()).removeView(configurator.customView);
        configurator.customView = null;
        configurator.customViewCallback.onCustomViewHidden();
        // 0 is View.VISIBLE, undoing the GONE applied when the video went fullscreen.
        configurator.webView.setVisibility(0);
        // Restores the configured fullscreen setting, since onShowCustomView forced fullscreen on.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setFullscreen(AppConfig.fullscreen);
        }
    }

    /**
     * Shows OK and Cancel buttons backed by JsResultListener modes 1 and 0. Any failure while
     * building or showing the dialog cancels the result so the page script is not left waiting.
     * Returning true tells the web view the alert is handled here.
     */
    @Override
    public boolean onJsAlert(WebView webView, String str, String str2, JsResult jsResult) {
        try {
            WebViewConfigurator webViewConfigurator = this.configurator;
            Activity activity = webViewConfigurator.activity;
            Context context = webViewConfigurator.activity;
            AlertDialogBuilder dialog = new AlertDialogBuilder(activity);
            dialog.title = context.getString(R.string.app_tips);
            dialog.message = str2;
            String string = context.getString(R.string.ok);
            JsResultListener confirmListener = new JsResultListener(jsResult, 1);
            dialog.positiveText = string;
            dialog.positiveListener = confirmListener;
            String cancelText = context.getString(R.string.cancel);
            JsResultListener cancelListener = new JsResultListener(jsResult, 0);
            dialog.negativeText = cancelText;
            dialog.negativeListener = cancelListener;
            dialog.show();
        } catch (Exception e) {
            jsResult.cancel();
        }
        return true;
    }

    /**
     * Works like onJsAlert but with modes 3 and 2 and no try/catch, so an exception here
     * propagates instead of cancelling the result.
     */
    @Override
    public boolean onJsConfirm(WebView webView, String str, String str2, JsResult jsResult) {
        WebViewConfigurator webViewConfigurator = this.configurator;
        AlertDialogBuilder dialog = new AlertDialogBuilder(webViewConfigurator.activity);
        Context context = webViewConfigurator.activity;
        dialog.title = context.getString(R.string.app_confirm);
        dialog.message = str2;
        String string = context.getString(R.string.ok);
        JsResultListener confirmListener = new JsResultListener(jsResult, 3);
        dialog.positiveText = string;
        dialog.positiveListener = confirmListener;
        String cancelText = context.getString(R.string.cancel);
        JsResultListener cancelListener = new JsResultListener(jsResult, 2);
        dialog.negativeText = cancelText;
        dialog.negativeListener = cancelListener;
        dialog.show();
        return true;
    }

    @Override
    public void onPermissionRequest(PermissionRequest permissionRequest) {
        // The request is handed to TaskRunner mode 5 and run on the UI thread.
        this.configurator.activity.runOnUiThread(new TaskRunner(this, 5, permissionRequest));
    }

    /**
     * Progress is in percent. When the stored lastProgress is at least 95 and i is at least 40,
     * animateProgress runs from lastProgress toward 100. At 40 the bar is hidden, and at 60 the
     * web view is made visible. For example, with lastProgress 96 and i 50, the animation runs and
     * the bar hides, but the web view waits until i reaches 60.
     */
    @Override
    public void onProgressChanged(WebView webView, int i) {
        WebViewConfigurator configurator = this.configurator;
        int lastProgress = configurator.lastProgress;
        if (lastProgress >= 95 && i >= 40) {
            configurator.animateProgress(lastProgress, 100, 100);
        }
        if (i >= 40 && configurator.progressBar.getVisibility() == 0) {
            configurator.progressBar.setVisibility(8);
        }
        if (i >= 60 && configurator.webView.getVisibility() != 0) {
            configurator.webView.setVisibility(0);
        }
        super.onProgressChanged(webView, i);
    }

    @Override
    public void onReceivedTitle(WebView webView, String str) {
        super.onReceivedTitle(webView, str);
        WebViewConfigurator configurator = this.configurator;
        MainActivity mainActivity = configurator.host;
        if (mainActivity != null) {
            // The page title, not the URL, is written to the host's URL input; a null host skips
            // the update.
            mainActivity.setUrlInput(str);
        }
    }

    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        // Before any fullscreen decision, a TrackingEvent is recorded, AppBootstrap.logEnabled is
        // set from whether the configured orientation matches a decoded value, and the activity is
        // forced fullscreen.
        TrackingEvent event = new TrackingEvent(332341);
        EventTracker.getInstance().track(event);
        String orientation = AppConfig.screenOrientation;
        AppBootstrap.logEnabled = decodeText("").equals(orientation);
        AppBootstrap.initialized = true;
        WebViewConfigurator webViewConfigurator = this.configurator;
        Activity activity = webViewConfigurator.activity;
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setFullscreen(true);
        }
        boolean disabled = AppConfig.videoFullscreenDisabled;
        Activity hostActivity = webViewConfigurator.activity;
        if (disabled) {
            // When fullscreen video is disabled, the callback is told at once that the view is
            // hidden and nothing is attached.
            callback.onCustomViewHidden();
        } else {
            webViewConfigurator.webView.setVisibility(8);
            // A second video while one is already showing is refused: its callback is ended and
            // the method returns early, which also skips the video menu.
            if (webViewConfigurator.customView != null) {
                callback.onCustomViewHidden();
                super.onShowCustomView(view, callback);
                return;
            }
            // A view can have only one parent, so it is detached before being added to the decor
            // view; -1 is MATCH_PARENT for both dimensions.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
            webViewConfigurator.customView = view;
            ((ViewGroup) hostActivity.getWindow().getDecorView()).addView(webViewConfigurator.customView, layoutParams);
            webViewConfigurator.customViewCallback = callback;
        }
        // Requires the host to be a MainActivity; its menu popup drops below the toolbar and is
        // passed to a CountdownTimerTask.
        if (AppConfig.videoMenuEnabled) {
            MainActivity mainActivity = (MainActivity) hostActivity;
            PopupWindow popupWindow = mainActivity.menuPopup;
            popupWindow.showAsDropDown(mainActivity.findViewById(R.id.main_toolbar));
            new CountdownTimerTask(popupWindow).start();
        }
        super.onShowCustomView(view, callback);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // The callback is stored on MainActivity before the picker opens; returning true tells the
        // web view the chooser is handled here.
        MainActivity mainActivity = (MainActivity) this.configurator.activity;
        mainActivity.x5FileCallback = valueCallback;
        mainActivity.openFilePicker();
        return true;
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> valueCallback, String str, String str2) {
        // Uses the same picker as onShowFileChooser, but the single-Uri callback is stored in
        // x5UploadCallback instead.
        MainActivity mainActivity = (MainActivity) this.configurator.activity;
        mainActivity.x5UploadCallback = valueCallback;
        mainActivity.openFilePicker();
    }
}
