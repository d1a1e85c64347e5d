/*
 * Copies the image, then gives each pixel the color of a source pixel shifted down and right by
 * the same random step on both axes, clamped to the last row and column. Reads come from the copy,
 * so pixels already moved are not moved again.
 */
package filters;

public class DiffuseFilter implements Filter {
    @Override
    public PixelImage apply(PixelImage image) {
        int width = image.width();
        int height = image.height();
        PixelImage original = image.clone();

        for (int x = 0; x < width; ++x) {
            for (int y = 0; y < height; ++y) {
                // A non-negative value modulo 19 gives a step from 0 to 18.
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

        return image;
    }
}
