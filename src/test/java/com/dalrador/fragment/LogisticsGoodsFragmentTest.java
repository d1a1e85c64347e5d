/*
 * Hosts the delivery goods list in DoActivity with order and delivery id extras, waits for the
 * list's adapter to fill from a local BackendServer, then checks both the ids in the request and
 * the rows built from the answer. The wait idles the main looper in a loop of at most ten seconds
 * because the answer arrives on another thread; tearDown stops the server and clears the API URL
 * property.
 */
package com.dalrador.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.drararia.westore.ui.pulltorefresh.lib.PullToRefreshListView;
import com.jalvador.westore.DoActivity;
import com.zjsjtz.ecstore.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.net.ApiRequest;
import server.BackendServer;

/** A delivery's goods list shows each item of that delivery with its count. */
@RunWith(RobolectricTestRunner.class)
public class LogisticsGoodsFragmentTest {

    @After
    public void tearDown() {
        BackendServer.stop();
        System.clearProperty(ApiRequest.API_URL_PROPERTY);
    }

    @Test
    public void listsTheDeliverysGoods() throws Exception {
        BackendServer.start(0);
        System.setProperty(ApiRequest.API_URL_PROPERTY, BackendServer.baseUrl());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoActivity.class)
                .putExtra("orderId", "20261101000012").putExtra("deliveryId", "5");
        DoActivity activity = Robolectric.buildActivity(DoActivity.class, intent).setup().get();
        LogisticsGoodsFragment page = new LogisticsGoodsFragment();
        activity.replaceFragment(page);
        ListAdapter adapter = null;
        // Wall-clock deadline: ten seconds of polling, 20 ms apart, while the answer arrives.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Looked up on every pass, since the fragment's views may not exist yet on the first
            // ones.
            PullToRefreshListView list = (PullToRefreshListView) page.findViewById(R.id.auction_mine_listview);
            adapter = list == null ? null : list.getRefreshableView().getAdapter();
            // Stops at the first non-empty adapter; on a timeout adapter is null or empty and the
            // assertions below fail.
            if (adapter != null && adapter.getCount() > 0) {
                break;
            }
            Thread.sleep(20);
        }
        // The order and delivery id extras of the intent reach the first request as order_id and
        // delivery_id.
        assertEquals("20261101000012", BackendServer.requests().get(0).param("order_id"));
        assertEquals("5", BackendServer.requests().get(0).param("delivery_id"));
        assertEquals(2, adapter.getCount());
        // getView with no convert view builds a fresh row straight from the adapter, without any
        // list layout.
        View row = adapter.getView(0, null, null);
        // The count is shown with an x in front, e.g. a count of 2 as x2.
        assertEquals("x2", ((TextView) row.findViewById(R.id.good_item_quantity)).getText().toString());
        // A JSON null brief shows blank.
        View second = adapter.getView(1, null, null);
        assertEquals("", ((TextView) second.findViewById(R.id.good_details_tv)).getText().toString());
    }
}
