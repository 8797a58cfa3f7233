// Stand-in for the download library's service proxy: holds the download service.
package download;

import app.codec.ContextWrapper;

public final class ServiceProxy {
    public static ContextWrapper instance = new ContextWrapper(0, new DownloadService());
}
