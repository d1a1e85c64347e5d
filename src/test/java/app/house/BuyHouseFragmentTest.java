/*
 * Tests page 1 for an estate chosen in @Before. After the activity is paused, stopped and
 * destroyed and 10 seconds have passed, no task may remain on the main looper, so nothing keeps
 * rescheduling itself. A banner reply with an empty listBannerInfo must hide both the banner and
 * its indicator. The @Before and @After pair sets and clears the static current estate, and @After
 * also stops the server and clears the data property.
 */
package app.house;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.jalsavik.bean.getloupanlist37.LouPan;
import com.jalvador.westore.AgentApplication;
import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;

import app.net.ApiRequest;

import run.AppRun;
import server.BackendServer;

/** The estate's buy-house page (1) against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class BuyHouseFragmentTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void chooseEstate() {
        AgentApplication.currentLouPan = new LouPan();
        AgentApplication.currentLouPan.loupanId = "1";
        AgentApplication.currentLouPan.loupanName = "示例·楼盘一";
    }

    @After
    public void tearDown() {
        BackendServer.stop();
        System.clearProperty("ecstore.server.data");
        AgentApplication.currentLouPan = null;
    }

    @Test
    public void leavingThePageStopsTheBannerRotation() throws Exception {
        BackendServer.start(0);
        System.setProperty(ApiRequest.API_URL_PROPERTY, BackendServer.baseUrl());
        ActivityController<AgentActivity> controller = Robolectric.buildActivity(AgentActivity.class,
                AgentActivity.newIntent(RuntimeEnvironment.getApplication(), 1)).setup();
        AppRun.settle();
        // Runs the lifecycle down in the order Android delivers it, so any cleanup tied to pause,
        // stop or destroy gets its chance to cancel the rotation.
        controller.pause().stop().destroy();
        // past the one-off tasks, so only what keeps rescheduling itself is left
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // getNextScheduledTaskTime gives Duration.ZERO when nothing is queued. A runnable that
        // reposts itself after the 10-second idle would show a later time and fail here.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void anEmptyBannerListHidesTheBannerAndItsIndicator() throws Exception {
        // The reply sets the three state flags to "0" and gives an empty banner list. The
        // assertions look only at the two banner views.
        AppRun.startBackendAnswering(tmp.newFolder(), "hsmisapi.banner.get_banner",
                "{\"rsp\":\"succ\",\"res\":\"\",\"data\":{\"responseCode\":\"0\",\"jingjiaState\":\"0\","
                        + "\"preparedHouseState\":\"0\",\"concentrateOpenHouseState\":\"0\",\"listBannerInfo\":[]}}");
        Activity page = AppRun.follow(AgentActivity.newIntent(RuntimeEnvironment.getApplication(), 1),
                new ArrayList<String>());
        assertEquals(View.GONE, page.findViewById(R.id.top_banner).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.top_banner_indicator).getVisibility());
    }
}
