/*
 * Opens page 17 for estate "1" with houseinfo_id "5001". It checks that the bid-history ListView
 * has both a height above zero and child rows, and that "101" is among the visible texts, so both
 * the house fields and the history show on one page.
 */
package app.house;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.jalsavik.bean.getloupanlist37.LouPan;
import com.jalvador.westore.AgentApplication;
import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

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

/** Bidding (17) against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class JingjiaHouseInfoFragmentTest {

    @After
    public void tearDown() {
        BackendServer.stop();
        AgentApplication.currentLouPan = null;
    }

    @Test
    public void theHouseFieldsAndTheBidHistoryBothShow() throws Exception {
        BackendServer.start(0);
        System.setProperty(ApiRequest.API_URL_PROPERTY, BackendServer.baseUrl());
        AgentApplication.currentLouPan = new LouPan();
        AgentApplication.currentLouPan.loupanId = "1";
        Activity page = AppRun.follow(AgentActivity.newIntent(RuntimeEnvironment.getApplication(), 17)
                .putExtra("houseinfo_id", "5001"), new ArrayList<String>());
        ListView history = (ListView) page.findViewById(R.id.jingjiaHistoryListView);
        List<String> texts = AppRun.visibleTexts(page);
        // A height above zero shows the list got room in the layout, and children show its adapter
        // was filled. Either alone could pass with an empty or squeezed list.
        assertTrue(history.getHeight() > 0 && history.getChildCount() > 0);
        // The visible texts are the assertion message, so a failure lists what was on screen.
        assertTrue(texts.toString(), texts.contains("101"));
    }
}
