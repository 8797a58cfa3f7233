// Stand-in for the file library's type helper: names a file's type from its first bytes (java.net's guess, then Android's MIME map).
package file;

import android.app.Activity;
import android.webkit.MimeTypeMap;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

public final class FileHelper {
    public final Activity activity;

    public FileHelper(Activity activity) {
        this.activity = activity;
    }

    /** The extension for the file's content, or "bin" when its first bytes name no known type. */
    public static String getExtension(File file) throws IOException {
        try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
            String type = URLConnection.guessContentTypeFromStream(in);
            String extension = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
            return extension != null ? extension : "bin";
        }
    }
}
