/*
 * Base class for Robolectric tests of the browser. Before each test it restores AppConfig's public
 * static settings and clears shared singletons. Its helpers launch MainActivity, drain the main
 * looper and press buttons in the dialogs it shows. Tests call launch first, then drive the UI and
 * call idle, idleFor or await so posted work runs before they assert.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.bootstrap.MainActivity;
import app.browser.AppConfig;
import app.update.AppUtils;
import app.web.page.PagedWebView;
import camera.CameraManager;

/** Starts each test from the default settings, and launches the main screen as the app does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    private static final Map<Field, Object> DEFAULTS = new HashMap<>();

    @Before
    public void resetState() throws Exception {
        // The defaults are captured only when the map is empty, from AppConfig's public static
        // non-final fields as they stand then. Later runs write those values back, so settings a
        // test changes do not leak into the next test.
        if (DEFAULTS.isEmpty()) {
            for (Field field : AppConfig.class.getFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    DEFAULTS.put(field, field.get(null));
                }
            }
        }
        for (Map.Entry<Field, Object> entry : DEFAULTS.entrySet()) {
            entry.getKey().set(null, entry.getValue());
        }
        // Static state outside AppConfig is cleared by hand here.
        AppUtils.prefs = null;
        CameraManager.instance = null;
        CameraManager.camera = null;
    }

    protected static MainActivity launch() {
        // setup drives the activity through its start-up lifecycle; idling afterwards runs
        // whatever it posted while starting.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the main looper run until the condition holds, for work that other threads post to it. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // Tries at most 200 rounds of 25 ms, about 5 seconds. On timeout it returns quietly, and
        // the caller's assertion reports the failure.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
    }

    /** The platform web view behind the page in use (the x5 one falls back to it here). */
    protected static WebView page(MainActivity activity) {
        // A PagedWebView in use means the x5 page, whose view is cast to the platform WebView;
        // otherwise the platform wrapper is returned.
        return activity.currentView instanceof PagedWebView
                ? (WebView) activity.x5WebView.getView() : activity.systemWebViewWrapper;
    }

    protected static String loaded(MainActivity activity) {
        return shadowOf(page(activity)).getLastLoadedUrl();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static void press(Dialog dialog, int buttonId) {
        // Idling after the click lets any work the button posts run before the caller checks.
        dialog.findViewById(buttonId).performClick();
        idle();
    }
}
