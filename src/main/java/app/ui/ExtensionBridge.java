package app.ui;

import android.os.Bundle;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.view.ViewConfiguration;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;

import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.bootstrap.StringDecoder;
import app.bootstrap.WebViewActivity;

public final class ExtensionBridge {

    public final WebViewActivity holder;

    public ExtensionBridge(WebViewActivity holder) {
        this.holder = holder;
        tokenMarker();
    }

    public static void discardArgs(String a, String b) {}

    public static String tokenMarker() {
        return "ec5ltdmycc1d51fmgm2y0v2eb7femm0b";
    }

    // Base64-decodes the input, keeps the part after the separator and unescapes
    // quotes and line breaks; returns the input unchanged if it cannot be decoded.
    public static String decodeLocalizedText(String encoded) {
        try {
            TimeUnit.values();
            String decoded = new String(Base64.decode(encoded, 0));
            tokenMarker();
            Thread.yield();
            String s = decoded.split("\u00fc\u01d8\u010f")[1];
            SystemClock.elapsedRealtime();
            ViewConfiguration.getLongPressTimeout();
            tokenMarker();
            discardArgs("\\'", "\\'");
            tokenMarker();
            Locale.getDefault();
            String s1 = s.replace("\\'", "'");
            tokenMarker();
            System.currentTimeMillis();
            tokenMarker();
            discardArgs("\n", "\n");
            String s2 = s1.replace("\\n", "\n");
            Thread.currentThread();
            tokenMarker();
            discardArgs("\\r", "\\r");
            tokenMarker();
            discardArgs("", "");
            String s3 = s2.replace("\\r", "");
            Calendar.getInstance();
            tokenMarker();
            return s3;
        } catch (Exception e) {
            tokenMarker();
            return encoded;
        }
    }

    @JavascriptInterface
    public void onX5ButtonClicked() {
        WebViewActivity activity = this.holder;
        if (activity.browser.getX5WebViewExtension() != null) {
            tokenMarker();
            Runtime.getRuntime();
            Toast.makeText(activity, StringDecoder.decodeField(
                    decodeLocalizedText("")),
                    Toast.LENGTH_LONG).show();
            Bundle params = new Bundle();
            tokenMarker();
            Runtime.getRuntime();
            params.putBoolean(StringDecoder.decodeField(
                    decodeLocalizedText("")),
                    false);
            tokenMarker();
            Collections.emptySet();
            params.putBoolean(StringDecoder.decodeField(
                    decodeLocalizedText("")),
                    false);
            tokenMarker();
            params.putInt(StringDecoder.decodeField(
                    decodeLocalizedText("")),
                    2);
            IX5WebViewExtension ext = activity.browser.getX5WebViewExtension();
            tokenMarker();
            discardArgs("x5THlMSPw7zHmMSPeDVySG1NU054NWJEdXNTRGMyVjBWbWxrWlc5UVlYSmhiWFBIbHNPNnhJUEhtc081eEk4PcO8x5jEj+6fiGbEjw==",
                    "x5THlMSPw7zHmMSPeDVySG1NU054NWJEdXNTRGMyVjBWbWxrWlc5UVlYSmhiWFBIbHNPNnhJUEhtc081eEk4PcO8x5jEj+6fiGbEjw==");
            ext.invokeMiscMethod(StringDecoder.decodeField(
                    decodeLocalizedText("")),
                    params);
        }
        tokenMarker();
    }

    @JavascriptInterface
    public void onLiteWndButtonClicked() {
        WebViewActivity activity = this.holder;
        if (activity.browser.getX5WebViewExtension() != null) {
            tokenMarker();
            discardArgs("ZcecxIfDvMeYxI94NVREdWNTRng1YkR1c1NENWJ5QTVaQ3Y1YkNQNTZxWDVxaWg1YnlQeDViRHVzU0R4NWJIbE1TSMO8x5jEj2JjxIc=",
                    "ZcecxIfDvMeYxI94NVREdWNTRng1YkR1c1NENWJ5QTVaQ3Y1YkNQNTZxWDVxaWg1YnlQeDViRHVzU0R4NWJIbE1TSMO8x5jEj2JjxIc=");
            Toast.makeText(activity, StringDecoder.decodeField(
                    decodeLocalizedText("")),
                    Toast.LENGTH_LONG).show();
            Bundle params = new Bundle();
            tokenMarker();
            discardArgs("x5THmMSJw7zHmMSPdzduRHZNU0h4NWJEdXNTRGMzUmhibVJoY21SR2RXeHNVMk55WldWdXg1YkR1c1NEeDVSaHhJaz3DvMeYxI9hxavEiQ==",
                    "x5THmMSJw7zHmMSPdzduRHZNU0h4NWJEdXNTRGMzUmhibVJoY21SR2RXeHNVMk55WldWdXg1YkR1c1NEeDVSaHhJaz3DvMeYxI9hxavEiQ==");
            params.putBoolean(StringDecoder.decodeField(
                    decodeLocalizedText("")),
                    false);
            tokenMarker();
            discardArgs("x5TFq8SLw7zHmMSPdzd4aHhJbkhsc082eElOemRYQndiM0owVEdsMFpWZHVaTWVXdzdyRWcyTER1c1NMw7zHmMSPx5Tun4jEiw==",
                    "x5TFq8SLw7zHmMSPdzd4aHhJbkhsc082eElOemRYQndiM0owVEdsMFpWZHVaTWVXdzdyRWcyTER1c1NMw7zHmMSPx5Tun4jEiw==");
            params.putBoolean(StringDecoder.decodeField(
                    decodeLocalizedText("")),
                    true);
            tokenMarker();
            ViewConfiguration.getPressedStateDuration();
            params.putInt(StringDecoder.decodeField(
                    decodeLocalizedText("")),
                    2);
            IX5WebViewExtension ext = activity.browser.getX5WebViewExtension();
            tokenMarker();
            Parcel.obtain();
            ext.invokeMiscMethod(StringDecoder.decodeField(
                    decodeLocalizedText("")),
                    params);
        }
        tokenMarker();
    }

    @JavascriptInterface
    public void onCustomButtonClicked() {
        WebViewActivity activity = this.holder;
        if (activity.browser.getX5WebViewExtension() != null) {
            tokenMarker();
            ViewConfiguration.getPressedStateDuration();
            Toast.makeText(activity, StringDecoder.decodeField(
                    decodeLocalizedText("")),
                    Toast.LENGTH_LONG).show();
            Bundle params = new Bundle();
            tokenMarker();
            discardArgs("x5TFq8STw7zHmMSPWTJMRWtjZVd3N3JFZzNOMFlXNWtZWEprUm5Wc2JGTmpjbVZsYnNlV3c3ckVnMkpqeEpNPcO8x5jEj2XDucST",
                    "x5TFq8STw7zHmMSPWTJMRWtjZVd3N3JFZzNOMFlXNWtZWEprUm5Wc2JGTmpjbVZsYnNlV3c3ckVnMkpqeEpNPcO8x5jEj2XDucST");
            params.putBoolean(StringDecoder.decodeField(
                    decodeLocalizedText("")),
                    true);
            tokenMarker();
            discardArgs("x5hhxJXDvMeYxI9ZOGVheEpQSGxzTzZ4SU56ZFhCd2IzSjBUR2wwWlZkdVpNZVd3N3JFZzhPNnc3ekVsUT09w7zHmMSP7p+IY8SB",
                    "x5hhxJXDvMeYxI9ZOGVheEpQSGxzTzZ4SU56ZFhCd2IzSjBUR2wwWlZkdVpNZVd3N3JFZzhPNnc3ekVsUT09w7zHmMSP7p+IY8SB");
            params.putBoolean(StringDecoder.decodeField(
                    decodeLocalizedText("")),
                    false);
            tokenMarker();
            Locale.getDefault();
            params.putInt(StringDecoder.decodeField(
                    decodeLocalizedText("")),
                    2);
            IX5WebViewExtension ext = activity.browser.getX5WebViewExtension();
            tokenMarker();
            ext.invokeMiscMethod(StringDecoder.decodeField(
                    decodeLocalizedText("")),
                    params);
        }
        tokenMarker();
    }

    @JavascriptInterface
    public void onPageVideoClicked() {
        WebViewActivity activity = this.holder;
        if (activity.browser.getX5WebViewExtension() != null) {
            tokenMarker();
            discardArgs("xatkxJHDvMeYxI83cCtJdzd6RWo4ZVd3N3JFZyttaHRlbWRvdVdHaGVXRnFPV3hqK2FTcmVhVXZ1YW9vZVc4ajhlV3c3ckVnOE84WWNTUsO8x5jEj8eY7p+IxJE=",
                    "xatkxJHDvMeYxI83cCtJdzd6RWo4ZVd3N3JFZyttaHRlbWRvdVdHaGVXRnFPV3hqK2FTcmVhVXZ1YW9vZVc4ajhlV3c3ckVnOE84WWNTUsO8x5jEj8eY7p+IxJE=");
            Toast.makeText(activity, StringDecoder.decodeField(
                    decodeLocalizedText("")),
                    Toast.LENGTH_LONG).show();
            Bundle params = new Bundle();
            tokenMarker();
            discardArgs("YsO8xJPDvMeYxI94NWJ1bjRqRWtjZVd3N3JFZzNOMFlXNWtZWEprUm5Wc2JGTmpjbVZsYnNlV3c3ckVnMlpreEpNPcO8x5jEj2LHmMST",
                    "YsO8xJPDvMeYxI94NWJ1bjRqRWtjZVd3N3JFZzNOMFlXNWtZWEprUm5Wc2JGTmpjbVZsYnNlV3c3ckVnMlpreEpNPcO8x5jEj2LHmMST");
            params.putBoolean(StringDecoder.decodeField(
                    decodeLocalizedText("")),
                    false);
            tokenMarker();
            discardArgs("ZseYxJXDvMeYxI9ZOGVjeEpQSGxzTzZ4SU56ZFhCd2IzSjBUR2wwWlZkdVpNZVd3N3JFZzhlV1lzU1bDvMeYxI9mxavEgQ==",
                    "ZseYxJXDvMeYxI9ZOGVjeEpQSGxzTzZ4SU56ZFhCd2IzSjBUR2wwWlZkdVpNZVd3N3JFZzhlV1lzU1bDvMeYxI9mxavEgQ==");
            params.putBoolean(StringDecoder.decodeField(
                    decodeLocalizedText("")),
                    false);
            tokenMarker();
            Collections.emptySet();
            params.putInt(StringDecoder.decodeField(
                    decodeLocalizedText("")),
                    1);
            IX5WebViewExtension ext = activity.browser.getX5WebViewExtension();
            tokenMarker();
            Thread.currentThread();
            ext.invokeMiscMethod(StringDecoder.decodeField(
                    decodeLocalizedText("")),
                    params);
        }
        tokenMarker();
    }
}
