// Stand-in for the support library's action menu presenter: shows the overflow menu.
package widget;

import android.widget.PopupMenu;

public class MenuPresenter {
    public final PopupMenu overflow;

    public MenuPresenter(PopupMenu overflow) {
        this.overflow = overflow;
    }

    public boolean showOverflowMenu() {
        overflow.show();
        return true;
    }
}
