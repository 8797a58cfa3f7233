// Stand-in for the scanner library's auto-focus callback: tells the waiting handler a while after each focus.
package camera;

import android.hardware.Camera;
import android.os.Handler;

public final class AutoFocusHandler implements Camera.AutoFocusCallback {
    public static final long INTERVAL = 1500L;

    public Handler handler;
    public int messageId;

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (handler != null) {
            handler.sendMessageDelayed(handler.obtainMessage(messageId, success), INTERVAL);
            handler = null;
        }
    }
}
