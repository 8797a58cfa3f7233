/*
 * Robolectric tests of the QR scanner. Frames are built from ZXing matrices, either as raw preview
 * bytes fed through the shadow camera or as PNG files returned from the gallery picker. A
 * successful read finishes ScanActivity, and the paused MainActivity loads the decoded text once
 * it resumes. A failed read also finishes the scanner, but with a toast. The static
 * CameraManager.camera and CameraManager.instance are shared with the activity and read directly
 * to drive and inspect the camera.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import app.bootstrap.MainActivity;
import app.bootstrap.R;
import app.bootstrap.activity.ScanActivity;
import camera.CameraManager;

public class ScannerTest extends AppTestBase {
    private static final String SCANNED = "http://localhost:8080/scanned";

    /**
     * Encodes the text as a 200 by 200 pixel QR matrix, the size that frame and png place on the
     * page.
     */
    private static BitMatrix code(String text) throws Exception {
        return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
    }

    /**
     * A 640x480 preview frame (the camera's size here) whose picture, turned a quarter as
     * DecodeHandler turns it, has the code in the middle of the framing square; null: no code.
     */
    private static byte[] frame(BitMatrix code) {
        int width = 640;
        int height = 480;
        // The buffer is NV21-sized: 640*480 luminance bytes plus half as many chroma bytes, 460800
        // in all. Only the luminance part is written, so the chroma part stays zero.
        byte[] yuv = new byte[width * height * 3 / 2];
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                // Row i and column j map to code pixel x = 339 - i and y = j - 220. The code
                // therefore fills rows 140 to 339 and columns 220 to 419, centred in the frame,
                // with x running up the rows; for example, i = 339, j = 220 reads code.get(0, 0).
                int x = height - 1 - i - (height / 2 - 100);
                int y = j - (width / 2 - 100);
                boolean black = code != null && x >= 0 && y >= 0 && x < 200 && y < 200 && code.get(x, y);
                yuv[i * width + j] = (byte) (black ? 0 : 255);
            }
        }
        return yuv;
    }

    private static ScanActivity openScanner() {
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        SurfaceView preview = scan.findViewById(R.id.preview_view);
        // The surface callback is called by hand with the preview's holder. The tests below expect
        // the camera to be previewing right after this call.
        scan.surfaceCreated(preview.getHolder());
        return scan;
    }

    @Test
    public void cameraFrameWithACodeIsReadAndTheMainScreenLoadsIt() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // The main screen is paused while the scanner is in front and resumed after the scanner
        // finishes, and only then is the scanned URL expected to be loaded.
        main.pause();
        ScanActivity scan = openScanner();
        Camera camera = CameraManager.camera;
        assertTrue(shadowOf(camera).isPreviewing());
        assertTrue(shadowOf(camera).hasRequestedAutoFocus());

        // A blank frame gives no result. The test waits until the preview callback holds a handler
        // before it offers the frame that contains the code.
        shadowOf(camera).invokePreviewCallback(frame(null));
        await(() -> CameraManager.instance.previewCallback.handler != null);
        assertNotNull(CameraManager.instance.previewCallback.handler);

        shadowOf(camera).invokePreviewCallback(frame(code(SCANNED)));
        await(scan::isFinishing);
        assertTrue(scan.isFinishing());
        main.resume();
        assertEquals(SCANNED, loaded(main.get()));
    }

    @Test
    public void autoFocusRepeatsWhileDecoding() {
        ScanActivity scan = openScanner();
        Camera camera = CameraManager.camera;
        // An autofocus result clears the callback's handler. Within 1600 ms of looper time the
        // handler is set back to the scanner's resultHandler, so focus keeps being requested while
        // decoding goes on.
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        assertNull(CameraManager.instance.autoFocusCallback.handler);
        idleFor(1600);
        assertSame(scan.resultHandler, CameraManager.instance.autoFocusCallback.handler);
    }

    @Test
    public void buttonsCloseToggleTheTorchAndOpenTheGallery() {
        ScanActivity scan = openScanner();
        // The torch button flips torchEnabled and switches the camera's flash mode between torch
        // and off.
        scan.findViewById(R.id.scan_torch).performClick();
        assertTrue(scan.torchEnabled);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, CameraManager.camera.getParameters().getFlashMode());
        scan.findViewById(R.id.scan_torch).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, CameraManager.camera.getParameters().getFlashMode());

        scan.findViewById(R.id.scan_gallery).performClick();
        assertEquals(ScanActivity.IMAGE_REQUEST, shadowOf(scan).getNextStartedActivityForResult().requestCode);
        scan.findViewById(R.id.scan_close).performClick();
        assertTrue(scan.isFinishing());
    }

    private static ScanActivity pick(File image) throws Exception {
        ScanActivity scan = openScanner();
        scan.findViewById(R.id.scan_gallery).performClick();
        Intent chooser = shadowOf(scan).getNextStartedActivityForResult().intent;
        // When image is null, the result carries no data intent at all.
        Intent picked = image == null ? null : new Intent().setData(Uri.fromFile(image));
        shadowOf(scan).receiveResult(chooser, Activity.RESULT_OK, picked);
        // Every pick ends with the scanner finishing, whether or not a code was read, so the wait
        // is on that.
        await(scan::isFinishing);
        return scan;
    }

    private static File png(BitMatrix code) throws Exception {
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                // Draws the 200 pixel code inside a 20 pixel white border. For example, pixel (20,
                // 20) takes code.get(0, 0) and the outer band stays white; with a null code the
                // whole image is white.
                boolean black = code != null && x >= 20 && y >= 20 && x < 220 && y < 220 && code.get(x - 20, y - 20);
                image.setRGB(x, y, black ? 0 : 0xffffff);
            }
        }
        File file = File.createTempFile("code", ".png");
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        return file;
    }

    @Test
    public void pickedImageWithACodeIsReadAndTheMainScreenLoadsIt() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        main.pause();
        // Upper-case text is stored alphanumerically, so no character set is needed to read it.
        ScanActivity scan = pick(png(code("HTTP://LOCALHOST:8080/PICKED")));
        assertTrue(scan.isFinishing());
        // No toast is shown when the code was read.
        assertNull(ShadowToast.getLatestToast());
        main.resume();
        assertEquals("HTTP://LOCALHOST:8080/PICKED", loaded(main.get()));
    }

    @Test
    public void pickedImageWithoutACodeOrWithoutAPathTellsSo() throws Exception {
        // A blank image and a pick with no data both finish the scanner with a toast. The reset
        // between them makes the second check see a new toast.
        assertTrue(pick(png(null)).isFinishing());
        assertNotNull(ShadowToast.getLatestToast());
        ShadowToast.reset();
        ScanActivity scan = pick(null);
        assertNull(scan.imagePath);
        assertTrue(scan.isFinishing());
        assertNotNull(ShadowToast.getLatestToast());
    }
}
