package com.dalrador.fragment;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jalvador.westore.activity.AgentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.net.ApiRequest;
import run.AppRun;
import server.BackendServer;

/** My auctions (529) show the running row's current price and the ended row's final price, each with its label. */
@RunWith(RobolectricTestRunner.class)
public class AuctionMineFragmentTest {

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void rowsShowTheirPrices() throws Exception {
        BackendServer.start(0);
        System.setProperty(ApiRequest.API_URL_PROPERTY, BackendServer.baseUrl());
        Activity page = AppRun.follow(AgentActivity.newIntent(RuntimeEnvironment.getApplication(), 529), new ArrayList<String>());
        List<String> texts = AppRun.visibleTexts(page);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("当前价：", "150.00", "成交价", "130.00")));
    }
}
