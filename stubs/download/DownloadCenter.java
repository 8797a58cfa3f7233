// Stand-in for the download library's entry point.
package download;

public final class DownloadCenter {
    public static final DownloadCenter instance = new DownloadCenter();

    private final ConnectionWatcher connectionWatcher = new ConnectionWatcher();

    public ConnectionWatcher getConnectionWatcher() {
        return connectionWatcher;
    }
}
