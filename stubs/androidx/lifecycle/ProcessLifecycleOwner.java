// Stand-in for the support library's process lifecycle owner: counts of started and resumed activities.
package androidx.lifecycle;

public class ProcessLifecycleOwner {
    public int mStartedCounter;
    public int mResumedCounter;
    public boolean mPauseSent = true;
    public boolean mStopSent = true;
    public final LifecycleRegistry mRegistry = new LifecycleRegistry();
}
