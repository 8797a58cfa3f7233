/*
 * Scanning starts only once the activity is resumed and the preview surface exists, whichever of
 * the two comes last; then the camera opens on the surface and a ScanResultHandler is created.
 * onPause tells the decoding thread to quit, waits briefly for it and closes the camera. The
 * gallery path turns the picked image into a file path and decodes it on a new thread behind a
 * progress dialog.
 */
package app.bootstrap.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.bootstrap.R;
import app.browser.MessageHandler;
import app.scanner.ScanResultHandler;
import app.share.ShareClickListener;
import camera.CameraManager;
import task.TaskRunner;

/**
 * The QR scanner: the camera preview is decoded on DecodeThread while the screen is shown; a
 * picked image is decoded by task.TaskRunner case 14. The read text goes on through EventTracker.
 */
public class ScanActivity extends Activity implements SurfaceHolder.Callback {
    public static final int IMAGE_REQUEST = 100;
    /** DecodeHandler's message that ends the decoding thread. */
    public static final int QUIT = 2131230883;

    public ScanResultHandler resultHandler;
    public View viewfinder;
    public boolean vibrateEnabled;
    public boolean torchEnabled;
    public MessageHandler handler;
    public String imagePath;
    public Dialog dialog;
    /**
     * Null until surfaceCreated and again after surfaceDestroyed; together with resumed it decides
     * when startScanning may run.
     */
    private SurfaceHolder surface;
    private boolean resumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        viewfinder = findViewById(R.id.viewfinder_view);
        handler = new MessageHandler(this);
        findViewById(R.id.scan_close).setOnClickListener(new ShareClickListener(this, 0));
        findViewById(R.id.scan_torch).setOnClickListener(new ShareClickListener(this, 1));
        findViewById(R.id.scan_gallery).setOnClickListener(new ShareClickListener(this, 2));
        CameraManager.init(this);
        ((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // If the surface is not there yet, surfaceCreated starts scanning instead.
        if (surface != null) {
            startScanning();
        }
    }

    @Override
    protected void onPause() {
        resumed = false;
        if (resultHandler != null) {
            // QUIT goes to the decoding thread's handler so its loop can end; the join waits at
            // most 500 ms, and the pause goes on either way.
            Message.obtain(resultHandler.decodeThread.handler, QUIT).sendToTarget();
            try {
                resultHandler.decodeThread.join(500L);
            } catch (InterruptedException e) {
                // Restores the interrupt flag rather than dropping it.
                Thread.currentThread().interrupt();
            }
            // Cleared so that the next startScanning builds a new handler.
            resultHandler = null;
        }
        // The camera is closed after the decoder has been told to stop, and on every pause, even
        // when scanning never started.
        CameraManager.instance.closeDriver();
        super.onPause();
    }

    private void startScanning() {
        // Both onResume and surfaceCreated can call this; the guard keeps a second handler from
        // being made.
        if (resultHandler != null) {
            return;
        }
        try {
            CameraManager.instance.openDriver(surface);
        } catch (IOException | RuntimeException e) {
            // A camera that cannot be opened ends the scanner rather than leaving an empty
            // preview.
            finish();
            return;
        }
        resultHandler = new ScanResultHandler(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surface = holder;
        if (resumed) {
            startScanning();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surface = null;
    }

    /** Turns the flash on or off as torchEnabled says. */
    public void applyTorch() {
        Camera camera = CameraManager.camera;
        // The camera is null when none is open, and then nothing changes.
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(torchEnabled ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or another request code leaves the scanner as it is.
        if (requestCode != IMAGE_REQUEST || resultCode != RESULT_OK) {
            return;
        }
        // imagePath is null when no URI came back or the copy failed; task 14 then gets null.
        imagePath = data == null || data.getData() == null ? null : localPath(data.getData());
        dialog = ProgressDialog.show(this, null, getString(R.string.scan_decoding));
        // The dialog is kept in a field so it can be closed outside this method once decoding
        // ends.
        new Thread(new TaskRunner(14, this)).start();
    }

    /** A file path for the picked image: its own for a file URI, else a copy in the cache. */
    private String localPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // The file name is fixed, so each pick overwrites the previous copy.
        File copy = new File(getCacheDir(), "scan-image");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return copy.getPath();
        } catch (IOException | RuntimeException e) {
            // Any read or copy failure, including a null stream from the resolver, gives null.
            return null;
        }
    }
}
