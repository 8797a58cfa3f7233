// Stand-in for the scanner library's binary bitmap: wraps zxing's BinaryBitmap.
package barcode;

import com.google.zxing.Binarizer;

public final class BinaryBitmap {
    public final com.google.zxing.BinaryBitmap bitmap;

    public BinaryBitmap(Binarizer binarizer) {
        this.bitmap = new com.google.zxing.BinaryBitmap(binarizer);
    }
}
