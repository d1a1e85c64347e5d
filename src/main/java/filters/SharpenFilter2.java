/*
 * Reads each 3x3 neighbourhood from a clone and writes into the given image, so pixels already
 * sharpened never feed into later ones.
 */
package filters;

/**
 * Unsharp mask: each channel moves away from its 3x3 neighbourhood's mean by strength times the difference.
 * Does nothing unless enabled. Works in place.
 */
public class SharpenFilter2 implements Filter {
    public float strength = 0.5f;
    public boolean enabled = true;

    @Override
    public PixelImage apply(PixelImage image) {
        if (!enabled)
            return image;
        int width = image.width();
        int height = image.height();
        PixelImage copy = image.clone();
        for (int x = 0; x < width; ++x) {
            for (int y = 0; y < height; ++y) {
                int red = 0, green = 0, blue = 0;
                for (int k = -1; k <= 1; k++) {
                    for (int l = -1; l <= 1; l++) {
                        // Edge pixels repeat the border, so a corner's window counts the corner
                        // itself four times and the divide by 9 still holds.
                        int sx = MathUtil.clamp(x + k, 0, width - 1);
                        int sy = MathUtil.clamp(y + l, 0, height - 1);
                        red += copy.red(sx, sy);
                        green += copy.green(sx, sy);
                        blue += copy.blue(sx, sy);
                    }
                }
                image.setRgb(x, y, sharpen(copy.red(x, y), red / 9f), sharpen(copy.green(x, y), green / 9f),
                        sharpen(copy.blue(x, y), blue / 9f));
            }
        }
        return image;
    }

    /**
     * With strength 0.5, value 200 over mean 140 gives 200 + 30 = 230. Results outside 0..255 are
     * clamped.
     */
    private int sharpen(int value, float mean) {
        return PixelImage.clamp(Math.round(value + (value - mean) * strength));
    }
}
