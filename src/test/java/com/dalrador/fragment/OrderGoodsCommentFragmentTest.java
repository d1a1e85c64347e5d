/*
 * Opens orders list 279, taps its 评价 button, follows the comment page it starts, types a comment
 * and submits it, then checks that the last request the local BackendServer received is a comment
 * post carrying the order and product ids of the tapped order. tearDown stops the server and
 * clears the API URL property.
 */
package com.dalrador.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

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

/** Order comments (512), opened from the orders list (279). */
@RunWith(RobolectricTestRunner.class)
public class OrderGoodsCommentFragmentTest {

    @After
    public void tearDown() {
        BackendServer.stop();
        System.clearProperty(ApiRequest.API_URL_PROPERTY);
    }

    @Test
    public void theShownSubmitPostsACommentWithTheOrderAndProductIds() throws Exception {
        BackendServer.start(0);
        System.setProperty(ApiRequest.API_URL_PROPERTY, BackendServer.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        Activity orders = AppRun.follow(AgentActivity.newIntent(app, 279), new ArrayList<String>());
        AppRun.click(orders, "评价");
        // getNextStartedActivity returns the intent 评价 started, so the comment page opens with the
        // extras the list gave it.
        Activity page = AppRun.follow(shadowOf(app).getNextStartedActivity(), new ArrayList<String>());
        ((EditText) page.findViewById(R.id.comment_edittext)).setText("很好");
        AppRun.click(page, "提交");
        // Lets the posted comment reach the server before the request log is read.
        AppRun.settle();
        List<BackendServer.Request> requests = BackendServer.requests();
        // Only the newest request is checked, since opening the two pages may send others first.
        BackendServer.Request post = requests.get(requests.size() - 1);
        assertEquals("cscec3b.order.comment.post", post.apiMethod);
        assertEquals("20261201000003", post.param("order_id"));
        assertEquals("1031", post.param("product_id"));
    }
}
