/*
 * A view built on BaseView that adds nothing to its constructor. It offers a static helper that
 * Base64-decodes a string and keeps the text after a fixed separator. The helper then turns
 * escaped quotes and newlines into real characters and removes escaped carriage returns.
 */
package app.web.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.VelocityTracker;

import java.util.Collections;

import app.widget.BaseView;

public class EncodedTextView extends BaseView {

    public EncodedTextView(Context c, AttributeSet attrs) {
        super(c, attrs);

    }

    public static void checkPair(String first, String second) {}

    public static String getToken() {
        return "nw69o3djmxq";
    }

    // Base64-decodes the input, takes the part after the separator and unescapes it;
    // returns the input unchanged if it cannot be decoded or split.
    public static String decodeField(String encoded) {
        String rawTitle;
        try {
            // Base64.decode throws IllegalArgumentException on bad input, and the catch then
            // returns the input unchanged.
            byte[] bytes = Base64.decode(encoded, Base64.DEFAULT);
            Collections.emptySet();
            String decoded = new String(bytes);
            getToken();
            String SEP = "\u01d8\u00fc\u0107";
            checkPair(SEP, SEP);
            // The separator acts as a regular expression; with no match parts has length 1, and
            // parts[1] throws into the catch. Of "xSEPySEPz" only "y" is returned.
            String[] parts = decoded.split(SEP);
            System.currentTimeMillis();
            rawTitle = parts[1];
        } catch (Exception ignored) {
            getToken();
            return encoded;
        }
        VelocityTracker.obtain();
        getToken();
        String before = "\\'";
        String after = "'";
        checkPair(before, before);
        getToken();
        checkPair(after, after);
        // Escaped quotes are restored before escaped newlines, and escaped carriage returns are
        // removed last.
        String unescaped = rawTitle.replace(before, after);
        Collections.emptySet();
        getToken();
        String escapedNewline = "\\n";
        checkPair(escapedNewline, escapedNewline);
        getToken();
        SystemClock.elapsedRealtime();
        String withNewlines = unescaped.replace(escapedNewline, "\n");
        Resources.getSystem();
        getToken();
        String escapedReturn = "\\r";
        String empty = "";
        checkPair(escapedReturn, escapedReturn);
        getToken();
        checkPair(empty, empty);
        // Backslash-r is replaced with an empty string, so "a\r\nb" with literal backslashes ends
        // as "a", a newline, then "b".
        String cleaned = withNewlines.replace(escapedReturn, empty);
        getToken();
        return cleaned;
    }
}
