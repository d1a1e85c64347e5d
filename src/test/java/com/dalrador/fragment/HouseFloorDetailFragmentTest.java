/*
 * Opens floor detail page 808 with an article id extra against a local BackendServer, takes the
 * WebViewClient the page set on its web view and calls its shouldOverrideUrlLoading directly with
 * two links. A plain article link must return false and start no activity, while a product link
 * must return true and start an activity whose class id extra is the number taken from the link.
 */
package com.dalrador.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvador.westore.activity.AgentActivity;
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

/** The floor area detail page 808 against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class HouseFloorDetailFragmentTest {

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    @Test
    public void aLinkWithAHyphenButNoGoodsIdDoesNotCrashAndAGoodsLinkOpensTheGoods() throws Exception {
        BackendServer.start(0);
        System.setProperty(ApiRequest.API_URL_PROPERTY, BackendServer.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        Activity page = AppRun.follow(AgentActivity.newIntent(app, 808)
                .putExtra("com.drararia.westore.EXTRA_NEWS_ARTICLE_ID", "81"), new ArrayList<String>());
        // The title from the server's article answer shows the page has loaded before the web view
        // is inspected.
        assertTrue(AppRun.visibleTexts(page).contains("示例·楼盘一"));
        WebView web = (WebView) page.findViewById(R.id.news_detail_webview);
        // Robolectric's shadow returns the client the page set, so links can be checked without
        // loading any page.
        WebViewClient client = shadowOf(web).getWebViewClient();

        // a plain page link: the web view follows it, no goods page opens
        assertFalse(client.shouldOverrideUrlLoading(web, "https://www.mall.example/index.php/article/floor-plan"));
        // getNextStartedActivity also removes the intent it returns, so this null and the next
        // call each see only what their own link started.
        assertNull(shadowOf(app).getNextStartedActivity());

        // a goods link opens the goods page with its id
        assertTrue(client.shouldOverrideUrlLoading(web, "https://www.mall.example/index.php/product-123.html"));
        Intent goods = shadowOf(app).getNextStartedActivity();
        // 123 is the number between product- and .html in the link.
        assertEquals("123", goods.getStringExtra("com.jalvador.westore.EXTRA_CLASS_ID"));
    }
}
