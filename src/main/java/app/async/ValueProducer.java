package app.async;

/** Produces a value off the main thread. */
public interface ValueProducer {
    /**
     * May throw and may block, since it runs off the main thread.
     */
    Object call() throws Exception;
}
