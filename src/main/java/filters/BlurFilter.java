package filters;

/**
 * Box blur, optionally tinted through a colour ramp: the blurred pixel's luminance picks a ramp colour that is
 * mixed in by strength, and the result is mixed over the original by amount. Works in place.
 */
public class BlurFilter implements Filter {
    public ColorRamp ramp;
    /** Blur radius as a share of the image's shorter side (at least one pixel). */
    public float radius = 0.05f;
    /** Share of the blurred result over the original: 0 keeps the image, 1 takes the blur. */
    public float amount = 1f;
    /** Share of the ramp colour in the blurred result; no effect without a ramp. */
    public float strength = 0.5f;

    public BlurFilter() {
    }

    public BlurFilter(ColorRamp ramp) {
        this.ramp = ramp;
    }

    @Override
    public PixelImage apply(PixelImage image) {
        int width = image.width();
        int height = image.height();
        int r = Math.max(1, Math.round(radius * Math.min(width, height)));
        PixelImage blurred = boxBlur(boxBlur(image, r, true), r, false);

        for (int x = 0; x < width; ++x) {
            for (int y = 0; y < height; ++y) {
                int red = blurred.red(x, y);
                int green = blurred.green(x, y);
                int blue = blurred.blue(x, y);
                if (ramp != null) {
                    int color = ramp.colorAt((30 * red + 59 * green + 11 * blue) / 100);
                    red = mix(red, (color >> 16) & 0xff, strength);
                    green = mix(green, (color >> 8) & 0xff, strength);
                    blue = mix(blue, color & 0xff, strength);
                }
                image.setRgb(x, y, mix(image.red(x, y), red, amount), mix(image.green(x, y), green, amount),
                        mix(image.blue(x, y), blue, amount));
            }
        }
        return image;
    }

    private static int mix(int from, int to, float share) {
        return PixelImage.clamp(Math.round(from + (to - from) * share));
    }

    /** Averages each pixel with r neighbours on either side along one axis, edges repeated; a new image. */
    private static PixelImage boxBlur(PixelImage source, int r, boolean horizontal) {
        int width = source.width();
        int height = source.height();
        PixelImage out = source.clone();
        for (int x = 0; x < width; ++x) {
            for (int y = 0; y < height; ++y) {
                int red = 0, green = 0, blue = 0;
                for (int d = -r; d <= r; d++) {
                    int sx = horizontal ? MathUtil.clamp(x + d, 0, width - 1) : x;
                    int sy = horizontal ? y : MathUtil.clamp(y + d, 0, height - 1);
                    red += source.red(sx, sy);
                    green += source.green(sx, sy);
                    blue += source.blue(sx, sy);
                }
                int n = 2 * r + 1;
                out.setRgb(x, y, red / n, green / n, blue / n);
            }
        }
        return out;
    }
}
