package com.drararia.westore.ui.pulltorefresh.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zjsjtz.ecstore.R;

/**
 * A header above a scrolling view. When the view is at its top, a downward drag pulls the header
 * into sight; letting go once the whole header shows starts a refresh, which calls the listener's
 * onRefresh and holds the header until onRefreshComplete. setRefreshing shows the refreshing
 * state without calling the listener, for a load the caller starts itself. The listener's
 * onRefreshMore is for the callers' own paging; this view never calls it.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener {
        void onRefresh();

        void onRefreshMore();
    }

    // The finger moves this many times as far as the header.
    private static final float FRICTION = 2.0f;

    private static final int PULL_TO_REFRESH = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;

    protected T refreshableView;
    private final TextView headerText;
    private final ProgressBar headerProgress;
    private final int headerHeight;
    private final int touchSlop;
    private int state = PULL_TO_REFRESH;
    private boolean pullToRefreshEnabled = true;
    private boolean dragging;
    private float initialX;
    private float initialY;
    private OnRefreshListener onRefreshListener;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = getResources().getDimensionPixelSize(R.dimen.pull_to_refresh_header_height);
        View header = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this, false);
        headerText = (TextView) header.findViewById(R.id.pull_to_refresh_text);
        headerProgress = (ProgressBar) header.findViewById(R.id.pull_to_refresh_progress);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        refreshableView = createRefreshableView(context, attrs);
        addRefreshableView(context, refreshableView);
        setHeaderPull(0);
        updateHeader();
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * True when the refreshable view shows its top, so a downward drag pulls the header.
     */
    protected abstract boolean isReadyForPull();

    protected void addRefreshableView(Context context, T view) {
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setPullToRefreshEnabled(boolean enabled) {
        pullToRefreshEnabled = enabled;
    }

    public boolean isRefreshing() {
        return state == REFRESHING;
    }

    public void setRefreshing() {
        setRefreshing(true);
    }

    /**
     * Enters the refreshing state without calling the listener; showHeader also shows the header.
     */
    public void setRefreshing(boolean showHeader) {
        state = REFRESHING;
        updateHeader();
        if (showHeader) {
            setHeaderPull(headerHeight);
        }
    }

    public void onRefreshComplete() {
        state = PULL_TO_REFRESH;
        updateHeader();
        setHeaderPull(0);
    }

    /**
     * Shows the given number of pixels of the header, from its bottom.
     */
    private void setHeaderPull(int pull) {
        setPadding(getPaddingLeft(), pull - headerHeight, getPaddingRight(), getPaddingBottom());
    }

    private void updateHeader() {
        headerProgress.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
        if (state == REFRESHING) {
            headerText.setText(R.string.pull_to_refresh_refreshing_label);
        } else if (state == RELEASE_TO_REFRESH) {
            headerText.setText(R.string.pull_to_refresh_release_label);
        } else {
            headerText.setText(R.string.pull_to_refresh_pull_label);
        }
    }

    private boolean canPull() {
        return pullToRefreshEnabled && state != REFRESHING && isReadyForPull();
    }

    /**
     * Starts a pull once the finger has gone down further than the touch slop, and more down than
     * sideways.
     */
    private void startDragIfPulledDown(MotionEvent ev) {
        float dy = ev.getY() - initialY;
        if (!dragging && dy > touchSlop && dy > Math.abs(ev.getX() - initialX) && canPull()) {
            dragging = true;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                initialX = ev.getX();
                initialY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulledDown(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                initialX = ev.getX();
                initialY = ev.getY();
                return canPull();
            case MotionEvent.ACTION_MOVE:
                startDragIfPulledDown(ev);
                if (dragging) {
                    int pull = Math.max(0, (int) ((ev.getY() - initialY) / FRICTION));
                    setHeaderPull(pull);
                    int newState = pull >= headerHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
                    if (newState != state) {
                        state = newState;
                        updateHeader();
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (state == RELEASE_TO_REFRESH) {
                        setRefreshing(true);
                        if (onRefreshListener != null) {
                            onRefreshListener.onRefresh();
                        }
                    } else {
                        onRefreshComplete();
                    }
                    return true;
                }
                break;
        }
        return false;
    }
}
