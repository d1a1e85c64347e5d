/*
 * Shows adapter items side by side as full-width pages and moves between them by scrolling this
 * view itself. Child i is laid out at i times the view's width, so scrollX divided by the width
 * gives the page index. A drag moves scrollX directly; on release a Scroller, driven by
 * computeScroll, settles on a page. currentScreen is the page index shared by selection, snapping
 * and layout; it is set by setAdapter, resetViews and snapToScreen, and only snapToScreen notifies
 * the listeners. A sideways move past the touch slop claims the gesture from the parents.
 */
package com.drararia.westore.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import app.widget.FlowViewHandler;

/**
 * A horizontal carousel: each adapter item is one page as wide as the view. A sideways drag or
 * fling moves to the neighbouring page and lets go on the nearest one. Page i lies at scroll
 * offset i * width, and every scroll change is reported to the flow indicator.
 */
public class FlowView extends AdapterView<Adapter> {

    /**
     * Told of every scroll change and of each page switch (the page indicator).
     */
    public interface FlowListener {
        /**
         * l and oldl are scroll offsets in pixels, so l divided by the view's width gives the
         * fractional page position.
         */
        void onFlowScrolled(int l, int t, int oldl, int oldt);

        void onScreenSwitched(int screen);
    }

    public interface OnViewSwitchListener {
        void onSwitched(int position);
    }

    // A fling faster than this, in pixels per second, moves one page whatever the distance.
    private static final int SNAP_VELOCITY = 600;

    private Adapter adapter;
    /**
     * Any change to or invalidation of the adapter's data rebuilds every page.
     */
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            resetViews();
        }

        @Override
        public void onInvalidated() {
            resetViews();
        }
    };
    /**
     * Drives the settling scroll after a release or a programmatic selection; computeScroll reads
     * it on each frame.
     */
    private final Scroller scroller;
    private final int touchSlop;
    private VelocityTracker velocityTracker;
    private int currentScreen;
    /**
     * Where the current gesture began; the total horizontal and vertical travel from here decide
     * whether it becomes a drag.
     */
    private float downX;
    private float downY;
    /**
     * X of the previous move event while dragging; each move scrolls by the difference from it.
     */
    private float lastMotionX;
    /**
     * True once the gesture is a sideways drag; onInterceptTouchEvent returns it so that the
     * children stop getting the touch.
     */
    private boolean dragging;
    private boolean maskParentOnTouch;
    /**
     * When set, this view is told to stop intercepting instead of the immediate parent.
     */
    private FlowScrollView parentScrollView;
    private FlowListener flowListener;
    private OnViewSwitchListener switchListener;

    public FlowView(Context context) {
        this(context, null);
    }

    public FlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Unregisters from the old adapter so that its changes no longer rebuild this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        // A new adapter starts on the first page.
        currentScreen = 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        resetViews();
    }

    /**
     * Builds one child per adapter item, keeping the current page where it still exists.
     */
    private void resetViews() {
        // Children are rebuilt from scratch with a null convertView, so no view is reused.
        removeAllViewsInLayout();
        int count = getViewsCount();
        for (int i = 0; i < count; i++) {
            View child = adapter.getView(i, null, this);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, -1, params, true);
        }
        // Clamped into the new range; with no items this gives max(0, -1) = 0.
        currentScreen = Math.max(0, Math.min(currentScreen, count - 1));
        scroller.forceFinished(true);
        // Jumps to the page without animation and drops any unfinished settle; while the width is
        // still 0, onLayout scrolls again once the width is known.
        scrollTo(currentScreen * getWidth(), 0);
        requestLayout();
        invalidate();
    }

    public int getViewsCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    public int getSelectedItemPosition() {
        return currentScreen;
    }

    @Override
    public View getSelectedView() {
        // Children are added in page order, so the page index is also the child index.
        return currentScreen < getChildCount() ? getChildAt(currentScreen) : null;
    }

    /**
     * Scrolls to the page; setSelection, scrollToPosition and scrollToItem are one action.
     */
    @Override
    public void setSelection(int position) {
        snapToScreen(position);
    }

    public void scrollToPosition(int position) {
        snapToScreen(position);
    }

    public void scrollToItem(int position) {
        snapToScreen(position);
    }

    public void setFlowIndicator(FlowViewHandler indicator) {
        flowListener = indicator;
        indicator.setViewFlow(this);
    }

    public void setOnViewSwitchListener(OnViewSwitchListener listener) {
        switchListener = listener;
    }

    /**
     * True keeps every touch that starts on the carousel from the parents; false lets them have
     * it until a sideways drag begins.
     */
    public void setMaskParentOntouch(boolean mask) {
        maskParentOnTouch = mask;
    }

    public void setParentScrollView(FlowScrollView scrollView) {
        parentScrollView = scrollView;
    }

    private void keepTouchFromParent() {
        // A configured FlowScrollView takes precedence over the immediate parent.
        ViewParent parent = parentScrollView != null ? parentScrollView : getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Every page is forced to the carousel's full width.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childWidthSpec,
                    getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height));
            height = Math.max(height, child.getMeasuredHeight());
        }
        // The height is that of the tallest page, resolved against the parent's spec.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // Pages fill the carousel's final height.
            int childHeightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).measure(childWidthSpec, childHeightSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Page i spans from i*width to (i+1)*width; at a width of 400, page 2 lies at 800 to
            // 1200.
            child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
        }
        // After a size change the scroll is put back on the current page at the new width, unless
        // a settling scroll is still running.
        if (changed && scroller.isFinished()) {
            scrollTo(currentScreen * width, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downX = lastMotionX = ev.getX();
                downY = ev.getY();
                // A touch during a settling scroll takes the page at once.
                dragging = !scroller.isFinished();
                if (maskParentOnTouch) {
                    keepTouchFromParent();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfSideways(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        // Returning true takes the rest of the gesture for onTouchEvent and sends the children a
        // cancel.
        return dragging;
    }

    private void startDragIfSideways(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        // A drag starts only when horizontal travel passes the slop and exceeds vertical travel:
        // with a slop of 16, dx 20 and dy 10 start it, while dx 20 and dy 25 leave the gesture to
        // the vertical scroller.
        if (!dragging && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
            dragging = true;
            lastMotionX = ev.getX();
            keepTouchFromParent();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no pages the touch is declined, so it goes back to the parents.
        if (getViewsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // A touch stops a settle where it is, so the drag continues from the current
                // offset.
                scroller.forceFinished(true);
                downX = lastMotionX = ev.getX();
                downY = ev.getY();
                if (maskParentOnTouch) {
                    keepTouchFromParent();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfSideways(ev);
                if (dragging) {
                    int maxScroll = (getViewsCount() - 1) * getWidth();
                    // A finger moving left (x decreasing) raises scrollX and shows the next page.
                    int target = (int) (getScrollX() + lastMotionX - ev.getX());
                    lastMotionX = ev.getX();
                    // Clamped between the first and last pages so a drag never overscrolls; 3
                    // pages at a width of 400 keep scrollX within 0 to 800.
                    scrollTo(Math.max(0, Math.min(target, maxScroll)), 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Velocity in pixels per second; a positive value means the finger moved right.
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getXVelocity();
                // A fast fling moves exactly one page in its direction; a slow release snaps to
                // the page nearest the current offset.
                if (velocity > SNAP_VELOCITY && currentScreen > 0) {
                    snapToScreen(currentScreen - 1);
                } else if (velocity < -SNAP_VELOCITY && currentScreen < getViewsCount() - 1) {
                    snapToScreen(currentScreen + 1);
                } else {
                    snapToDestination();
                }
                // Recycles the tracker, so the next gesture starts a fresh one.
                endTouch();
                break;
            case MotionEvent.ACTION_CANCEL:
                snapToDestination();
                endTouch();
                break;
        }
        return true;
    }

    private void endTouch() {
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void snapToDestination() {
        int width = getWidth();
        if (width > 0) {
            // Adding half a width rounds to the nearest page: at width 400, scrollX 650 gives
            // (650+200)/400 = 2 and 550 gives 1.
            snapToScreen((getScrollX() + width / 2) / width);
        }
    }

    /**
     * Scrolls smoothly to the page; the listeners hear of a new page as the scroll starts.
     */
    private void snapToScreen(int screen) {
        int count = getViewsCount();
        if (count == 0) {
            return;
        }
        screen = Math.max(0, Math.min(screen, count - 1));
        int dx = screen * getWidth() - getScrollX();
        // The duration is twice the distance in milliseconds, so 300 px takes 600 ms; a zero
        // distance gives a zero-length scroll.
        scroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx) * 2);
        invalidate();
        // The listeners hear only of a real page change, not of a re-snap to the same page.
        if (screen != currentScreen) {
            currentScreen = screen;
            if (flowListener != null) {
                flowListener.onScreenSwitched(screen);
            }
            if (switchListener != null) {
                switchListener.onSwitched(screen);
            }
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Each frame moves to the scroller's position and asks for another frame until the
            // scroller reports that it has finished.
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (flowListener != null) {
            // Fires for drags, settles and layout jumps alike, so an indicator can follow the
            // exact offset.
            flowListener.onFlowScrolled(l, t, oldl, oldt);
        }
    }
}
