// Stand-in for the support library's animated state-switching drawable.
package drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class SwitchingDrawable extends Drawable {
    public boolean animating;

    public void animate(boolean on) {
        animating = on;
    }

    /**
     * This stub paints nothing and ignores alpha and colour filter, unlike a real animated
     * drawable.
     */
    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
