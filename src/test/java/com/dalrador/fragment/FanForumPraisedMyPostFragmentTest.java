/*
 * Opens page 791 through AgentActivity against a local BackendServer and checks that the page
 * title, a user name and two post titles from the server's answer are among the page's visible
 * texts. The server is stopped after each test.
 */
package com.dalrador.fragment;

import static org.junit.Assert.assertTrue;

import com.jalvador.westore.activity.AgentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.net.ApiRequest;
import run.AppRun;
import server.BackendServer;

/** 赞我的 (791) lists the praises of my posts from the backend. */
@RunWith(RobolectricTestRunner.class)
public class FanForumPraisedMyPostFragmentTest {

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void listsThePraisesOfMyPosts() throws Exception {
        BackendServer.start(0);
        System.setProperty(ApiRequest.API_URL_PROPERTY, BackendServer.baseUrl());
        List<String> texts = AppRun.visibleTexts(AppRun.follow(
                AgentActivity.newIntent(RuntimeEnvironment.getApplication(), 791), new ArrayList<String>()));
        // Putting the collected texts in the failure message shows what did appear when any
        // expected string is missing.
        assertTrue(texts.toString(), texts.contains("赞我的") && texts.contains("用户B")
                && texts.contains("[晒单] 今天收到的有机大米很香") && texts.contains("[求助] 请问蔬菜套餐可以改配送时间吗？"));
    }
}
