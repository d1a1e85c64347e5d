/*
 * Sets up a GalleryViewPager with three plain pages, moves it to the last page and sends one tap.
 * The test checks that the item-click listener is given the current page, 2, and not the page that
 * was first shown.
 */
package com.jalsavik.widget.GalleryWidget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GalleryViewPagerTest {

    /**
     * -1 is no page index, so it stays only if no click is reported.
     */
    private int tappedPosition = -1;

    @Test
    public void aTapReportsTheCurrentPage() {
        // Only create is run, because the pager just needs an activity context and is never added
        // to the window.
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        GalleryViewPager pager = new GalleryViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override public int getCount() { return 3; }
            // Each page is its own key object, so a view matches only the object it was returned
            // as.
            @Override public boolean isViewFromObject(View view, Object object) { return view == object; }
            @Override public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                // The page must be added to the container here, and the same view returned as its
                // key.
                container.addView(page);
                return page;
            }
            @Override public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Set before the listener is added, so the tap has to report the page that is showing
        // rather than 0.
        pager.setCurrentItem(2);
        pager.setOnItemClickListener(new GalleryViewPager.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                tappedPosition = position;
            }
        });
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point, 50 ms apart, form a tap with no drag.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // Runs main-looper messages for one second, so a click delivered through a posted or
        // delayed message arrives before the check.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(2, tappedPosition);
    }
}
