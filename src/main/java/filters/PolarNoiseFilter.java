/*
 * The constructor fills a ring of per-sector noise values and colors, all set to the given color.
 * Apply finds each pixel's angle around the center to interpolate between adjacent ring entries,
 * and its distance, scaled by radius, to decide how strongly sector color replaces the pixel. A
 * center whose coordinates sum to zero or less is replaced by the image center.
 */
package filters;

import filters.Geometry.FloatPoint;

// Draws noisy radial streaks around a center point that fade out with distance
public class PolarNoiseFilter implements Filter {
    public int sectors;
    public static int maxNoise = 32767;
    public double[] noiseRing;
    public double radius;
    public int[] paletteIndex;
    public FloatPoint center;

    public PolarNoiseFilter(int color, int radius, int sectors) {
        this(new FloatPoint(0f, 0f), color, radius, sectors);
    }

    public PolarNoiseFilter(FloatPoint floatPoint, int color, int radius, int sectors) {
        this.center = floatPoint;
        // Radius and sectors are forced to at least 1, because sectors is both an array length and
        // a modulo divisor.
        this.radius = atLeastOne(radius);
        this.sectors = atLeastOne(sectors);
        noiseRing = new double[atLeastOne(sectors)];
        paletteIndex = new int[atLeastOne(sectors)];
        for (int i = 0; i < this.sectors; i++) {
            noiseRing[i] = averageNoise();
            paletteIndex[i] = color;
        }

    }

    public static int atLeastOne(int value) {
        return value < 1 ? 1 : value;
    }

    public static double averageNoise() {
        double r = 0;

        for (int i = 0; i < 6; i++) {
            // Each draw is scaled by 1/32768 to stay within -1 to 1, and averaging six keeps the
            // result in that range.
            r += RandomNoiseFilter.randomBetween(-maxNoise, maxNoise) / (maxNoise + 1.0);
        }

        return r / 6d;
    }

    @Override
    public PixelImage apply(PixelImage arg) {
        PixelImage image = arg;
        FloatPoint center = this.center;

        if (center.x + center.y <= 0f) {
            center = new FloatPoint(image.width() / 2, image.height() / 2);
        }

        for (int x = 0; x < image.width(); x++) {
            for (int y = 0; y < image.height(); y++) {
                int[] rgb = new int[]{image.red(x, y), image.green(x, y), image.blue(x, y)};
                // The small offset keeps the distance from being exactly zero at the center, where
                // the division at sectorMix would otherwise give infinity.
                double x1 = (x - center.x) + .001d;
                double y1 = (y - center.y) + .001d;
                double x2 = x1 / radius;
                double y2 = y1 / radius;
                // The arguments to atan2 put the angle zero along +y; dividing by 2π gives -0.5 to
                // 0.5, and adding 0.51 shifts it to about 0.01 to 1.01. With 8 sectors, theta
                // 1.005 gives r 8.04, so i is 8, wrapping to 0, and delta is 0.04.
                double theta = Math.atan2(x2, y2) / (2 * Math.PI) + 0.51;
                double r = theta * sectors;
                int i = (int) Math.floor(r);
                double delta = r - i;
                i %= sectors;
                double sectorStrength = noiseRing[i] * (1d - delta) + noiseRing[(i + 1) % sectors] * delta;
                // The mix is 0.9 divided by the normalized distance: 0.9 at one radius and 2 at
                // 0.45 radius.
                double sectorMix = 1d / Math.sqrt(x2 * x2 + y2 * y2) * 0.9;
                double sectorMask = MathUtil.clamp(sectorMix, 0, 1);
                double sectorColorMask = MathUtil.clamp(sectorStrength * sectorStrength * sectorMix, 0, 1);

                for (int channel = 0; channel < 3; channel++) {
                    int[] rgb1 = new int[]{(paletteIndex[i] >> 16) & 0xFF, (paletteIndex[i] >> 8) & 0xFF, paletteIndex[i] & 0xFF};
                    int[] rgb2 = new int[]{(paletteIndex[(i + 1) % sectors] >> 16) & 0xFF, (paletteIndex[(i + 1) % sectors] >> 8) & 0xFF, paletteIndex[(i + 1) % sectors] & 0xFF};
                    double sectorColor = rgb1[channel] / 255.0 * (1.0 - delta) + rgb2[channel] / 255.0 * delta;
                    // Where the mix exceeds 1 (inside 0.9 radius), the scaled sector color is used
                    // alone; farther out it is blended with the original channel, weighted by the
                    // mask. The squared noise term is then added on top.
                    double sectorContent = sectorMix > 1.0 ? MathUtil.clamp(sectorColor * sectorMix, 0, 1) : sectorColor * sectorMask + (double) rgb[channel] / 0xFF * (1 - sectorMask);
                    sectorContent += sectorColorMask;
                    rgb[channel] = MathUtil.toChannel(sectorContent * 255.0);
                    // rgb is updated one channel per pass, so the write after the last pass holds
                    // all three new channels.
                    image.setRgb(x, y, rgb[0], rgb[1], rgb[2]);
                }
            }
        }

        return image;
    }
}
