// Stand-in for the scanner library's checksum error; zxing's ChecksumException is handed on as this.
package barcode;

public final class ChecksumError extends Exception {
}
