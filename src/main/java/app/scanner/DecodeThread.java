/*
 * Once started, the thread builds its DecodeHandler on its own Looper and then counts handlerReady
 * down, so other threads should wait on that latch before using handler. The loop then runs until
 * it is told to quit.
 */
package app.scanner;

import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.EnumSet;
import java.util.Hashtable;
import java.util.concurrent.CountDownLatch;

import app.bootstrap.activity.ScanActivity;
import app.host.CallbackHolder;

/** The scanner's decoding thread: a Looper whose DecodeHandler reads the preview frames for QR codes. */
public final class DecodeThread extends Thread {
    public final ScanActivity activity;
    public final CallbackHolder callback;
    public final CountDownLatch handlerReady = new CountDownLatch(1);
    public DecodeHandler handler;

    public DecodeThread(ScanActivity activity, CallbackHolder callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Looper.prepare must come before the DecodeHandler is built, since a Handler binds to the
        // current thread's Looper.
        Looper.prepare();
        Hashtable<DecodeHintType, Object> hints = new Hashtable<>();
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
        // The decoder reports candidate points to this callback, which redraws the viewfinder.
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, callback);
        handler = new DecodeHandler(activity, hints);
        handlerReady.countDown();
        Looper.loop();
    }
}
