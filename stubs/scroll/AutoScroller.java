// Stand-in for the list library's auto-scroller state, run frame by frame by task.TaskRunner case 1.
package scroll;

import android.view.View;
import android.widget.AbsListView;

public final class AutoScroller {
    public final View targetView;
    public final AbsListView scrollTarget;
    public final ScrollState scroller = new ScrollState();
    public boolean animating;
    public boolean needsReset;
    public boolean needsCancel;

    public AutoScroller(View targetView, AbsListView scrollTarget) {
        this.targetView = targetView;
        this.scrollTarget = scrollTarget;
    }

    /** Whether the list can still move the way the velocity points. */
    public boolean shouldAnimate() {
        return scroller.velocity != 0 && scrollTarget.canScrollList(scroller.velocity > 0 ? 1 : -1);
    }
}
