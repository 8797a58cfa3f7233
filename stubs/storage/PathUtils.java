// Stand-in for the download library's path helper.
package storage;

import java.io.File;

public final class PathUtils {
    public static int state;

    public static String join(String directory, String name) {
        return new File(directory, name).getPath();
    }
}
