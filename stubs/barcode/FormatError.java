// Stand-in for the scanner library's format error; zxing's FormatException is handed on as this.
package barcode;

public final class FormatError extends Exception {
}
