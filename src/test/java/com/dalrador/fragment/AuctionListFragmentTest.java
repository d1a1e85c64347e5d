/*
 * Opens page 768 through AgentActivity and checks the hub in three cases: the goods list is empty,
 * the activity is recreated mid-load, and its fragment is detached and attached again. Each test
 * either starts the server on its default data or has AppRun.startBackendAnswering give one method
 * a fixed answer.
 */
package com.dalrador.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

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

import java.util.ArrayList;

import app.net.ApiRequest;
import run.AppRun;
import server.BackendServer;

/** The auction hub (768) against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class AuctionListFragmentTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        BackendServer.stop();
        // Clears the data-folder property so the next test does not read this test's temporary
        // folder.
        System.clearProperty("ecstore.server.data");
    }

    @Test
    public void noAuctionsAsAnEmptyTextOpensTheComingTab() throws Exception {
        // Here data is an empty string rather than a list, which the hub must treat as no
        // auctions.
        AppRun.startBackendAnswering(tmp.newFolder(), "auction.item.get_list", "{\"rsp\":\"succ\",\"res\":\"\",\"data\":\"\"}");
        Activity page = AppRun.follow(AgentActivity.newIntent(RuntimeEnvironment.getApplication(), 768), new ArrayList<String>());
        // In that case the hub opens on pager item 1.
        assertEquals(1, ((ViewPager) page.findViewById(R.id.auction_viewPager)).getCurrentItem());
    }

    @Test
    public void recreatingTheHubWhileItLoadsKeepsItOpen() throws Exception {
        BackendServer.start(0);
        System.setProperty(ApiRequest.API_URL_PROPERTY, BackendServer.baseUrl());
        ActivityController<AgentActivity> controller = Robolectric.buildActivity(AgentActivity.class,
                AgentActivity.newIntent(RuntimeEnvironment.getApplication(), 768)).setup();
        AppRun.settle();
        // the restored hub is replaced by a new one while its goods request is out
        controller.recreate();
        AppRun.settle();
        // The expected tab text is still visible after settling, so the recreated hub stays open.
        assertTrue(AppRun.visibleTexts(controller.get()).contains("正在拍卖"));
    }

    @Test
    public void aHubShownAgainShowsItsPages() throws Exception {
        BackendServer.start(0);
        System.setProperty(ApiRequest.API_URL_PROPERTY, BackendServer.baseUrl());
        FragmentActivity page = (FragmentActivity) AppRun.follow(AgentActivity.newIntent(RuntimeEnvironment.getApplication(), 768), new ArrayList<String>());
        FragmentManager manager = page.getSupportFragmentManager();
        Fragment hub = manager.getFragments().get(0);
        // commitNow runs detach and then attach at once, so the hub's view is torn down and
        // rebuilt before settling.
        manager.beginTransaction().detach(hub).commitNow();
        manager.beginTransaction().attach(hub).commitNow();
        AppRun.settle();
        // A title from the server's goods data is visible again on the rebuilt pages.
        assertTrue(AppRun.visibleTexts(page).contains("有机大米 5kg 拍卖"));
    }
}
