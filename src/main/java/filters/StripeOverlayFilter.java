/*
 * Mixes a stripe color into the image in place across rows (horizontal) or columns. The weight
 * ramps up within each period, from 0 on the first line to the opacity percentage of 255 on the
 * last.
 */
package filters;

public class StripeOverlayFilter implements Filter {
      public boolean horizontal;
      public int period, opacity, color;

      public StripeOverlayFilter(boolean horizontal, int period, int opacity, int color) {
            this.horizontal = horizontal;
            // Period is at least 2, so the ramp divisor period - 1 is never zero, and opacity is
            // bounded to 1..100 percent.
            this.period = period < 2 ? 2 : period;
            this.opacity = MathUtil.clamp(opacity, 1, 100);
            this.color = color;
      }

      @Override
      public PixelImage apply(PixelImage image) {
            for (int x = 0; x < image.width(); x++) {
                  for (int y = 0; y < image.height(); y++) {

                        final int r = image.red(x, y);
                        final int g = image.green(x, y);
                        final int b = image.blue(x, y);

                        final int index = horizontal ? y % period : (!horizontal ? x % period : 0);
                        // With period 4 and opacity 100, the four lines of each period get weights
                        // 0, 85, 170 and 255; a weight of 0 leaves the pixel unchanged.
                        final double v = index * (opacity / 100.0 * 255.0 / (period - 1.0));
                        final int blend = MathUtil.clampToByte(v);
                        final int negBlend = 255 - blend;

                        // All three channels take the low byte of color, so the stripe is a gray
                        // level.
                        final int cr = color & 0xff;
                        final int cg = color & 0xff;
                        final int cb = color & 0xff;

                        // A color of exactly 255 skips the ramp and sets every pixel to (255, 255,
                        // 255).
                        if (color == 255) {
                              image.setRgb(x, y, cr, cg, cb);
                        } else if (blend != 0) {
                              final int nr = (r * negBlend + cr * blend) / 255;
                              final int ng = (g * negBlend + cg * blend) / 255;
                              final int nb = (b * negBlend + cb * blend) / 255;
                              image.setRgb(x, y, nr, ng, nb);
                        }
                  }
            }
            return image;
      }
}
