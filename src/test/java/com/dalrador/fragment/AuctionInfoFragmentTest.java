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

    private static int polls() {
        int polls = 0;
        for (BackendServer.Request request : BackendServer.requests()) {
            if ("auction.bidding.top".equals(request.apiMethod) || "auction.item.bids".equals(request.apiMethod)) {
                polls++;
            }
        }
        return polls;
    }

    private static void pass(int seconds) throws InterruptedException {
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
        // a bid is under way when the page is paused
        controller.get().findViewById(R.id.auction_info_add_price).performClick();
        controller.pause();
        AppRun.settle();
        int polls = polls();
        pass(30);
        assertEquals(polls, polls());

        controller.resume();
        pass(6);
        assertTrue(polls() >= polls + 2);
    }
}
