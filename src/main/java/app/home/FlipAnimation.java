/*
 * View animation that turns a view about its Y axis by default, or its X axis after setAxis,
 * interpolating linearly from fromDegrees to toDegrees. The Camera is built in initialize, which
 * the animation framework calls before applyTransformation. Each frame writes the camera's 3D
 * rotation into the transformation matrix, then shifts that matrix so the turn is centred on
 * (pivotX, pivotY).
 */
package app.home;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {

    /**
     * These are selector values for setAxis; any value other than axisY rotates about X.
     */
    public final int axisX = 0;
    public final int axisY = 1;
    private int axis = axisY;
    private Camera camera;
    private float fromDegrees;
    private float toDegrees;
    private float pivotX, pivotY;
    private float startDepth, endDepth;

    public FlipAnimation(float fromDegrees, float toDegrees, float startDepth, float endDepth, float pivotX, float pivotY) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.startDepth = startDepth;
        this.endDepth = endDepth;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    private void rotate(float degrees) {
        if (axis == axisY) {
            camera.rotateY(degrees);
        } else {
            camera.rotateX(degrees);
        }
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation transformation) {

        // Example: from 0 to 90 at interpolatedTime 0.5 gives 45 degrees.
        float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);
        float centerX = pivotX;
        float centerY = pivotY;
        Matrix matrix = transformation.getMatrix();

        // Close to edge-on, snap to a full quarter turn.
        if (degrees <= (-90.f + 14.f)) {
            camera.save();
            rotate(-90.f);
            camera.getMatrix(matrix);
            camera.restore();
        } else if (degrees >= (90.f - 14.f)) {
            camera.save();
            rotate(90.f);
            camera.getMatrix(matrix);
            camera.restore();

        } else {
            camera.save();
            // The camera moves along z by the pivot coordinate of the chosen axis before rotating
            // and back afterwards, so the turn happens about a point at that depth. save and
            // restore keep each frame independent of the last.
            camera.translate(0.f, 0.f, (axis == axisY) ? pivotX : pivotY);
            rotate(degrees);
            camera.translate(0.f, 0.f, (axis == axisY) ? -pivotX : -pivotY);
            camera.getMatrix(matrix);
            camera.restore();
        }

        // The pre-translation moves the pivot to the origin for the rotation and the
        // post-translation moves it back, so the view turns about (pivotX, pivotY) rather than its
        // top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }

    public void setAxis(int axis) {
        this.axis = axis;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }
}
