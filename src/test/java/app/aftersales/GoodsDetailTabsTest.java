/*
 * Runs the goods detail page end to end against a local backend through the AppRun helpers. follow
 * turns an intent into a running activity, click taps a view by its visible text, and visibleTexts
 * lists what is on screen. Some tests use the backend's own get_item reply. Others load it from
 * the data file, edit one field and have the backend answer that method with the edited JSON from
 * a temporary folder. Every request is recorded, so cart and comment calls can be checked
 * afterwards, and teardown stops the server and clears both properties.
 */
package app.aftersales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.net.ApiRequest;
import run.AppRun;
import server.BackendServer;

/** Goods detail (259): a tab opens 313 with what the goods hold; goods without promotions show too. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTabsTest {

    /**
     * Gives each test its own folder for the edited backend reply, removed after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        BackendServer.stop();
        System.clearProperty(ApiRequest.API_URL_PROPERTY);
        // The data property is cleared as well, so a later test does not pick up a value left from
        // this one.
        System.clearProperty("ecstore.server.data");
    }

    /** The day masks the cart was sent, in order. */
    private static List<String> cartDays() {
        List<String> sent = new ArrayList<String>();
        for (BackendServer.Request request : BackendServer.requests()) {
            // Only cart additions count. Other calls, such as the item and comment fetches, are
            // skipped, and the spec_time parameter of each addition is kept in send order.
            if ("mobileapi.cart.add".equals(request.apiMethod)) {
                sent.add(request.param("spec_time"));
            }
        }
        return sent;
    }

    @Test
    public void propsTabOpensThePropsPairs() throws Exception {
        BackendServer.start(0);
        System.setProperty(ApiRequest.API_URL_PROPERTY, BackendServer.baseUrl());
        // Page 259 with a class id of "101" opens the detail of goods 101.
        Activity detail = AppRun.follow(AgentActivity.newIntent(RuntimeEnvironment.getApplication(), 259)
                .putExtra("com.jalvador.westore.EXTRA_CLASS_ID", "101"), new ArrayList<String>());
        AppRun.click(detail, "规格参数");
        // The tab starts a new activity rather than changing the page, so the next started intent
        // is taken from the application and followed in turn.
        Activity tab = AppRun.follow(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(),
                new ArrayList<String>());
        // The property pair appears as one line, name and value joined by a full-width colon.
        assertTrue(AppRun.visibleTexts(tab).contains("产地：黑龙江"));
    }

    @Test
    public void evaluationsAreAskedForTheResolvedItemAndPagedOn() throws Exception {
        BackendServer.start(0);
        System.setProperty(ApiRequest.API_URL_PROPERTY, BackendServer.baseUrl());
        // Only a product id is given here; the page must resolve it to goods id 101 before asking
        // for comments.
        AppRun.follow(AgentActivity.newIntent(RuntimeEnvironment.getApplication(), 259)
                .putExtra("com.jalvador.westore.PRODUCT_ID", "1011"), new ArrayList<String>());
        List<String> asked = new ArrayList<String>();
        for (BackendServer.Request request : BackendServer.requests()) {
            if ("mobileapi.goods.get_comments".equals(request.apiMethod)) {
                // Each request is recorded as goods id and page number joined by '#', for example
                // "101#1".
                asked.add(request.param("iid") + "#" + request.param("page_no"));
            }
        }
        // the stand-in's third page is empty
        assertEquals("[101#1, 101#2, 101#3]", asked.toString());
    }

    @Test
    public void goodsWithoutPromotionStillShowTheirDetail() throws Exception {
        JSONObject reply = new JSONObject(FileUtils.readFileToString(
                new File("stubs/server/data/mobileapi.goods.get_item.json"), "UTF-8"));
        // Dropping the promotion key makes the reply look like goods with no promotion at all,
        // which the page must still show.
        reply.getJSONObject("data").getJSONObject("item").remove("promotion");
        // From here the backend answers get_item with this edited JSON instead of its own file;
        // this test has no separate start call.
        AppRun.startBackendAnswering(tmp.newFolder(), "mobileapi.goods.get_item", reply.toString());
        Activity detail = AppRun.follow(AgentActivity.newIntent(RuntimeEnvironment.getApplication(), 259)
                .putExtra("com.jalvador.westore.EXTRA_CLASS_ID", "101"), new ArrayList<String>());
        List<String> texts = AppRun.visibleTexts(detail);
        // On failure the message lists every visible text. The title must show and the promotion
        // line 满99元减10元 must not.
        assertTrue(texts.toString(), texts.contains("有机大米 5kg") && !texts.contains("满99元减10元"));
    }

    @Test
    public void aSecondAddToCartSendsTheSameDays() throws Exception {
        JSONObject reply = new JSONObject(FileUtils.readFileToString(
                new File("stubs/server/data/mobileapi.goods.get_item.json"), "UTF-8"));
        // The reply's first spec gains a confirm_alias value; the rest of the reply is the data
        // file unchanged.
        reply.getJSONObject("data").getJSONObject("item").getJSONArray("spec_info").getJSONObject(0)
                .put("confirm_alias", "配送频次");
        AppRun.startBackendAnswering(tmp.newFolder(), "mobileapi.goods.get_item", reply.toString());
        Activity detail = AppRun.follow(AgentActivity.newIntent(RuntimeEnvironment.getApplication(), 259)
                .putExtra("com.jalvador.westore.EXTRA_CLASS_ID", "101"), new ArrayList<String>());
        // Nothing on the page opens the buy panel with its week grid yet; open it as its opener would.
        detail.findViewById(R.id.goods_detail_buy_parent).setVisibility(View.VISIBLE);
        // Lets the app settle after the panel is made visible, before its day buttons are tapped.
        AppRun.settle();
        AppRun.click(detail, "周一");
        AppRun.click(detail, "加入购物车");
        // The second add comes with no day tapped again in between, so it must send the same
        // selection as the first.
        AppRun.click(detail, "加入购物车");
        // Monday alone is mask 1, so both requests carry "1".
        assertEquals("[1, 1]", cartDays().toString());
    }

    @Test
    public void packageGoodsWithAPresetTimeGoToTheCart() throws Exception {
        JSONObject reply = new JSONObject(FileUtils.readFileToString(
                new File("stubs/server/data/mobileapi.goods.get_item.json"), "UTF-8"));
        // Setting is_package to "1" is the only change to the reply in this test.
        reply.getJSONObject("data").getJSONObject("item").put("is_package", "1");
        AppRun.startBackendAnswering(tmp.newFolder(), "mobileapi.goods.get_item", reply.toString());
        Activity detail = AppRun.follow(AgentActivity.newIntent(RuntimeEnvironment.getApplication(), 259)
                .putExtra("com.jalvador.westore.EXTRA_CLASS_ID", "101"), new ArrayList<String>());
        detail.findViewById(R.id.goods_detail_buy_parent).setVisibility(View.VISIBLE);
        AppRun.settle();
        // This option's label holds two day names and a trailing space, and the click matches it
        // exactly.
        AppRun.click(detail, "周六 周日 ");
        AppRun.click(detail, "加入购物车");
        // One request is sent, with mask 96. Monday alone is 1, so this fits one bit per weekday:
        // Saturday 32 plus Sunday 64.
        assertEquals("[96]", cartDays().toString());
    }
}
