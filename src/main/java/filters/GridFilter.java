/*
 * Loops with y over the width and x over the height, so y is the column and x the row. Near each
 * grid line it adds an offset of one sign on one side and the opposite sign on the other, then
 * clamps each channel to 0 to 255.
 */
package filters;

// Draws an embossed grid with cells of the given spacing
public class GridFilter implements Filter {
    public int spacing;
    public int lineStrength;

    public GridFilter(int spacing, int lineStrength) {
        // Spacing is kept at least 1 so the modulo operations below never divide by zero.
        this.spacing = spacing < 1 ? 1 : spacing;
        this.lineStrength = lineStrength;
    }

    @Override
    public PixelImage apply(PixelImage image) {
        int newRed;
        int newGreen;
        int newBlue;

        for (int y = 0; y < image.width(); ++y) {
            for (int x = 0; x < image.height(); ++x) {
                int red = image.getRed(y, x);
                int green = image.getGreen(y, x);
                int blue = image.getBlue(y, x);
                int lineStrength = 0;

                // With spacing 10, rows 1, 11, … are darkened, rows 8, 18, … brightened, columns
                // 1, 11, … brightened and columns 8, 18, … darkened. Positions where the other
                // coordinate is 0 or spacing-1 modulo spacing are skipped, so with spacing below 3
                // no pixel gets an offset.
                if ((x - 1) % spacing == 0 && y % spacing > 0 && (y + 1) % spacing > 0) {
                    lineStrength = -this.lineStrength;
                } else if ((x + 2) % spacing == 0 && y % spacing > 0 && (y + 1) % spacing > 0) {
                    lineStrength = this.lineStrength;
                } else if ((y - 1) % spacing == 0 && x % spacing > 0 && (x + 1) % spacing > 0) {
                    lineStrength = this.lineStrength;
                } else if ((y + 2) % spacing == 0 && x % spacing > 0 && (x + 1) % spacing > 0) {
                    lineStrength = -this.lineStrength;
                }

                newRed = red + lineStrength;
                newGreen = green + lineStrength;
                newBlue = blue + lineStrength;
                image.setRgb(y, x, PixelImage.clampChannel(newRed), PixelImage.clampChannel(newGreen), PixelImage.clampChannel(newBlue));
            }
        }

        return image;
    }
}
