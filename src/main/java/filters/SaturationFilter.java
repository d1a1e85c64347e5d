/*
 * Moves each pixel's color away from or toward its luminance in place, using the Rec. 709
 * luminance weights, and clamps each channel to 0..255.
 */
package filters;

public class SaturationFilter implements Filter {

      /** Saturation. -1.0 = Grayscale, 0.0 = Standard, positive values = more saturated */
      public float saturation = 0.5f;

      @Override
      public PixelImage apply(PixelImage input) {
            float L = 0.2126f, Lg = 0.7152f, Lb = 0.0722f;
            // Each output channel is s times the channel plus (1 - s) times the luminance. A
            // saturation of -1 gives s = 0 and plain luminance, and 0 leaves the pixel unchanged.
            // At 0.5, (200, 100, 50), with a luminance of about 117.7, becomes (241, 91, 16).
            float s = (1f + saturation), ss = 1f - s;
            float Sr = ss * L, Sg = ss * Lg, Sb = ss * Lb;
            final int width = input.width();
            final int height = input.height();
            for (int i = 0; i < width; i++) {
                  for (int j = 0; j < height; j++) {
                        int r, g, b, nr, ng, nb;
                        r = input.red(i, j);
                        g = input.green(i, j);
                        b = input.blue(i, j);
                        nr = (int) ((Sr + s) * r + Sg * g + Sb * b);
                        ng = (int) (Sr * r + (Sg + s) * g + Sb * b);
                        nb = (int) (Sr * r + Sg * g + (Sb + s) * b);
                        if (nr > 255)
                              nr = 255;
                        else if (nr < 0)
                              nr = 0;
                        if (ng > 255)
                              ng = 255;
                        else if (ng < 0)
                              ng = 0;
                        if (nb > 255)
                              nb = 255;
                        else if (nb < 0)
                              nb = 0;
                        input.setRgb(i, j, nr, ng, nb);
                  }
            }
            return input;
      }
}
