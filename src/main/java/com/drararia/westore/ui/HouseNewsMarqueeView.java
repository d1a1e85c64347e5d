/*
 * Shows a list of JSON notices as a ViewFlipper that cycles through one inflated item view per
 * notice. Callers pass a list through updateNotices (or setNotices, then rebuildItems), and
 * rebuildItems replaces every child and starts auto-flipping only when there are two or more
 * notices. Touching an item pauses flipping until the touch ends, and the gesture detector turns a
 * horizontal fling into a manual next or previous with a matching slide direction. Styled
 * attributes read in the constructor set the flip interval and, when given, the animation
 * duration.
 */
package com.drararia.westore.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zjsjtz.ecstore.R;

import com.jalvador.westore.util.MainHouseNewsUtils;

import image.ImageLoader2;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.DisplayUtils;

/**
 * 首页滚动文章
 */
@SuppressWarnings("deprecation")
public class HouseNewsMarqueeView extends ViewFlipper implements
		OnGestureListener {

	/**
	 * Values of the gravity attribute read in initAttributes: 1 centers the text, 2 (also the
	 * default) right-aligns it, and any other value keeps the left, center-vertical default.
	 */
	private static final int MODE_NONE = 0;
	private static final int MODE_FIRST = 1;
	private static final int MODE_SECOND = 2;

	private static final int DEFAULT_MAX_ITEMS = 10;
	private ArrayList<JSONObject> notices;

	public GestureDetector gestureDetector;
	/**
	 * Minimum horizontal distance in pixels between the start and end of a fling for onFling to
	 * change the item.
	 */
	public final int swipeThreshold = 30;
	public final int swipeSlop = 50;
	/**
	 * True only when styled attribute 0 is present, and only then does animationDuration replace
	 * the durations of the loaded slide animations.
	 */
	private boolean useCustomDuration = false;
	private int flipInterval = 3000;
	private int animationDuration = 500;  //ms
	private int textSize = 11; // sp
	private int textColor = 0x474747; 
	private final int maxLines = 1;
	private boolean autoStart = false;
	private Runnable flipRunnable;
	private int textGravity = Gravity.LEFT
			| Gravity.CENTER_VERTICAL;
	public Handler handler = new Handler();
	private Context context;
	private OnItemClickListener onItemClickListener;
	private float downX;
	private float downY;

	/**
	 * initAttributes stores the context that createItemView and the animation loaders use later,
	 * so it runs before anything else.
	 */
	public HouseNewsMarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs, 0);
		gestureDetector = new GestureDetector(context, this);
	}

	public static interface OnItemClickListener {
		void onItemClick(int position, LinearLayout itemView);
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	@SuppressWarnings("deprecation")
	private LinearLayout createItemView(final JSONObject item, final int position) throws JSONException {
		View view = LayoutInflater.from(context).inflate(R.layout.main_house_news_item, null);
		TextView title=(TextView) view.findViewById(R.id.news_title);
		TextView describe=(TextView) view.findViewById(R.id.news_describe);
		ImageView thumb=(ImageView) view.findViewById(R.id.news_thumb);
		LinearLayout item1 = (LinearLayout)view.findViewById(R.id.main_house_news_item);
		title.setText(notices.get(position).optString("title"));
		item1.setTag(notices.get(position));
		item1.setOnClickListener(MainHouseNewsUtils.articleClickListener);
		String desStr = notices.get(position).optString("describe");
		describe.setText(desStr == null|| TextUtils.equals(desStr, "null") ? "" : desStr);
		ImageLoader2.displayImage(notices.get(position).optString("thumb"), thumb);
		
		return (LinearLayout) view;
	}

	/**
	 * The click handlers in rebuildItems read the listener through this on each tap, so a listener
	 * set after the items were built still takes effect.
	 */
	public static OnItemClickListener getOnItemClickListener(HouseNewsMarqueeView marqueeView) {
		return marqueeView.onItemClickListener;
	}

	private void initAttributes(Context context, AttributeSet attrs, int defStyle) 
	{
		this.context = context;
		if (notices == null)
		{
			notices = new ArrayList<JSONObject>();
		}
		TypedArray typefArray = getContext().obtainStyledAttributes(attrs,
				R.styleable.MarqueeView, defStyle, 0);
		// Attributes are read by index, and each falls back to the field's current value when
		// absent. The interval reaches the flipper through setFlipInterval at the end.
		flipInterval = typefArray.getInteger(2, flipInterval);
		useCustomDuration = typefArray.hasValue(0);
		autoStart = typefArray.getBoolean(3, false);
		animationDuration = typefArray.getInteger(0, animationDuration);
		if (typefArray.hasValue(5)) {
			// getDimension returns pixels, so the value goes through DisplayUtils.convertSize
			// before it is kept.
			int tempID = (int) typefArray.getDimension(5, textSize);
			textSize = DisplayUtils.convertSize(this.context, tempID);
		}
		textColor = typefArray.getColor(4, textColor);
		int gravity = typefArray.getInt(1, MODE_SECOND);
		switch (gravity) {
		case MODE_FIRST:
			textGravity = Gravity.CENTER;
			break;

		case MODE_SECOND:
			textGravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
			break;
		}
		// Recycled only after the last read, because the TypedArray cannot be used after recycle.
		typefArray.recycle();
		setFlipInterval(flipInterval);
	}

	public void cancelFlipCallback() {
		handler.removeCallbacks(flipRunnable);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Asked on touch down, so a scrolling parent cannot take over a horizontal swipe on the
		// marquee; a mainly vertical drag is handed back to the parent.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			float dx = Math.abs(ev.getX() - downX);
			float dy = Math.abs(ev.getY() - downY);
			if (dy > ViewConfiguration.get(getContext()).getScaledTouchSlop() && dy > dx) {
				getParent().requestDisallowInterceptTouchEvent(false);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Loads the in and out slide pair and overrides their durations only when a custom duration
	 * was given.
	 */
	public void setToLeftAnimation() {

		Animation leftInAnim = AnimationUtils.loadAnimation(context,
				R.anim.anim_marquee_toleft_in);
		if (useCustomDuration) {
			leftInAnim.setDuration(animationDuration);
		}
		setInAnimation(leftInAnim);

		Animation leftOutAnim = AnimationUtils.loadAnimation(context,
				R.anim.anim_marquee_toleft_out);
		if (useCustomDuration) {
			leftOutAnim.setDuration(animationDuration);
		}
		setOutAnimation(leftOutAnim);
	}

	public void setToRightAnimation() {

		Animation leftInAnim = AnimationUtils.loadAnimation(context,
				R.anim.anim_marquee_toright_in);
		if (useCustomDuration) {
			leftInAnim.setDuration(animationDuration);
		}
		setInAnimation(leftInAnim);

		Animation leftOutAnim = AnimationUtils.loadAnimation(context,
				R.anim.anim_marquee_toright_out);
		if (useCustomDuration) {
			leftOutAnim.setDuration(animationDuration);
		}
		setOutAnimation(leftOutAnim);
	}

	/**
	 * Returns false for a null or empty list and leaves the current children in place. Otherwise
	 * it removes all views and adds one per notice, then returns true. For example, 3 notices give
	 * 3 children and flipping starts, while 1 notice gives a single child and flipping is stopped.
	 */
	public boolean rebuildItems() throws JSONException {
		boolean isSetAutoStart = false;

		if (notices == null || notices.size() == 0)
			return false;

		removeAllViews();
		for (int i = 0; i < notices.size(); ++i) {
			// every notice must carry an "id"
			notices.get(i).getString("id");

			final LinearLayout itemView = createItemView(notices.get(i),i);
			// ACTION_DOWN stops auto-flipping so the item does not change under the finger, and it
			// resumes when the touch ends. onDown returns false, so the click listener still gets the tap.
			itemView.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
						stopFlipping();
					}
					boolean handled = gestureDetector.onTouchEvent(event);
					// The restart uses the same more-than-one rule as the end of rebuildItems, so
					// a single item is never set flipping by a touch.
					if ((event.getAction() == MotionEvent.ACTION_UP
							|| event.getAction() == MotionEvent.ACTION_CANCEL)
							&& notices != null && notices.size() > 1) {
						startFlipping();
					}
					return handled;
				}
			});

			// Copied into a final local so that the anonymous click listener captures this loop
			// index.
			final int position = i;
			itemView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (getOnItemClickListener(HouseNewsMarqueeView.this) == null) {
						return;
					}
					getOnItemClickListener(HouseNewsMarqueeView.this).onItemClick(position, itemView);
				}
			});
			addView(itemView);
		}

		isSetAutoStart = true;
		if (notices.size() > 1) {
			startFlipping();
		} else {
			stopFlipping();
		}

		return isSetAutoStart;
	}

	public ArrayList<JSONObject> getNotices() {
		return notices;
	}

	/**
	 * setNotices keeps the caller's list itself, so the items shown reflect that list as it is at
	 * each rebuild.
	 */
	public void updateNotices(ArrayList<JSONObject> notices) throws JSONException {
		setNotices(notices);
		rebuildItems();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Stopping first and starting again after the switch restarts the auto-flip timer from a
		// full interval. For example, a finger moving from x=200 to x=150 travels 50 px, which is
		// over 30, so the next item slides in from the right. A 20 px move changes nothing but
		// still restarts flipping. Resetting to the left animation afterwards makes automatic
		// flips slide left again after a rightward swipe.
		stopFlipping();

		if (e1.getX() - e2.getX() > swipeThreshold) {
			setToLeftAnimation();
			showNext();
		} else if (e2.getX() - e1.getX() > swipeThreshold) {
			setToRightAnimation();
			showPrevious();
		}
		startFlipping();
		setToLeftAnimation();
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	public void setNotices(ArrayList<JSONObject> notices2) {
		notices = notices2;
	}

}
