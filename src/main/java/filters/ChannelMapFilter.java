/*
 * Remaps each color channel in place through a 256-entry table, which apply rebuilds by calling
 * mapValue for every value from 0 to 255. Each mapped value is clamped before it is written back.
 * mapValue returns its input unchanged, so the table has no effect unless a subclass overrides it.
 */
package filters;

public class ChannelMapFilter implements Filter {

      public int[] lookup = new int[256];

      @Override
      public PixelImage apply(PixelImage input) {
            for (int i = 0; i <= 255; i++) {
                  lookup[i] = mapValue(i);
            }
            int r, g, b;
            for (int i = 0; i < input.width(); i++) {
                  for (int j = 0; j < input.height(); j++) {
                        r = input.red(i, j);
                        g = input.green(i, j);
                        b = input.blue(i, j);
                        input.setRgb(i, j, PixelImage.clamp(lookup[r]), PixelImage.clamp(lookup[g]),
                                    PixelImage.clamp(lookup[b]));
                  }
            }

            return input;
      }

      public int mapValue(int x) {
            return x;
      }
}
