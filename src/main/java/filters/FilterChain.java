/*
 * Chains two saturation stages, lighten-blends their outputs at full opacity, sharpens that blend
 * at strength 0.25, and lighten-blends the unsharpened and sharpened results at 0.8 opacity. Each
 * stage gets a clone because its input is still needed afterward as a blend operand.
 */
package filters;

import filters.Blender.BlendMode;

public class FilterChain implements Filter {
    public SaturationFilter firstStage;
    public SaturationFilter2 secondStage;
    public Blender blendStage;
    public SharpenFilter2 thirdStage;
    public Blender finalStage;

    public FilterChain() {
        firstStage = new SaturationFilter();
        secondStage = new SaturationFilter2();
        blendStage = new Blender();
        thirdStage = new SharpenFilter2();
        finalStage = new Blender();
        firstStage.saturation = (float)1.0;
        secondStage.amount = (float)1.0;
        blendStage.opacity = (float)1.0;
        blendStage.mode = BlendMode.LIGHTEN;
        thirdStage.strength = (float)0.25;
        thirdStage.enabled = true;
        finalStage.opacity = (float)0.8;
        // The enum value is copied here, so changing blendStage.mode later does not change
        // finalStage.
        finalStage.mode = blendStage.mode;
    }

    @Override
    public PixelImage apply(PixelImage image) {
        PixelImage firstOutput = firstStage.apply(image.clone());
        PixelImage secondOutput = secondStage.apply(firstOutput.clone());
        PixelImage thirdOutput = blendStage.blend(firstOutput, secondOutput);
        PixelImage fourthOutput = thirdStage.apply(thirdOutput.clone());
        return finalStage.blend(thirdOutput, fourthOutput);
    }
}
