package app.codec;

/** A page's configuration, known by its key. */
public final class PageConfig {
    /**
     * Set once; two configs with the same key are still distinct objects.
     */
    public final String key;

    public PageConfig(String key) {
        this.key = key;
    }
}
