package app.update;

import java.util.HashMap;

/** Screen width, and the file-name endings the download prompt cuts a URL at. */
public final class ScreenMetrics {
    public static int width;
    /** Display names already worked out, by URL. */
    public static HashMap<String, String> cache = new HashMap<>();
    /**
     * Each ending here is four characters long, dot included.
     */
    public static String[] shortTokens = {".apk", ".zip", ".rar", ".pdf", ".txt"};
    /** Longer endings come before the shorter ones they contain. */
    public static String[] longTokens = {".docx", ".xlsx", ".pptx", ".doc", ".xls", ".ppt", ".mp4", ".mp3",
            ".avi", ".flv", ".mkv", ".wav", ".jpeg", ".jpg", ".png", ".gif", ".7z", ".gz"};

    /**
     * Only static fields; the private constructor stops instances.
     */
    private ScreenMetrics() {
    }
}
