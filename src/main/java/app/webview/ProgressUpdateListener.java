/*
 * Feeds each animated integer to the target's progress bar and stores it on the target too.
 * ProgressAnimatorListener reads the stored value when the animation ends.
 */
package app.webview;

import android.animation.ValueAnimator;

/** Moves the progress bar with the animation: mode 0 for WebViewSetup, 1 for WebViewConfigurator. */
public final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final Object target;

    public ProgressUpdateListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce integers; a float animator would fail this cast.
        int value = (Integer) animation.getAnimatedValue();
        if (mode == 0) {
            WebViewSetup setup = (WebViewSetup) target;
            setup.progress = value;
            setup.progressBar.setProgress(value);
        } else {
            WebViewConfigurator configurator = (WebViewConfigurator) target;
            configurator.lastProgress = value;
            configurator.progressBar.setProgress(value);
        }
    }
}
