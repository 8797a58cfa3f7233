// Stand-in for the support library's component activity.
package browser;

import android.app.Activity;

public class BaseActivity extends Activity {
}
