/*
 * Animation that rotates a view about the Y axis from fromDegrees to toDegrees around (pivotX,
 * pivotY) while moving it along z. With reverse set, the z offset grows from 0 to depth over the
 * run; otherwise it shrinks from depth to 0. The Camera is created in initialize, and each frame
 * is computed from it between save and restore.
 */
package app.home;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class YAxisRotateAnimation extends Animation {

    private final float fromDegrees;
    private final float toDegrees;
    private final float pivotX;
    private final float pivotY;
    private final float depth;
    private final boolean reverse;
    private Camera camera;

    public YAxisRotateAnimation(float fromDegrees, float toDegrees, float pivotX, float pivotY, float depth, boolean reverse) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.depth = depth;
        this.reverse = reverse;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation transformation) {
        final float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);
        final float centerX = pivotX;
        final float centerY = pivotY;
        final Camera camera = this.camera;

        final Matrix matrix = transformation.getMatrix();

        camera.save();
        if (reverse) {
            // Example: depth 400 at interpolatedTime 0.25 gives a z offset of 100 here and 300 in
            // the other branch.
            camera.translate(0.0f, 0.0f, depth * interpolatedTime);
        } else {
            camera.translate(0.0f, 0.0f, depth * (1.0f - interpolatedTime));
        }
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();

        // The pivot is moved to the origin for the camera matrix and back afterwards, so both
        // rotation and depth are centred on (pivotX, pivotY).
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }
}
