/*
 * Draws a row of small dots, one per view in the attached FlowView, plus a larger filled dot that
 * slides along the row as the flow scrolls horizontally. The flow reports through setViewFlow and
 * onFlowScrolled, which store the scroll offset and the page width; onDraw turns these into the
 * filled dot's position. When the layout gives no exact size, onMeasure sizes the view from the
 * dot radius and the view count. An optional fade hides the indicator after about fadeTicks
 * one-millisecond sleeps in a background FadeOutTask, with the view acting as its own
 * AnimationListener.
 */
package com.drararia.westore.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;

import com.zjsjtz.ecstore.R;

import app.widget.FlowViewHandler;

public class CircleFlowIndicator extends View implements FlowViewHandler,AnimationListener {

	private final int defaultIndex = 0;
	private final int altIndex = 1;
	
	private FlowView viewFlow;

	/**
	 * Default radius in pixels. The attribute-set constructor replaces it with a dimension
	 * resource before configuring the paints, because the stroke widths are derived from it.
	 */
	private float dotRadius = 8.0f;
	

	/**
	 * Number of 1 ms sleeps before the fade starts. At its initial value of 0, scheduleFade does
	 * nothing.
	 */
	private int fadeTicks = 0;
	private Animation fadeAnimation;
	private FadeOutTask fadeTask;

	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);


	/**
	 * Horizontal scroll offset of the flow and the flow's width, both in pixels; onDraw divides
	 * the first by the second to place the active dot.
	 */
	private int currentPosition = 0;
	private int flowWidth = 0;
	
	public AnimationListener animationListener = this;

	public CircleFlowIndicator(Context context) {
		super(context);

		Resources res = context.getResources();

		configurePaints(res.getColor(R.color.circle_indicator_active_color_light), 
						res.getColor(R.color.circle_indicator_inactive_color),
						1, 1);
	}

	public CircleFlowIndicator(Context context, AttributeSet set) {
		super(context, set);

		Resources res = context.getResources();
		
		dotRadius = res.getDimension(R.dimen.final_4_dp);
		
		configurePaints(res.getColor(R.color.circle_indicator_active_color_light),
						res.getColor(R.color.circle_indicator_inactive_color),
						1, 0);
	}

	/**
	 * Both paints end up with FILL style; the flags only decide whether stroke widths are set.
	 * When index is not 1, the inactive paint gets width dotRadius / 3. When altIfNull equals 0,
	 * the active paint gets width dotRadius / 2.
	 */
	private void configurePaints(int activeColor, int inactiveColor, int altIfNull, int index) {

		if (index != altIndex) {
			strokePaint.setStyle(Style.FILL);
			strokePaint.setStrokeWidth(dotRadius / 3.0f);
		} else {
			strokePaint.setStyle(Style.FILL);
		}
		strokePaint.setColor(inactiveColor);

		if (altIfNull != defaultIndex) {
			fillPaint.setStyle(Style.FILL);
		} else {
			fillPaint.setStyle(Style.FILL);
			fillPaint.setStrokeWidth(dotRadius / 2.0f);
		}
		fillPaint.setColor(activeColor);
	}
	
	/**
	 * Size of the inactive dots relative to dotRadius. At 0.7 with radius 8 they are drawn at
	 * (int)5.6 = 5 px, beneath the full-size active dot.
	 */
	private float radiusRate = 0.7f;
	
	public void setRadiusRate(float rate){
		radiusRate = rate;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// With no flow attached, a single dot is drawn.
		int count = 1;
		if (viewFlow != null) {
			count = viewFlow.getViewsCount();
		}
		
		// Centre-to-centre spacing of three radii, for example 24 px at radius 8.
		float raudios = 3 * dotRadius;
		int xOffset = getPaddingLeft();
		// For a positive count the row is shifted left from the view's horizontal middle; an odd
		// count moves it one radius further right.
		if (count > 0){
		if(count%2 == 0){
			xOffset = (int)(getWidth()/2-(count*dotRadius + raudios*(count-1)/(count-1)));
		}else{
			xOffset = (int)(getWidth()/2-(count*dotRadius + raudios*(count-1)/(count-1)-dotRadius));
		}
		}
		for(int i = 0; i < count; i++)
        {
        	float dotCenterX = i* raudios + xOffset+dotRadius;
			float dotCenterY = getPaddingTop() + dotRadius;
			canvas.drawCircle(dotCenterX, dotCenterY, (int)(dotRadius*radiusRate), strokePaint);
        }
		
		// The scroll offset is scaled so that one page width maps to one dot spacing. With
		// flowWidth 720, scroll 1440 and spacing 24, cx is 48, which is the third dot's place. A
		// width of 0, as before layout, pins the dot to the first position.
		float cx = flowWidth==0?0:currentPosition*raudios/flowWidth ;
		float dotCenterX = cx+xOffset + dotRadius;
		float dotCenterY = getPaddingTop() + dotRadius;
		canvas.drawCircle(dotCenterX, dotCenterY, dotRadius, fillPaint);
	}

	private int measureHeight(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			// Without an exact size, the height is one dot diameter plus vertical padding plus 1
			// px, capped by the spec size under AT_MOST.
			result = (int) (2 * dotRadius + getPaddingTop() + getPaddingBottom() + 1);

			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}

		return result;
	}

	private int measureWidth(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			int count = 1;
			if (viewFlow != null) {
				count = viewFlow.getViewsCount();
			}
			// The width is count diameters plus a one-radius gap between neighbours plus 1 px and
			// horizontal padding. Radius 8 and 3 views give 48 + 16 + 1 = 65 px before padding.
			result = (int) (getPaddingLeft() + getPaddingRight()
					+ (count * 2 * dotRadius) + (count - 1) * dotRadius + 1);
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}
		return result;
	}

	/**
	 * A running task is restarted by zeroing its counter, so repeated scrolling keeps pushing the
	 * fade back instead of starting a second task.
	 */
	private void scheduleFade() {
		if (fadeTicks > 0) {
			if (fadeTask != null && fadeTask.running) {
				fadeTask.resetCount();
			} else {
				fadeTask = new FadeOutTask();
				fadeTask.execute();
			}
		}
	}
	
	public void setFillColor(int color){
		fillPaint.setColor(color);
		invalidate();
	}
	
	public void setStrokeColor(int color){
		strokePaint.setColor(color);
		invalidate();
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(measureWidth(widthMeasureSpec),
				measureHeight(heightMeasureSpec));
	}

	
	@Override
	public void setViewFlow(FlowView view) {
		scheduleFade();
		viewFlow = view;
		// This may still be 0 if the flow has not been laid out yet; onFlowScrolled refreshes it
		// on each scroll.
		flowWidth = view.getWidth();
		
		invalidate();
	}

	@Override
	public void onFlowScrolled(int l, int t, int oldl, int oldt) {
		// The indicator is visible only when there is more than one view to page through. This
		// reads viewFlow, so setViewFlow must have been called first.
		if(viewFlow.getViewsCount()>1){
			setVisibility(View.VISIBLE);
		}else{
			setVisibility(View.INVISIBLE);
		}
		scheduleFade();
		currentPosition = l;
		flowWidth = viewFlow.getWidth();
		
		invalidate();
	}

	@Override
	public void onScreenSwitched(int screen) {

	}

	/**
	 * Counts 1 ms sleeps in the background until count reaches fadeTicks, then plays the platform
	 * fade-out animation on the UI thread. onAnimationEnd then hides the view.
	 */
	public class FadeOutTask extends AsyncTask<Void, Void, Void> {

		private int count = 0;
		private boolean running = true;

		private FadeOutTask() {

		}

		@Override
		public Void doInBackground(Void... args) {
			while (running) {
				try {
					Thread.sleep(1);
					// The loop ends only when the count equals fadeTicks exactly; resetCount sets
					// the count back to 0 and so lengthens the wait.
					if (++count == fadeTicks) {
						running = false;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		public void onPostExecute(Void v) {
			fadeAnimation = AnimationUtils.loadAnimation(getContext(),android.R.anim.fade_out);
			fadeAnimation.setAnimationListener(animationListener);
			startAnimation(fadeAnimation);
		}

		public void resetCount() {
			count = 0;
		}

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Hides the view once the fade ends, because the animation alone does not change its
		// visibility.
		setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
	
	}

}
