/*
 * Runs the image filters on small PixelImage inputs and checks pixel values that can be traced by
 * hand. The cases cover grayscale weights, the saturation chain and its lighten blend, the
 * polar-noise streak colour and centre, and the twirl blur reading from the source. The expected
 * numbers follow from the shown inputs.
 */
package filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FiltersTest {

    /**
     * Builds an image of the given size with every pixel set to one ARGB value.
     */
    private static PixelImage flat(int width, int height, int argb) {
        PixelImage image = new PixelImage(width, height, new int[width * height]);
        image.fill(argb);
        return image;
    }

    @Test
    public void grayscaleWeighsGreenAboveBlue() {
        PixelImage image = new PixelImage(2, 1, new int[2]);
        // One pure green pixel and one pure blue pixel, so each output grey shows that channel's
        // weight alone.
        image.setRgb(0, 0, 0, 255, 0);
        image.setRgb(1, 0, 0, 0, 255);
        PixelImage out = new GrayscaleFilter().apply(image);
        assertEquals(0xff969696, out.getPixel(0, 0)); // 0.59 * 255 = 150
        assertEquals(0xff1c1c1c, out.getPixel(1, 0)); // 0.11 * 255 = 28
    }

    @Test
    public void chainSaturatesAndKeepsTheLighterOfItsTwoSaturationStages() {
        PixelImage image = flat(3, 3, 0xff966464); // (150, 100, 100)
        PixelImage out = new FilterChain().apply(image);
        // SaturationFilter gives (189, 89, 89), SaturationFilter2 on top (255, 56, 56); LIGHTEN keeps
        // (255, 89, 89), less the >> 8 of each blend: (253, 87, 87).
        assertEquals(0xfffd5757, out.getPixel(1, 1));
        // The input pixel is unchanged, so apply on the chain returns a new image and leaves its
        // input alone.
        assertEquals(0xff966464, image.getPixel(1, 1));
    }

    @Test
    public void polarNoiseStreaksTakeTheGivenColor() {
        // Radius 1, two pixels left of the centre: the streak colour weighs 0.45, the noise adds alike to all.
        PixelImage out = new PolarNoiseFilter(0xffff0000, 1, 1).apply(flat(5, 5, 0xff000000));
        // Equal green and blue show that the noise added the same amount to each channel.
        assertEquals(out.green(0, 2), out.blue(0, 2));
        // The streak colour's red weighted by 0.45 gives about 115, and the tolerance of 2 allows
        // for rounding.
        assertEquals(114, out.red(0, 2) - out.green(0, 2), 2);
    }

    @Test
    public void polarNoiseStreaksShowAroundTheCentre() {
        // The streak colour is black on black, so any red above 0 off the centre can only come
        // from the noise.
        PixelImage out = new PolarNoiseFilter(0xff000000, 10, 8).apply(flat(9, 9, 0xff000000));
        int brightest = 0;
        for (int x = 0; x < 9; x++)
            for (int y = 0; y < 9; y++)
                if (x != 4 || y != 4)
                    brightest = Math.max(brightest, out.red(x, y));
        assertTrue(brightest > 0);
    }

    @Test
    public void polarNoiseCentresOnEachImageItIsGiven() {
        PolarNoiseFilter filter = new PolarNoiseFilter(0xffffffff, 1, 1);
        // The first call centres the filter on (2, 2) of a 5 by 5 image.
        filter.apply(flat(5, 5, 0xff000000));
        // On a 9 by 9 image the centre is (4, 4), and a full white value there shows the centre is
        // computed again for each image.
        assertEquals(255, filter.apply(flat(9, 9, 0xff000000)).red(4, 4));
    }

    @Test
    public void twirlBlurSamplesTheSourceNotPixelsAlreadyBlurred() {
        PixelImage all = new PixelImage(16, 16, new int[256]);
        // Red rises by 15 per column and green by 15 per row, so each pixel's value tells where it
        // came from.
        for (int x = 0; x < 16; x++)
            for (int y = 0; y < 16; y++)
                all.setRgb(x, y, 15 * x, 15 * y, 0);
        // The copy is taken before either filter runs, because apply changes the image it is
        // given.
        PixelImage edges = all.clone();
        // Mode 1 leaves the centre circle alone; the edge pixels blur from the source all the same.
        new TwirlBlurFilter(20, 5, 45, (byte) 0).apply(all);
        new TwirlBlurFilter(20, 5, 45, (byte) 1).apply(edges);
        // Pixel (15, 8) is on the right edge, outside the untouched circle, and is the same in
        // both modes, so the blur reads the source values in both.
        assertEquals(all.getPixel(15, 8), edges.getPixel(15, 8));
    }
}
