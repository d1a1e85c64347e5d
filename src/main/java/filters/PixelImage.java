package filters;

/**
 * An image as ARGB ints, row by row (the layout of Bitmap.getPixels / setPixels). Channel values are 0..255;
 * writes through setRgb and the byte setPixel make the pixel opaque.
 */
public class PixelImage {
    private final int width;
    private final int height;
    private final int[] pixels;

    /** Wraps pixels (width * height ARGB values); the filters write into that array. */
    public PixelImage(int width, int height, int[] pixels) {
        this.width = width;
        this.height = height;
        this.pixels = pixels;
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getPixel(int x, int y) {
        return pixels[y * width + x];
    }

    public void setPixel(int x, int y, int argb) {
        pixels[y * width + x] = argb;
    }

    public void setPixel(int x, int y, byte r, byte g, byte b) {
        setRgb(x, y, r, g, b);
    }

    /** Each channel keeps its low 8 bits, so a byte cast to int (e.g. -2 for 254) stays the same channel. */
    public void setRgb(int x, int y, int r, int g, int b) {
        pixels[y * width + x] = 0xff000000 | (r & 0xff) << 16 | (g & 0xff) << 8 | (b & 0xff);
    }

    public int red(int x, int y) {
        return (getPixel(x, y) >> 16) & 0xff;
    }

    public int green(int x, int y) {
        return (getPixel(x, y) >> 8) & 0xff;
    }

    public int blue(int x, int y) {
        return getPixel(x, y) & 0xff;
    }

    public int getRed(int x, int y) {
        return red(x, y);
    }

    public int getGreen(int x, int y) {
        return green(x, y);
    }

    public int getBlue(int x, int y) {
        return blue(x, y);
    }

    public void fill(int argb) {
        java.util.Arrays.fill(pixels, 0, width * height, argb);
    }

    /** A copy with its own pixel array. */
    @Override
    public PixelImage clone() {
        return new PixelImage(width, height, java.util.Arrays.copyOf(pixels, width * height));
    }

    public static int clamp(int value) {
        return value < 0 ? 0 : value > 255 ? 255 : value;
    }

    public static int clampChannel(int value) {
        return clamp(value);
    }
}
