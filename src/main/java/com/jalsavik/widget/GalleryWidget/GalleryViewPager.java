/*
 * Every touch goes both to a gesture detector and to the ViewPager. Swiping works as usual, while
 * a confirmed single tap reports the current page to the listener.
 */
package com.jalsavik.widget.GalleryWidget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A ViewPager of full-size pictures that reports a tap on the current page.
 */
public class GalleryViewPager extends ViewPager {

    public interface OnItemClickListener {
        void onItemClick(android.view.View v, int position);
    }

    private OnItemClickListener onItemClickListener;
    private final GestureDetector tapDetector;

    public GalleryViewPager(Context context) {
        this(context, null);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onItemClickListener != null) {
                    // The pager itself and the current page index are reported, not the touched
                    // child view.
                    onItemClickListener.onItemClick(GalleryViewPager.this, getCurrentItem());
                }
                return true;
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The detector's result is ignored and super always gets the event, so tap detection never
        // blocks paging.
        tapDetector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }
}
