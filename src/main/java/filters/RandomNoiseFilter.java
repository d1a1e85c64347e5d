package filters;

import java.util.concurrent.ThreadLocalRandom;

/** Adds grey noise: each pixel's channels move together by a random step of up to amount * 255. */
public class RandomNoiseFilter implements Filter {
    public float amount = 0.1f;

    @Override
    public PixelImage apply(PixelImage image) {
        for (int x = 0; x < image.width(); ++x) {
            for (int y = 0; y < image.height(); ++y) {
                int noise = (int) (randomBetween(-255, 255) * amount);
                image.setRgb(x, y, PixelImage.clamp(image.red(x, y) + noise),
                        PixelImage.clamp(image.green(x, y) + noise), PixelImage.clamp(image.blue(x, y) + noise));
            }
        }
        return image;
    }

    /** A random int from min to max, both included. */
    public static int randomBetween(int min, int max) {
        return ThreadLocalRandom.current().nextInt(min, max + 1);
    }

    public static int randomInt(int min, int max) {
        return randomBetween(min, max);
    }
}
