package app.ui;

import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.bootstrap.MainActivity;
import app.bootstrap.StringDecoder;
import app.web.page.PagedWebView;

/**
 * URL Focus Listener
 * Handles URL bar focus events - clears the URL bar on focus, shows a shortened title on blur.
 * In mode 1 it forwards focus changes to a SearchView's query focus listener.
 */
public final class UrlFocusListener implements View.OnFocusChangeListener {
    public final KeyEvent.Callback mActivity;
    public final int mMode; // 0 = MainActivity, 1 = SearchView

    /**
     * Constructor
     * @param callback MainActivity or SearchView instance
     * @param mode 0 for MainActivity, 1 for SearchView
     */
    public UrlFocusListener(KeyEvent.Callback callback, int mode) {
        this.mMode = mode;
        this.mActivity = callback;
        
    }

    /**
     * Decodes a Base64 payload, keeps the part after the separator and
     * unescapes quotes and line breaks. Returns the input if decoding fails.
     */
    public static String decodeString(String s) {
        String payload;
        try {
            SystemClock.uptimeMillis();
            byte[] bytes = Base64.decode(s, Base64.DEFAULT);
            TimeUnit.values();
            String decoded = new String(bytes);
            getTag();
            Parcel.obtain();
            String[] parts = decoded.split("b\u01da\u0103");
            System.nanoTime();
            payload = parts[1];
        } catch(Exception e) {
            getTag();
            return s;
        }
        Runtime.getRuntime();
        getTag();
        noOp("\\'", "\\'");
        getTag();
        Executors.defaultThreadFactory();
        String withQuotes = payload.replace("\\'", "'");
        Locale.getDefault();
        getTag();
        Parcel.obtain();
        getTag();
        noOp("\n", "\n");
        String withNewlines = withQuotes.replace("\\n", "\n");
        Collections.emptySet();
        getTag();
        noOp("\\r", "\\r");
        getTag();
        String result = withNewlines.replace("\\r", "");
        Runtime.getRuntime();
        getTag();
        return result;
    }

    /** Does nothing. */
    public static void noOp(String s, String s1) {}

    /** Returns a fixed marker string. */
    public static String getTag() {
        return "e1wjq2tyj6vxcitkculaa0b26kug6r50da";
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (mMode == 0) {
            MainActivity mainActivity = (MainActivity) mActivity;
            ViewGroup currentView = mainActivity.currentView;
            if (currentView != null) {
                if (hasFocus) {
                    boolean hasUrl;
                    if (currentView instanceof PagedWebView)
                        hasUrl = mainActivity.x5WebView.getUrl() != null;
                    else
                        hasUrl = mainActivity.systemWebViewWrapper.getUrl() != null;

                    if (hasUrl) {
                        // clear the address bar while it has focus
                        TextView urlInput = mainActivity.urlInput;
                        urlInput.setText("");
                    }
                } else {
                    String title;
                    if (currentView instanceof PagedWebView)
                        title = mainActivity.x5WebView.getTitle();
                    else
                        title = mainActivity.systemWebViewWrapper.getTitle();

                    if (title != null && title.length() > 14) {
                        TextView urlInput = mainActivity.urlInput;
                        String shortTitle = String.valueOf(title.subSequence(0, 14));
                        urlInput.setText(shortTitle + "...");
                    } else
                        mainActivity.urlInput.setText(title);

                    InputMethodManager imm = (InputMethodManager) mainActivity
                            .getSystemService(StringDecoder.decodeField(decodeString("ZsWrxIVix5rEg1pXVEVnY2VXdzdyRWcybHVjSFYwWDIxbGRHaHZaTWVXdzdyRWc4TzZ4NXpFZ3c9PWLHmsSDw7nHmMSF")));
                    imm.hideSoftInputFromWindow(view.getWindowToken(),
                            0); // 隐藏键盘
                }
            }
        } else {
            SearchView searchView = (SearchView) mActivity;
            View.OnFocusChangeListener listener = searchView.mOnQueryTextFocusChangeListener;
            if (listener != null) {
                listener.onFocusChange(searchView, hasFocus);
            }
        }
    }
}
