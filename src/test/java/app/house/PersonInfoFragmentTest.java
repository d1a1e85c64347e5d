package app.house;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.jalsavik.bean.getloupanlist37.LouPan;
import com.jalvador.westore.AgentApplication;
import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

import app.net.ApiRequest;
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
        File data = tmp.newFolder();
        FileUtils.copyDirectory(new File("stubs/server/data"), data);
        FileUtils.writeStringToFile(new File(data, "hsmisapi.members.check_status.json"),
                "{\"rsp\":\"succ\",\"res\":\"\"}", "UTF-8");
        System.setProperty("ecstore.server.data", data.getPath());
        BackendServer.start(0);
        System.setProperty(ApiRequest.API_URL_PROPERTY, BackendServer.baseUrl());
        AgentApplication.currentLouPan = new LouPan();
        AgentApplication.currentLouPan.loupanId = "1";
        Application app = RuntimeEnvironment.getApplication();
        Activity page = AppRun.follow(AgentActivity.newIntent(app, 34), new ArrayList<String>());
        shadowOf(app).clearNextStartedActivities();

        page.findViewById(R.id.nameButton).performClick();
        AppRun.settle();

        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
