/*
 * Sets a member price of "100" and a check_status reply with responseCode "0" and both state flags
 * "1", then opens page 88065 for estate "1". It picks the "wxpaysdk" row, types 200 and taps the
 * recharge button. The test expects the pay entry activity to be started, builds that activity
 * from the same intent, and checks the failure toast, the amount still 200 and that the page is
 * not finishing. tearDown also clears the static member price and estate.
 */
package app.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dalrador.homepage.MyConifg;
import com.drararia.westore.activity.BaseWXPayEntryActivity;
import com.jalsavik.bean.getloupanlist37.LouPan;
import com.jalvador.westore.AgentApplication;
import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import run.AppRun;
import server.BackendServer;

/** The recharge page 88065 against the stand-in backend and the WeChat stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RechargeFragmentTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        BackendServer.stop();
        System.clearProperty("ecstore.server.data");
        MyConifg.getInstance().memberPrice = null;
        AgentApplication.currentLouPan = null;
    }

    @Test
    public void unpaidWeChatRechargeSaysSoAndThePageStaysReady() throws Exception {
        // The stand-in's answers, but the member is not yet through: the page stays to be paid on.
        AppRun.startBackendAnswering(tmp.newFolder(), "hsmisapi.members.check_status",
                "{\"rsp\":\"succ\",\"res\":\"\",\"data\":{\"responseCode\":\"0\",\"zigeState\":\"1\",\"balanceState\":\"1\"}}");
        Application app = RuntimeEnvironment.getApplication();
        AgentApplication.currentLouPan = new LouPan();
        AgentApplication.currentLouPan.loupanId = "1";
        MyConifg.getInstance().memberPrice = "100";
        Activity page = AppRun.follow(AgentActivity.newIntent(app, 88065), new ArrayList<String>());
        AppRun.click(page, "wxpaysdk");
        // find gives the label's own view. The loop walks up to the first ancestor with a tag, and
        // the amount field is looked up inside that ancestor.
        View row = AppRun.find(page.getWindow().getDecorView(), "wxpaysdk");
        while (row.getTag() == null) {
            row = (View) row.getParent();
        }
        ((EditText) row.findViewById(R.id.charge_count)).setText("200");
        AppRun.click(page, "充值");

        Intent weChat = shadowOf(app).getNextStartedActivity();
        // Matches only the class name's end, so the check holds whatever package the entry
        // activity is in.
        assertTrue(weChat.getComponent().getClassName().endsWith(".wxapi.WXPayEntryActivity"));
        // Starting the entry activity with the intent the page sent lets it report its result. The
        // test expects that result to be the failure toast.
        Robolectric.buildActivity(BaseWXPayEntryActivity.class, weChat).setup();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // The typed amount must survive the failed payment, so the page is ready to pay again
        // without typing it anew.
        assertEquals("200", ((EditText) row.findViewById(R.id.charge_count)).getText().toString());
        assertFalse(page.isFinishing());
    }
}
