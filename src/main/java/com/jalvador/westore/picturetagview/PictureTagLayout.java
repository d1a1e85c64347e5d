/*
 * A RelativeLayout that lets the user place, drag and flip a single PictureTagView over its own
 * area by touch. The first press on empty space adds the tag. Later presses on a child record the
 * tag's position, so ACTION_MOVE can shift it by the finger's travel. A short, nearly still
 * release flips the tag's side. downX, downY, offsetX and offsetY are shared between onTouch and
 * moveTag, so each move depends on the press before it. The getters report the tag's place as
 * percentages of the layout's size and its side as 1 or 2.
 */
package com.jalvador.westore.picturetagview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.zjsjtz.ecstore.R;

import tagview.PictureTagView;

@SuppressLint("NewApi")
public class PictureTagLayout extends RelativeLayout implements View.OnTouchListener {

    public int downX = 0;
    /**
     * Once true, presses on empty space no longer add a tag.
     */
    public boolean tagAdded = false;
    public int downY = 0;
    /**
     * Tag's left and top at the last press that hit a child; moveTag adds the finger's travel to
     * them.
     */
    public int offsetX = 0;
    public int offsetY = 0;
    private PictureTagView tagView;
    private View tipView;
    private boolean locked = false; // 锁定画面标签不可移动
    private long downTime = 0;
    private String text = "";

    /**
     * Unlike the two-argument constructor, this one does not register the layout as its own touch
     * listener.
     */
    public PictureTagLayout(Context context) {
        super(context, null);
    }

    public PictureTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        enableTouch();
    }

    /**
     * Returns true when (x, y) falls inside any child's box, the tip view included. The box starts
     * at getX/getY, which count translation, and ends at getRight/getBottom. Rect.contains leaves
     * out the right and bottom edges.
     */
    private boolean hitTestChild(int x, int y) {
        for (int i = 0; i < this.getChildCount(); i++) {
            View target = this.getChildAt(i);
            int left = (int) target.getX();
            int top = (int) target.getY();
            int right = target.getRight();
            int bottom = target.getBottom();
            Rect rect = new Rect(left, top, right, bottom);
            if (rect.contains(x, y)) {
                return true;
            }
        }
        return false;
    }

    private void enableTouch() {
        this.setOnTouchListener(this);
    }

    /**
     * Sets the tag's margins to its position at the press plus the finger's travel. For example, a
     * press at (100, 200) with offsets (80, 180) and a finger now at (130, 210) gives margins
     * (110, 190). An axis that would leave the layout keeps the tag's current left or top instead.
     */
    private void moveTag(int x, int y) {
        if (this.tagView == null)
            return;
        RelativeLayout.LayoutParams tagParam = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tagParam.leftMargin = (x - downX + offsetX);
        tagParam.topMargin = y - downY + offsetY;
        if (tagParam.leftMargin < 0
                || tagParam.leftMargin + tagView.getWidth() > this.getWidth()) {
            tagParam.leftMargin = tagView.getLeft();
        }
        if (tagParam.topMargin < 0
                || tagParam.topMargin + tagView.getHeight() > this.getHeight()) {
            tagParam.topMargin = tagView.getTop();
        }
        tagView.setLayoutParams(tagParam);
    }

    /**
     * Adds the single tag once, pointing away from the nearer side. With a width of 1000, x = 700
     * is past 500, so the tag ends at x and points Right, while x = 300 starts the tag at x
     * pointing Left. The text must be set first, because it is copied only here.
     */
    public void addTag(int x, int y) {
        if (tagView != null)
            return;
        RelativeLayout.LayoutParams tagParam = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (x > this.getWidth() * 0.5) {
            tagParam.leftMargin = x - PictureTagView.getViewWidth();
            tagView = new PictureTagView(getContext(), PictureTagView.Direction.Right);
        } else {
            tagParam.leftMargin = x;
            tagView = new PictureTagView(getContext(), PictureTagView.Direction.Left);
        }
        tagParam.topMargin = y;
        addView(tagView, tagParam);
        tagView.setText(text);
    }

    /**
     * Placement is the same as addTag, but the side comes from direction (1 Right, 2 Left).
     */
    public void addTagWithOption(int x, int y, int direction, boolean addofflink) {
        if (tagView != null)
            return;
        LayoutParams tagParam = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Any value other than 1 gives a Left tag.
        if (direction == 1) {
            tagParam.leftMargin = x - PictureTagView.getViewWidth();
            tagView = new PictureTagView(getContext(), PictureTagView.Direction.Right);
        } else {
            tagParam.leftMargin = x;
            tagView = new PictureTagView(getContext(), PictureTagView.Direction.Left);
        }
        tagParam.topMargin = y;
        addView(tagView, tagParam);


        tagView.setText(text);

    }


    /**
     * 显示小提示图标
     * @param x
     * @param y
     */
    public void showTipView(int x,int y) {
        // Each call inflates and adds a new tip view, and the field keeps only the latest one. It
        // is inflated unattached so the params below decide where it goes.
        tipView = LayoutInflater.from(this.getContext()).inflate(R.layout.tipview, this, false);
        LayoutParams tipViewParam = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
       tipViewParam.topMargin = y;
        tipViewParam.leftMargin =x;
       addView(tipView, tipViewParam);

    }


    /**
     * Does nothing when no tag exists.
     */
    public void hideTag() {
        if (tagView == null) return;
        tagView.hide();
    }

    /**
     * 获取画面标签方向
     *
     * @return 方向
     */
    public int getDirection() {
        // Uses the same codes that addTagWithOption accepts, so a saved value recreates the side.
        // tagView must already exist.
        if (tagView.getDirection() == PictureTagView.Direction.Left)
            return 2;
        else
            return 1;
    }

    /**
     * 获取画面标签X轴坐标位置
     *
     * @return x
     */
    public int getXposition() {
        // Returns the left edge as a whole percentage of the width, truncated: left 255 in a width
        // of 1000 gives 25. It needs an existing tag and a laid-out layout, because a zero width
        // divides by zero.
        return (tagView.getLeft() * 100) / this.getWidth();
    }

    /**
     * 获取画面标签Y轴坐标位置
     *
     * @return y
     */
    public int getYposition() {
        // Same as getXposition, for the top edge and the height.
        return (tagView.getTop() * 100) / this.getHeight();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // 锁定时强制跳出，不进入Touch事件
        if (locked) {
            return true;
        }
        // Every event reaches the tag first, before the action is handled.
        if (this.tagView != null)
            this.tagView.onLayoutTouch();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                downX = (int) event.getX();
                downY = (int) event.getY();
                // A press on empty space can create the tag only until the first tag is added; a
                // press on a child records the tag's position instead.
                if (!tagAdded) {
                    if (hitTestChild(downX, downY)) {
                        if (tagView != null) {
                            offsetX = tagView.getLeft();
                            offsetY = tagView.getTop();
                        }
                    } else {
                        addTag(downX, downY);
                        tagAdded = true;
                    }
                }
                // Runs on every press, so once the tag exists a press on a child refreshes the
                // offsets. A press elsewhere keeps the last offsets, and the next move still drags
                // the tag from them.
                if (hitTestChild(downX, downY) && tagView != null) {
                    offsetX = tagView.getLeft();
                    offsetY = tagView.getTop();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Drags the tag on every move, whether or not the press hit it.
                moveTag((int) event.getX(), (int) event.getY());
                break;
            case MotionEvent.ACTION_UP:
                int tagUpX = (int) event.getX();
                int tagUpY = (int) event.getY();
                long timeSpent = System.currentTimeMillis() - downTime;
                float moveDisX = Math.abs(tagUpX - downX);
                float moveDisY = Math.abs(tagUpY - downY);
                // 短按且几乎未移动时，翻转标签方向
                if (this.tagView != null && 0 < timeSpent && timeSpent < 1500L && moveDisX <= 50.0F && moveDisY <= 50.0F) {
                    // The tag swaps sides by moving its width minus 10 pixels. With width 200, a
                    // release at the press point and offsetX 300, a Left tag gets leftMargin 300 -
                    // 190 = 110 before it turns Right.
                    PictureTagView.Direction direction = this.tagView.getDirection();
                    if (direction == PictureTagView.Direction.Left) {
                        moveTag((int) event.getX() - tagView.getWidth() + 10, (int) event.getY());
                        tagView.setDirection(PictureTagView.Direction.Right);
                        tagView.refreshDirection();
                    } else {
                        moveTag((int) event.getX() + (tagView.getWidth() - 10), (int) event.getY());
                        tagView.setDirection(PictureTagView.Direction.Left);
                        tagView.refreshDirection();
                    }
                }

                break;
        }

        // Consuming every event, even while locked, keeps the whole gesture coming to this
        // listener.
        return true;
    }

    /**
     * A null is ignored and the previous text stays. The text reaches the tag only when addTag or
     * addTagWithOption creates it.
     */
    public void setText(String str) {
        if (str == null) {
            return;
        }
        this.text = str;
    }


}
