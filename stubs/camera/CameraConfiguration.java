// Stand-in for the scanner library's camera configuration: the preview's size and format, and the screen's size.
package camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.DisplayMetrics;

public final class CameraConfiguration {
    public final Point screenResolution;
    public final Point cameraResolution;
    public final int format;
    public final String formatName;

    public CameraConfiguration(Context context, Camera.Parameters parameters) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenResolution = new Point(metrics.widthPixels, metrics.heightPixels);
        Camera.Size size = parameters.getPreviewSize();
        cameraResolution = new Point(size.width, size.height);
        format = parameters.getPreviewFormat();
        formatName = parameters.get("preview-format");
    }
}
