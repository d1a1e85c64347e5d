/*
 * Flies a small cart icon from one view to another as visual feedback. The constructor adds one
 * ImageView to the activity's decor view, where it stays; each animateToTarget call moves that
 * same view to the source view's window position, runs a horizontal and a vertical translation
 * together for 600 ms, and hides the view when the set ends. The two location arrays are
 * overwritten on every call.
 */
package app.home;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zjsjtz.ecstore.R;

public class CartAnimator {

	private ImageView flyView;
	private int[] sourceLocation = new int[2];
	private int[] targetLocation = new int[2];

	private static Handler handler;

	public ViewGroup rootView;

	public CartAnimator(Activity activity) {
		flyView = new ImageView(activity);
		flyView.setImageResource(R.drawable.icon_add_buycart);
		rootView = (ViewGroup) activity.getWindow().getDecorView();
		rootView.addView(flyView);

		// The view is added before its layout params are read, since addView gives it default
		// params; the 46 by 46 size is in raw pixels.
		ViewGroup.LayoutParams lp = flyView.getLayoutParams();
		lp.width = 46;
		lp.height = 46;

		flyView.setLayoutParams(lp);
	}

	/**
	 * Pins v at location by rebuilding its params as FrameLayout margins of the same size; this
	 * only takes effect when the parent lays out FrameLayout params.
	 */
	private View placeAt(View v, int[] location) {
		int x = location[0];
		int y = location[1];
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				v.getLayoutParams().width,
				v.getLayoutParams().height);
		lp.leftMargin = x;
		lp.topMargin = y;
		//  调整布局位置
		v.setLayoutParams(lp);
		return v;
	}

	public void animateToTarget(View fromView, View toView) {

		fromView.getLocationInWindow(sourceLocation);
		toView.getLocationInWindow(targetLocation);
		View view = placeAt(flyView, sourceLocation);

		// Offsets are relative to the start, e.g. source (100, 800) and target (600, 100) give dx
		// 500 and dy -700, so the icon ends 500 px right and 700 px up.
		int dx = targetLocation[0] - sourceLocation[0];
		int dy = targetLocation[1] - sourceLocation[1];

		TranslateAnimation fly_AlG = new TranslateAnimation(0, dx, 0, 0);
		fly_AlG.setInterpolator(new LinearInterpolator());
		fly_AlG.setRepeatCount(0);// 重复执行的次数
		fly_AlG.setFillAfter(true);

		TranslateAnimation fall_AlG = new TranslateAnimation(0, 0, 0, dy);
		fall_AlG.setInterpolator(new AccelerateInterpolator());
		fall_AlG.setRepeatCount(0);
		fly_AlG.setFillAfter(true);

		// Passing false keeps each child's own interpolator, so linear x combined with
		// accelerating y traces a curve rather than a straight line.
		AnimationSet en_flyin_animset = new AnimationSet(false);
		en_flyin_animset.setFillAfter(false);
		en_flyin_animset.addAnimation(fall_AlG);
		en_flyin_animset.addAnimation(fly_AlG);

		en_flyin_animset.setDuration(600);
		flyView.setVisibility(View.VISIBLE);
		view.startAnimation(en_flyin_animset);

		en_flyin_animset.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}
			public void onAnimationRepeat(Animation animation) {
			}
			public void onAnimationEnd(Animation animation) {
				getFlyView(CartAnimator.this).setVisibility(View.GONE);
			}
		});
	}

	public static ImageView getFlyView(CartAnimator cartAnimator) {
		return cartAnimator.flyView;
	}
}
