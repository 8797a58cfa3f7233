package app.browser;

import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's settings. Change them here and rebuild; tests set them directly.
 */
public final class AppConfig {
    /** The site the app shows. */
    public static String homeUrl = "http://localhost:8080/";
    /** The update file checked at start; empty: no check. */
    public static String updateUrl = "";
    /** The x5 (tbs) web view, else the platform one. */
    public static boolean useX5 = true;
    /** The web view sits in a pull-to-refresh layout. */
    public static boolean pullToRefresh = true;
    public static boolean disableLongPress = false;
    /** The home page waits for the splash to be tapped. */
    public static boolean manualLoad = false;
    /** Long press on an image shows its menu. */
    public static boolean contextMenuEnabled = true;
    /** The splash stays up when tapped. */
    public static boolean holdSplash = false;
    public static boolean fullscreen = false;
    /** Empty: the status bar takes its colour from the page (x5). */
    public static String statusBarColor = "";
    /** Empty: the web view's own user agent. */
    public static String userAgent = "";
    public static boolean useCache = true;
    /** Script run when a page has finished; empty: none. */
    public static String pageFinishedScript = "";
    public static boolean injectScriptDisabled = false;
    public static boolean extraScriptEnabled = false;
    /** Comma-separated keywords of links kept in the app; empty: every web link stays. */
    public static String inAppUrlKeywords = "";
    /** Full-screen video is handed straight back. */
    public static boolean videoFullscreenDisabled = false;
    /** The menu drops down over a full-screen video. */
    public static boolean videoMenuEnabled = false;
    /** Orientation chosen when a full-screen video ends. */
    public static String screenOrientation = "";

    private AppConfig() {
    }

    /** Writes the Base64 data to the file at path. */
    public static void download(String data, String path) throws IOException {
        // The file is opened, and truncated, before decoding, so bad Base64 throws
        // IllegalArgumentException and leaves it empty.
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(Base64.decode(data, Base64.DEFAULT));
        }
    }

    /** Whether the file for the download is already there. */
    public static boolean isDownloaded(int id, String path, boolean flag, boolean checkFile) {
        // Only the path is checked; a null path counts as not downloaded.
        return path != null && new File(path).exists();
    }

    public static void logWarning(Object source, String format, Object... args) {
        // The tag is the source's simple class name; the message goes through String.format, so a
        // format that does not match its args throws.
        Log.w(source.getClass().getSimpleName(), String.format(format, args));
    }
}
