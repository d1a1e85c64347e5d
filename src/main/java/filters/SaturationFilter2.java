package filters;

/**
 * Saturation about each pixel's channel average: amount 0 leaves the image, -1 makes it grey, positive values
 * push the channels apart. Works in place.
 */
public class SaturationFilter2 implements Filter {
    public float amount = 0.5f;

    @Override
    public PixelImage apply(PixelImage image) {
        for (int x = 0; x < image.width(); ++x) {
            for (int y = 0; y < image.height(); ++y) {
                int r = image.red(x, y);
                int g = image.green(x, y);
                int b = image.blue(x, y);
                float average = (r + g + b) / 3f;
                float scale = 1f + amount;
                image.setRgb(x, y, PixelImage.clamp(Math.round(average + (r - average) * scale)),
                        PixelImage.clamp(Math.round(average + (g - average) * scale)),
                        PixelImage.clamp(Math.round(average + (b - average) * scale)));
            }
        }
        return image;
    }
}
