/*
 * Replaces each pixel in place with a gray equal to 0.3 red + 0.59 green + 0.11 blue, truncated.
 * The weights sum to 1, so white stays 255 and (255, 0, 0) becomes 76.
 */
package filters;

public class GrayscaleFilter implements Filter {

      @Override
      public PixelImage apply(PixelImage input) {
            for (int i = 0; i < input.width(); i++) {
                  for (int j = 0; j < input.height(); j++) {
                        int r = input.red(i, j);
                        int g = input.green(i, j);
                        int b = input.blue(i, j);

                        int n = (int) (0.3 * r + 0.59 * g + 0.11 * b);
                        input.setRgb(i, j, n, n, n);
                  }
            }
            return input;
      }
}
