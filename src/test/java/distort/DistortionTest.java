package distort;

import static org.junit.Assert.assertEquals;

import filters.PixelImage;

import org.junit.Test;

public class DistortionTest {

    @Test
    public void waveShiftsEachRowBySineBlendingNeighbours() {
        int width = 8, height = 4;
        PixelImage image = new PixelImage(width, height, new int[width * height]);
        for (int x = 0; x < width; x++)
            for (int y = 0; y < height; y++)
                image.setRgb(x, y, 30 * x, 30 * y, 0);

        // Row y reads from x + sin(y * 2pi / 12): row 0 stays, row 1 reads half a pixel right, row 3 one pixel
        // right (wrapping round).
        PixelImage out = new WaveDistortion(12, 1).apply(image);

        for (int x = 0; x < width; x++) {
            assertEquals(30 * x, out.red(x, 0));
            assertEquals(30 * ((x + 1) % width), out.red(x, 3));
            assertEquals(90, out.green(x, 3));
        }
        assertEquals(75, out.red(2, 1), 1);
        assertEquals(30, out.green(2, 1));
    }

    @Test
    public void verticalWaveShiftsEachColumnAndKeepsRows() {
        int width = 8, height = 4;
        PixelImage image = new PixelImage(width, height, new int[width * height]);
        for (int x = 0; x < width; x++)
            for (int y = 0; y < height; y++)
                image.setRgb(x, y, 30 * x, 30 * y, 0);

        // Column x reads from y + triangle(x): column 0 one pixel down (wrapping round), column 3 stays.
        PixelImage out = new WaveDistortion(12, 1, false).apply(image);

        for (int y = 0; y < height; y++) {
            assertEquals(0, out.red(0, y));
            assertEquals(30 * ((y + 1) % height), out.green(0, y));
            assertEquals(90, out.red(3, y));
            assertEquals(30 * y, out.green(3, y));
        }
    }
}
