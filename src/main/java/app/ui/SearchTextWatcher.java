/*
 * Watches text edits for one of two owners, chosen by mode: 0 for MainActivity's URL input, any
 * other value for an androidx SearchView's query field. In mode 0 the callbacks only read the URL
 * text and change no state. In other modes, onTextChanged stores the new query in the SearchView.
 * It then updates the submit, voice and close buttons and the submit area, depending on whether
 * the query is empty, by writing straight to the SearchView's fields and calling its update
 * methods.
 */
package app.ui;

import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.SearchView;

import java.util.Collections;

import app.bootstrap.MainActivity;

public final class SearchTextWatcher implements TextWatcher {
    private final void beforeEdit(int start, int before, int count, CharSequence text) {
    }

    private final void onChanged(int start, int before, int count, CharSequence text) {
    }

    private final void onEdit(int start, int before, int count, CharSequence text) {
    }

    private final void afterEdit(Editable editable) {
    }

    public final int mode;
    /**
     * callback must be a MainActivity in mode 0 and a SearchView otherwise. Each callback casts
     * it, and a mismatch throws ClassCastException.
     */
    public final KeyEvent.Callback callback;

    public SearchTextWatcher(KeyEvent.Callback callback, int mode) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch(this.mode) {
            case 0:
            {
                MainActivity main = (MainActivity)this.callback;
                // getText may return null, so the text is only read when it is present.
                String current = main.urlInput.getText()!=null?main.urlInput.getText().toString():null;
                if(current!=null) {
                    String s = main.urlInput.getText().toString();
                    s.equalsIgnoreCase("");
                }
                return;
            }
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        SearchView searchView;
        switch(this.mode) {
            case 0:
            {
                break;
            }
            default:
            {
                searchView = (SearchView)callback;
                // The fresh text is copied into mUserQuery first, so every update below sees the
                // new query.
                searchView.mUserQuery = searchView.mSearchSrcTextView.getText();
                boolean isEmpty = TextUtils.isEmpty(searchView.mUserQuery);
                searchView.updateSubmitButton(!isEmpty);
                // 8 is View.GONE and 0 is View.VISIBLE. In an expanded view with voice enabled and
                // an empty query, the go button is hidden and the voice button shown. After typing
                // "a", the voice button is hidden and the go button is left as updateSubmitButton
                // set it.
                int visibility = 8;
                if (searchView.mVoiceButtonEnabled && !searchView.mIconified && isEmpty) {
                    searchView.mGoButton.setVisibility(8);
                    visibility = 0;
                }
                searchView.mVoiceButton.setVisibility(visibility);
                // The close button and submit area are refreshed after the voice and go buttons,
                // so they are computed from the new query and visibilities.
                searchView.updateCloseButton();
                searchView.updateSubmitArea();
                charSequence.toString();
                break;
            }

        }
    }

    public static void trace(String v, String k) {
        
    }

    // Base64-decodes the text, takes the part after the delimiter and unescapes it; returns the input on failure.
    public static String decodeText(String base64Text) {
        String part;
        try {
            System.currentTimeMillis();
            byte[] data = Base64.decode(base64Text, Base64.DEFAULT);
            Looper.getMainLooper();
            String text = new String(data);
            marker();
            trace("\u00f9b\u0107", "\u00f9b\u0107");
            // Apart from this delimiter, the decoding matches the other decodeText methods. Any
            // failure returns base64Text itself.
            String[] splittext= text.split("\u00f9b\u0107");
            Collections.emptySet();
            part = splittext[1];
        } catch(Exception e) {
            marker();
            return base64Text;
        }
        ViewConfiguration.getPressedStateDuration();
        marker();
        marker();
        String str1 = part.replace("\\'", "'");
        Collections.emptySet();
        marker();
        trace("\\n", "\\n");
        marker();
        System.nanoTime();
        str1 = str1.replace("\\n", "\n");
        SystemClock.elapsedRealtime();
        marker();
        trace("\\r", "\\r");
        marker();
        trace("", "");
        str1 = str1.replace("\\r", "");
        Looper.getMainLooper();
        marker();
        return str1;
    }

    public static String marker() {
        return "jym1vdzpv885o5vxe8wv3awb6k";
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // Case 0 falls through to the default, so every mode just returns.
        switch(this.mode) {
            case 0:
                {

                }
                default:
                {
                    return;
                }

        }
    }
}
