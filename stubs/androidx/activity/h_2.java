// Stand-in for the support library's deferred back press of a component activity.
package androidx.activity;

import browser.BaseActivity;

public final class h_2 {

    public static void d(BaseActivity activity) {
        activity.onBackPressed();
    }
}
