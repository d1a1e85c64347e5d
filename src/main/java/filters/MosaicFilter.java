/*
 * Rows that are multiples of blockSize sample a pixel every blockSize columns and repeat it across
 * the block. Every other row copies the already-written pixel above, so each block fills with its
 * top-left color.
 */
package filters;

public class MosaicFilter implements Filter {
    public int blockSize = 4;

    @Override
    public PixelImage apply(PixelImage image) {
        int width = image.width();
        int height = image.height();
        // Column 0 always matches x % blockSize == 0, so these are set before use on every
        // sampling row; a blockSize of 0 throws ArithmeticException.
        int r = 0;
        int g = 0;
        int b = 0;

        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                if (y % blockSize == 0) {
                    if (x % blockSize == 0) {
                        r = image.getRed(x, y);
                        g = image.getGreen(x, y);
                        b = image.getBlue(x, y);
                    }

                    image.setRgb(x, y, r, g, b);
                } else {
                    image.setPixel(x, y, image.getPixel(x, y - 1));
                }
            }
        }

        return image;
    }
}
