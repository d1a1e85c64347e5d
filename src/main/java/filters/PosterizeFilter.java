/*
 * Maps each channel from 0 to 255 onto 0 to levels, where 0.003921569 is about 1/255. It truncates
 * to a whole step and scales back. With 5 levels, 200 gives 3.92, then 3, then 0.6, then 153; the
 * possible outputs are 0, 51, 102, 153, 204 and 255.
 */
package filters;

// Reduces visible color gradients by eliminating all but a few levels
// for each channel
public class PosterizeFilter implements Filter {
    private float levels = 5.0f;

    @Override
    public PixelImage apply(PixelImage image) {
        for (int x = 0; x < image.width(); ++x) {
            for (int y = 0; y < image.height(); ++y) {
                int red = image.getRed(x, y);
                int green = image.getGreen(x, y);
                int blue = image.getBlue(x, y);
                float posterizedRed = ((int)((float)red * 0.003921569f * levels) / levels) * 255;
                float posterizedGreen = ((int)((float)green * 0.003921569f * levels) / levels) * 255;
                float posterizedBlue = ((int)((float)blue * 0.003921569f * levels) / levels) * 255;
                posterizedRed = posterizedRed > 255 ? 255 : posterizedRed < 0 ? 0 : posterizedRed;
                posterizedGreen = posterizedGreen > 255 ? 255 : posterizedGreen < 0 ? 0 : posterizedGreen;
                posterizedBlue = posterizedBlue > 255 ? 255 : posterizedBlue < 0 ? 0 : posterizedBlue;
                image.setRgb(x, y, (int)posterizedRed, (int)posterizedGreen, (int)posterizedBlue);
            }
        }

        return image;
    }
}
