// Stand-in for the list library's scroll helper: the platform's own.
package scroll;

import android.widget.AbsListView;

public final class ListScrollHelper {

    public static void scrollBy(AbsListView list, int y) {
        list.scrollListBy(y);
    }
}
