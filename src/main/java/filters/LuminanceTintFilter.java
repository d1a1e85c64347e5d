/*
 * Inverts each channel and takes a weighted luminance of the inverted pixel; the weights sum to
 * 32768, so shifting right by 15 gives 0 to 255. Each constant mask extracts 0xFF, so every
 * channel is written from (255 × value) >> 8.
 */
package filters;

public class LuminanceTintFilter implements Filter {
    @Override
    public PixelImage apply(PixelImage image) {
        int value;

        for (int x = 0; x < image.width(); ++x) {
            for (int y = 0; y < image.height(); ++y) {
                value = ((0xff - image.getRed(x, y)) * 6966 +
                        (0xff - image.getGreen(x, y)) * 23436 +
                        (0xff - image.getBlue(x, y)) * 2366) >>
                        15;

                image.setRgb(x, y, (byte)((((0xFFFF0000 >> 16) & 0xff) * value) >> 8),
                        (byte)((((0xFF00FF00 >> 8) & 0xff) * value) >> 8),
                        (byte)(((0xFF0000FF & 0xff) * value) >> 8));
            }
        }

        return image;
    }
}
