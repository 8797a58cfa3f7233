// Stand-in for the support library's action menu view: holds its presenter.
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.LinearLayout;

import widget.MenuPresenter;

public class ActionMenuView extends LinearLayout {
    public MenuPresenter mPresenter;

    public ActionMenuView(Context context) {
        super(context);
    }
}
