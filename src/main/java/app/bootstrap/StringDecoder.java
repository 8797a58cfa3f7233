package app.bootstrap;

/**
 * Pass-through for the app's hidden strings: each field is handed back as it is given.
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decodeField(String value) {
        // The argument comes back unchanged, null included.
        return value;
    }

    public static String decryptStringField(String value) {
        return value;
    }
}
