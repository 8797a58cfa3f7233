/*
 * Robolectric tests of how the browser answers a page. They cover JavaScript dialogs, geolocation
 * and permission requests, full-screen video, file pickers, the long-press menu, the JavaScript
 * bridges, and the WebViewActivity and WebFileActivity screens. Each test launches a screen and
 * calls the chrome client, a bridge or a listener directly, passing Answer or Received objects
 * that record what the app sends back. The assertions then check those records, dialogs, the
 * clipboard, started intents and queued downloads. Results that arrive later are polled with
 * await.
 */
package app;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import app.bootstrap.AppBootstrap;
import app.bootstrap.MainActivity;
import app.bootstrap.WebFileActivity;
import app.bootstrap.WebViewActivity;
import app.browser.AppConfig;
import app.ui.ExtensionBridge;
import app.update.ContextHolder;
import app.web.page.ScrollWebView;
import app.webview.X5JsBridge;

public class PageFeaturesTest extends AppTestBase {
    private static final String IMAGE = "http://localhost:8080/picture.png";

    /** A page's answer slot, as the web view hands one to the chrome client. */
    static final class Answer implements JsResult, GeolocationPermissionsCallback, IX5WebChromeClient.CustomViewCallback {
        String answer;

        @Override public void confirm() { answer = "confirm"; }
        @Override public void cancel() { answer = "cancel"; }
        @Override public void invoke(String origin, boolean allow, boolean retain) { answer = origin + " " + allow; }
        @Override public void onCustomViewHidden() { answer = "hidden"; }
    }

    /**
     * Records what a file chooser delivers. The called flag tells a delivered null apart from no
     * delivery at all, which the cancelled-upload check needs.
     */
    static final class Received<T> implements ValueCallback<T> {
        T value;
        boolean called;

        @Override public void onReceiveValue(T value) { this.value = value; called = true; }
    }

    /** The long-click listener the app installed (WebView routes performLongClick to its engine). */
    private static boolean longPress(View view) {
        // mListenerInfo and mOnLongClickListener are the platform View fields behind
        // setOnLongClickListener. If no listener was set, one of the reads is null and the call
        // throws, which fails the test.
        Object listeners = ReflectionHelpers.getField(view, "mListenerInfo");
        View.OnLongClickListener listener = ReflectionHelpers.getField(listeners, "mOnLongClickListener");
        return listener.onLongClick(view);
    }

    /**
     * Reads the text of an AlertDialog's standard message view.
     */
    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void alertAndConfirmAnswerThePage() {
        MainActivity main = launch();
        WebChromeClient chrome = main.x5WebView.getWebChromeClient();
        Answer alert = new Answer();
        // A return of true means the app shows the alert itself. The positive button confirms the
        // alert and closes the dialog.
        assertTrue(chrome.onJsAlert(main.x5WebView, AppConfig.homeUrl, "Hello", alert));
        Dialog dialog = latestDialog();
        assertEquals("Hello", message(dialog));
        press(dialog, android.R.id.button1);
        assertEquals("confirm", alert.answer);
        assertFalse(dialog.isShowing());

        Answer confirm = new Answer();
        // The negative button of the confirm dialog cancels the page's question.
        chrome.onJsConfirm(main.x5WebView, AppConfig.homeUrl, "Sure?", confirm);
        press(latestDialog(), android.R.id.button2);
        assertEquals("cancel", confirm.answer);
    }

    @Test
    public void geolocationIsAskedAndPermissionRequestsAreGranted() {
        MainActivity main = launch();
        WebChromeClient chrome = main.x5WebView.getWebChromeClient();
        Answer callback = new Answer();
        // The geolocation prompt is a dialog. Its positive button allows the origin, which Answer
        // records as the origin followed by "true".
        chrome.onGeolocationPermissionsShowPrompt("http://localhost:8080", callback);
        Dialog prompt = latestDialog();
        press(prompt, android.R.id.button1);
        assertEquals("http://localhost:8080 true", callback.answer);
        assertFalse(prompt.isShowing());

        String[] asked = {PermissionRequest.RESOURCE_VIDEO_CAPTURE};
        String[][] granted = new String[1][];
        // Permission requests are not put to the user. The exact resources asked for are granted,
        // but only once idle() has run, so the grant is posted rather than given during the call.
        chrome.onPermissionRequest(new PermissionRequest() {
            @Override public Uri getOrigin() { return Uri.parse(AppConfig.homeUrl); }
            @Override public String[] getResources() { return asked; }
            @Override public void grant(String[] resources) { granted[0] = resources; }
            @Override public void deny() { }
        });
        idle();
        assertArrayEquals(asked, granted[0]);
    }

    @Test
    public void fullScreenVideoCoversThePageAndIsUndone() throws Exception {
        // With videoMenuEnabled the screen shows menuPopup during full-screen video.
        // screenOrientation sets the orientation that is requested again on exit.
        AppConfig.videoMenuEnabled = true;
        AppConfig.screenOrientation = "portrait";
        MainActivity main = launch();
        WebChromeClient chrome = main.x5WebView.getWebChromeClient();
        assertNotNull(chrome.getVideoLoadingProgressView());
        View video = new View(main);
        Answer callback = new Answer();
        // Entering full screen attaches the video view to the window's decor view, hides the web
        // view and sets the window's fullscreen flag.
        chrome.onShowCustomView(video, callback);
        assertSame(main.getWindow().getDecorView(), video.getParent());
        assertEquals(GONE, main.x5WebView.getVisibility());
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(main.menuPopup.isShowing());
        // The popup goes away after a delay counted in real time, so the test sleeps 3300 ms with
        // Thread.sleep and then lets idle() run what is queued.
        Thread.sleep(3300);
        idle();
        assertFalse(main.menuPopup.isShowing());

        // Leaving full screen undoes each step. The video is detached, the callback is told the
        // view is hidden, the web view is shown again, the configured portrait orientation is
        // requested and the fullscreen flag is cleared.
        chrome.onHideCustomView();
        assertNull(video.getParent());
        assertEquals("hidden", callback.answer);
        assertEquals(VISIBLE, main.x5WebView.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
        assertEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Test
    public void disabledFullScreenHandsTheVideoStraightBack() {
        // With full screen disabled, onShowCustomView answers at once through onCustomViewHidden
        // and never attaches the video.
        AppConfig.videoFullscreenDisabled = true;
        MainActivity main = launch();
        View video = new View(main);
        Answer callback = new Answer();
        main.x5WebView.getWebChromeClient().onShowCustomView(video, callback);
        assertEquals("hidden", callback.answer);
        assertNull(video.getParent());
    }

    @Test
    public void fileUploadHandsThePickedFileOrNothingToThePage() {
        MainActivity main = launch();
        WebChromeClient chrome = main.x5WebView.getWebChromeClient();
        Received<Uri[]> files = new Received<>();
        // This is the newer chooser callback. Returning true claims the request and starts an
        // ACTION_CHOOSER intent for a result; RESULT_OK with data delivers that one URI as a
        // one-element array.
        assertTrue(chrome.onShowFileChooser(main.x5WebView, files, null));
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
        Uri picked = Uri.parse("content://files/1");
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, files.value);

        Received<Uri> file = new Received<>();
        // This is the older single-URI callback. A cancelled pick with no data still calls it,
        // passing null.
        chrome.openFileChooser(file, "image/*", "");
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(file.called);
        assertNull(file.value);
    }

    @Test
    public void longPressOnAnImageOffersItsFourActions() throws Exception {
        MainActivity main = launch();
        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The long press goes to the platform WebView inside the X5 wrapper, whose hit test is set
        // to an image at IMAGE.
        View inner = main.x5WebView.getView();
        shadowOf((WebView) inner).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, IMAGE));
        assertTrue(longPress(inner));
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // An image long press offers four entries. Index 0 opens the image in WebViewActivity, 1
        // copies the page URL, 2 copies the image URL and 3 saves the image; this test and the
        // next one check all four.
        assertEquals(4, shadowOf(menu).getItems().length);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);

        shadowOf(menu).clickOnItem(2);
        // Item actions finish later, so each result is polled with await. The second wait checks
        // the clip text itself, because the clipboard already holds IMAGE from the first action.
        await(() -> clipboard.hasPrimaryClip());
        assertEquals(IMAGE, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        shadowOf(menu).clickOnItem(1);
        await(() -> AppConfig.homeUrl.equals(clipboard.getPrimaryClip().getItemAt(0).getText().toString()));
        assertEquals(AppConfig.homeUrl, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        shadowOf(menu).clickOnItem(0);
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent window = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), window.getComponent().getClassName());
        assertEquals(IMAGE, window.getDataString());
    }

    @Test
    public void platformLongPressReachesSaveImage() throws Exception {
        MainActivity main = launch();
        // A ScrollWebView and a ContextHolder are built directly to reach the same menu from a
        // plain platform web view, here for an image inside a link.
        ScrollWebView view = new ScrollWebView(main, null);
        shadowOf(view).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE, IMAGE));
        assertTrue(new ContextHolder(main, view).onLongClick(view));
        // Item 3 saves the image by queueing a DownloadManager request for the image URL; the test
        // polls until exactly one request exists.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        await(() -> shadowOf(downloads).getRequestCount() == 1);
        assertEquals(IMAGE, shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }

    @Test
    public void withoutTheContextMenuALongPressShowsNothing() {
        // The long press is still consumed and returns true, but no menu dialog appears.
        AppConfig.contextMenuEnabled = false;
        MainActivity main = launch();
        View inner = main.x5WebView.getView();
        shadowOf((WebView) inner).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, IMAGE));
        assertTrue(longPress(inner));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void getSourceSwitchesLoggingThroughTheInstalledBridge() {
        MainActivity main = launch();
        // The X5JsBridge is registered under an empty interface name.
        X5JsBridge bridge = (X5JsBridge) shadowOf((WebView) main.x5WebView.getView()).getJavascriptInterface("");
        // getSource receives text decoded by X5JsBridge.decodeText. The first call turns
        // AppBootstrap.logEnabled on and the second turns it off.
        bridge.getSource(X5JsBridge.decodeText("x5jHmMSL7p+IYsSLdHJ1Ze6fiGLEi+6fiMeYxI0="));
        assertTrue(AppBootstrap.logEnabled);
        bridge.getSource(X5JsBridge.decodeText("x5zun4jEje6fiGLEi2ZhbHNl7p+IYsSLw7pixI8="));
        assertFalse(AppBootstrap.logEnabled);
    }

    @Test
    public void extensionButtonsDoNothingWithoutTheX5Extension() {
        // WebViewActivity loads the URL passed as the intent's data.
        Intent intent = new Intent().setData(Uri.parse("http://localhost:8080/x5.html"));
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView inner = (WebView) activity.browser.getView();
        assertEquals("http://localhost:8080/x5.html", shadowOf(inner).getLastLoadedUrl());
        ExtensionBridge bridge = (ExtensionBridge) shadowOf(inner).getJavascriptInterface(WebViewActivity.BRIDGE_NAME);
        // Without the X5 extension each of the four bridge calls returns without showing a toast.
        bridge.onX5ButtonClicked();
        bridge.onLiteWndButtonClicked();
        bridge.onCustomButtonClicked();
        bridge.onPageVideoClicked();
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void fileScreenHandsThePickedFileToItsCallback() {
        WebFileActivity activity = Robolectric.buildActivity(WebFileActivity.class).setup().get();
        Received<Uri[]> files = new Received<>();
        // WebFileActivity keeps the pending chooser callback in filePathCallback. After a result
        // the callback receives it and the field is cleared, so that callback cannot be handed a
        // second result.
        activity.browser.getWebChromeClient().onShowFileChooser(activity.browser, files, null);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri picked = Uri.parse("content://files/2");
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, files.value);
        assertNull(activity.filePathCallback);

        Received<Uri> file = new Received<>();
        // The older single-URI chooser receives the picked URI itself rather than an array.
        activity.browser.getWebChromeClient().openFileChooser(file, "image/*", "");
        picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, file.value);
    }
}
