/*
 * Scales each pixel's channels by a factor taken from its squared distance to the centre,
 * normalised so that a corner gives 1.
 */
package filters;

/** Darkens towards the corners: a pixel keeps 1 - strength * (distance from centre / distance to a corner)^2. */
public class VignetteFilter implements Filter {
    public float strength = 0.5f;

    @Override
    public PixelImage apply(PixelImage image) {
        // For even sizes the centre sits between pixels: width 4 gives cx 1.5.
        double cx = (image.width() - 1) / 2.0;
        double cy = (image.height() - 1) / 2.0;
        double corner = cx * cx + cy * cy;
        for (int x = 0; x < image.width(); ++x) {
            for (int y = 0; y < image.height(); ++y) {
                // A 1x1 image has corner 0, and this guard keeps it at full brightness instead of
                // dividing by zero.
                double d = corner == 0 ? 0 : ((x - cx) * (x - cx) + (y - cy) * (y - cy)) / corner;
                double keep = MathUtil.clamp(1 - strength * d, 0, 1);
                image.setRgb(x, y, (int) (image.red(x, y) * keep), (int) (image.green(x, y) * keep),
                        (int) (image.blue(x, y) * keep));
            }
        }
        return image;
    }
}
