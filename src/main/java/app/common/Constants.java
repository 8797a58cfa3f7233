package app.common;

/** Shared state read by both web view set-ups. */
public final class Constants {
    /**
     * Static and unsynchronized; both set-ups read and write the one value.
     */
    public static int value;

    private Constants() {
    }
}
