/*
 * Holds small value types for the filters; FloatPoint is a mutable pair of float coordinates.
 */
package filters;

/** Geometry types the filters use. */
public class Geometry {

    public static class FloatPoint {
        public float x;
        public float y;

        public FloatPoint(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }
}
