// Stand-in for the support library's font request: what is asked for.
package font;

public final class FontRequest {
    public final Object payload;

    public FontRequest(Object payload) {
        this.payload = payload;
    }
}
