/*
 * Builds a filled clone of the input and copies pixels into it at their own positions, in bands of
 * rows when vertical is true and bands of columns otherwise. Only the first part of each band is
 * copied, because the band offset is divided by 1.1, so the tail of each band keeps the fill
 * value. Lines past the last whole band are copied unchanged. The clone is returned.
 */
package filters;

import filters.Geometry.FloatPoint;

public class ShuffleFilter extends TransformFilter {
      /**
       * Shift horizontal bands along the vertical axis instead of vertical bands along the horizontal axis.
       */
      public boolean vertical = true;
      public int segments = 10;

      public ShuffleFilter(int num, boolean vertical) {
            segments = num;
            this.vertical = vertical;
      }

      @Override
      public PixelImage apply(PixelImage input) {
            final int width = input.width();
            final int height = input.height();

            PixelImage output = input.clone();
            output.fill(0xffcccccc);

            FloatPoint offset[] = new FloatPoint[segments];
            if (vertical) {
                  // Integer division: a segments value of 0 throws ArithmeticException here. With
                  // height 105 and 10 segments, step is 10 and the 5 leftover rows are handled by
                  // the final loop.
                  final int step = height / segments;
                  for (int i = 0; i < segments; i++) {
                        offset[i] = new FloatPoint(0, i * step);
                  }

                  for (int y = 0; y < step; y++) {
                        for (int i = 0; i < segments; i++) {
                              for (int x = 0; x < width; x++) {
                                    int nx = (int) offset[i].x + x;
                                    // Dividing by 1.1 squeezes step rows onto fewer ones: with
                                    // step 10, y = 0..9 maps to 0, 0, 1, ..., 8, so row 9 of each
                                    // band keeps the fill value.
                                    int ny = (int) (y / 1.1) + (int) offset[i].y;
                                    output.setRgb(nx, ny, input.red(nx, ny), input.green(nx, ny), input.blue(nx, ny));
                              }
                        }
                  }

                  for (int x = 0; x < width; x++) {
                        // Starts right after the last band, at segments * step, so rows lost to
                        // the integer division are copied as they are.
                        for (int y = (int) offset[segments - 1].y + step; y < height; y++) {
                              output.setRgb(x, y, input.red(x, y), input.green(x, y), input.blue(x, y));
                        }
                  }

            } else {

                  final int step = width / segments;

                  for (int i = 0; i < segments; i++) {
                        offset[i] = new FloatPoint(i * step, 0);
                  }

                  for (int x = 0; x < step; x++) {
                        for (int i = 0; i < segments; i++) {
                              for (int y = 0; y < height; y++) {
                                    // Same squeeze along x: with step 10, column 9 of each band
                                    // keeps the fill value.
                                    int nx = (int) (x / 1.1) + (int) offset[i].x;
                                    int ny = (int) offset[i].y + y;
                                    output.setRgb(nx, ny, input.red(nx, ny), input.green(nx, ny), input.blue(nx, ny));
                              }
                        }
                  }

                  for (int y = 0; y < height; y++) {
                        for (int x = (int) offset[segments - 1].x + step; x < width; x++) {
                              output.setRgb(x, y, input.red(x, y), input.green(x, y), input.blue(x, y));
                        }
                  }
            }

            return output;
      }

}
