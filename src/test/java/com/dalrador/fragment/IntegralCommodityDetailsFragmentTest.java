/*
 * Opens page 800 with the product, goods and store extras passed by the points list, against a
 * local BackendServer, and checks that the goods name from the server's answer shows while no 收藏
 * text appears anywhere on the page.
 */
package com.dalrador.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.jalvador.westore.activity.AgentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.net.ApiRequest;
import run.AppRun;
import server.BackendServer;

/** The points goods page 800 against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class IntegralCommodityDetailsFragmentTest {

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    @Test
    public void pointsGoodsShowNoFavourite() throws Exception {
        BackendServer.start(0);
        System.setProperty(ApiRequest.API_URL_PROPERTY, BackendServer.baseUrl());
        // as the points list opens it
        Intent intent = AgentActivity.createIntent(RuntimeEnvironment.getApplication(), 800)
                .putExtra("com.jalvador.westore.PRODUCT_ID", "2011").putExtra("goodId", "201").putExtra("store", "50");
        Activity page = AppRun.follow(intent, new ArrayList<String>());
        List<String> texts = AppRun.visibleTexts(page);
        // Asserting the name first proves the page loaded, so a missing 收藏 is not just the result
        // of an empty page.
        assertTrue(texts.toString(), texts.contains("保温杯"));
        assertFalse(texts.contains("收藏"));
    }
}
