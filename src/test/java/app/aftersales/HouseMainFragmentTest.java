/*
 * Opens the estate services page with a local backend as the API base, taps a news item by its
 * title and reads the intent the tap started. The article must open as page 406 with its article
 * id passed as a string extra.
 */
package app.aftersales;

import static org.junit.Assert.assertEquals;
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

/** Estate services (803) against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class HouseMainFragmentTest {

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    @Test
    public void tappingANewsItemOpensItsArticle() throws Exception {
        BackendServer.start(0);
        // The request layer reads its base URL from this property, so it must be set before the
        // page is opened.
        System.setProperty(ApiRequest.API_URL_PROPERTY, BackendServer.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        Activity page = AppRun.follow(AgentActivity.newIntent(app, 803), new ArrayList<String>());
        AppRun.click(page, "示例楼盘一期开盘");

        // Started intents are queued on the application, so the tap's intent is the next one taken
        // from it.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(406, opened.getIntExtra(AgentActivity.EXTRA_FRAGMENT, -1));
        assertEquals("91", opened.getStringExtra("com.drararia.westore.EXTRA_NEWS_ARTICLE_ID"));
    }
}
