package app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** Base of the app's own text views. */
public class BaseView extends TextView {

    /**
     * Layout inflation calls this two-argument constructor; it only passes attrs on.
     */
    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
