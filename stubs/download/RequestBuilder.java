// Stand-in for the download library's request description: where from, where to, how to start.
package download;

public final class RequestBuilder {
    public final String url;
    public final String path;
    public final boolean pathIsDirectory;
    public final String fileName;
    public final int startOption;

    public RequestBuilder(String url, String path, boolean pathIsDirectory, String fileName, int startOption) {
        this.url = url;
        this.path = path;
        this.pathIsDirectory = pathIsDirectory;
        this.fileName = fileName;
        this.startOption = startOption;
    }

    /** A download is known by its URL and path. */
    public static int idOf(String url, String path) {
        return (url + "|" + path).hashCode();
    }

    public int getId() {
        return idOf(url, path);
    }
}
