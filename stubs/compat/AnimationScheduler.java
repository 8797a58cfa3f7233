// Stand-in for the support library's postOnAnimation: the platform's own.
package compat;

import android.view.View;

public final class AnimationScheduler {

    public static void postOnAnimation(View view, Runnable action) {
        view.postOnAnimation(action);
    }
}
