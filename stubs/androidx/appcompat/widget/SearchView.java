// Stand-in for the support library's search view: query field, go button, voice button,
// close button and submit area; its text and focus listeners are SearchTextWatcher and UrlFocusListener in mode 1.
package androidx.appcompat.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.ui.SearchTextWatcher;
import app.ui.UrlFocusListener;

public class SearchView extends LinearLayout {
    public final EditText mSearchSrcTextView;
    public final Button mGoButton;
    public final Button mVoiceButton;
    public final Button closeButton;
    public final LinearLayout submitArea;
    /** The query as last typed. */
    public CharSequence mUserQuery;
    /** The voice button is enabled. */
    public boolean mVoiceButtonEnabled;
    /** The view is iconified. */
    public boolean mIconified;
    public View.OnFocusChangeListener mOnQueryTextFocusChangeListener;

    public SearchView(Context context) {
        super(context);
        mSearchSrcTextView = new EditText(context);
        closeButton = new Button(context);
        submitArea = new LinearLayout(context);
        mGoButton = new Button(context);
        mVoiceButton = new Button(context);
        addView(mSearchSrcTextView);
        addView(closeButton);
        submitArea.addView(mGoButton);
        submitArea.addView(mVoiceButton);
        addView(submitArea);
        mSearchSrcTextView.addTextChangedListener(new SearchTextWatcher(this, 1));
        mSearchSrcTextView.setOnFocusChangeListener(new UrlFocusListener(this, 1));
    }

    /** The go button shows while there is a query to submit. */
    public void updateSubmitButton(boolean hasText) {
        // AppCompat also needs submit enabled and focus, and shows it textless when voice is off;
        // here only text and mIconified count.
        mGoButton.setVisibility(hasText && !mIconified ? VISIBLE : GONE);
    }

    /** The close button shows while there is text. */
    public void updateCloseButton() {
        closeButton.setVisibility(TextUtils.isEmpty(mSearchSrcTextView.getText()) ? GONE : VISIBLE);
    }

    /** The submit area shows while one of its buttons does. */
    public void updateSubmitArea() {
        boolean shown = mGoButton.getVisibility() == VISIBLE || mVoiceButton.getVisibility() == VISIBLE;
        submitArea.setVisibility(shown ? VISIBLE : GONE);
    }
}
