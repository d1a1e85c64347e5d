/*
 * Computes a weighted luminance whose weights sum to 32768, so shifting by 15 gives 0 to 255. It
 * compares that against 127 (0.5 × 255) and writes pure white when strictly greater, else pure
 * black; a gray of 127 becomes black, 128 white.
 */
package filters;

// Makes the image black and white using a luminosity threshold
public class ThresholdFilter implements Filter {
    private float threshold = (float)0.5;

    @Override
    public PixelImage apply(PixelImage image) {
        int newValue;
        int intThreshold = (int)(threshold * 255);

        for (int x = 0; x < image.width(); ++x) {
            for (int y = 0; y < image.height(); ++y) {
                int red = image.getRed(x, y);
                int green = image.getGreen(x, y);
                int blue = image.getBlue(x, y);
                int hue = (6966 * red + 23436 * green + 2366 * blue) >> 15;

                if (hue > intThreshold)
                    newValue = 0xff;
                else
                    newValue = 0x0;

                image.setRgb(x, y, newValue, newValue, newValue);
            }
        }

        return image;
    }
}
