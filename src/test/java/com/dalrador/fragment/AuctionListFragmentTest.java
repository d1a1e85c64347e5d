package com.dalrador.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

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
        System.clearProperty("ecstore.server.data");
    }

    @Test
    public void noAuctionsAsAnEmptyTextOpensTheComingTab() throws Exception {
        AppRun.startBackendAnswering(tmp.newFolder(), "auction.item.get_list", "{\"rsp\":\"succ\",\"res\":\"\",\"data\":\"\"}");
        Activity page = AppRun.follow(AgentActivity.newIntent(RuntimeEnvironment.getApplication(), 768), new ArrayList<String>());
        assertEquals(1, ((ViewPager) page.findViewById(R.id.auction_viewPager)).getCurrentItem());
    }
}
