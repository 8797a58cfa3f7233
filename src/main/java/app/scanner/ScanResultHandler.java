package app.scanner;

import barcode.Result;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Base64;
import android.view.ViewConfiguration;
import android.widget.Toast;

import java.util.Locale;

import camera.AutoFocusHandler;
import camera.CameraManager;
import camera.PreviewCallbackHandler;

import app.bootstrap.AppBootstrap;
import app.bootstrap.StringDecoder;
import app.bootstrap.activity.ScanActivity;
import app.codec.EventTracker;
import app.host.CallbackHolder;
import app.update.TrackingEvent;

public final class ScanResultHandler extends Handler {

    public final ScanActivity activity;
    public final DecodeThread decodeThread;
    public int state;

    public ScanResultHandler(ScanActivity activity) {
        this.activity = activity;
        decodeThread = new DecodeThread(activity, new CallbackHolder(activity.viewfinder));
        decodeThread.start();
        state = 2;
        CameraManager instance = CameraManager.instance;
        Camera camera = CameraManager.camera;
        if (camera != null) {
            if (!instance.previewing) {
                camera.startPreview();
                instance.previewing = true;
            }
        } else {
            instance.getClass();
        }
        requestDecode();
    }

    public static String filler() { return "zu9mzhdbn13u"; }

    // Base64-decodes the text, keeps the part after the separator and unescapes it; returns the input if decoding fails.
    public static String decodeText(String encoded) {
        try {
            byte[] decodedBytes = Base64.decode(encoded, Base64.DEFAULT);
            Thread.currentThread();
            String decodedString = new String(decodedBytes);
            filler();
            System.nanoTime();
            String[] parts = decodedString.split("cúď");
            String content = parts[1];
            ViewConfiguration.getLongPressTimeout();
            filler();
            Parcel.obtain();
            filler();
            System.currentTimeMillis();
            content = content.replace("\\'", "'");
            filler();
            System.currentTimeMillis();
            filler();
            content = content.replace("\\n", "\n");
            ViewConfiguration.getLongPressTimeout();
            filler();
            logPair("\\r", "\\r");
            filler();
            Locale.getDefault();
            content = content.replace("\\r", "");
            filler();
            return content;
        } catch (Exception e) {
            filler();
            return encoded;
        }
    }

    public static void logPair(String literal, String escaped) {}

    public final void requestDecode() {
        if (state == 2) {
            state = 1;
            CameraManager instance = CameraManager.instance;
            DecodeThread decodeThread = this.decodeThread;
            decodeThread.getClass();
            try {
                decodeThread.handlerReady.await();
            } catch (InterruptedException e) {}
            DecodeHandler decodeHandler = decodeThread.handler;
            Camera camera = CameraManager.camera;
            if (camera != null) {
                if (instance.previewing) {
                    PreviewCallbackHandler callback = instance.previewCallback;
                    callback.handler = decodeHandler;
                    callback.messageId = 2131230861;
                    if (instance.oneShotPreview) {
                        camera.setOneShotPreviewCallback(callback);
                    } else {
                        camera.setPreviewCallback(callback);
                    }
                }
            } else {
                instance.getClass();
            }
            CameraManager instance2 = CameraManager.instance;
            Camera camera2 = CameraManager.camera;
            if (camera2 != null) {
                if (instance2.previewing) {
                    AutoFocusHandler autoFocus = instance2.autoFocusCallback;
                    autoFocus.handler = this;
                    autoFocus.messageId = 2131230850;
                    camera2.autoFocus(autoFocus);
                }
            } else {
                instance2.getClass();
            }
            this.activity.viewfinder.invalidate();
        }
    }

    @Override
    public final void handleMessage(Message message) {
        ScanActivity activity = this.activity;
        switch (message.what) {
            case 2131230850:
                if (state == 1) {
                    CameraManager instance = CameraManager.instance;
                    Camera camera = CameraManager.camera;
                    if (camera != null) {
                        if (instance.previewing) {
                            AutoFocusHandler autoFocus = instance.autoFocusCallback;
                            autoFocus.handler = this;
                            autoFocus.messageId = 2131230850;
                            camera.autoFocus(autoFocus);
                        }
                    } else {
                        instance.getClass();
                    }
                }
                break;
            case 2131230862:
                state = 1;
                CameraManager instance2 = CameraManager.instance;
                DecodeThread decodeThread = this.decodeThread;
                decodeThread.getClass();
                try {
                    decodeThread.handlerReady.await();
                } catch (InterruptedException e) {}
                DecodeHandler decodeHandler = decodeThread.handler;
                Camera camera2 = CameraManager.camera;
                if (camera2 != null) {
                    if (instance2.previewing) {
                        PreviewCallbackHandler callback = instance2.previewCallback;
                        callback.handler = decodeHandler;
                        callback.messageId = 2131230861;
                        if (instance2.oneShotPreview) {
                            camera2.setOneShotPreviewCallback(callback);
                        } else {
                            camera2.setPreviewCallback(callback);
                        }
                    }
                } else {
                    instance2.getClass();
                }
                break;
            case 2131230863:
                state = 2;
                Bitmap bitmap = null;
                Bundle data = message.getData();
                if (data != null) {
                    logPair("w7nFq8STY8O6xI93N3JIbU1TSng1YkR1c1NEWW1GeVkyOWtaVjlpYVhSdFlYREhsc082eElQRHVzTzV4SXM9Y8O6xI9jY8ST", "w7nFq8STY8O6xI93N3JIbU1TSng1YkR1c1NEWW1GeVkyOWtaVjlpYVhSdFlYREhsc082eElQRHVzTzV4SXM9Y8O6xI9jY8ST");
                    bitmap = (Bitmap) data.getParcelable(StringDecoder.decodeField(decodeText("w7nFq8STY8O6xI93N3JIbU1TSng1YkR1c1NEWW1GeVkyOWtaVjlpYVhSdFlYREhsc082eElQRHVzTzV4SXM9Y8O6xI9jY8ST")));
                }
                Result result = (Result) message.obj;
                if (activity.vibrateEnabled) {
                    Vibrator vibrator = (Vibrator) activity.getSystemService(StringDecoder.decodeField(decodeText("YmTElWPDusSPWk1lY3hJdkhsc082eElOMmFXSnlZWFJ2Y3NlV3c3ckVnMlhIbU1TTmPDusSPYsO6xIE=")));
                    vibrator.vibrate(200L);
                }
                String text = result.text;
                if (TextUtils.isEmpty(text)) {
                    logPair("x5jDvMSDY8O6xI83cCtJdzduRWpjZVd3N3JFZythSnErZWdnZVdrc2VpMHBjZVd3N3JFZzJiRHVjU1Bjw7rEj2LHmsSD", "x5jDvMSDY8O6xI83cCtJdzduRWpjZVd3N3JFZythSnErZWdnZVdrc2VpMHBjZVd3N3JFZzJiRHVjU1Bjw7rEj2LHmsSD");
                    Toast.makeText(activity, StringDecoder.decodeField(decodeText("x5jDvMSDY8O6xI83cCtJdzduRWpjZVd3N3JFZythSnErZWdnZVdrc2VpMHBjZVd3N3JFZzJiRHVjU1Bjw7rEj2LHmsSD")), Toast.LENGTH_SHORT).show();
                } else {
                    boolean enabled = AppBootstrap.enabled;
                    TrackingEvent event = new TrackingEvent(33221);
                    event.value = text;
                    EventTracker.getInstance().track(event);
                }
                activity.finish();
                break;
            case 2131230872:
                String url = (String) message.obj;
                logPair("w7rHnMSRY8O6xI9Zc1dyeElmSGxzTzZ4SU5oYm1SeWIybGtMbWx1ZEdWdWRDNWhZM1JwYjI0dVZrbEZWOGVXdzdyRWcySHVuNGpFaVE9PWPDusSPw7plxJE=", "w7rHnMSRY8O6xI9Zc1dyeElmSGxzTzZ4SU5oYm1SeWIybGtMbWx1ZEdWdWRDNWhZM1JwYjI0dVZrbEZWOGVXdzdyRWcySHVuNGpFaVE9PWPDusSPw7plxJE=");
                Intent next = new Intent(StringDecoder.decodeField(decodeText("w7rHnMSRY8O6xI9Zc1dyeElmSGxzTzZ4SU5oYm1SeWIybGtMbWx1ZEdWdWRDNWhZM1JwYjI0dVZrbEZWOGVXdzdyRWcySHVuNGpFaVE9PWPDusSPw7plxJE=")), Uri.parse(url));
                next.addFlags(524288);
                activity.startActivity(next);
                break;
            case 2131230884:
                requestDecode();
                break;
            case 2131230885:
                activity.setResult(-1, (Intent) message.obj);
                activity.finish();
                break;
        }
    }
}
