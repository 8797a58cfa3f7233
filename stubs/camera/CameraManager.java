// Stand-in for the scanner library's camera manager, over android.hardware.Camera.
package camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

public final class CameraManager {
    public static CameraManager instance;
    public static Camera camera;

    public final Context context;
    public final PreviewCallbackHandler previewCallback = new PreviewCallbackHandler();
    public final AutoFocusHandler autoFocusCallback = new AutoFocusHandler();
    public CameraConfiguration config;
    /** The framing rectangle in preview coordinates, worked out by the decoder on first use. */
    public Rect framingRect;
    public boolean previewing;
    public boolean oneShotPreview = true;

    private CameraManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new CameraManager(context);
        }
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.setDisplayOrientation(90);
            config = new CameraConfiguration(context, camera.getParameters());
            framingRect = null;
        }
    }

    public void closeDriver() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
            previewing = false;
        }
    }

    /** The square on screen where the code is read: three fifths of the shorter side, centred. */
    public Rect getFramingRect() {
        Point screen = config.screenResolution;
        int side = Math.min(screen.x, screen.y) * 3 / 5;
        int left = (screen.x - side) / 2;
        int top = (screen.y - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }
}
