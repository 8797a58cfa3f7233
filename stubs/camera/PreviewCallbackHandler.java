// Stand-in for the scanner library's preview callback: hands one preview frame to the waiting handler.
package camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;

public final class PreviewCallbackHandler implements Camera.PreviewCallback {
    public Handler handler;
    public int messageId;

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (handler != null) {
            Point resolution = CameraManager.instance.config.cameraResolution;
            handler.obtainMessage(messageId, resolution.x, resolution.y, data).sendToTarget();
            handler = null;
        }
    }
}
