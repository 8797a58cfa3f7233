package app.codec;

import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import app.bootstrap.MainActivity;

/**
 * 封装页面与 PageConfig 的复合键。
 */
public final class TabKey {
    public final  MainActivity    page;
    public final  PageConfig config;

    public TabKey(MainActivity page, PageConfig config) {
        super();
        this.page = page;
        this.config = config;
    }
    public static String tag(){
        return "df4zirlnrqzqakes2v0bg";
    }

    public static String decodeLabel(String payload) {
        String line;
        try {
            SystemClock.uptimeMillis();
            byte[] data = Base64.decode(payload, Base64.DEFAULT);
            Looper.getMainLooper();
            String raw = new String(data);
            tag();
            noop("\u01dac\u010f", "\u01dac\u010f");
            line = raw.split("\u01dac\u010f")[1];
        } catch (Exception e) {
            tag();
            return payload;
        }

        Collections.emptySet();
        tag();
        noop("\\'", "\\'");
        tag();
        noop("'", "'");
        String s1 = line.replace("\\'", "'");
        TimeUnit.values();
        tag();
        VelocityTracker.obtain();
        tag();
        SystemClock.elapsedRealtime();
        String s2 = s1.replace("\\n", "\n");
        Collections.emptyList();
        tag();
        noop("\\r", "\\r");
        tag();
        noop("", "");
        String valueHolder = s2.replace("\\r", "");
        ViewConfiguration.getPressedStateDuration();
        tag();
        return valueHolder;
    }

    public static void noop(String a, String b) {

    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof TabKey) {
            TabKey that = (TabKey) obj;
            return this.page == that.page && this.config.equals(that.config);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        int ret = page.hashCode();
        ret += config.key.hashCode();
        return ret;
    }
}
