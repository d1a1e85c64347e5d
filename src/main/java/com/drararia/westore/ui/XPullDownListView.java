/*
 * Two flags, refreshing and loadingMore, keep the two loads apart. A pull cannot move the header
 * while refreshing, a release cannot start a refresh during a load-more, and load-more does
 * nothing during a refresh. The header's visible height is the height in its container's layout
 * params, which the drag code sets directly, and the hint text follows that height. The owner
 * answers onRefresh or onLoadMore and must call stopRefresh or stopLoadMore when its load ends;
 * otherwise the flag stays set and blocks further loads.
 */
package com.drararia.westore.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zjsjtz.ecstore.R;

/**
 * A ListView with a refresh header and a load-more footer. At the top of the list, a downward
 * drag pulls the header open; letting go with the whole header showing calls onRefresh and keeps
 * it open until stopRefresh. While load-more is enabled, a tap on the footer, or an upward drag
 * at the end of the list, calls onLoadMore and shows the footer as loading until stopLoadMore.
 */
public class XPullDownListView extends ListView {

    public interface XPullDownListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    // The finger moves this many times as far as the header.
    private static final float FRICTION = 1.8f;

    private final View headerContainer;
    private final TextView headerHint;
    private final TextView headerTime;
    /**
     * Full header height in pixels; a pull this far or further arms the refresh.
     */
    private final int headerHeight;
    private final TextView footerHint;
    private XPullDownListViewListener listener;
    private boolean pullLoadEnable;
    private boolean refreshing;
    private boolean loadingMore;
    /**
     * Y of the gesture's down event, used to measure the total upward travel that load-more needs.
     */
    private float downY;
    /**
     * Y of the previous event, so each move adds only its own change.
     */
    private float lastY;

    public XPullDownListView(Context context) {
        this(context, null);
    }

    public XPullDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        View header = inflater.inflate(R.layout.xpulldown_header, this, false);
        headerContainer = header.findViewById(R.id.xpulldown_header_container);
        headerHint = (TextView) header.findViewById(R.id.xpulldown_header_hint);
        headerTime = (TextView) header.findViewById(R.id.xpulldown_header_time);
        headerHeight = getResources().getDimensionPixelSize(R.dimen.pull_to_refresh_header_height);
        // The header is a non-selectable row at position 0, so getFirstVisiblePosition() == 0
        // means it is on screen.
        addHeaderView(header, null, false);
        View footer = inflater.inflate(R.layout.xpulldown_footer, this, false);
        footerHint = (TextView) footer.findViewById(R.id.xpulldown_footer_hint);
        footerHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(footer, null, false);
        // The footer hint starts hidden until the owner enables load-more.
        setPullLoadEnable(false);
    }

    public void setXPullDownListViewListener(XPullDownListViewListener listener) {
        this.listener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footerHint.setVisibility(enable ? View.VISIBLE : View.GONE);
        // While a load is still running, the footer keeps its loading text.
        if (enable && !loadingMore) {
            footerHint.setText(R.string.xpulldown_footer_more);
        }
    }

    public void setRefreshTime(String time) {
        headerTime.setText(time);
    }

    public void stopRefresh() {
        // The flag is cleared before the collapse, so the hint returns to the pull label.
        refreshing = false;
        setHeaderVisibleHeight(0);
    }

    public void stopLoadMore() {
        loadingMore = false;
        footerHint.setText(R.string.xpulldown_footer_more);
    }

    private void startLoadMore() {
        // A tap or drag does nothing while load-more is off or already running, or while a refresh
        // runs.
        if (!pullLoadEnable || loadingMore || refreshing) {
            return;
        }
        loadingMore = true;
        footerHint.setText(R.string.xpulldown_footer_loading);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    private int getHeaderVisibleHeight() {
        return headerContainer.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        ViewGroup.LayoutParams params = headerContainer.getLayoutParams();
        // Clamped at 0, so an upward drag over a closed header leaves it closed.
        params.height = Math.max(0, height);
        headerContainer.setLayoutParams(params);
        // Refreshing takes priority; otherwise a full-height pull shows the release label and
        // anything shorter shows the pull label.
        if (refreshing) {
            headerHint.setText(R.string.pull_to_refresh_refreshing_label);
        } else if (params.height >= headerHeight) {
            headerHint.setText(R.string.pull_to_refresh_release_label);
        } else {
            headerHint.setText(R.string.pull_to_refresh_pull_label);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Masking drops the pointer index, so multi-touch actions still match these cases.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                // The header moves only at the list top and outside a refresh. The finger must be
                // moving down, or the header must already be open, which lets an upward move
                // shrink it back.
                if (!refreshing && getFirstVisiblePosition() == 0
                        && (getHeaderVisibleHeight() > 0 || dy > 0)) {
                    // Dividing by FRICTION turns an 18 px finger move into 10 px of header,
                    // truncated toward zero.
                    setHeaderVisibleHeight(getHeaderVisibleHeight() + (int) (dy / FRICTION));
                    // The move is consumed, so the list itself does not scroll while the header
                    // resizes.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!refreshing && getHeaderVisibleHeight() > 0) {
                    // A full pull refreshes only when no load-more is running, and the header then
                    // snaps to exactly its full height. A shorter pull collapses it.
                    if (getHeaderVisibleHeight() >= headerHeight && !loadingMore) {
                        refreshing = true;
                        setHeaderVisibleHeight(headerHeight);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else {
                        setHeaderVisibleHeight(0);
                    }
                } else if (getLastVisiblePosition() == getCount() - 1
                        && downY - ev.getY() > headerHeight / 2) {
                    // This is reached when no header is open. The last position must be on screen
                    // (the count includes header and footer), and the finger must have travelled
                    // upward more than half the header height since the down event, for example
                    // over 60 px for a 120 px header.
                    startLoadMore();
                }
                break;
        }
        // Events not consumed above still go to the ListView, so taps and normal scrolling keep
        // working.
        return super.onTouchEvent(ev);
    }
}
