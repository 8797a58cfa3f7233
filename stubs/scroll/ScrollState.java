// Stand-in for the list library's auto-scroll ramp: a value rising to 0.5 after the start and on to 1 after the stop.
package scroll;

public final class ScrollState {
    public static final int RAMP_UP_DURATION = 500;

    public long startTime;
    public long stopTime = -1L;
    public long lastTime;
    public float stopValue;
    public int rampDownDuration = 500;
    /** Pixels per millisecond at full speed; its sign is the direction. */
    public float velocity;

    public float getValueAt(long time) {
        if (stopTime < 0 || time < stopTime) {
            return 0.5f * Math.min(1f, Math.max(0f, (time - startTime) / (float) RAMP_UP_DURATION));
        }
        return stopValue + (1f - stopValue) * Math.min(1f, (time - stopTime) / (float) rampDownDuration);
    }
}
