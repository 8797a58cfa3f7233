// Stand-in for the download library's service: each download copies its URL to its file on a thread of its own.
package download;

import android.webkit.URLUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public final class DownloadService {
    public final Map<Integer, Thread> running = new HashMap<>();

    /** Starts the download; false when the same one is still running. */
    public synchronized boolean start(String url, String path, boolean pathIsDirectory, int startOption) {
        int id = RequestBuilder.idOf(url, path);
        Thread current = running.get(id);
        if (current != null && current.isAlive()) {
            return false;
        }
        File target = pathIsDirectory ? new File(path, URLUtil.guessFileName(url, null, null)) : new File(path);
        Thread thread = new Thread(() -> fetch(url, target));
        running.put(id, thread);
        thread.start();
        return true;
    }

    public synchronized void pause(int id) {
        Thread thread = running.remove(id);
        if (thread != null) {
            thread.interrupt();
        }
    }

    private static void fetch(String url, File target) {
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            for (int n; !Thread.currentThread().isInterrupted() && (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            target.delete();
        }
    }
}
