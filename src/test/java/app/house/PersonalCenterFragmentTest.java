/*
 * With no estate chosen, opens pages 34, 2 and 3; each must start page 35, the estate choice. Page
 * 34 needs a tap on the name row, page 2 needs nothing, and page 3 needs its title bar's right
 * button. The second test chooses estate "1" and makes get_authenticate answer responseCode "1"
 * with a message. It then opens page 2, checks that the request was sent, and checks that no
 * dialog is left showing.
 */
package app.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import com.jalsavik.bean.getloupanlist37.LouPan;
import com.jalvador.westore.AgentApplication;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import app.net.ApiRequest;
import run.AppRun;
import server.BackendServer;

/** The mine tab's home-buying pages with no estate chosen, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterFragmentTest {

    /**
     * JUnit makes a new instance for each test method, so this field holds the application of the
     * running test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        BackendServer.stop();
        System.clearProperty("ecstore.server.data");
        AgentApplication.currentLouPan = null;
    }

    private Activity open(int page) throws Exception {
        // setup runs create, start and resume, and settling then lets the page's first requests
        // and replies finish before the test acts.
        Activity activity = Robolectric.buildActivity(AgentActivity.class, AgentActivity.newIntent(app, page)).setup().get();
        AppRun.settle();
        return activity;
    }

    private void assertEstateChoiceOpened() {
        Intent next = shadowOf(app).getNextStartedActivity();
        // Intents with no component are implicit ones. They are skipped until an intent that names
        // an activity comes up.
        while (next.getComponent() == null) { // the page's permission request
            next = shadowOf(app).getNextStartedActivity();
        }
        // The -1 default makes a missing fragment extra fail as well as a wrong page number.
        assertEquals(35, next.getIntExtra(AgentActivity.EXTRA_FRAGMENT, -1));
    }

    @Test
    public void withNoEstateChosenTheTapsOpenTheEstateChoice() throws Exception {
        BackendServer.start(0);
        System.setProperty(ApiRequest.API_URL_PROPERTY, BackendServer.baseUrl());
        Activity info = open(34);
        AppRun.click(info, "姓名");
        assertEstateChoiceOpened();
        // Passes if no dialog was ever shown or if the latest one is closed.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        // No tap here: opening page 2 alone must start the estate choice.
        open(2);
        assertEstateChoiceOpened();

        Activity centre = open(3);
        centre.findViewById(R.id.action_bar_titlebar_right_ib).performClick();
        assertEstateChoiceOpened();
    }

    @Test
    public void aRefusedIdentityPageDoesNotLeaveTheLoadingDialogUp() throws Exception {
        // The estate has no identity check open: the page says so and stays usable.
        AppRun.startBackendAnswering(tmp.newFolder(), "hsmisapi.appsetting.get_authenticate",
                "{\"rsp\":\"succ\",\"res\":\"\",\"data\":{\"responseCode\":\"1\",\"responseMsg\":\"暂未开放\"}}");
        AgentApplication.currentLouPan = new LouPan();
        AgentApplication.currentLouPan.loupanId = "1";

        open(2);
        boolean asked = false;
        for (BackendServer.Request request : BackendServer.requests()) {
            // |= keeps asked true once any request matches, whatever requests follow it.
            asked |= "hsmisapi.appsetting.get_authenticate".equals(request.apiMethod);
        }
        assertTrue(asked);
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }
}
