// Stand-in for the scanner library's QR reader, handing on to zxing's QRCodeReader.
package reader;

import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Hashtable;

import barcode.BinaryBitmap;
import barcode.ChecksumError;
import barcode.FormatError;
import barcode.HintKey;
import barcode.NotFoundException;
import barcode.Result;

public final class QrDecoder {

    public Result decode(BinaryBitmap image, Hashtable<?, ?> hints) throws NotFoundException, ChecksumError, FormatError {
        try {
            return new Result(new QRCodeReader().decode(image.bitmap, HintKey.toZxing(hints)).getText());
        } catch (com.google.zxing.NotFoundException e) {
            throw new NotFoundException();
        } catch (ChecksumException e) {
            throw new ChecksumError();
        } catch (FormatException | IllegalArgumentException e) {
            // IllegalArgumentException: a character-set hint that names no charset.
            throw new FormatError();
        }
    }
}
