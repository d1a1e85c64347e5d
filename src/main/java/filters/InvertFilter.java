/*
 * Inverts every channel in place as 255 minus its value, so (200, 100, 0) becomes (55, 155, 255)
 * and a second pass restores the image.
 */
package filters;

public class InvertFilter implements Filter {

      @Override
      public PixelImage apply(PixelImage input) {
            for (int i = 0; i < input.width(); i++) {
                  for (int j = 0; j < input.height(); j++) {
                        int r = input.red(i, j);
                        int g = input.green(i, j);
                        int b = input.blue(i, j);
                        input.setRgb(i, j, 255 - r, 255 - g, 255 - b);
                  }
            }
            return input;
      }
}
