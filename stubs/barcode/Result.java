// Stand-in for the scanner library's decode result (renamed zxing): the text that was read.
package barcode;

public final class Result {
    public final String text;

    public Result(String text) {
        this.text = text;
    }
}
