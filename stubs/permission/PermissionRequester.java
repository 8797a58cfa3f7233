// Stand-in for the support library's permission request: the platform's own.
package permission;

import android.app.Activity;

public final class PermissionRequester {
    public static final int REQUEST_CODE = 4;

    public static void request(Activity activity, String[] permissions) {
        activity.requestPermissions(permissions, REQUEST_CODE);
    }
}
