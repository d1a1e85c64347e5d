/*
 * Rotates an ImageView between 0 and 90 degrees, with the direction chosen by the flag, and leaves
 * the view at the end angle.
 */
package app.util;

import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public class FlipAnimator {

    public static void flip(ImageView iv, boolean flag) { // flag为true时从0度转到90度，为false时从90度转回0度
        // 创建一个由from到to的旋转动画，角度以顺时针为正方向
        float from = 0f;
        float to = 90f;
        if (!flag) {
            from = 90f;
            to = -0f;
        }
        // RELATIVE_TO_SELF with 0.5 on both axes puts the pivot at the view's own centre.
        RotateAnimation rotateAnimation = new RotateAnimation(from, to,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        // Animation执行完后，保持动画最终状态
        rotateAnimation.setFillAfter(true);
        // 动画执行的时间
        rotateAnimation.setDuration(100);
        // 启动动画
        iv.startAnimation(rotateAnimation);
    }
}
