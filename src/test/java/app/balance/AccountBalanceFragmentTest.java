/*
 * Opens the account balance page with a local backend as the API base and taps the charge button
 * by its label. The tap must start a new activity that hosts page 322. Teardown stops the server
 * and clears the URL property.
 */
package app.balance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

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

/** Account balance (323) against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class AccountBalanceFragmentTest {

    @After
    public void tearDown() {
        BackendServer.stop();
        System.clearProperty(ApiRequest.API_URL_PROPERTY);
    }

    @Test
    public void tappingTheChargeButtonOpensTheCardCharge() throws Exception {
        BackendServer.start(0);
        System.setProperty(ApiRequest.API_URL_PROPERTY, BackendServer.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        Activity page = AppRun.follow(AgentActivity.newIntent(app, 323), new ArrayList<String>());
        AppRun.click(page, "充值卡充值");

        // Taken from the application's queue of started intents; null would mean the tap started
        // nothing.
        Intent charge = shadowOf(app).getNextStartedActivity();
        assertNotNull(charge);
        // The page number travels in EXTRA_FRAGMENT; -1 is only the default when that extra is
        // absent.
        assertEquals(322, charge.getIntExtra(AgentActivity.EXTRA_FRAGMENT, -1));
    }
}
