/*
 * Makes check_status answer succ with no data object, opens page 34 for estate "1", and taps the
 * name button. No new activity may be started, so a reply without data leaves the user on the
 * page. tearDown stops the server and clears the data property and the static estate.
 */
package app.house;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.jalsavik.bean.getloupanlist37.LouPan;
import com.jalvador.westore.AgentApplication;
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

/** Personal information (34) against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoFragmentTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        BackendServer.stop();
        System.clearProperty("ecstore.server.data");
        AgentApplication.currentLouPan = null;
    }

    @Test
    public void aStatusReplyWithoutDataLeavesThePageOpen() throws Exception {
        // The reply has rsp and res but no data field at all, which is the case under test.
        AppRun.startBackendAnswering(tmp.newFolder(), "hsmisapi.members.check_status",
                "{\"rsp\":\"succ\",\"res\":\"\"}");
        AgentApplication.currentLouPan = new LouPan();
        AgentApplication.currentLouPan.loupanId = "1";
        Application app = RuntimeEnvironment.getApplication();
        Activity page = AppRun.follow(AgentActivity.newIntent(app, 34), new ArrayList<String>());
        // Clears what opening the page started, so assertNull sees only what the tap started.
        shadowOf(app).clearNextStartedActivities();

        page.findViewById(R.id.nameButton).performClick();
        AppRun.settle();

        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
