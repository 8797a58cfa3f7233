package app.bootstrap;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a launcher would and prints what its screen shows: the visible views that
 * hold text and the URL the web view was told to load. With -Durl=... that URL is typed into the
 * URL bar and Enter pressed first. Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first launcher activity of this package; if the package declares none, get(0)
        // throws IndexOutOfBoundsException.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // setup() creates, starts, resumes and makes the activity visible, so the screen is laid
        // out before printing.
        Activity activity = Robolectric.buildActivity(type, launcher).setup().get();
        // Runs the tasks posted to the main looper during startup, such as page loads, so their
        // effects show in the output.
        shadowOf(Looper.getMainLooper()).idle();
        String url = System.getProperty("url");
        // An empty -Durl counts as no URL.
        if (url != null && !url.isEmpty()) {
            // The launched activity must have a view with id url_input, or bar is null and setText
            // throws.
            TextView bar = activity.findViewById(R.id.url_input);
            bar.setText(url);
            bar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            // Lets the work posted by the Enter handling finish before the screen is read.
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Screen of " + type.getName() + ":");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // isShown() is false if this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        String name = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        // Text views with no text are left out.
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + name + ": " + ((TextView) view).getText());
        }
        if (view instanceof WebView) {
            System.out.println("  " + view.getClass().getSimpleName() + name + " loaded: " + shadowOf((WebView) view).getLastLoadedUrl());
        }
        // Children print depth-first in child order, so the output follows the layout tree.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
