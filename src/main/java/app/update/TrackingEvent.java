package app.update;

/** An event handed on through EventTracker: its id and the value it carries. */
public final class TrackingEvent {
    public final int id;
    /**
     * Not final, so it can be set after the event is made.
     */
    public Object value;

    public TrackingEvent(int id) {
        this.id = id;
    }
}
