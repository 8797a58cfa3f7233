// Stand-in for the support library's fragment manager: its queue of pending transactions.
package androidx.fragment.app;

import java.util.ArrayList;

public class FragmentManager {
    public final ArrayList<Runnable> pending = new ArrayList<>();

    /** Runs the pending transactions; true when there were any. */
    public boolean execPendingActions(boolean allowStateLoss) {
        boolean ran = !pending.isEmpty();
        while (!pending.isEmpty()) {
            pending.remove(0).run();
        }
        return ran;
    }
}
