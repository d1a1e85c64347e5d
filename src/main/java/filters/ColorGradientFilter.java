/*
 * Runs an image through three stages with fixed settings, each taking the previous stage's output:
 * random noise at amount 0.15, a blur stage holding a two-color ramp at strength 0.2, then a
 * vignette at full strength.
 */
package filters;

import java.util.ArrayList;
import java.util.List;

public class ColorGradientFilter implements Filter {
    private RandomNoiseFilter noiseStage;
    private VignetteFilter outputStage;
    private BlurFilter gradientStage;
    private Blender overlayStage = new Blender();

    public ColorGradientFilter() {
        noiseStage = new RandomNoiseFilter();
        outputStage = new VignetteFilter();
        noiseStage.amount = (float)0.15;
        outputStage.strength = (float)1.00;
        List<Integer> colors = new ArrayList<>();
        colors.add(0xFF000000);
        colors.add(0xFF00FF00);
        gradientStage = new BlurFilter();
        // The ramp runs from opaque black to opaque green, in list order.
        gradientStage.ramp = new ColorRamp(colors);
        gradientStage.strength = (float)0.20;
    }

    @Override
    public PixelImage apply(PixelImage image) {
        PixelImage noiseLayer = noiseStage.apply(image);
        PixelImage gradientLayer = gradientStage.apply(noiseLayer);
        PixelImage outputLayer = outputStage.apply(gradientLayer);
        return outputLayer;
    }

}
