/*
 * Opens pages 66 and 71 against BackendServer and requires every dialog shown so far to be closed
 * once the page has loaded. The second test makes the message-list method answer responseCode "1"
 * with a responseMsg but no count, and expects that message as the latest toast.
 */
package app.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.app.Dialog;

import com.jalvador.westore.activity.AgentActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import app.net.ApiRequest;
import run.AppRun;
import server.BackendServer;

/** My collection (66) and my messages (71) against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class HouseListPagesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        BackendServer.stop();
        System.clearProperty("ecstore.server.data");
    }

    @Test
    public void theLoadingDialogClosesWhenTheListArrives() throws Exception {
        BackendServer.start(0);
        System.setProperty(ApiRequest.API_URL_PROPERTY, BackendServer.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        for (int page : new int[] {66, 71}) {
            AppRun.follow(AgentActivity.newIntent(app, page), new ArrayList<String>());
            // getShownDialogs keeps every dialog shown in this test. On page 71 the dialogs from
            // page 66 are checked again, and each must still be closed.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // The page number in the message tells which page left a dialog open.
                assertFalse("page " + page, dialog.isShowing());
            }
        }
    }

    @Test
    public void aMessageListErrorWithoutACountShowsItsMessage() throws Exception {
        AppRun.startBackendAnswering(tmp.newFolder(), "hsmisapi.message.messagelist",
                "{\"rsp\":\"succ\",\"res\":\"\",\"data\":{\"responseCode\":\"1\",\"responseMsg\":\"暂无消息权限\"}}");
        AppRun.follow(AgentActivity.newIntent(RuntimeEnvironment.getApplication(), 71), new ArrayList<String>());
        assertEquals("暂无消息权限", ShadowToast.getTextOfLatestToast());
    }
}
