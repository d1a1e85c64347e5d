/*
 * Shows a list of JSON notices as a ViewFlipper with one inflated row per notice, flipping
 * automatically when there is more than one. The constructor reads styled attributes into the
 * interval, duration, text and alignment fields. setNotices or updateNotices then supplies the
 * list, and populateNotices rebuilds the rows from it. A touch on a row pauses flipping until
 * release and is passed to a GestureDetector, whose onFling pages left or right. A click on a row
 * reports the row's index to the OnNoticeClickListener.
 */
package com.drararia.westore.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zjsjtz.ecstore.R;


import image.ImageLoader2;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.DisplayUtils;
import app.home.NewsAds;

/**
 * 消息公告滚动效果控件 本控件可以在xml文件中直接使用也可以在java代码中使用
 */

public class MarqueeView extends ViewFlipper implements
    GestureDetector.OnGestureListener {
  /**
   * 上下文环境
   */
  private Context context;
  /**
   * 消息集合
   */
  private ArrayList<JSONObject> notices;
  /**
   * 控件的触摸手势响应
   */
  public GestureDetector gestureDetector;
  /**
   * 监听左右滑动的阀值
   */
  public final int swipeThreshold = 30;
  public final int maxDisplayLength = 50;
  /**
   * 是否设置了动画切换时间
   */
  private boolean hasCustomDuration = false;
  public Handler handler = new Handler();
  private Runnable flipRunnable;
  /**
   * 消息切换时间间隔
   */
  private int flipInterval = 3000;
  /**
   * 消息切换动画时间间隔
   */
  private int animationDuration = 500;
  /**
   * 消息的字体大小
   */
  private int textSize = 11;
  /**
   * 消息的字体颜色
   */
  private int textColor = 0x474747;
  private static final int ELLIPSIZE_NONE = 0;
  private static final int ELLIPSIZE_START = 1;
  private static final int ELLIPSIZE_END = 2;
  /**
   * 消息缩略样式
   */
  private final int ellipsizeMode = ELLIPSIZE_START;
  /**
   * 默认空隙
   */
  private static final int DEFAULT_SPACING = 10;
  /**
   * 是否需要切换 默认不需要切换
   */
  private boolean enableLoop = false;
  /**
   * 文字的对其方式，默认为居左对齐
   */
  private int gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
  private OnNoticeClickListener itemClickListener;

  private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
    this.context = context;
    if (notices == null) {
      notices = new ArrayList<JSONObject>();
    }
    // 以下数字为样式属性数组中的下标
    TypedArray typedArr = getContext().obtainStyledAttributes(attrs,
        R.styleable.MarqueeView, defStyle, 0);
    // Styleable indices as read here: 0 animation duration, 1 alignment, 2 flip interval, 3 loop
    // flag, 4 text color, 5 text size. hasCustomDuration is true only when index 0 is present, so
    // the slide animations keep their resource durations otherwise.
    flipInterval = typedArr.getInteger(2, flipInterval);
    hasCustomDuration = typedArr.hasValue(0);
    enableLoop = typedArr.getBoolean(3, false);
    animationDuration = typedArr.getInteger(0, animationDuration);
    if (typedArr.hasValue(5)) {
      // The dimension comes back in pixels and is then passed through DisplayUtils.scaleSize;
      // without index 5 the default of 11 stays unscaled.
      textSize = (int) typedArr.getDimension(5, textSize);
      textSize = DisplayUtils.scaleSize(this.context, textSize);
    }
    textColor = typedArr.getColor(4, textColor);
    // Index 1 defaults to 2. With no attribute, the gravity therefore becomes right and vertically
    // centered. A value of 1 centers the text, and any other value, 0 included, keeps the initial
    // left alignment.
    int ellipsizeIndex = typedArr.getInt(1, 2);
    switch (ellipsizeIndex) {
    case ELLIPSIZE_START:
      gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
      break;
    case ELLIPSIZE_END:
      gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
      break;
    }
    typedArr.recycle();
    // Applies the interval, 3000 ms by default, to the flipping that startFlipping begins.
    setFlipInterval(flipInterval);

  }

  

  public void cancelFlip() {
    handler.removeCallbacks(flipRunnable);

  }

  public MarqueeView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initAttributes(context, attrs, 0);
    gestureDetector = new GestureDetector(context, this);
  }

  /**
   * dispatchTouchEvent(描述事件分发的过程，只有在点击事件发生的时候才会调用)
   */
  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // 下面这行代码的作用是通知父视图不要拦截子视图的触摸事件，直接让子视图处理即可。
    getParent().requestDisallowInterceptTouchEvent(true);
    // The request is repeated for every dispatched event and relies on the view being attached,
    // since getParent() is dereferenced directly.
    return super.dispatchTouchEvent(ev);
  }

  public void setSlideLeftAnimation() {
    // 设置公告切换动画
    Animation inAnimation = AnimationUtils.loadAnimation(context,
        R.anim.anim_marquee_toleft_in);
    // Both slide methods override the duration only when the attribute was given, so the animation
    // resources decide it otherwise.
    if (hasCustomDuration) {
      inAnimation.setDuration(animationDuration);
    }

    setInAnimation(inAnimation);
    Animation outAnimation = AnimationUtils.loadAnimation(context,
        R.anim.anim_marquee_toleft_out);
    if (hasCustomDuration) {
      outAnimation.setDuration(animationDuration);
    }
    setOutAnimation(outAnimation);
  }

  public void setSlideRightAnimation() {
    Animation inAnimation = AnimationUtils.loadAnimation(context,
        R.anim.anim_marquee_toright_in);
    if (hasCustomDuration) {
      inAnimation.setDuration(animationDuration);
    }
    setInAnimation(inAnimation);
    Animation outAnimation = AnimationUtils.loadAnimation(context,
        R.anim.anim_marquee_toright_out);
    if (hasCustomDuration) {
      outAnimation.setDuration(animationDuration);
    }
    setOutAnimation(outAnimation);
  }

  /**
   * 应用公告数据
   */
  public boolean populateNotices() throws JSONException {
    boolean success = true;

    // A null or empty list returns false before removeAllViews, so rows from an earlier call stay
    // on screen.
    if (notices == null || notices.size() == 0) {
      success = false;
    } else {
      // 清除任何已存在的View
      removeAllViews();

      for (int i = 0; i < notices.size(); i++) {
        // Copied into a final local so each row's click listener reports its own index rather than
        // the loop variable.
        final int position = i;
        final RelativeLayout layout = createNoticeView(notices.get(i), i);
        layout.setOnTouchListener(new OnTouchListener() {
          @Override
          public boolean onTouch(View v, MotionEvent event) {
            // A press stops automatic flipping. Releasing the press restarts it.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
              stopFlipping();
            } else if ((event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) && getChildCount() > 1) {
              startFlipping();
            }
            // onDown returns false, so ACTION_DOWN is not consumed and the row's own click
            // handling still runs. When a fling is detected on release, onFling returns true,
            // which consumes the event and suppresses the click.
            return gestureDetector.onTouchEvent(event);
          }
        });
        layout.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            if (itemClickListener != null) {
              itemClickListener.onNoticeClick(position, layout);
            }
          }
        });
        addView(layout);
      }

      // With exactly one notice the row stays fixed and never flips.
      if (notices.size() > 1) {
        startFlipping();
      } else {
        stopFlipping();
      }
    }

    return success;
  }

  public ArrayList<JSONObject> getNotices() {
    return notices;
  }

  /**
   * 更新公告数据
   */
  public void updateNotices(ArrayList<JSONObject> notices) throws JSONException {
    // The caller's list becomes the field itself. If it is empty, populateNotices returns false
    // and the old rows remain.
    setNotices(notices);
    // 更新已有的公告View
    populateNotices();
  }

  /**
   * 创建公告View
   */
  private RelativeLayout createNoticeView(final JSONObject item, int index)
      throws JSONException {
    LayoutInflater mInflater = LayoutInflater.from(context);
    RelativeLayout layout = (RelativeLayout) mInflater.inflate(
        R.layout.ll_marquee_new, null);
    TextView title = (TextView) layout.findViewById(R.id.tv_first);
    TextView tv_first_content = (TextView) layout
        .findViewById(R.id.tv_first_content);
    ImageView dot_news = (ImageView) layout.findViewById(R.id.dot_news);
    // 设置公告内容和样式
    title.setText(notices.get(index).getString("news_title"));
    title.setTag(notices.get(index));
    tv_first_content.setTag(notices.get(index));
    // Title and content clicks go to NewsAds.itemClickListener with the notice's JSON as the tag.
    // This is separate from onNoticeClick, which fires only for the row layout itself.
    title.setOnClickListener(NewsAds.itemClickListener);
    tv_first_content.setOnClickListener(NewsAds.itemClickListener);
    String description = notices.get(index).optString("description");
    // optString gives an empty string for a missing key, which is shown as is. Only the literal
    // text "null" gets the placeholder.
    tv_first_content
        .setText((description == null || TextUtils.equals(description, "null")) ? "暂无"
            : description);
    ImageLoader2.display(notices.get(index).optString("small_url"), dot_news);

    return layout;
  }

  public interface OnNoticeClickListener {
    /**
     * 点击事件响应接口
     */
    public void onNoticeClick(int position, RelativeLayout clickedView);
  }

  public void setNotices(ArrayList<JSONObject> notices) {
    this.notices = notices;
  }

  public void setOnItemClickListener(OnNoticeClickListener clickListener) {
    itemClickListener = clickListener;
  }

  @Override
  public boolean onDown(MotionEvent event) {
    return false;
  }

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
      float velocityY) {
    stopFlipping();
    // Example: e1.x = 200 and e2.x = 150 differ by 50, which exceeds swipeThreshold of 30, so the
    // next notice slides in from the right. A 20-pixel move changes nothing except restarting the
    // flipping.
    if (e1.getX() - e2.getX() > swipeThreshold) {
      setSlideLeftAnimation();
      showNext();
    } else if (e2.getX() - e1.getX() > swipeThreshold) {
      setSlideRightAnimation();
      showPrevious();
    }

    startFlipping();
    // Restores the leftward animation after a rightward swipe, so automatic flips always slide
    // left.
    setSlideLeftAnimation();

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
}
