/*
 * Loops with y over the width and x over the height, so each group is three vertically adjacent
 * pixels in one column. The group's halved channels are summed and clamped, then the first pixel
 * gets only the red sum, the second only green and the third only blue.
 */
package filters;

// Separates color channels into horizontal lines of three pixels each
public class TripleBlockFilter implements Filter {
    @Override
    public PixelImage apply(PixelImage image) {
        for (int y = 0; y < image.width(); ++y) {
            for (int x = 0; x < image.height(); x += 3) {
                int r = 0;
                int g = 0;
                int b = 0;

                for (int i = 0; i < 3; i++) {
                    if (x + i < image.height()) {
                        // Halving before summing means three white pixels give 3 × 127 = 381,
                        // clamped to 255.
                        r += image.getRed(y, x + i) / 2;
                        g += image.getGreen(y, x + i) / 2;
                        b += image.getBlue(y, x + i) / 2;
                    }
                }

                r = clampChannel(r);
                g = clampChannel(g);
                b = clampChannel(b);

                for (int i = 0; i < 3; i++) {
                    // A group cut short at the bottom edge sums and writes only the pixels that
                    // exist.
                    if (x + i < image.height()) {
                        if (i == 0)
                            image.setRgb(y, x + i, r, 0, 0);
                        else if (i == 1)
                            image.setRgb(y, x + i, 0, g, 0);
                        else if (i == 2)
                            image.setRgb(y, x + i, 0, 0, b);
                    }
                }
            }
        }

        return image;
    }

    public int clampChannel(int chan) {
        if (chan < 0)
            return 0;

        if (chan > 255)
            return 255;

        return chan;
    }
}
