// Stand-in for the support library's search view: query field p, go button u, voice button w,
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
    public final EditText p;
    public final Button u;
    public final Button w;
    public final Button closeButton;
    public final LinearLayout submitArea;
    /** The query as last typed. */
    public CharSequence V;
    /** The voice button is enabled. */
    public boolean U;
    /** The view is iconified. */
    public boolean N;
    public View.OnFocusChangeListener mOnQueryTextFocusChangeListener;

    public SearchView(Context context) {
        super(context);
        p = new EditText(context);
        closeButton = new Button(context);
        submitArea = new LinearLayout(context);
        u = new Button(context);
        w = new Button(context);
        addView(p);
        addView(closeButton);
        submitArea.addView(u);
        submitArea.addView(w);
        addView(submitArea);
        p.addTextChangedListener(new SearchTextWatcher(this, 1));
        p.setOnFocusChangeListener(new UrlFocusListener(this, 1));
    }

    /** The go button shows while there is a query to submit. */
    public void w(boolean hasText) {
        u.setVisibility(hasText && !N ? VISIBLE : GONE);
    }

    /** The close button shows while there is text. */
    public void s() {
        closeButton.setVisibility(TextUtils.isEmpty(p.getText()) ? GONE : VISIBLE);
    }

    /** The submit area shows while one of its buttons does. */
    public void v() {
        boolean shown = u.getVisibility() == VISIBLE || w.getVisibility() == VISIBLE;
        submitArea.setVisibility(shown ? VISIBLE : GONE);
    }
}
