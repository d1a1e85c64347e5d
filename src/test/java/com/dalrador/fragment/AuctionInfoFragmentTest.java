/*
 * Opens page 769 for one auction and counts the price and bid requests the server records while
 * the main looper's clock is moved forward. polls counts recorded requests by API method. pass
 * moves time forward, then lets pending work settle.
 */
package com.dalrador.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;

import app.net.ApiRequest;
import run.AppRun;
import server.BackendServer;

/** An auction's page (769) against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class AuctionInfoFragmentTest {

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    private static int polls(String... methods) {
        int polls = 0;
        for (BackendServer.Request request : BackendServer.requests()) {
            if (Arrays.asList(methods).contains(request.apiMethod)) {
                polls++;
            }
        }
        return polls;
    }

    private static void pass(int seconds) throws InterruptedException {
        // idleFor advances the looper clock and runs timed tasks as they fall due, with no real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        AppRun.settle();
    }

    @Test
    public void pricesAndBidsArePolledOnlyWhileShown() throws Exception {
        BackendServer.start(0);
        System.setProperty(ApiRequest.API_URL_PROPERTY, BackendServer.baseUrl());
        ActivityController<AgentActivity> controller = Robolectric.buildActivity(AgentActivity.class,
                AgentActivity.newIntent(RuntimeEnvironment.getApplication(), 769)
                        .putExtra("auctionId", "401").putExtra("goodsId", "101")).setup();
        AppRun.settle();
        // the price is polled once each 5 s, though both init and onResume started it
        int prices = polls("auction.bidding.top");
        pass(10);
        // Ten seconds on, exactly one more price request has been made.
        assertEquals(prices + 1, polls("auction.bidding.top"));
        // a bid is under way when the page is paused
        controller.get().findViewById(R.id.auction_info_add_price).performClick();
        // Pausing mid-bid must stop both polls: 30 seconds pass with no new price or bid request.
        controller.pause();
        AppRun.settle();
        int polls = polls("auction.bidding.top", "auction.item.bids");
        pass(30);
        assertEquals(polls, polls("auction.bidding.top", "auction.item.bids"));

        controller.resume();
        // After resume, 6 seconds bring at least two more requests across both methods, so polling
        // has restarted.
        pass(6);
        assertTrue(polls("auction.bidding.top", "auction.item.bids") >= polls + 2);
    }
}
