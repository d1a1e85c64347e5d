/*
 * Opens page 529 through AgentActivity and checks how its list rows show prices across loads,
 * paging and reloads. Most tests give auction.enroll.items a fixed answer with
 * AppRun.startBackendAnswering and let the page settle. They then change that answer and pause and
 * resume the activity so the page reloads. Rows are read back through AppRun.visibleTexts or
 * through the ListView inside the PullToRefreshListView.
 */
package com.dalrador.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.TypedValue;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.drararia.westore.ui.pulltorefresh.lib.PullToRefreshListView;
import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.net.ApiRequest;
import run.AppRun;
import server.BackendServer;

/** My auctions (529) show the running row's current price and the ended row's final price, each with its label. */
@RunWith(RobolectricTestRunner.class)
public class AuctionMineFragmentTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void stopBackend() {
        BackendServer.stop();
        // Clears the data-folder property so the next test does not read this test's folder.
        System.clearProperty("ecstore.server.data");
    }

    @Test
    public void rowsShowTheirPrices() throws Exception {
        BackendServer.start(0);
        System.setProperty(ApiRequest.API_URL_PROPERTY, BackendServer.baseUrl());
        Activity page = AppRun.follow(AgentActivity.newIntent(RuntimeEnvironment.getApplication(), 529), new ArrayList<String>());
        List<String> texts = AppRun.visibleTexts(page);
        // The visible texts are the failure message, so a missing label or price shows what was on
        // screen.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("当前价：", "150.00", "成交价", "130.00")));
    }

    @Test
    public void loadMoreDuringARefreshLeavesTheFirstPageOnce() throws Exception {
        // page 2 is empty
        AppRun.startBackendAnswering(tmp.newFolder(), "auction.enroll.items.page_no=2", "{\"rsp\":\"succ\",\"res\":\"\",\"data\":[]}");
        ActivityController<AgentActivity> controller = Robolectric.buildActivity(AgentActivity.class,
                AgentActivity.newIntent(RuntimeEnvironment.getApplication(), 529)).setup();
        AppRun.settle();
        ListView list = ((PullToRefreshListView) controller.get().findViewById(R.id.auction_mine_listview)).getRefreshableView();
        // The first page gives two rows before the refresh and the load-more meet.
        assertEquals(2, list.getAdapter().getCount());
        // the resume's refresh is still waiting when the list, at its end, asks for more
        controller.pause().resume();
        // Calling the scroll listener with an idle state, with no settle after resume, asks for
        // page 2 while the refresh is still out.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        AppRun.settle();
        // Still two rows: the refresh does not append the first page a second time, and the empty
        // page 2 adds none.
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void aRowThatHasStartedShowsItsCurrentPriceAfterAReload() throws Exception {
        File data = tmp.newFolder();
        // %s takes the start_time; end_time lies after both values used.
        String row = "{\"rsp\":\"succ\",\"res\":\"\",\"data\":[{\"title\":\"有机大米\",\"status\":\"active\","
                + "\"start_time\":\"%s\",\"end_time\":\"4105123200\",\"start_price\":\"100.00\",\"max_bid\":\"150.00\"}]}";
        // In the first answer the start lies after the clock, so the row is shown as not started.
        AppRun.startBackendAnswering(data, "auction.enroll.items", String.format(row, "4102444800"));
        ActivityController<AgentActivity> controller = Robolectric.buildActivity(AgentActivity.class,
                AgentActivity.newIntent(RuntimeEnvironment.getApplication(), 529)).setup();
        AppRun.settle();
        // the not-started row's view shows the same auction once it has started
        AppRun.startBackendAnswering(data, "auction.enroll.items", String.format(row, "1000000000"));
        // pause then resume reloads the list from the changed answer.
        controller.pause().resume();
        AppRun.settle();
        assertTrue(AppRun.visibleTexts(controller.get()).contains("当前价："));
    }

    @Test
    public void anEndedRowReusingAFailedRowsViewShowsItsOwnFinalPrice() throws Exception {
        File data = tmp.newFolder();
        String row = "{\"rsp\":\"succ\",\"res\":\"\",\"data\":[{\"title\":\"有机大米\",\"status\":\"%s\","
                + "\"start_time\":\"1000000000\",\"end_time\":\"1000100000\",\"start_price\":\"100.00\",\"max_bid\":\"150.00\"}]}";
        AppRun.startBackendAnswering(data, "auction.enroll.items", String.format(row, "failed"));
        ActivityController<AgentActivity> controller = Robolectric.buildActivity(AgentActivity.class,
                AgentActivity.newIntent(RuntimeEnvironment.getApplication(), 529)).setup();
        AppRun.settle();
        // the failed row's view shows an ended auction whose status is neither failed nor finish
        AppRun.startBackendAnswering(data, "auction.enroll.items", String.format(row, "paid"));
        controller.pause().resume();
        AppRun.settle();
        TextView price = (TextView) controller.get().findViewById(R.id.current_price_textview);
        // The price shown is the max_bid value.
        assertEquals("150.00", price.getText().toString());
        // applyDimension converts 14 sp to pixels with the view's display metrics, and the text
        // size must match within 0.01 px.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                price.getResources().getDisplayMetrics()), price.getTextSize(), 0.01f);
    }

    @Test
    public void anAuctionThatStartsWhileThePageIsOpenShowsAsRunningAfterAReload() throws Exception {
        File data = tmp.newFolder();
        // The first load lists no auctions.
        AppRun.startBackendAnswering(data, "auction.enroll.items", "{\"rsp\":\"succ\",\"res\":\"\",\"data\":[]}");
        ActivityController<AgentActivity> controller = Robolectric.buildActivity(AgentActivity.class,
                AgentActivity.newIntent(RuntimeEnvironment.getApplication(), 529)).setup();
        AppRun.settle();
        // an auction that starts within the next second
        long start = System.currentTimeMillis() / 1000 + 1;
        AppRun.startBackendAnswering(data, "auction.enroll.items", "{\"rsp\":\"succ\",\"res\":\"\",\"data\":[{\"title\":\"有机大米\","
                + "\"status\":\"active\",\"start_time\":\"" + start + "\",\"end_time\":\"4105123200\",\"start_price\":\"100.00\",\"max_bid\":\"150.00\"}]}");
        // Continuing the example, the sleep is 1001000 - 1000400 + 100 = 700 ms, ending 100 ms
        // after the start.
        Thread.sleep(start * 1000 - System.currentTimeMillis() + 100);
        controller.pause().resume();
        AppRun.settle();
        // The expected text, shown for running rows, appears after the reload.
        assertTrue(AppRun.visibleTexts(controller.get()).contains("距结束"));
    }
}
