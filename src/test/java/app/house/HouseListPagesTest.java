package app.house;

import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.app.Dialog;

import com.jalvador.westore.activity.AgentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import app.net.ApiRequest;
import run.AppRun;
import server.BackendServer;

/** My collection (66) and my messages (71) against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class HouseListPagesTest {

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    @Test
    public void theLoadingDialogClosesWhenTheListArrives() throws Exception {
        BackendServer.start(0);
        System.setProperty(ApiRequest.API_URL_PROPERTY, BackendServer.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        for (int page : new int[] {66, 71}) {
            AppRun.follow(AgentActivity.newIntent(app, page), new ArrayList<String>());
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                assertFalse("page " + page, dialog.isShowing());
            }
        }
    }
}
