package app.aftersales;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.jalvador.westore.activity.AgentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.net.ApiRequest;
import run.AppRun;
import server.BackendServer;

/** Goods detail (259): a tab opens 313 with what the goods hold. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTabsTest {

    @After
    public void tearDown() {
        BackendServer.stop();
        System.clearProperty(ApiRequest.API_URL_PROPERTY);
    }

    @Test
    public void propsTabOpensThePropsPairs() throws Exception {
        BackendServer.start(0);
        System.setProperty(ApiRequest.API_URL_PROPERTY, BackendServer.baseUrl());
        Activity detail = AppRun.follow(AgentActivity.newIntent(RuntimeEnvironment.getApplication(), 259)
                .putExtra("com.jalvador.westore.EXTRA_CLASS_ID", "101"), new ArrayList<String>());
        AppRun.click(detail, "规格参数");
        Activity tab = AppRun.follow(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(),
                new ArrayList<String>());
        assertTrue(AppRun.visibleTexts(tab).contains("产地：黑龙江"));
    }
}
