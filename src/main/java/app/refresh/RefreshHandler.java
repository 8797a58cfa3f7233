package app.refresh;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * Pull-to-refresh handler: a pull may start while the content is at its top, and a started
 * refresh schedules the reload.
 */
public abstract class RefreshHandler implements PtrHandler {

    public abstract boolean isAtTop(View content);

    public abstract void scheduleReload(PtrFrameLayout frame);

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // False while the content is scrolled down, so the pull scrolls the page instead of
        // refreshing.
        return isAtTop(content);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // The reload itself is left to the subclass.
        scheduleReload(frame);
    }
}
