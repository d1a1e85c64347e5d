/*
 * Gives FlowView three text pages at 300 by 100 px, then drives it with slow synthetic drags and
 * with scroll and selection calls. The test checks which page it settles on and each position
 * reported to the switch listener. The constructor does the setup because each test gets a new
 * instance of this class.
 */
package com.drararia.westore.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FlowViewTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final FlowView flowView = new FlowView(context);
    /**
     * Holds every position passed to onSwitched, in order, so the final check covers the whole
     * sequence.
     */
    private final List<Integer> switches = new ArrayList<Integer>();

    public FlowViewTest() {
        flowView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = new TextView(context);
                view.setText("page " + position);
                return view;
            }
        });
        flowView.setOnViewSwitchListener(new FlowView.OnViewSwitchListener() {
            @Override
            public void onSwitched(int position) {
                switches.add(position);
            }
        });
        // Exact 300 px width makes one page 300 px wide, which gives the drag distances their
        // meaning.
        flowView.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        // Layout after measure places the children so that scrolling and touch positions line up.
        flowView.layout(0, 0, 300, 100);
    }

    /** Drags from x 250 to x 250 - distance, slowly, and lets go. */
    private void drag(int distance) {
        long down = SystemClock.uptimeMillis();
        float[] xs = {250, 230, 250 - distance / 2f, 250 - distance, 250 - distance};
        for (int i = 0; i < xs.length; i++) {
            // The first event is DOWN, the last is UP and all the rest are MOVE.
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Event times step by 500 ms from the down time, so the release speed is low and only
            // the distance decides the page.
            MotionEvent event = MotionEvent.obtain(down, down + i * 500, action, xs[i], 50, 0);
            flowView.dispatchTouchEvent(event);
            // Each event is recycled after dispatch because MotionEvent.obtain takes it from a
            // shared pool.
            event.recycle();
        }
    }

    @Test
    public void dragsSettleOnTheNearestPageAndScrollsStayWithinThePages() {
        assertEquals(3, flowView.getViewsCount());
        drag(100);
        // A 100 px drag is a third of a 300 px page, so the view returns to page 0 and reports no
        // switch.
        assertEquals("a third of a page springs back", 0, flowView.getSelectedItemPosition());
        drag(200);
        // A 200 px drag is two thirds of a page, so the view moves to page 1 and reports 1.
        assertEquals(1, flowView.getSelectedItemPosition());
        assertEquals(1, (int) switches.get(0));

        // Position 5 is past the last of three pages and is held at 2.
        flowView.scrollToItem(5);
        assertEquals(2, flowView.getSelectedItemPosition());
        flowView.setSelection(0);
        assertEquals(0, flowView.getSelectedItemPosition());
        // The list shows that the spring-back reported nothing and that each later change reported
        // its new position once.
        assertEquals("[1, 2, 0]", switches.toString());
    }
}
