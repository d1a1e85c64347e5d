/*
 * Opens the help page and then the after-sales list, each with a local backend as the API base.
 * Each tap's intent is taken from the application's queue of started intents. The help row's
 * button must open page 327 with the row's title, a list row page 151 with its order id, and the
 * apply button page 148.
 */
package app.help;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.drararia.westore.ui.pulltorefresh.lib.PullToRefreshListView;
import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.net.ApiRequest;
import run.AppRun;
import server.BackendServer;

/** 343 hosts the help centre and 291 the after-sales list; their rows open 327, 151 and 148. */
@RunWith(RobolectricTestRunner.class)
public class HelpAndAfterSalesPagesTest {

    /**
     * One application object serves both for opening pages and for reading started intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    /**
     * Opens a page number in the host activity through AppRun and returns the resulting activity.
     */
    private Activity open(int page) throws Exception {
        return AppRun.follow(AgentActivity.newIntent(app, page), new ArrayList<String>());
    }

    @Test
    public void helpRowsAndAfterSalesRowsOpenTheirPages() throws Exception {
        BackendServer.start(0);
        System.setProperty(ApiRequest.API_URL_PROPERTY, BackendServer.baseUrl());
        Activity help = open(343);
        AppRun.click(help, "查看更多");
        Intent article = shadowOf(app).getNextStartedActivity();
        assertEquals(327, article.getIntExtra(AgentActivity.EXTRA_FRAGMENT, -1));
        // The title extra carries the title of the help row whose button was tapped.
        assertEquals("如何下单", article.getStringExtra("com.jalvador.westore.EXTRA_TITLE"));

        Activity afterSales = open(291);
        PullToRefreshListView list = (PullToRefreshListView) afterSales.findViewById(R.id.after_sales_listview);
        // Position 0 is clicked on the inner list that the pull-to-refresh view wraps.
        list.getRefreshableView().performItemClick(null, 0, 0);
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(151, details.getIntExtra(AgentActivity.EXTRA_FRAGMENT, -1));
        // The order id comes from the first after-sales row in the backend's reply.
        assertEquals("7", details.getStringExtra("orderId"));
        AppRun.click(afterSales, "申请售后");
        // Each check takes the next intent in order, so this one must be the apply button's.
        assertEquals(148, shadowOf(app).getNextStartedActivity().getIntExtra(AgentActivity.EXTRA_FRAGMENT, -1));
    }
}
