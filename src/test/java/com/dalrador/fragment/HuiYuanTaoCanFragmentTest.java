/*
 * Submits a code on page 776 and destroys the activity at once, checking that the return to the
 * main tabs which follows an accepted code does not start once the page is gone. The activity is
 * built with an ActivityController rather than AppRun.follow, so the test drives pause, stop and
 * destroy itself. Its page_info extra is a HuiYuanTaoCanInfo tagged tao_can_huiyuan.
 */
package com.dalrador.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.dalrador.bean.HuiYuanTaoCanInfo;
import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.net.ApiRequest;
import run.AppRun;
import server.BackendServer;

/** The package membership code page (776) against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class HuiYuanTaoCanFragmentTest {

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void leavingRightAfterAnAcceptedCodeOpensNothing() throws Exception {
        BackendServer.start(0);
        System.setProperty(ApiRequest.API_URL_PROPERTY, BackendServer.baseUrl());
        HuiYuanTaoCanInfo info = new HuiYuanTaoCanInfo();
        info.setTag("tao_can_huiyuan");
        ActivityController<AgentActivity> controller = Robolectric.buildActivity(AgentActivity.class,
                AgentActivity.newIntent(RuntimeEnvironment.getApplication(), 776).putExtra("page_info", info)).setup();
        ((EditText) controller.get().findViewById(R.id.sheng_tai_card_num)).setText("ABC123");
        controller.get().findViewById(R.id.sheng_tai_card_submit).performClick();
        // Lets the submit request get its answer so the page has accepted the code before it is
        // left.
        AppRun.settle();
        // Forgets the activities started so far, so the final check sees only what starts after
        // destroy.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // the page is left within the second before it returns to the main tabs
        controller.pause().stop().destroy();
        // One second of looper time runs any delayed start the accepted code scheduled; with the
        // page destroyed nothing may start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
