/*
 * Applies a PatternOverlayFilter built from a RingTexture pattern to an all-white 32 by 32 image
 * and checks each pixel against its pattern value.
 */
package app.texture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import filters.PixelImage;

import org.junit.Test;

public class TextureTest {

    @Test
    public void ringTextureScalesEachPixelByItsPatternValue() {
        int size = 32;
        float[][] pattern = new RingTexture().generate(size, size);
        PixelImage image = new PixelImage(size, size, new int[size * size]);
        image.fill(0xffffffff);

        new PatternOverlayFilter(pattern).apply(image);

        float min = 1, max = 0;
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                float p = pattern[y][x];
                min = Math.min(min, p);
                max = Math.max(max, p);
                // White maps to 127.5 plus 127.5 times the pattern value, capped at 255 and
                // truncated, so 0 gives 127 and 1 gives 255.
                int expected = (int) Math.min(255, 0.5 * 255 + 0.5 * 255 * p);
                assertEquals(expected, image.red(x, y));
                assertEquals(expected, image.blue(x, y));
            }
        }
        // The pattern must stay within 0 to 1 yet come near both ends.
        assertTrue(min >= 0 && min < 0.2f && max > 0.8f && max <= 1);
    }
}
