package app.ui;

import android.os.Bundle;
import android.os.SystemClock;
import android.util.Base64;
import android.view.ViewConfiguration;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.bootstrap.StringDecoder;
import app.bootstrap.WebViewActivity;

public final class ExtensionBridge {

    public final WebViewActivity holder;

    public ExtensionBridge(WebViewActivity holder) {
        this.holder = holder;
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
            Toast.makeText(activity, StringDecoder.decodeField(
                    decodeLocalizedText("")),
                    Toast.LENGTH_LONG).show();
            Bundle params = new Bundle();
            params.putBoolean(StringDecoder.decodeField(
                    decodeLocalizedText("")),
                    false);
            params.putBoolean(StringDecoder.decodeField(
                    decodeLocalizedText("")),
                    false);
            params.putInt(StringDecoder.decodeField(
                    decodeLocalizedText("")),
                    2);
            IX5WebViewExtension ext = activity.browser.getX5WebViewExtension();
            discardArgs("x5THlMSPw7zHmMSPeDVySG1NU054NWJEdXNTRGMyVjBWbWxrWlc5UVlYSmhiWFBIbHNPNnhJUEhtc081eEk4PcO8x5jEj+6fiGbEjw==",
                    "x5THlMSPw7zHmMSPeDVySG1NU054NWJEdXNTRGMyVjBWbWxrWlc5UVlYSmhiWFBIbHNPNnhJUEhtc081eEk4PcO8x5jEj+6fiGbEjw==");
            ext.invokeMiscMethod(StringDecoder.decodeField(
                    decodeLocalizedText("")),
                    params);
        }
    }

    @JavascriptInterface
    public void onLiteWndButtonClicked() {
        WebViewActivity activity = this.holder;
        if (activity.browser.getX5WebViewExtension() != null) {
            discardArgs("ZcecxIfDvMeYxI94NVREdWNTRng1YkR1c1NENWJ5QTVaQ3Y1YkNQNTZxWDVxaWg1YnlQeDViRHVzU0R4NWJIbE1TSMO8x5jEj2JjxIc=",
                    "ZcecxIfDvMeYxI94NVREdWNTRng1YkR1c1NENWJ5QTVaQ3Y1YkNQNTZxWDVxaWg1YnlQeDViRHVzU0R4NWJIbE1TSMO8x5jEj2JjxIc=");
            Toast.makeText(activity, StringDecoder.decodeField(
                    decodeLocalizedText("")),
                    Toast.LENGTH_LONG).show();
            Bundle params = new Bundle();
            discardArgs("x5THmMSJw7zHmMSPdzduRHZNU0h4NWJEdXNTRGMzUmhibVJoY21SR2RXeHNVMk55WldWdXg1YkR1c1NEeDVSaHhJaz3DvMeYxI9hxavEiQ==",
                    "x5THmMSJw7zHmMSPdzduRHZNU0h4NWJEdXNTRGMzUmhibVJoY21SR2RXeHNVMk55WldWdXg1YkR1c1NEeDVSaHhJaz3DvMeYxI9hxavEiQ==");
            params.putBoolean(StringDecoder.decodeField(
                    decodeLocalizedText("")),
                    false);
            discardArgs("x5TFq8SLw7zHmMSPdzd4aHhJbkhsc082eElOemRYQndiM0owVEdsMFpWZHVaTWVXdzdyRWcyTER1c1NMw7zHmMSPx5Tun4jEiw==",
                    "x5TFq8SLw7zHmMSPdzd4aHhJbkhsc082eElOemRYQndiM0owVEdsMFpWZHVaTWVXdzdyRWcyTER1c1NMw7zHmMSPx5Tun4jEiw==");
            params.putBoolean(StringDecoder.decodeField(
                    decodeLocalizedText("")),
                    true);
            params.putInt(StringDecoder.decodeField(
                    decodeLocalizedText("")),
                    2);
            IX5WebViewExtension ext = activity.browser.getX5WebViewExtension();
            ext.invokeMiscMethod(StringDecoder.decodeField(
                    decodeLocalizedText("")),
                    params);
        }
    }

    @JavascriptInterface
    public void onCustomButtonClicked() {
        WebViewActivity activity = this.holder;
        if (activity.browser.getX5WebViewExtension() != null) {
            Toast.makeText(activity, StringDecoder.decodeField(
                    decodeLocalizedText("")),
                    Toast.LENGTH_LONG).show();
            Bundle params = new Bundle();
            discardArgs("x5TFq8STw7zHmMSPWTJMRWtjZVd3N3JFZzNOMFlXNWtZWEprUm5Wc2JGTmpjbVZsYnNlV3c3ckVnMkpqeEpNPcO8x5jEj2XDucST",
                    "x5TFq8STw7zHmMSPWTJMRWtjZVd3N3JFZzNOMFlXNWtZWEprUm5Wc2JGTmpjbVZsYnNlV3c3ckVnMkpqeEpNPcO8x5jEj2XDucST");
            params.putBoolean(StringDecoder.decodeField(
                    decodeLocalizedText("")),
                    true);
            discardArgs("x5hhxJXDvMeYxI9ZOGVheEpQSGxzTzZ4SU56ZFhCd2IzSjBUR2wwWlZkdVpNZVd3N3JFZzhPNnc3ekVsUT09w7zHmMSP7p+IY8SB",
                    "x5hhxJXDvMeYxI9ZOGVheEpQSGxzTzZ4SU56ZFhCd2IzSjBUR2wwWlZkdVpNZVd3N3JFZzhPNnc3ekVsUT09w7zHmMSP7p+IY8SB");
            params.putBoolean(StringDecoder.decodeField(
                    decodeLocalizedText("")),
                    false);
            params.putInt(StringDecoder.decodeField(
                    decodeLocalizedText("")),
                    2);
            IX5WebViewExtension ext = activity.browser.getX5WebViewExtension();
            ext.invokeMiscMethod(StringDecoder.decodeField(
                    decodeLocalizedText("")),
                    params);
        }
    }

    @JavascriptInterface
    public void onPageVideoClicked() {
        WebViewActivity activity = this.holder;
        if (activity.browser.getX5WebViewExtension() != null) {
            discardArgs("xatkxJHDvMeYxI83cCtJdzd6RWo4ZVd3N3JFZyttaHRlbWRvdVdHaGVXRnFPV3hqK2FTcmVhVXZ1YW9vZVc4ajhlV3c3ckVnOE84WWNTUsO8x5jEj8eY7p+IxJE=",
                    "xatkxJHDvMeYxI83cCtJdzd6RWo4ZVd3N3JFZyttaHRlbWRvdVdHaGVXRnFPV3hqK2FTcmVhVXZ1YW9vZVc4ajhlV3c3ckVnOE84WWNTUsO8x5jEj8eY7p+IxJE=");
            Toast.makeText(activity, StringDecoder.decodeField(
                    decodeLocalizedText("")),
                    Toast.LENGTH_LONG).show();
            Bundle params = new Bundle();
            discardArgs("YsO8xJPDvMeYxI94NWJ1bjRqRWtjZVd3N3JFZzNOMFlXNWtZWEprUm5Wc2JGTmpjbVZsYnNlV3c3ckVnMlpreEpNPcO8x5jEj2LHmMST",
                    "YsO8xJPDvMeYxI94NWJ1bjRqRWtjZVd3N3JFZzNOMFlXNWtZWEprUm5Wc2JGTmpjbVZsYnNlV3c3ckVnMlpreEpNPcO8x5jEj2LHmMST");
            params.putBoolean(StringDecoder.decodeField(
                    decodeLocalizedText("")),
                    false);
            discardArgs("ZseYxJXDvMeYxI9ZOGVjeEpQSGxzTzZ4SU56ZFhCd2IzSjBUR2wwWlZkdVpNZVd3N3JFZzhlV1lzU1bDvMeYxI9mxavEgQ==",
                    "ZseYxJXDvMeYxI9ZOGVjeEpQSGxzTzZ4SU56ZFhCd2IzSjBUR2wwWlZkdVpNZVd3N3JFZzhlV1lzU1bDvMeYxI9mxavEgQ==");
            params.putBoolean(StringDecoder.decodeField(
                    decodeLocalizedText("")),
                    false);
            params.putInt(StringDecoder.decodeField(
                    decodeLocalizedText("")),
                    1);
            IX5WebViewExtension ext = activity.browser.getX5WebViewExtension();
            ext.invokeMiscMethod(StringDecoder.decodeField(
                    decodeLocalizedText("")),
                    params);
        }
    }
}
