/*
 * Mixes a second image into a first one pixel by pixel and writes the result back into the first.
 * The mode field selects one of the BlendMode codes, and blend applies that formula to each red,
 * green and blue pair. It then mixes the formula's result with the base pixel, weighted by the
 * opacity field. Both fields are read on every call, so they must be set before blend runs. A mode
 * code that matches no branch, NONE included, takes image2's pixel as the result.
 */
package filters;

/**
 * Blend two PixelImages together
 *
 */
public class Blender {

      /**
       * Mode codes run from NONE = 0 up to COPY = 12 in steps of one, and blend compares mode
       * against them with ==.
       */
      public static class BlendMode {
            public static int NONE = 0;
            public static int ADD = NONE + 1;
            public static int SUBTRACT = ADD + 1;
            public static int MULTIPLY = SUBTRACT + 1;
            public static int OVERLAY = MULTIPLY + 1;
            public static int COLOR_DODGE = OVERLAY + 1;
            public static int COLOR_BURN = COLOR_DODGE + 1;
            public static int LIGHTEN = COLOR_BURN + 1;
            public static int DARKEN = LIGHTEN + 1;
            public static int SCREEN = DARKEN + 1;
            public static int HARD_LIGHT = SCREEN + 1;
            public static int GLOW = HARD_LIGHT + 1;
            public static int COPY = GLOW + 1;
      };

      /**
       * Weight of the formula's result in the final mix; blend scales it to 0..255.
       */
      public float opacity = 0.9f;
      public int mode = BlendMode.MULTIPLY;

      /**
       * Blend image2 over image1
       * 
       * @param image1 base image, modified in place
       * @param image2 image blended over the base
       * @return image1
       */
      public PixelImage blend(PixelImage image1, PixelImage image2) {
            // The cast truncates rather than rounds, so 0.9 * 255 = 229.5 becomes 229, leaving
            // negBlend = 26.
            int blend = (int) (opacity * 255);
            int negBlend = 255 - blend;

            int r, g, b, r1, g1, b1, r2, g2, b2, t1, t2;
            // The bounds come from image1 alone, and image2 is read at the same (i, j), so both
            // images are sampled at matching positions over image1's size.
            for (int i = 0; i < image1.width(); i++) {
                  for (int j = 0; j < image1.height(); j++) {

                        r1 = image1.red(i, j);
                        g1 = image1.green(i, j);
                        b1 = image1.blue(i, j);

                        r2 = image2.red(i, j);
                        g2 = image2.green(i, j);
                        b2 = image2.blue(i, j);

                        if (mode == BlendMode.ADD) {
                              r = r2 + r1;
                              g = g2 + g1;
                              b = b2 + b1;

                              if (r > 255)
                                    r = 255;
                              if (g > 255)
                                    g = 255;
                              if (b > 255)
                                    b = 255;
                        } else if (mode == BlendMode.SUBTRACT) {
                              // Computes r1 + r2 - 255 with a floor at 0: 200 + 100 = 300 gives
                              // 45, and any pair summing below 255 gives 0.
                              r = r2 + r1;
                              g = g2 + g1;
                              b = b2 + b1;

                              r = r < 255 ? 0 : r - 255;
                              g = g < 255 ? 0 : g - 255;
                              b = b < 255 ? 0 : b - 255;
                        } else if (mode == BlendMode.MULTIPLY) {
                              r = (r2 * r1) / 255;
                              g = (g2 * g1) / 255;
                              b = (b2 * b1) / 255;
                        } else if (mode == BlendMode.OVERLAY) {
                              // The blend channel picks the formula: below 128 a doubled multiply
                              // (r2 = 64, r1 = 100 gives 12800 / 255 = 50), from 128 up a doubled
                              // screen (r2 = 192, r1 = 100 gives 255 - 19530 / 255 = 179).
                              r = r2 < 128 ? (2 * r2 * r1 / 255) : (255 - 2 * (255 - r2) * (255 - r1) / 255);
                              g = g2 < 128 ? (2 * g2 * g1 / 255) : (255 - 2 * (255 - g2) * (255 - g1) / 255);
                              b = b2 < 128 ? (2 * b2 * b1 / 255) : (255 - 2 * (255 - b2) * (255 - b1) / 255);
                        } else if (mode == BlendMode.COLOR_DODGE) {
                              // Capping the blend channel at 254 keeps the divisor 255 - t at
                              // least 1; a channel that really was 255 is set back to 255 below.
                              t1 = r2 == 255 ? 254 : r2;
                              t2 = g2 == 255 ? 254 : g2;
                              int t3 = b2 == 255 ? 254 : b2;

                              // Base times 256 divided by the inverted blend channel: r1 = 100, r2
                              // = 128 gives 25600 / 127 = 201, and results above 255 are capped
                              // below.
                              r = (r1 << 8) / (255 - t1);
                              g = (g1 << 8) / (255 - t2);
                              b = (b1 << 8) / (255 - t3);

                              if (r2 != 255)
                                    r = r < 255 ? r : 255;
                              else
                                    r = r2;
                              if (g2 != 255)
                                    g = g < 255 ? g : 255;
                              else
                                    g = g2;
                              if (b2 != 255)
                                    b = b < 255 ? b : 255;
                              else
                                    b = b2;

                        } else if (mode == BlendMode.COLOR_BURN) {

                              // A zero blend channel becomes 1 to avoid dividing by zero, and the
                              // checks below return 0 for it.
                              int t0 = r2 == 0 ? 1 : r2;
                              t1 = g2 == 0 ? 1 : g2;
                              t2 = b2 == 0 ? 1 : b2;

                              // 255 minus the inverted base times 256 over the blend channel: r1 =
                              // 200, r2 = 128 gives 255 - 14080 / 128 = 145, and negative results
                              // are floored at 0.
                              r = 255 - (((255 - r1) << 8) / t0);
                              g = 255 - (((255 - g1) << 8) / t1);
                              b = 255 - (((255 - b1) << 8) / t2);

                              if (r2 != 0)
                                    r = r > 0 ? r : 0;
                              else
                                    r = r2;
                              if (g2 != 0)
                                    g = g > 0 ? g : 0;
                              else
                                    g = g2;
                              if (b2 != 0)
                                    b = b > 0 ? b : 0;
                              else
                                    b = b2;

                        } else if (mode == BlendMode.LIGHTEN) {
                              r = r2 > r1 ? r2 : r1;
                              g = g2 > g1 ? g2 : g1;
                              b = b2 > b1 ? b2 : b1;

                        } else if (mode == BlendMode.DARKEN) {
                              r = r2 > r1 ? r1 : r2;
                              g = g2 > g1 ? g1 : g2;
                              b = b2 > b1 ? b1 : b2;

                        } else if (mode == BlendMode.SCREEN) {
                              // Capping at 254 mirrors COLOR_DODGE; the r2 == 255 case is forced to
                              // 255 below.
                              t1 = r2 == 255 ? 254 : r2;
                              t2 = g2 == 255 ? 254 : g2;
                              int t3 = b2 == 255 ? 254 : b2;

                              // Inverts both channels, multiplies them and inverts back: r1 = 100,
                              // r2 = 100 gives 255 - 24025 / 255 = 161.
                              r = 255 - ((255 - r1) * (255 - t1)) / 255;
                              g = 255 - ((255 - g1) * (255 - t2)) / 255;
                              b = 255 - ((255 - b1) * (255 - t3)) / 255;

                              if (r2 != 255)
                                    r = r < 255 ? r : 255;
                              else
                                    r = r2;
                              if (g2 != 255)
                                    g = g < 255 ? g : 255;
                              else
                                    g = g2;
                              if (b2 != 255)
                                    b = b < 255 ? b : 255;
                              else
                                    b = b2;

                        } else if (mode == BlendMode.HARD_LIGHT) {
                              // Here the base channel is capped at 254 to keep the divisor
                              // nonzero, and a base of 255 is kept as 255 below.
                              t1 = r1 == 255 ? 254 : r1;
                              t2 = g1 == 255 ? 254 : g1;
                              int t3 = b1 == 255 ? 254 : b1;

                              // Squares the blend channel and divides by the inverted base: r2 =
                              // 100, r1 = 128 gives 10000 / 127 = 78.
                              r = (r2 * r2) / (255 - t1);
                              g = (g2 * g2) / (255 - t2);
                              b = (b2 * b2) / (255 - t3);

                              if (r1 == 255)
                                    r = r1;
                              else
                                    r = r < 255 ? r : 255;
                              if (g1 == 255)
                                    g = g1;
                              else
                                    g = g < 255 ? g : 255;
                              if (b1 == 255)
                                    b = b1;
                              else
                                    b = b < 255 ? b : 255;

                        } else if (mode == BlendMode.GLOW) {

                              // Below 128 the result is r1 + 2 * r2 - 255, floored at 0 (r1 = 200,
                              // r2 = 64 gives 73). From 128 up it is r1 + 2 * (r2 - 128), capped
                              // at 255 (r2 = 192 gives 328, so 255). Changing r2 affects only this
                              // pixel's local value.
                              if (r2 < 128) {
                                    r = r1 + 2 * r2;
                                    r = r < 255 ? 0 : r - 255;
                              } else {
                                    r2 -= 128;
                                    r = r1 + 2 * r2;
                                    r = r > 255 ? 255 : r;
                              }
                              if (g2 < 128) {
                                    g = g1 + 2 * g2;
                                    g = g < 255 ? 0 : g - 255;
                              } else {
                                    g2 -= 128;
                                    g = g1 + 2 * g2;
                                    g = g > 255 ? 255 : g;
                              }
                              if (b2 < 128) {
                                    b = b1 + 2 * b2;
                                    b = b < 255 ? 0 : b - 255;
                              } else {
                                    b2 -= 128;
                                    b = b1 + 2 * b2;
                                    b = b > 255 ? 255 : b;
                              }
                        } else if (mode == BlendMode.COPY) {
                              // Uses image2's pixel unless all three of its channels are 0, in
                              // which case image1's pixel is kept.
                              if (r2 != 0 || g2 != 0 || b2 != 0) {
                                    r = r2;
                                    g = g2;
                                    b = b2;
                              } else {
                                    r = r1;
                                    g = g1;
                                    b = b1;
                              }
                        } else {
                              r = r2;
                              g = g2;
                              b = b2;
                        }

                        // apply blend value
                        r = ((r1 * negBlend) + (r * blend)) >> 8;
                        // The weights sum to 255 but the shift divides by 256, so two inputs of
                        // 255 give 65025 >> 8 = 254. At opacity 0.9, r1 = 0 with a result of 200
                        // gives 45800 >> 8 = 178.
                        g = ((g1 * negBlend) + (g * blend)) >> 8;
                        b = ((b1 * negBlend) + (b * blend)) >> 8;

                        image1.setRgb(i, j, r, g, b);
                  }
            }
            return image1;
      }
}
