/*
 * Opens my points page 339 against a local BackendServer, which is started before and stopped
 * after each test. One test checks the points line from the server's answer; the other blocks
 * AsyncTask's serial executor with a task waiting on a latch, destroys the page while its points
 * request waits behind that task, then releases the latch and lets the request run.
 */
package com.dalrador.fragment;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.AsyncTask;

import com.jalvador.westore.activity.AgentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import app.net.ApiRequest;
import run.AppRun;
import server.BackendServer;

/** My points (339) against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class MyYingBangFragmentTest {

    @Before
    public void startBackend() throws Exception {
        BackendServer.start(0);
        System.setProperty(ApiRequest.API_URL_PROPERTY, BackendServer.baseUrl());
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
        System.clearProperty(ApiRequest.API_URL_PROPERTY);
    }

    @Test
    public void showsTheMembersPoints() throws Exception {
        Activity page = AppRun.follow(AgentActivity.newIntent(RuntimeEnvironment.getApplication(), 339),
                new ArrayList<String>());
        assertTrue(AppRun.visibleTexts(page).contains("可用积分：120"));
    }

    @Test
    public void leavingBeforeThePointsAnswerIsQuiet() throws Exception {
        // the points request waits in the queue until the page is gone
        final CountDownLatch held = new CountDownLatch(1);
        // The serial executor runs one task at a time, so whatever the page queues waits until
        // this task returns.
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    held.await();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so the interruption is not lost.
                    Thread.currentThread().interrupt();
                }
            }
        });
        ActivityController<AgentActivity> controller = Robolectric.buildActivity(AgentActivity.class,
                AgentActivity.newIntent(RuntimeEnvironment.getApplication(), 339)).setup();
        // The page is torn down while its request is still queued.
        controller.pause().stop().destroy();
        // Releasing the latch lets the queued request run after its page is gone.
        held.countDown();
        AppRun.settle();
        // At least one request reached the server, so an answer did arrive after the page was
        // destroyed.
        assertTrue(BackendServer.requests().size() > 0);
    }
}
