/*
 * Overwrites every pixel in place with one HSL color whose hue and saturation are fixed by the
 * constructor from the given color, and whose lightness is read from a 256-entry curve indexed by
 * the pixel's integer luminance. The curve is filled once at construction. Static helpers convert
 * between packed RGB and HSL, with all components in 0 to 1.
 */
package filters;

import android.graphics.Color;

// Tints the image with the hue of the given color, keeping each pixel's lightness
public class ColorizeFilter implements Filter {
    public double saturation;
    public double[] curve = new double[256];
    public double hue;

    @Override
    public PixelImage apply(PixelImage image) {
        for (int x = 0; x < image.width(); ++x) {
            for (int y = 0; y < image.height(); ++y) {
                int red = image.getRed(x, y);
                int green = image.getGreen(x, y);
                int blue = image.getBlue(x, y);
                // Luminance weights sum to 100, so channels in 0 to 255 give an index in 0 to 255.
                double mask = curve[luminance(red, green, blue)];
                image.setPixel(x, y, hslToRgb(this.hue, mask, this.saturation));
            }
        }

        return image;
    }

    public ColorizeFilter(int color, int saturation) {
        double[] info = rgbToHsl(color, this.hue, 0, this.saturation);
        hue = info[0];
        double lightness = info[1];
        this.saturation = info[2];
        // Scales saturation by the square of saturation/255; for example 128 gives a factor of
        // about 0.25, so a fully saturated color ends near 0.25.
        this.saturation = this.saturation * (saturation / 255.) * (saturation / 255.);
        this.saturation = this.saturation < 1 ? this.saturation : 1;

        for (int i = 0; i < 256; ++i) {
            double v = rgbToHsl(Color.rgb(i, i, i), 0, 0, 0)[1];
            // For gray level i the HSL lightness is i/255; the boost factor peaks at 1 + 1/9 when
            // saturation is 128 and falls to 1 at 0 or 256, and the next line caps each entry at
            // 1.
            double curve = v * ((128 - Math.abs(saturation - 128)) / 128.0 / 9.0 + 1);
            this.curve[i] = curve < 1 ? curve : 1;
        }
    }

    public static double[] rgbToHsl(int color, double h, double ignored, double s) {
        int r = (color & 0x00FF0000) >> 16;
        int g = (color & 0x0000FF00) >> 8;
        int b = (color & 0x000000FF);
        int max = Math.max(r, Math.max(g, b));
        int min = Math.min(r, Math.min(g, b));
        double l = (max + min) / 2.0 / 255.0;

        if (max == min) {
            return new double[]{0, l, 0};
        } else {
            double g1 = g / 255.0;
            double r1 = r / 255.0;
            double max1 = max / 255.0;
            double b1 = b / 255.0;
            double min1 = min / 255.0;
            double chroma1 = (max1 - min1);
            // The hue sector depends on which channel is largest: red gives a value in -1 to 1,
            // green adds 2, blue adds 4; dividing by 6 and adding 1 to negatives maps it into 0 to
            // 1.
            double H = (r == max) ? (g1 - b1) / chroma1 : (g == max) ? 2.0 + (b1 - r1) / chroma1 : 4.0 + (r1 - g1) / chroma1;
            H /= 6.0;

            return new double[]{(H < 0) ? H + 1 : H, l, (l < (float)0.5) ? chroma1 / (max1 + min1) : chroma1 / (2.0 - max1 - min1)};
        }
    }

    public static int luminance(int r, int g, int b) {
        return (30 * r + 59 * g + 11 * b) / 100;
    }

    public static int hslToRgb(double h, double l, double s) {
        if (s > 0 || s < 0) {
            double temp2 = l > (float)0.5 ? l + s - (l * s) : l * (1.0 + s);
            double temp1 = 2.0f * l - temp2;
            // Hue is scaled to 0 to 6, and red and blue are sampled 2 units either side of green;
            // hueToChannel rises from temp1 to temp2 over 0 to 1, holds temp2 up to 3 and falls
            // back over 3 to 4. For h = 0, red samples 2 (temp2) while green samples 0 and blue
            // wraps to 4 (both temp1).
            double temp3 = 6 * h;
            double blue = temp3 - 2.0;
            double green = temp3;
            double red = temp3 + 2.0;
            double rtemp = hueToChannel(temp1, temp2, red);
            double gtemp = hueToChannel(temp1, temp2, green);
            double btemp = hueToChannel(temp1, temp2, blue);
            return toColorInt(rtemp, gtemp, btemp);
        }

        return toColorInt(l, l, l);
    }

    public static double hueToChannel(double temp1, double temp2, double temp3) {
        temp3 = (temp3 > 6) ? temp3 - 6 : (temp3 < 0) ? temp3 + 6 : temp3;
        return (temp3 < 1) ? temp1 + (temp2 - temp1) * temp3 : (temp3 < 3) ? temp2 : (temp3 < 4) ? temp1 + (temp2 - temp1) * (4 - temp3) : temp1;
    }

    public static int toColorInt(double r, double g, double b) {
        int red = (int)(r * 255.0);
        int green = (int)(g * 255.0);
        int blue = (int)(b * 255.0);
        red = PixelImage.clampChannel(red);
        green = PixelImage.clampChannel(green);
        blue = PixelImage.clampChannel(blue);
        return Color.rgb(red, green, blue);
    }
}
