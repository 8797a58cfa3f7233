// Stand-in for the scanner library's multi-format reader, handing on to zxing's MultiFormatReader.
package barcode;

import java.util.Map;

public final class MultiFormatReader {
    private final com.google.zxing.MultiFormatReader reader = new com.google.zxing.MultiFormatReader();
    /** The readers in use; null until hints are set. */
    public Object readers;

    public void setHints(Map<?, ?> hints) {
        reader.setHints(HintKey.toZxing(hints));
        readers = reader;
    }

    public Result decode(BinaryBitmap image) throws NotFoundException {
        try {
            return new Result(reader.decodeWithState(image.bitmap).getText());
        } catch (com.google.zxing.NotFoundException e) {
            throw new NotFoundException();
        }
    }

    public void reset() {
        reader.reset();
    }
}
