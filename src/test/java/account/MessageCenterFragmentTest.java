/*
 * Checks the order detail page through AppRun, against a BackendServer that each test starts
 * itself and tearDown stops. One test walks from the orders list to the detail by tapping 去付款 and
 * then looks for the goods line. The other opens the detail with no order and expects its action
 * view to be hidden.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;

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

/** Order detail (373), opened from the orders list (279). */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterFragmentTest {

    @After
    public void tearDown() {
        BackendServer.stop();
        // The property is cleared so later tests don't send requests to the stopped server.
        System.clearProperty(ApiRequest.API_URL_PROPERTY);
    }

    @Test
    public void orderDetailListsTheOrdersGoods() throws Exception {
        BackendServer.start(0);
        System.setProperty(ApiRequest.API_URL_PROPERTY, BackendServer.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        Activity orders = AppRun.follow(AgentActivity.newIntent(app, 279), new ArrayList<String>());
        // The click only starts the next activity. getNextStartedActivity picks up that intent so
        // follow can open the detail.
        AppRun.click(orders, "去付款");
        Activity detail = AppRun.follow(shadowOf(app).getNextStartedActivity(), new ArrayList<String>());
        assertTrue(AppRun.visibleTexts(detail).contains("有机大米 5kg × 2"));
    }

    @Test
    public void anOrderDetailWithNoOrderOffersNoAction() throws Exception {
        BackendServer.start(0);
        System.setProperty(ApiRequest.API_URL_PROPERTY, BackendServer.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        // Opened straight by id, the detail gets no order from any list.
        Activity detail = AppRun.follow(AgentActivity.newIntent(app, 373), new ArrayList<String>());
        assertEquals(View.GONE, detail.findViewById(R.id.order_detail_action).getVisibility());
    }
}
