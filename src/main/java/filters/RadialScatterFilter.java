/*
 * Scatters pixels outside a central ellipse the same way a diffuse does. Each such pixel copies a
 * source pixel shifted diagonally by a random 0 to 18 steps, clamped to the image. Inner pixels
 * are left unchanged, and reads come from an unmodified copy.
 */
package filters;

public class RadialScatterFilter implements Filter {
    public float strength = (float)0.5;

    public RadialScatterFilter() {
        this.strength = (float)0.5;
    }

    @Override
    public PixelImage apply(PixelImage image) {
        int width = image.width();
        int height = image.height();
        PixelImage original = image.clone();
        int xScale;
        int yScale;

        if (image.width() > image.height()) {
            xScale = 32768 * image.height();
            yScale = image.width();
        } else {
            xScale = 32768 * image.width();
            yScale = image.height();
        }

        // scale is 32768 × short side / long side; applied with >> 14 below it multiplies the
        // offset along the short axis by 2 × short/long.
        int scale = (xScale / yScale);
        int centerX = image.width() >> 1;
        int centerY = image.height() >> 1;
        // radius is a squared distance: the squared half-diagonal times (1 - strength). For
        // 200×100 at strength 0.5 it is 12500 × 0.5 = 6250; scale is 16384, so dy is unchanged.
        // The pixel at (0, 50) has 100² = 10000 > 6250 and is scattered, while the center pixel is
        // not.
        int radius = (int) ((centerX * centerX + centerY * centerY) * (1.0f - strength));

        for (int x = 0; x < width; ++x) {
            for (int y = 0; y < height; ++y) {
                int scaledX = centerX - x;
                int scaledY = centerY - y;

                if (image.width() > image.height()) {
                    scaledY = (scaledY * scale) >> 14;
                } else {
                    scaledX = (scaledX * scale) >> 14;
                }

                if (scaledX * scaledX + scaledY * scaledY > radius) {
                    int random = RandomNoiseFilter.randomBetween(1, 123456) % 19;
                    int sourceX = x + random;
                    int sourceY = random + y;

                    if (sourceX >= width)
                        sourceX = width - 1;

                    if (sourceY >= height)
                        sourceY = height - 1;

                    image.setRgb(x, y, original.getRed(sourceX, sourceY), original.getGreen(sourceX, sourceY), original.getBlue(sourceX, sourceY));
                }
            }
        }

        return image;
    }
}
