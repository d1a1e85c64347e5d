/*
 * Pulls a PullToRefreshListView of 480 by 800 px down by set distances with synthetic touches and
 * counts onRefresh calls. The test checks that a pull of one header height springs back, that a
 * pull of three starts a refresh, and that no second refresh starts while one runs. It also checks
 * that onRefreshComplete and setRefreshing change only the refreshing state.
 */
package com.drararia.westore.ui.pulltorefresh.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

    private final PullToRefreshListView view = new PullToRefreshListView(RuntimeEnvironment.getApplication());
    /**
     * A one-element array lets the anonymous listener increment a count that the test can read.
     */
    private final int[] refreshes = new int[1];

    public PullToRefreshListViewTest() {
        view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshes[0]++;
            }

            @Override
            public void onRefreshMore() {
            }
        });
        // Exact 480 by 800 specs followed by layout give the view real bounds, so touch positions
        // fall inside it.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /** Drags down from y 100 by the given distance and lets go. */
    private void pull(float distance) {
        long t = SystemClock.uptimeMillis();
        // For a distance d the path is 100, 130, 100 + d / 2, 100 + d; the first move of 30 px
        // begins the pull.
        float[] ys = {100, 130, 100 + distance / 2, 100 + distance};
        for (int i = 0; i < ys.length; i++) {
            send(t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, ys[i]);
        }
        // The release is sent at the last position, so the whole distance counts when the view
        // decides.
        send(t, MotionEvent.ACTION_UP, 100 + distance);
    }

    private void send(long downTime, int action, float y) {
        // Every event keeps the same down time, so the view treats them as one gesture; only the
        // event time is new.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 200, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void pullPastTheHeaderRefreshesUntilComplete() {
        // The header height in pixels is read from resources, so the distances follow the density
        // in use.
        int header = view.getResources().getDimensionPixelSize(com.zjsjtz.ecstore.R.dimen.pull_to_refresh_header_height);
        // A pull of exactly one header height is not enough and the list springs back.
        pull(header);
        assertEquals("a short pull springs back", 0, refreshes[0]);
        assertFalse(view.isRefreshing());

        // A pull of three header heights calls onRefresh once and leaves the view refreshing.
        pull(3 * header);
        assertEquals(1, refreshes[0]);
        assertTrue(view.isRefreshing());
        pull(3 * header);
        assertEquals("no second refresh while refreshing", 1, refreshes[0]);

        // onRefreshComplete ends the refreshing state, so a later pull could refresh again.
        view.onRefreshComplete();
        assertFalse(view.isRefreshing());
        view.setRefreshing();
        assertTrue(view.isRefreshing());
        assertEquals("setRefreshing leaves loading to the caller", 1, refreshes[0]);
    }
}
