// Stand-in for the support library's permission check: the platform's own.
package compat;

import android.app.Activity;

public final class PermissionChecker {

    public static int check(Activity activity, String permission) {
        return activity.checkSelfPermission(permission);
    }
}
