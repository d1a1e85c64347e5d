package common;

/**
 * Integer arithmetic helpers.
 */
public final class MathUtils {

    private MathUtils() {
    }

    /**
     * Divides and rounds up, e.g. 5000 / 2048 gives 3. Both values must be positive.
     */
    public static int ceilDivide(int numerator, int denominator) {
        return (numerator + denominator - 1) / denominator;
    }
}
