// Stand-in for the scanner library's YUV preview-frame source, handing on to zxing's PlanarYUVLuminanceSource.
package camera;

import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;

/**
 * This stub never sets isCropSupported, so crop() throws, though the wrapped zxing source supports
 * cropping.
 */
public final class PlanarYuvSource extends LuminanceSource {
    public final byte[] yuvData;
    public final int rowWidth;
    public final int left;
    public final int top;
    public final int width;
    public final int height;
    private final PlanarYUVLuminanceSource source;

    public PlanarYuvSource(byte[] yuvData, int dataWidth, int dataHeight, int left, int top, int width, int height) {
        super(width, height);
        this.yuvData = yuvData;
        this.rowWidth = dataWidth;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        source = new PlanarYUVLuminanceSource(yuvData, dataWidth, dataHeight, left, top, width, height, false);
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        return source.getRow(y, row);
    }

    @Override
    public byte[] getMatrix() {
        return source.getMatrix();
    }
}
