// Stand-in for the scanner library's "no code in the image" error; zxing's NotFoundException is handed on as this.
package barcode;

public final class NotFoundException extends Exception {
}
