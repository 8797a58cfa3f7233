package app.codec;

import android.app.Activity;

import app.async.ValueConsumer;
import app.bootstrap.MainActivity;
import app.ui.DownloadHandler;
import app.ui.DownloadTask;

/**
 * Runnable whose work is chosen by type: 3 brings up the download prompt for a web view's
 * download (target the DownloadHandler or the x5 ContextWrapper, payload the URL), 4 and 5 grant a
 * page's permission request (platform, tbs), 15 hands the value to the consumer. Other types only
 * carry their target and payload (the file to open and its context, say).
 */
public final class TaskRunner implements Runnable {
    public final Object target;
    public final int type;
    public final Object payload;

    public TaskRunner(Object target, int type, Object payload) {
        this.target = target;
        this.type = type;
        this.payload = payload;
    }

    /**
     * Arguments come in a different order from the main constructor; the boolean is ignored.
     */
    public TaskRunner(ValueConsumer consumer, Object value, int type, boolean unused) {
        this(consumer, type, value);
    }

    @Override
    public void run() {
        switch (type) {
            case 3: {
                boolean platform = target instanceof DownloadHandler;
                // A DownloadHandler target means the platform web view; any other target must be
                // the x5 ContextWrapper, or the cast throws.
                MainActivity host = platform ? ((DownloadHandler) target).host
                        : (MainActivity) ((ContextWrapper) target).delegate;
                Activity activity = host;
                // Both posts go to the UI thread in this order, so task 11 or 10 runs before the
                // download prompt.
                activity.runOnUiThread(new task.TaskRunner(platform ? 11 : 10, this));
                activity.runOnUiThread(new DownloadTask(host, activity, (String) payload));
                return;
            }
            case 4: {
                android.webkit.PermissionRequest request = (android.webkit.PermissionRequest) payload;
                // Grants every resource the page asked for.
                request.grant(request.getResources());
                return;
            }
            case 5: {
                com.tencent.smtt.export.external.interfaces.PermissionRequest request =
                        (com.tencent.smtt.export.external.interfaces.PermissionRequest) payload;
                request.grant(request.getResources());
                return;
            }
            case 15:
                ((ValueConsumer) target).accept(payload);
                return;
            // Other types do nothing when run.
            default:
        }
    }
}
