/*
 * Sharpens by convolving each interior pixel with a 3x3 mask of -1 around a center weight of 8
 * plus strength. It reads from a clone and writes into the input. The weights sum to strength, so
 * with strength 1 a flat area keeps its value, and with strength 2 it is doubled before clamping.
 * Edge pixels are never convolved and keep the fill value.
 */
package filters;

public class SharpenFilter implements Filter {

      public int strength;

      public SharpenFilter() {
            strength = 1;
      }
      
      public SharpenFilter(int amount){
            strength = amount;
      }
      
      @Override
      public PixelImage apply(PixelImage input) {
            // w holds the height and h the width, so x walks interior columns and y walks interior
            // rows.
            final int w = input.height();
            final int h = input.width();
            // Neighbors are read from this clone, so values already written into input do not feed
            // later sums.
            PixelImage copy = input.clone();
            input.fill(0xffffff);

            int[] mask = new int[] { -1, -1, -1, // row 1
                        -1, 8 + strength, -1, // row 2
                        -1, -1, -1,// row 3
            };
            
            int acct1 = 0;
            int acct2 = 0;
            int acct3 = 0;
            
            int color1 = 0;
            int color2 = 0;
            int color3 = 0;
            // it walks the mask row by row, with k (the x offset) as the outer index; it and the
            // accumulators are reset after each pixel.
            int it = 0;
        
            for (int x = 1; x < h - 1; x++) {
                  for (int y = 1; y < w - 1; y++) {
                        
                        for (int k = -1; k <= 1; k++) {
                              for (int l = -1; l <= 1; l++) {
                                    color1 = copy.red(x + k, y + l);
                                    color2 = copy.green(x + k, y + l);
                                    color3 = copy.blue(x + k, y + l);

                                    acct1 += color1 * mask[it];
                                    acct2 += color2 * mask[it];
                                    acct3 += color3 * mask[it];

                                    it++;
                              }
                        }
                                  
                        acct1 = PixelImage.clamp(acct1);
                        acct2 = PixelImage.clamp(acct2);
                        acct3 = PixelImage.clamp(acct3);
                              
                        input.setRgb(x, y, acct1, acct2, acct3);
                  
                       it = 0;
                       acct1 = 0;
                       acct2 = 0;
                       acct3 = 0;

                  }
            }

            return input;
      }
}
