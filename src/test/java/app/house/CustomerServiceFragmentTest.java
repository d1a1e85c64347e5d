/*
 * Starts BackendServer, runs the launcher activity and taps the "同意" button so the splash reads
 * the config. It then opens page 402 and checks that the customer-service WebView last loaded a
 * URL beginning with the kefu address and a memberid parameter.
 */
package app.house;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.jalvador.westore.activity.AgentActivity;
import com.jalvador.westore.activity.LauncherActivity;
import com.zjsjtz.ecstore.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.net.ApiRequest;
import run.AppRun;
import server.BackendServer;

/** After the splash has read the config, customer service (402) loads the configured address. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceFragmentTest {

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void loadsTheConfiguredServiceAddress() throws Exception {
        BackendServer.start(0);
        System.setProperty(ApiRequest.API_URL_PROPERTY, BackendServer.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        AppRun.click(AppRun.follow(new Intent(app, LauncherActivity.class), new ArrayList<String>()), "同意");
        // Drops the intents the splash flow started, so the following steps do not pick them up.
        shadowOf(app).clearNextStartedActivities();
        Activity page = AppRun.follow(AgentActivity.newIntent(app, 402), new ArrayList<String>());
        String url = shadowOf((WebView) page.findViewById(R.id.kefu_service_webview)).getLastLoadedUrl();
        // The loaded URL is the assertion message, so a failure shows what the page actually
        // loaded.
        assertTrue(url, url.startsWith("https://www.shop.example/kefu/index.php?source=app&&memberid="));
    }
}
