package filters;

/**
 * An image filter: changes the pixels of a {@link PixelImage} and returns the result. Most filters work in
 * place and return the image they were given.
 */
public interface Filter {

    PixelImage apply(PixelImage image);

    /** Clamping helpers shared by the filters and the distortions. */
    class MathUtil {

        public static int clamp(int value, int min, int max) {
            return value < min ? min : value > max ? max : value;
        }

        public static double clamp(double value, double min, double max) {
            return value < min ? min : value > max ? max : value;
        }

        public static int clampInt(int value, int min, int max) {
            return clamp(value, min, max);
        }

        /** A value on the 0..255 scale, truncated and clamped to a channel value. */
        public static int clampToByte(double value) {
            return (int) clamp(value, 0, 255);
        }

        public static int toChannel(double value) {
            return clampToByte(value);
        }
    }
}
