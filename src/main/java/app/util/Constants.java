package app.util;

import android.app.Activity;
import android.webkit.MimeTypeMap;

import java.io.File;

import app.codec.TaskRunner;
import app.ui.AlertDialogBuilder;
import app.ui.DialogClickListener;
import app.ui.DialogDismissListener;

/** Opening saved files. */
public final class Constants {

    private Constants() {
    }

    /** The MIME type for the file's extension, or any type when it has none that is known. */
    public static String mimeType(File file) {
        String name = file.getName();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        return type != null ? type : "*/*";
    }

    /** Asks whether to open the saved file; OK opens it through the FileProvider. */
    public static void openFile(Activity activity, File file) {
        AlertDialogBuilder dialog = new AlertDialogBuilder(activity);
        dialog.title = file.getName();
        dialog.message = activity.getString(app.bootstrap.R.string.open_file);
        dialog.positiveText = activity.getString(app.bootstrap.R.string.ok);
        // OK runs a TaskRunner in mode 0 for this file.
        dialog.positiveListener = new DialogClickListener(1, new TaskRunner(file, 0, activity));
        dialog.negativeText = activity.getString(app.bootstrap.R.string.cancel);
        dialog.negativeListener = new DialogDismissListener(0);
        dialog.show();
    }
}
