/*
 * Checks that the page opened by AgentActivity.newIntent with id 785 can be destroyed while the
 * answer to its menu request is still pending. AsyncTask work is captured in a list instead of
 * running, and the one captured task is run by hand after setup. Its result then waits on the
 * paused main looper until after the activity is destroyed. tearDown resets the server, the API
 * URL property and the application's static lists, so each test starts from the same global state.
 */
package com.dalrador.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.jalvador.westore.AgentApplication;
import com.jalvador.westore.activity.AgentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import app.net.ApiRequest;
import server.BackendServer;

/** The dish choice page 785 against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class TaoCanSelectCaiPuTest {

    /**
     * Runs after each test because the server, the system property and the static lists on
     * AgentApplication all outlive a single test.
     */
    @After
    public void tearDown() {
        BackendServer.stop();
        System.clearProperty(ApiRequest.API_URL_PROPERTY);
        AgentApplication.activityStack.clear();
        AgentApplication.recentIds.clear();
    }

    @Test
    public void leavingBeforeTheMenuArrivesIsQuiet() throws Exception {
        BackendServer.start(0);
        // The property is set after start so that it carries the base URL of the running server,
        // which the request reads.
        System.setProperty(ApiRequest.API_URL_PROPERTY, BackendServer.baseUrl());
        // the menu request is held until the page is up, then fetched; its answer waits on the main looper
        final List<Runnable> held = new ArrayList<Runnable>();
        // Each AsyncTask submitted from here on is added to the list and not run, so the test
        // decides when the background part happens.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = AgentActivity.newIntent(app, 785)
                .putExtra("com.drararia.westore.EXTRA_SHARE_GOOD_ID", "1").putExtra("time_tag", "2024-05-01");
        ActivityController<AgentActivity> page = Robolectric.buildActivity(AgentActivity.class, intent).setup();
        // Setup through resume must have queued exactly one task, the menu request; a second or
        // missing request fails here.
        assertTrue(held.size() == 1);
        // Runs the background part on the test thread; the result it posts stays queued on the
        // main looper until that looper is idled.
        held.get(0).run();

        // the user leaves before the answer is handled
        page.pause().stop().destroy();
        // Idling only after destroy makes the queued answer reach a destroyed activity; the test
        // passes if handling it throws nothing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.get().isDestroyed());
    }
}
