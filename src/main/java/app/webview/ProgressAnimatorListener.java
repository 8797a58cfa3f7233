/*
 * Watches the progress bar's animation and, when it ends, hides the bar only if the last animated
 * value stored on the target reached 100. ProgressUpdateListener writes that value during the
 * animation.
 */
package app.webview;

import android.animation.Animator;
import android.view.View;
import android.widget.ProgressBar;

/** Hides the progress bar once its animation has run to 100: mode 0 WebViewSetup, 1 WebViewConfigurator. */
public final class ProgressAnimatorListener implements Animator.AnimatorListener {
    public final int mode;
    public final Object target;

    public ProgressAnimatorListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        int progress;
        ProgressBar bar;
        if (mode == 0) {
            progress = ((WebViewSetup) target).progress;
            bar = ((WebViewSetup) target).progressBar;
        } else {
            progress = ((WebViewConfigurator) target).lastProgress;
            bar = ((WebViewConfigurator) target).progressBar;
        }
        // An animation that ends below 100, for example at 60 while the page still loads, leaves
        // the bar shown for the next animation.
        if (progress >= 100) {
            bar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
