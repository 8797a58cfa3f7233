/*
 * Robolectric tests of the main browser screen. Each test may first set AppConfig switches or
 * stored preferences, because the screen reads them while it is built. It then launches
 * MainActivity and drives the splash, URL bar, web view clients, navigation buttons, menu and back
 * key by hand. The checks cover view visibility, the URL handed to the web view, button states and
 * the intents the activity starts. The web view callbacks are called directly rather than by a
 * page, so each check follows from a single call.
 */
package app;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.tencent.smtt.sdk.WebViewClient;

import org.junit.Test;

import app.bootstrap.MainActivity;
import app.bootstrap.R;
import app.bootstrap.activity.ScanActivity;
import app.browser.AppConfig;
import app.update.AppUtils;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class MainScreenTest extends AppTestBase {

    /**
     * With default settings the pull-to-refresh pair is chosen. currentView is the web view inside
     * refresh_layout_pepp, and the other web view and its layout are gone. The home URL loads at
     * once and mixed content is blocked.
     */
    @Test
    public void launchShowsSplashAndTheChosenWebViewLoadingHome() {
        MainActivity main = launch();
        assertEquals(VISIBLE, main.splashFrame.getVisibility());
        assertSame(main.findViewById(R.id.simple_webview_x5_pepp), main.currentView);
        assertEquals(VISIBLE, main.findViewById(R.id.refresh_layout_pepp).getVisibility());
        assertEquals(GONE, main.findViewById(R.id.simple_webview_x5).getVisibility());
        assertEquals(GONE, main.findViewById(R.id.refresh_layout).getVisibility());
        assertEquals(AppConfig.homeUrl, loaded(main));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page(main).getSettings().getMixedContentMode());

        // One tap on the splash is enough to hide it while holdSplash is off.
        main.splashFrame.performClick();
        assertEquals(GONE, main.splashFrame.getVisibility());
    }

    @Test
    public void withoutPullToRefreshTheWebViewStandsAlone() {
        // This is set before launch, so the screen is laid out without either refresh layout and
        // the plain web view becomes currentView.
        AppConfig.pullToRefresh = false;
        MainActivity main = launch();
        assertSame(main.findViewById(R.id.simple_webview_x5), main.currentView);
        assertEquals(VISIBLE, main.currentView.getVisibility());
        assertEquals(GONE, main.findViewById(R.id.refresh_layout_pepp).getVisibility());
        assertEquals(GONE, main.findViewById(R.id.refresh_layout).getVisibility());
        assertEquals(AppConfig.homeUrl, loaded(main));
    }

    @Test
    public void manualLoadWaitsForTheSplashAndHoldSplashKeepsIt() {
        // With manualLoad set, nothing is loaded at launch and the home URL loads only once the
        // splash is dismissed. holdSplash keeps the splash on screen through taps.
        AppConfig.manualLoad = true;
        AppConfig.holdSplash = true;
        MainActivity main = launch();
        assertNull(loaded(main));
        main.splashFrame.performClick();
        assertEquals(VISIBLE, main.splashFrame.getVisibility());
        assertNull(loaded(main));

        // holdSplash is read at tap time, not at launch. Clearing it after launch lets the very
        // next tap close the splash and start the load.
        AppConfig.holdSplash = false;
        main.splashFrame.performClick();
        assertEquals(GONE, main.splashFrame.getVisibility());
        assertEquals(AppConfig.homeUrl, loaded(main));
    }

    @Test
    public void urlBarLoadsTypedUrlClearsOnFocusAndShowsTitleAndStartUrl() {
        MainActivity main = launch();
        main.urlInput.setText("localhost:8080/typed");
        main.urlInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("http://localhost:8080/typed", loaded(main));

        // Focusing the bar empties it so that a new address can be typed.
        main.urlInput.requestFocus();
        assertEquals("", main.urlInput.getText().toString());

        // The bar follows the page. A received title replaces its text, and a later page start
        // replaces the title with the started URL.
        main.x5WebView.getWebChromeClient().onReceivedTitle(main.x5WebView, "Page title");
        assertEquals("Page title", main.urlInput.getText().toString());
        main.x5WebView.getWebViewClient().onPageStarted(main.x5WebView, "http://localhost:8080/started", null);
        assertEquals("http://localhost:8080/started", main.urlInput.getText().toString());
    }

    @Test
    public void linksStayOpenInBrowserOrStartAnIntent() {
        MainActivity main = launch();
        WebViewClient client = main.x5WebView.getWebViewClient();
        // A result of false means the web view loads the link itself, so no activity is started
        // for it.
        assertFalse(client.shouldOverrideUrlLoading(main.x5WebView, "http://localhost:8080/next"));
        assertNull(shadowOf(main).getNextStartedActivity());

        // Keywords are separated by commas. A URL containing one stays in the app; any other URL
        // is handed to an ACTION_VIEW intent and the override returns true.
        AppConfig.inAppUrlKeywords = "localhost,example";
        assertFalse(client.shouldOverrideUrlLoading(main.x5WebView, "http://localhost:8080/next"));
        assertTrue(client.shouldOverrideUrlLoading(main.x5WebView, "https://elsewhere.test/page"));
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://elsewhere.test/page", browser.getDataString());

        // A tel: link also leaves the web view, as an intent that carries the URL unchanged.
        assertTrue(client.shouldOverrideUrlLoading(main.x5WebView, "tel:12345"));
        assertEquals("tel:12345", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void pageFinishedUpdatesButtonsAndHidesTheProgressBar() {
        MainActivity main = launch();
        // Starting a navigation shows the progress bar. The shadow is then told the page can go
        // back, so onPageFinished has a history state to reflect in the buttons.
        main.x5WebView.getWebViewClient().shouldOverrideUrlLoading(main.x5WebView, "http://localhost:8080/second");
        shadowOf(page(main)).setCanGoBack(true);
        main.x5WebView.getWebViewClient().onPageFinished(main.x5WebView, "http://localhost:8080/second");
        assertTrue(main.backButton.isEnabled());
        assertFalse(main.forwardButton.isEnabled());
        assertEquals(GONE, main.progressBar.getVisibility());
    }

    @Test
    public void pullToRefreshReloadsAndClosesTheHeader() {
        {
            MainActivity main = launch();
            PtrFrameLayout layout = main.findViewById(R.id.refresh_layout_pepp);
            // ptr's header scrolls on a clock that stands still here: let it jump.
            layout.setDurationToCloseHeader(0);
            layout.setDurationToClose(0);
            // autoRefresh(true) runs the refresh handler, which reloads the page once. The layout
            // is still refreshing right after the call and stops only after 2000 ms of looper
            // time, so the header is closed on a delay rather than at once.
            layout.autoRefresh(true);
            assertEquals(1, shadowOf(page(main)).getReloadInvocations());
            assertTrue(layout.isRefreshing());
            idleFor(2000);
            assertFalse(layout.isRefreshing());
        }
    }

    @Test
    public void progressBarAnimatesTowards95AndGoesAwayAt40() {
        MainActivity main = launch();
        // A new navigation shows the bar, which then climbs on its own: after 1000 ms of looper
        // time it sits at 95 without any progress report.
        main.x5WebView.getWebViewClient().shouldOverrideUrlLoading(main.x5WebView, "http://localhost:8080/next");
        assertEquals(VISIBLE, main.progressBar.getVisibility());
        idleFor(1000);
        assertEquals(95, main.progressBar.getProgress());
        // A reported progress of 40, which is below the animated 95, still hides the bar.
        main.x5WebView.getWebChromeClient().onProgressChanged(main.x5WebView, 40);
        assertEquals(GONE, main.progressBar.getVisibility());
    }

    @Test
    public void backAndForwardFollowTheHistory() {
        MainActivity main = launch();
        WebView view = page(main);
        // Two history entries leave the view on the second one, so only going back is possible.
        // updateNavButtons is called by hand because no page event fires here.
        shadowOf(view).pushEntryToHistory(AppConfig.homeUrl);
        shadowOf(view).pushEntryToHistory("http://localhost:8080/second");
        main.updateNavButtons();
        assertTrue(main.backButton.isEnabled());
        assertFalse(main.forwardButton.isEnabled());

        // The click goes back once in the shadow history. That moves the view to the first entry,
        // so the two buttons swap states.
        main.backButton.performClick();
        main.updateNavButtons();
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertFalse(main.backButton.isEnabled());
        assertTrue(main.forwardButton.isEnabled());
        main.forwardButton.performClick();
        assertEquals(1, shadowOf(view).getGoForwardInvocations());

        // After going forward the view is on the second entry again. The back key then steps back
        // in history and keeps the activity open; on the first entry, with no history left, the
        // same key finishes the activity.
        main.onBackPressed();
        assertEquals(2, shadowOf(view).getGoBackInvocations());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void menuEntryOpensTheScannerOnceTheCameraIsAllowed() {
        MainActivity main = launch();
        // Without the camera permission, choosing scan closes the menu and starts an intent with
        // no component rather than the scanner. Once the permission is granted, the same steps
        // start ScanActivity.
        main.findViewById(R.id.menu_button).performClick();
        assertTrue(main.menuPopup.isShowing());
        main.menuPopup.getContentView().findViewById(R.id.menu_scan).performClick();
        assertFalse(main.menuPopup.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity().getComponent());

        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        main.findViewById(R.id.menu_button).performClick();
        main.menuPopup.getContentView().findViewById(R.id.menu_scan).performClick();
        assertEquals(ScanActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pageFinishedTakesTheStatusBarColourFromThePage() {
        MainActivity main = launch();
        // The colour is preset so that any change shows. onPageFinished takes the pixel at (100,
        // 3) of the web view's drawing cache as the status bar colour.
        main.getWindow().setStatusBarColor(0xff123456);
        main.x5WebView.getWebViewClient().onPageFinished(main.x5WebView, AppConfig.homeUrl);
        assertEquals(main.x5WebView.getDrawingCache().getPixel(100, 3), main.getWindow().getStatusBarColor());

        // With a statusBarColor configured, onPageFinished leaves the window's colour as it was.
        AppConfig.statusBarColor = "#000000";
        main.getWindow().setStatusBarColor(0xff123456);
        main.x5WebView.getWebViewClient().onPageFinished(main.x5WebView, AppConfig.homeUrl);
        assertEquals(0xff123456, main.getWindow().getStatusBarColor());
    }

    @Test
    public void storedTextZoomIsAppliedAndOneUnder50IsReset() {
        // Text zoom is stored under the key "ts" in the "spn" preferences and applied at launch; a
        // stored 120 is used as it is.
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        context.getSharedPreferences("spn", 0).edit().putInt("ts", 120).commit();
        assertEquals(120, launch().x5WebView.getSettings().getTextZoom());

        // The static prefs field is cleared before the second launch, which then reads a stored
        // 30. Because 30 is under 50, it is replaced by 100 both in the settings and in storage.
        AppUtils.prefs = null;
        context.getSharedPreferences("spn", 0).edit().putInt("ts", 30).commit();
        assertEquals(100, launch().x5WebView.getSettings().getTextZoom());
        assertEquals(100, context.getSharedPreferences("spn", 0).getInt("ts", 0));
    }
}
