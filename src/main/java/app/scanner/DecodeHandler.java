package app.scanner;

import barcode.BinaryBitmap;
import barcode.MultiFormatReader;
import barcode.NotFoundException;
import barcode.Result;

import binarizer.LuminanceBinarizer;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Base64;
import android.view.ViewConfiguration;

import java.util.Calendar;
import java.util.Hashtable;
import java.util.concurrent.Executors;

import camera.CameraConfiguration;
import camera.CameraManager;
import camera.PlanarYuvSource;

import app.bootstrap.StringDecoder;
import app.bootstrap.activity.ScanActivity;

public final class DecodeHandler extends Handler {

    public final MultiFormatReader reader;
    public final ScanActivity activity;

    public DecodeHandler(ScanActivity activity, Hashtable hints) {
        this.reader = new MultiFormatReader();
        reader.setHints(hints);
        this.activity = activity;
    }

    public static String filler() { return ""; }
    public static void logPair(String literal, String base64) {}

    // Base64-decodes the text, keeps the part after the separator and unescapes it; returns the input if decoding fails.
    public static String decodeText(String encoded) {
        try {
            ViewConfiguration.getPressedStateDuration();
            byte[] decodedBytes = Base64.decode(encoded, Base64.DEFAULT);
            String decodedString = new String(decodedBytes);
            filler();
            logPair("", "");
            String[] parts = decodedString.split("");
            Executors.defaultThreadFactory();
            String content = parts[1];
            ViewConfiguration.getPressedStateDuration();
            filler();
            SystemClock.uptimeMillis();
            filler();
            logPair("'", "'");
            content = content.replace("\\'", "'");
            SystemClock.elapsedRealtime();
            filler();
            Calendar.getInstance();
            filler();
            logPair("\n", "\n");
            content = content.replace("", "\n");
            filler();
            logPair("", "");
            filler();
            logPair("", "");
            content = content.replace("", "");
            SystemClock.elapsedRealtime();
            filler();
            return content;
        } catch (Exception e) {
            filler();
            return encoded;
        }
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 2131230861:
                byte[] yuvData = (byte[]) message.obj;
                int width = message.arg1;
                int height = message.arg2;
                MultiFormatReader reader = this.reader;
                // Rotate the preview frame by 90 degrees.
                byte[] rotated = new byte[yuvData.length];
                for (int i = 0; i < height; i++) {
                    for (int j = 0; j < width; j++) {
                        rotated[(j * height) + (height - i) - 1] = yuvData[(i * width) + j];
                    }
                }
                CameraManager cameraManager = CameraManager.instance;
                Rect framingRect = cameraManager.framingRect;
                CameraConfiguration config = cameraManager.config;
                if (framingRect == null) {
                    // Scale the framing rectangle from screen to preview coordinates.
                    Rect tempRect = cameraManager.getFramingRect();
                    Rect adjusted = new Rect(tempRect);
                    Point cameraRes = config.cameraResolution;
                    Point screenRes = config.screenResolution;
                    adjusted.left = adjusted.left * cameraRes.y / screenRes.x;
                    adjusted.right = adjusted.right * cameraRes.y / screenRes.x;
                    adjusted.top = adjusted.top * cameraRes.x / screenRes.y;
                    adjusted.bottom = adjusted.bottom * cameraRes.x / screenRes.y;
                    framingRect = adjusted;
                    cameraManager.framingRect = framingRect;
                }
                Rect finalRect = cameraManager.framingRect;
                int format = config.format;
                String sourceFormat = config.formatName;
                PlanarYuvSource source;
                if (format == 16 || format == 17) {
                    source = new PlanarYuvSource(rotated, height, width, finalRect.left, finalRect.top,
                            finalRect.width(), finalRect.height());
                } else {
                    if (!StringDecoder.decodeField(decodeText("")).equals(sourceFormat)) {
                        String errMsg = StringDecoder.decodeField(decodeText(""));
                        StringBuilder sb = new StringBuilder(errMsg);
                        sb.append(format);
                        sb.append('/');
                        sb.append(sourceFormat);
                        throw new IllegalArgumentException(sb.toString());
                    }
                    source = new PlanarYuvSource(rotated, height, width, finalRect.left, finalRect.top,
                            finalRect.width(), finalRect.height());
                }
                BinaryBitmap bitmap = new BinaryBitmap(new LuminanceBinarizer(source));
                Result result = null;
                try {
                    if (reader.readers == null) {
                        reader.setHints(null);
                    }
                    result = reader.decode(bitmap);
                } catch (NotFoundException e) {
                } finally {
                    reader.reset();
                }
                ScanActivity activity = this.activity;
                if (result != null) {
                    Message msg = Message.obtain(activity.resultHandler, 2131230863, result);
                    Bundle bundle = new Bundle();
                    // Render the cropped luminance as a greyscale bitmap.
                    int w = source.width;
                    int h = source.height;
                    int[] pixels = new int[w * h];
                    int offset = (source.top * source.rowWidth) + source.left;
                    for (int i = 0; i < h; i++) {
                        int rowStart = i * w;
                        for (int j = 0; j < w; j++) {
                            pixels[rowStart + j] = (source.yuvData[offset + j] & 255) * 65793 | (-16777216);
                        }
                        offset += source.rowWidth;
                    }
                    Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                    bmp.setPixels(pixels, 0, w, 0, 0, w, h);
                    bundle.putParcelable(StringDecoder.decodeField(decodeText("")), bmp);
                    msg.setData(bundle);
                    msg.sendToTarget();
                } else {
                    Message.obtain(activity.resultHandler, 2131230862).sendToTarget();
                }
                break;
            case ScanActivity.QUIT:
                Looper.myLooper().quit();
                break;
        }
    }
}
