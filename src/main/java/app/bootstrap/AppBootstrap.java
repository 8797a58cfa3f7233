package app.bootstrap;

import android.app.Application;

import app.update.ScreenMetrics;

/**
 * The application object: the app-wide context and the switches the web clients set.
 */
public final class AppBootstrap extends Application {
    public static AppBootstrap instance;
    public static boolean logEnabled;
    public static boolean initialized;
    public static boolean enabled;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Pixel width taken once at process start, before any activity runs.
        ScreenMetrics.width = getResources().getDisplayMetrics().widthPixels;
    }
}
