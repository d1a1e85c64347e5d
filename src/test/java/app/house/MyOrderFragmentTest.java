/*
 * Opens page 16 and then page 66 within one BackendServer run. It checks that an order number and
 * a house-type name from the server's replies appear among the visible texts of each page.
 */
package app.house;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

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

/** My orders (16) and collections (66) against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderFragmentTest {

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    /**
     * Follows the page's intent and returns every visible text on it, so each check is a contains
     * on that list.
     */
    private List<String> open(int page) throws Exception {
        Activity activity = AppRun.follow(AgentActivity.newIntent(RuntimeEnvironment.getApplication(), page),
                new ArrayList<String>());
        return AppRun.visibleTexts(activity);
    }

    @Test
    public void ordersAndCollectionsShowTheirRowsWhenTheyOpen() throws Exception {
        BackendServer.start(0);
        System.setProperty(ApiRequest.API_URL_PROPERTY, BackendServer.baseUrl());
        List<String> orders = open(16);
        // The list is the assertion message, so a failure shows what the page did show.
        assertTrue(orders.toString(), orders.contains("HS20261212003"));
        List<String> collections = open(66);
        assertTrue(collections.toString(), collections.contains("三室两厅-H1"));
    }
}
