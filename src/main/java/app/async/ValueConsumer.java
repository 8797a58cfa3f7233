package app.async;

/** Takes a produced value on the Handler's thread. */
public interface ValueConsumer {
    /**
     * Called by TaskRunner type 15 with its payload as the value.
     */
    void accept(Object value);
}
