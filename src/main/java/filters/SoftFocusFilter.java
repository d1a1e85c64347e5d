/*
 * Runs a BlurFilter with the default color ramp, radius 0.2 and amount 0.1. It then lowers
 * saturation by 0.6 with a SaturationFilter and returns that result.
 */
package filters;

public class SoftFocusFilter implements Filter {

      private BlurFilter blur = new BlurFilter(ColorRamp.defaultRamp());
      private SaturationFilter saturation;

      public SoftFocusFilter() {
            blur.radius = 0.2f;
            blur.amount = 0.1f;
            saturation = new SaturationFilter();
            saturation.saturation = -0.6f;
      }

      @Override
      public PixelImage apply(PixelImage input) {
            PixelImage blurred = blur.apply(input);
            blurred = saturation.apply(blurred);
            return blurred;
      }
}
