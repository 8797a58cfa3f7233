/*
 * Hosts the configured site in one of two web views and sends each navigation call (load, reload,
 * back, forward, URL) to whichever one currentView is: the x5 PagedWebView or the platform
 * ScrollWebView wrapper. onCreate wires the URL bar, splash, toolbar buttons and menu to listener
 * objects. It then sends MessageHandler message 1 to build the web view, and starts an update
 * check on a thread of its own when an update URL is set. File picks and the QR scanner leave the
 * activity and come back through onActivityResult, onRequestPermissionsResult and onResume, which
 * answer the stored file callbacks or load the scanned text.
 */
package app.bootstrap;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import android.view.View;

import app.bootstrap.activity.ScanActivity;
import app.browser.AppConfig;
import app.browser.MessageHandler;
import app.codec.EventTracker;
import app.ui.AlertDialogBuilder;
import app.ui.BrowserViewClient;
import app.ui.EnterKeyListener;
import app.ui.HideOnClickListener;
import app.ui.SearchTextWatcher;
import app.ui.ToolbarActionListener;
import app.ui.UrlFocusListener;
import app.ui.WebPageClient;
import app.update.AppUtils;
import app.update.UpdateChecker;
import app.web.page.PagedWebView;
import app.web.page.ScrollWebView;

/**
 * The main screen: the configured site in the x5 or the platform web view (set up by
 * MessageHandler's message 1), with the URL bar, splash, bottom bar and menu.
 */
public class MainActivity extends Activity {
    /**
     * Request code that ties openFilePicker's chooser to onActivityResult; results under any other
     * code are ignored there.
     */
    public static final int FILE_REQUEST = 1;
    /**
     * Request code that onRequestPermissionsResult matches, so only the camera request reopens the
     * scanner.
     */
    public static final int CAMERA_REQUEST = 3;
    /** The event under which the scanner hands on the text it read. */
    public static final int SCAN_EVENT = 33221;

    public MainActivity host;
    public MessageHandler messageHandler;
    public ViewGroup currentView;
    public PagedWebView x5WebView;
    public ScrollWebView systemWebViewWrapper;
    public ProgressBar progressBar;
    public EditText urlInput;
    public View splashFrame;
    public View bottomBar;
    public View shareButton;
    public View openButton;
    public View refreshButton;
    public Button backButton;
    public Button forwardButton;
    public PopupWindow menuPopup;
    /** The set-up's own page clients (progress bar, URL bar), which the main clients hand page events on to. */
    public BrowserViewClient x5PageClient;
    public WebPageClient sysPageClient;
    public String currentUrl;
    /**
     * Pending answers for the platform multi-file, x5 multi-file and x5 single-file choosers; the
     * web clients set them, and onActivityResult answers and clears all three together.
     */
    public ValueCallback<Uri[]> fileCallback;
    public com.tencent.smtt.sdk.ValueCallback<Uri[]> x5FileCallback;
    public com.tencent.smtt.sdk.ValueCallback<Uri> x5UploadCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        host = this;
        // setContentView must come before any findViewById, since the views are looked up in this
        // inflated layout.
        setContentView(R.layout.activity_main);
        setFullscreen(AppConfig.fullscreen);
        urlInput = findViewById(R.id.url_input);
        splashFrame = findViewById(R.id.splash_frame);
        bottomBar = findViewById(R.id.bottom_bar);
        shareButton = findViewById(R.id.share_button);
        openButton = findViewById(R.id.open_button);
        refreshButton = findViewById(R.id.refresh_button);
        backButton = findViewById(R.id.back_button);
        forwardButton = findViewById(R.id.forward_button);
        urlInput.setOnKeyListener(new EnterKeyListener(this));
        urlInput.addTextChangedListener(new SearchTextWatcher(this, 0));
        urlInput.setOnFocusChangeListener(new UrlFocusListener(this, 0));
        splashFrame.setOnClickListener(new HideOnClickListener(this, false, 0));
        // The toolbar listener tells its controls apart by the code passed: 3 for back, 4 for
        // forward, 5 for the menu button and 6 for the menu's scan entry.
        backButton.setOnClickListener(new ToolbarActionListener(this, 3));
        forwardButton.setOnClickListener(new ToolbarActionListener(this, 4));
        findViewById(R.id.menu_button).setOnClickListener(new ToolbarActionListener(this, 5));
        View menu = getLayoutInflater().inflate(R.layout.menu_popup, null);
        menu.findViewById(R.id.menu_scan).setOnClickListener(new ToolbarActionListener(this, 6));
        // The menu is inflated once here and kept in a focusable popup sized to its own content.
        menuPopup = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        messageHandler = new MessageHandler(this);
        // The web view is built by message 1, not here, so currentView stays null until that
        // message runs; the navigation methods send a null currentView to the platform wrapper.
        messageHandler.sendEmptyMessage(1);
        if (!AppConfig.updateUrl.isEmpty()) {
            // The check runs only for a non-empty update URL, and on its own thread so it stays
            // off the UI thread.
            new Thread(new UpdateChecker(false, this, AppConfig.updateUrl)).start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // take removes the value, so scanned text loads once; a later resume without a new scan
        // finds null and loads nothing.
        Object scanned = EventTracker.getInstance().take(SCAN_EVENT);
        if (scanned != null) {
            loadUrl((String) scanned);
        }
    }

    public void buildUrlAndLoad() {
        loadUrl(AppConfig.homeUrl);
    }

    /** Loads the URL in the web view in use; a URL typed without a scheme gets http. */
    public void loadUrl(String url) {
        if (!url.contains("://")) {
            url = "http://" + url;
        }
        // currentUrl records the URL after the scheme has been added.
        currentUrl = url;
        // This dispatch rule is shared by every navigation method: only a PagedWebView currentView
        // goes to x5WebView; anything else, null included, goes to the platform wrapper.
        if (currentView instanceof PagedWebView) x5WebView.loadUrl(url); else systemWebViewWrapper.loadUrl(url);
    }

    public String getPageUrl() {
        return currentView instanceof PagedWebView ? x5WebView.getUrl() : systemWebViewWrapper.getUrl();
    }

    public void reload() {
        if (currentView instanceof PagedWebView) x5WebView.reload(); else systemWebViewWrapper.reload();
    }

    /** Goes one step back, or forward, in the page's history. */
    public void go(boolean back) {
        if (currentView instanceof PagedWebView) {
            if (back) x5WebView.goBack(); else x5WebView.goForward();
        } else {
            if (back) systemWebViewWrapper.goBack(); else systemWebViewWrapper.goForward();
        }
    }

    public boolean canGo(boolean back) {
        if (currentView instanceof PagedWebView) {
            return back ? x5WebView.canGoBack() : x5WebView.canGoForward();
        }
        return back ? systemWebViewWrapper.canGoBack() : systemWebViewWrapper.canGoForward();
    }

    public void setUrlInput(String text) {
        urlInput.setText(text);
    }

    public void updateNavButtons() {
        // Each button is enabled only while the page's history has a step in that direction.
        backButton.setEnabled(canGo(true));
        forwardButton.setEnabled(canGo(false));
    }

    public void setupProgressBar() {
        // The bar is looked up on demand, so progressBar stays null until this runs.
        progressBar = findViewById(R.id.progress_bar);
    }

    /** The window settings the x5 web view wants for video: hardware acceleration, translucency. */
    public void applyX5Settings() {
        // Passing the same flag as both value and mask turns hardware acceleration on without
        // touching the other window flags.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    /** Whether files may be saved; asks for the permission when they may not. */
    public boolean checkStoragePermission() {
        // From API level 29 on, it returns true without checking; below that, only when
        // WRITE_EXTERNAL_STORAGE is already granted.
        if (Build.VERSION.SDK_INT >= 29
                || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // On refusal the request is started and false is returned, so the caller has to try again
        // after the user answers.
        AppUtils.checkStoragePermissions(this);
        return false;
    }

    public void setFullscreen(boolean fullscreen) {
        if (fullscreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** Opens the update's download URL. */
    public void handleUrl(MainActivity activity, String url) {
        // The activity argument, not this, starts the view intent.
        openUrlInBrowser(activity, url);
    }

    public void openFilePicker() {
        startActivityForResult(filePickerIntent(), FILE_REQUEST);
    }

    /** The chooser for any openable file. */
    public static Intent filePickerIntent() {
        // Any MIME type from any app that can open content; the chooser gets no title.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
        return Intent.createChooser(intent, null);
    }

    /** Opens the QR scanner, asking for the camera first when it is not granted. */
    public void openScanner() {
        // Without the camera permission it only asks; onRequestPermissionsResult calls back in
        // here once the permission is granted.
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST);
            return;
        }
        startActivity(new Intent(this, ScanActivity.class));
    }

    public static boolean isSafeUrl(MainActivity activity, String url) {
        return url.startsWith("http://") || url.startsWith("https://");
    }

    public static void launchIntentUri(MainActivity activity, String url) {
        try {
            // URI_INTENT_SCHEME turns an intent: URI into the intent it describes; a parse error
            // or a missing handler shows the exception text in a toast instead of crashing.
            activity.startActivity(Intent.parseUri(url, Intent.URI_INTENT_SCHEME));
        } catch (Exception e) {
            AlertDialogBuilder.reportError(activity, e.toString());
        }
    }

    public static void openUrlInBrowser(Activity activity, String url) {
        // ACTION_VIEW lets the system choose the app that opens the URL.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // grantResults can be empty when the request is interrupted, hence the length check; a
        // denial does nothing.
        if (requestCode == CAMERA_REQUEST && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openScanner();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != FILE_REQUEST) {
            return;
        }
        // A cancel or an empty result gives a null URI, and the callbacks still get that null
        // rather than being skipped, which tells the web view that nothing was chosen.
        Uri uri = resultCode == RESULT_OK && data != null ? data.getData() : null;
        Uri[] uris = uri == null ? null : new Uri[]{uri};
        if (fileCallback != null) fileCallback.onReceiveValue(uris);
        if (x5FileCallback != null) x5FileCallback.onReceiveValue(uris);
        if (x5UploadCallback != null) x5UploadCallback.onReceiveValue(uri);
        // After whichever callbacks are pending have been answered, all three are cleared, so a
        // later result cannot answer the same request twice.
        fileCallback = null;
        x5FileCallback = null;
        x5UploadCallback = null;
    }

    /** Back goes back in the page's history first. */
    @Override
    public void onBackPressed() {
        // While currentView is null (the web view is not built yet), back goes straight to the
        // default handling, which finishes the activity.
        if (currentView != null && canGo(true)) {
            go(true);
        } else {
            super.onBackPressed();
        }
    }
}
