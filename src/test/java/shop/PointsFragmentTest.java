/*
 * Tests the confirm order page reached through goods detail's buy now, against BackendServer. The
 * server is started before each test and stopped after each, with its URL property cleared.
 * checkout opens goods detail page 259 for class id 101, taps buy now and follows to the order
 * page. Each test then picks a coupon, WeChat Pay or Alipay, submits, and checks the requests the
 * server received, the shown totals or the unpaid result.
 */
package shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.drararia.westore.activity.BaseWXPayEntryActivity;
import com.jalvador.westore.activity.AgentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import app.net.ApiRequest;
import run.AppRun;
import server.BackendServer;

/** Confirm order (288), reached by goods detail's buy now, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class PointsFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        BackendServer.start(0);
        System.setProperty(ApiRequest.API_URL_PROPERTY, BackendServer.baseUrl());
    }

    @After
    public void tearDown() {
        BackendServer.stop();
        System.clearProperty(ApiRequest.API_URL_PROPERTY);
    }

    private Activity checkout() throws Exception {
        // The detail page needs the class id extra, and the buy-now tap starts the order page,
        // which the second follow builds.
        Activity detail = AppRun.follow(AgentActivity.newIntent(app, 259)
                .putExtra("com.jalvador.westore.EXTRA_CLASS_ID", "101"), new ArrayList<String>());
        AppRun.click(detail, "立即购买");
        return AppRun.follow(shadowOf(app).getNextStartedActivity(), new ArrayList<String>());
    }

    private void assertUnpaid(Activity page) throws Exception {
        // Settles up to 50 times, stopping early once the page finishes.
        for (int i = 0; i < 50 && !page.isFinishing(); i++) {
            AppRun.settle();
        }
        assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
        // Because the default is true, a result intent without paystate fails this check as well.
        assertFalse(shadowOf(page).getResultIntent().getBooleanExtra("paystate", true));
    }

    /**
     * Returns the latest request for the method, or null. With null, the param calls below throw
     * and the test fails.
     */
    private static BackendServer.Request last(String method) {
        BackendServer.Request found = null;
        for (BackendServer.Request request : BackendServer.requests()) {
            found = method.equals(request.apiMethod) ? request : found;
        }
        return found;
    }

    @Test
    public void aPassedCouponIsAppliedAndItsTotalsAndCartGoOn() throws Exception {
        Activity page = checkout();
        AppRun.click(page, "满99减10");
        // Both the code and isfastbuy are read from the last add_coupon request, so a later coupon
        // request would be the one checked.
        assertEquals("CPN10OFF", last("mobileapi.cart.add_coupon").param("coupon"));
        assertEquals("true", last("mobileapi.cart.add_coupon").param("isfastbuy"));
        assertTrue(AppRun.visibleTexts(page).contains("优惠：￥10.00 应付：￥163.00"));
        AppRun.click(page, "提交订单");
        // The order request must carry exactly this md5_cart_info value.
        assertEquals("7d793037a0760186574b0282f2f435e7", last("mobileapi.order.create").param("md5_cart_info"));
    }

    @Test
    public void weChatsUnpaidAnswerReachesThePage() throws Exception {
        Activity page = checkout();
        AppRun.click(page, "微信支付");
        AppRun.click(page, "提交订单");
        // WeChat answers through the activity-alias <package>.wxapi.WXPayEntryActivity
        Robolectric.buildActivity(BaseWXPayEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        assertUnpaid(page);
    }

    @Test
    public void alipayIsHandedThePaymentAndAnswersUnpaid() throws Exception {
        Activity page = checkout();
        AppRun.click(page, "支付宝");
        AppRun.click(page, "提交订单");
        // No answer activity is built for Alipay; the page must reach the unpaid result by itself.
        assertUnpaid(page);
    }
}
