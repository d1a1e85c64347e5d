/*
 * Clones the input and runs a SmoothFilter, set up with the given amount and ramp, on the input.
 * It then blends the clone with the smoothed result using Blender's SUBTRACT mode at its default
 * opacity. Last, it lowers saturation with a SaturationFilter set to -0.6. The clone is taken
 * before smoothing, so it keeps the pixels as they were.
 */
package filters;

public class GlowFilter implements Filter {

      private SmoothFilter blur = new SmoothFilter();
      private SaturationFilter saturation;

      public GlowFilter(float amount, ColorRamp ramp) {
            blur.ramp = ramp;
            blur.amount = amount;

            saturation = new SaturationFilter();
            saturation.saturation = -0.6f;
      }

      @Override
      public PixelImage apply(PixelImage input) {
            PixelImage sharp = input.clone();
            PixelImage pix = blur.apply(input);
            Blender blender = new Blender();
            blender.mode = Blender.BlendMode.SUBTRACT;
            PixelImage blended = blender.blend(sharp, pix);
            blended = saturation.apply(blended);
            return blended;
      }
}
