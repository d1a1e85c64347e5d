/*
 * The constructor clamps its settings and precomputes 17 rotated sample offsets. For each
 * processed pixel, apply takes the offset from the image center and adds each sample offset. It
 * rotates into the coherence frame, pushes both coordinates by amplitude × tan(frequency ×
 * coordinate), rotates back and clamps to the image. The 17 samples, read from an unmodified copy,
 * are averaged. Mode 1 skips pixels inside a central ellipse, mode 2 processes only edge bands
 * maskRadius wide, and other modes process every pixel.
 */
package filters;

import filters.Geometry.FloatPoint;

// Averages samples taken along a rotated, tangent-warped offset pattern
public class TwirlBlurFilter implements Filter {
    public final int samples = 17;
    public FloatPoint[] offsets = new FloatPoint[samples];
    public int maskRadius = 24;
    public double sinAngle;
    public double cosAngle;
    public double frequency;
    public byte mode;
    public double amplitude;

    public TwirlBlurFilter(int wavelength, int amplitude) {
        this(wavelength, amplitude, 45, (byte) 0);
    }

    public TwirlBlurFilter(int wavelength, int amplitude, int coherence, byte edgeMode) {
        coherence = MathUtil.clamp(coherence, -45, 45);
        sinAngle = Math.sin(toRadians(coherence));
        cosAngle = Math.cos(toRadians(coherence));
        // Wavelength is clamped to 2 to 200, so frequency lies between π/200 and π/2.
        frequency = Math.PI / MathUtil.clamp(wavelength, 2, 200);
        mode = edgeMode;
        amplitude = MathUtil.clamp(amplitude, -20, 20);
        // Zero becomes 1 so the sign term on the next line never divides by zero.
        amplitude = amplitude == 0 ? 1 : amplitude;
        // Keeps the sign but squares the magnitude over 10, with the integer division giving ±1;
        // for example -20 becomes -40 and 3 becomes 0.9.
        this.amplitude = (amplitude * amplitude / 10.0) * (Math.abs(amplitude) / amplitude);

        for (int i = 0; i < samples; ++i) {
            // offsetX is the fractional part of i × 4/17, cycling about four times, while offsetY
            // climbs linearly; for i = 5 they are about 0.176 and 0.294 before rotation by the
            // coherence angle.
            double len = i * 4 / (double)samples;
            double offsetX = len - ((int)len);
            double offsetY = i / (double) samples;
            float x = (float) (cosAngle * offsetX + sinAngle * offsetY);
            float y = (float) (cosAngle * offsetY - sinAngle * offsetX);
            offsets[i] = new FloatPoint(x, y);
        }
    }

    @Override
    public PixelImage apply(PixelImage image) {
        int averageRed;
        int averageGreen;
        int averageBlue;
        int width = image.width();
        int height = image.height();
        PixelImage original = image.clone();
        double _x = width / (double)2;
        double _y = height / (double)2;
        int scale;
        // The same ellipse test as a radial mask: the short-axis offset is multiplied by 2 ×
        // short/long, and r2 is half the squared half-diagonal.
        if (width > height)
            scale = 32768 * height / width;
        else
            scale = 32768 * width / height;
        int mx = width >> 1;
        int my = height >> 1;
        int r2 = (int)((mx * mx + my * my) * 0.5);

        for (int x = 0; x < width; ++x) {
            for (int y = 0; y < height; ++y) {
                if (mode == 1) {
                    int tx = mx - x;
                    int ty = my - y;
                    if (image.width() > image.height())
                        ty = (ty * scale) >> 14;
                    else
                        tx = (tx * scale) >> 14;
                    if ((tx * tx + ty * ty) <= r2)
                        continue;
                } else if (mode == 2) {
                    // A pixel is kept only if it lies in the left or top band inside its diagonal
                    // wedge, in the right band, or in the bottom band.
                    if (!((x < maskRadius && y < height - x && y >= x) || (y < maskRadius && x < width - y && x >= y) || (x > width - maskRadius && y >= width - x && y < height + x - width) || (y > height - maskRadius)))
                        continue;
                }

                int xStart = (int) (x - _x);
                int yStart = (int) (y - _y);

                int red = 0;
                int green = 0;
                int blue = 0;

                for (int i = 0; i < samples; ++i) {
                    double ax = xStart + offsets[i].x;
                    double ay = yStart - offsets[i].y;
                    double px = cosAngle * ax + sinAngle * ay;
                    double py = -sinAngle * ax + cosAngle * ay;
                    // tan grows without bound as frequency × coordinate nears an odd multiple of
                    // π/2, throwing samples far away; the clamps below keep indices inside the
                    // image.
                    px += amplitude * Math.tan(frequency * px);
                    py += amplitude * Math.tan(frequency * py);
                    ax = (cosAngle * px - sinAngle * py);
                    ay = (sinAngle * px + cosAngle * py);
                    int nx = MathUtil.clamp((int)(ax + _x), 0, width - 1);
                    int ny = MathUtil.clamp((int)(ay + _y), 0, height - 1);
                    red += original.getRed(nx, ny);
                    green += original.getGreen(nx, ny);
                    blue += original.getBlue(nx, ny);
                }

                // Integer division truncates the average; 17 samples of at most 255 sum to 4335,
                // so each average stays within 0 to 255.
                averageRed = red / samples;
                averageGreen = green / samples;
                averageBlue = blue / samples;
                image.setRgb(x, y, PixelImage.clampChannel(averageRed), PixelImage.clampChannel(averageGreen), PixelImage.clampChannel(averageBlue));
            }
        }

        return image;
    }

    public double toRadians(int angle) {
        return angle * Math.PI / 180.0;
    }
}
