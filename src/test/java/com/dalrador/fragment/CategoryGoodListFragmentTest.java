/*
 * Opens the main tabs activity against a local BackendServer, switches to the category tab and
 * checks the sub-category list in two ways: the height of its second row, and the request that a
 * tap on that row sends. The server starts and the API URL property is set before the activity
 * exists, so the app's requests reach the server. The tap is built from raw down and up touch
 * events at the row's centre rather than performClick, so the list's own touch handling picks the
 * row. tearDown stops the server after each test.
 */
package com.dalrador.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.jalvador.westore.activity.MainTabFragmentActivity;
import com.zjsjtz.ecstore.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.net.ApiRequest;
import run.AppRun;
import server.BackendServer;

/** The category tab's sub-category column: cells of their own height that a tap selects. */
@RunWith(RobolectricTestRunner.class)
public class CategoryGoodListFragmentTest {

    @After
    public void tearDown() {
        // @After runs even when an assertion fails, so a failing test does not leave its server
        // running for the next one.
        BackendServer.stop();
    }

    @Test
    public void subCategoryCellsKeepTheirHeightAndATapLoadsTheirGoods() throws Exception {
        BackendServer.start(0);
        System.setProperty(ApiRequest.API_URL_PROPERTY, BackendServer.baseUrl());
        Activity tabs = AppRun.follow(new Intent(RuntimeEnvironment.getApplication(), MainTabFragmentActivity.class),
                new ArrayList<String>());
        tabs.findViewById(R.id.main_tab_category).performClick();
        AppRun.settle();
        ListView column = (ListView) tabs.findViewById(R.id.fragment_category_lisetview);
        View second = column.getChildAt(1);
        // 96 dp converted to pixels with the screen density and rounded, e.g. 96 × 1.5 = 144 px at
        // density 1.5; the second row must measure exactly that.
        assertEquals(Math.round(96 * tabs.getResources().getDisplayMetrics().density), second.getHeight());

        // a tap on the second cell (食用油, cat_id 12) loads its goods
        float x = column.getWidth() / 2f, y = second.getTop() + second.getHeight() / 2f;
        // Both events carry the same down time and event time, and the pointer does not move
        // between them, so the list sees a single tap at (x, y).
        long now = SystemClock.uptimeMillis();
        column.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        column.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // Moves the main looper's clock on by one second so the callbacks the list posts with a
        // delay for the tap get to run; settle then lets the request they start finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppRun.settle();
        List<BackendServer.Request> requests = BackendServer.requests();
        // Only the newest request is checked, since opening the tab may send other requests before
        // it.
        BackendServer.Request last = requests.get(requests.size() - 1);
        assertEquals("mobileapi.goods.get_all_list", last.apiMethod);
        assertEquals("12", last.param("cat_id"));
    }
}
