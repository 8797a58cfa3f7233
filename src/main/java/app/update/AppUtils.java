package app.update;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.widget.Toast;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.bootstrap.MainActivity;
import app.bootstrap.R;
import app.ui.AlertDialogBuilder;
import app.ui.DialogDismissListener;
import app.webview.DialogClickHandler;

/** App-wide helpers and state: the stored settings, the text zoom, toasts and a worker pool. */
public final class AppUtils {
    /**
     * The request code handed to requestPermissions; a permission result with this code answers
     * the storage request.
     */
    public static final int STORAGE_REQUEST = 2;

    public static SharedPreferences prefs;
    /** The web views' text zoom in percent, as stored under "ts". */
    public static int textZoom = 100;
    private static Executor helper;

    private AppUtils() {
    }

    /**
     * Window.setStatusBarColor needs API 21 or later.
     */
    public static void applyStatusBarColor(MainActivity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    /** Asks for the storage permissions when they are not granted yet. */
    public static void checkStoragePermissions(Activity activity) {
        // Only write access is checked; read access is asked for alongside it.
        if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_REQUEST);
        }
    }

    /**
     * Synchronized so that concurrent first calls share one pool rather than each creating one.
     */
    public static synchronized Executor getHelper() {
        if (helper == null) {
            // A cached pool makes threads on demand and reuses idle ones.
            helper = Executors.newCachedThreadPool();
        }
        return helper;
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** Offers the update's file for download; OK opens its URL. */
    public static void showDeviceIdDialog(MainActivity host, String url, String fileName) {
        AlertDialogBuilder dialog = new AlertDialogBuilder(host);
        dialog.title = fileName;
        dialog.message = url;
        dialog.positiveText = host.getString(R.string.ok);
        // OK goes to DialogClickHandler in mode 2; Cancel only dismisses.
        dialog.positiveListener = new DialogClickHandler(host, url, 2);
        dialog.negativeText = host.getString(R.string.cancel);
        dialog.negativeListener = new DialogDismissListener(0);
        dialog.show();
    }
}
