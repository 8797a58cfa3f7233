// Stand-in for the download library's deferred start of a screen (a notification's target, say).
package download;

import android.content.Context;
import android.content.Intent;

public final class PendingLaunch {
    public final Context context;
    public final Intent intent;

    public PendingLaunch(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    public void launch() {
        context.startActivity(intent);
    }
}
