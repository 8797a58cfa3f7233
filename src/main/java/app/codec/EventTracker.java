package app.codec;

import java.util.HashMap;
import java.util.Map;

import app.update.TrackingEvent;

/** The app's event hand-off: the last value tracked under each event id, until it is taken. */
public final class EventTracker {
    private static final EventTracker INSTANCE = new EventTracker();

    /**
     * Guarded by this object's lock through the synchronized methods.
     */
    private final Map<Integer, Object> values = new HashMap<>();

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void track(TrackingEvent event) {
        // A later event with the same id replaces a value not yet taken.
        values.put(event.id, event.value);
    }

    /** The value last tracked under the id, or null; it is gone afterwards. */
    public synchronized Object take(int id) {
        return values.remove(id);
    }
}
