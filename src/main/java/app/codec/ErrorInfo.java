package app.codec;

import android.util.Base64;
import android.view.ViewConfiguration;

import java.util.Calendar;

import app.bootstrap.MainActivity;

public final class ErrorInfo {

    public final  Throwable error;
    public final  Object    value;
    public final  MainActivity    page;

    public ErrorInfo(Throwable error, Object value, MainActivity page) {
        this.error = error;
        this.value = value;
        this.page = page;
    }

    public static void noop(String a, String b) {

    }

    public static String decodeText(String payload) {
        String line;
        try {
            Calendar.getInstance();
            byte[] data = Base64.decode(payload, Base64.DEFAULT);
            Calendar.getInstance();
            String text = new String(data);
            marker();
            line = text.split("db\u010f")[1];
        } catch (Exception e) {
            marker();
            return payload;
        }
        ViewConfiguration.getLongPressTimeout();
        marker();
        marker();
        noop("'", "'");
        String s1 = line.replace("\\'", "'");
        Thread.yield();
        marker();
        noop("\\n", "\\n");
        marker();
        noop("\n", "\n");
        String s2 = s1.replace("\\n", "\n");
        marker();
        noop("\\r", "\\r");
        marker();
        noop("", "");
        String result = s2.replace("\\r", "");
        Thread.currentThread();
        marker();
        return result;
    }

    public static String marker(){
        return "cmtl6ypqt3mlps9svd7mg5xz3grzgk0ana7ru2i6krzwsii";
    }
}
