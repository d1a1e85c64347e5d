/*
 * Drives the app from its launcher through its main jobs under Robolectric, against BackendServer.
 * The server is started before each test, with ApiRequest's URL property set to its base URL, and
 * stopped after each. Screens are opened with AppRun.follow, which builds each started activity in
 * turn, and AppRun.settle waits until request tasks and the main looper are idle. The tests cover
 * first-run consent, home modules, tab switching and saved state, AgentActivity pages by id, the
 * cart's tick request, closing pages by id, and pushes that open pages.
 */
package run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.dalrador.activity.DalraDorMainActivity;
import com.dalrador.activity.FanForumActivity;
import com.dalrador.activity.GuideActivity;
import com.dalrador.fragment.CategoryViewPageFragment;
import com.dalrador.fragment.GoodShoppingCartFragment;
import com.jalsavik.receiver.MyReceiver;
import com.jalvador.westore.AgentApplication;
import com.jalvador.westore.activity.AgentActivity;
import com.jalvador.westore.activity.LauncherActivity;
import com.jalvador.westore.activity.MainTabFragmentActivity;
import com.zjsjtz.ecstore.R;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import app.house.PersonalCenterFragment;
import app.net.ApiRequest;
import cn.jpush.android.api.JPushInterface;
import server.BackendServer;

/**
 * The app's jobs from its start, under Robolectric against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startBackend() throws Exception {
        BackendServer.start(0);
        // The property points the app's requests at the server just started.
        System.setProperty(ApiRequest.API_URL_PROPERTY, BackendServer.baseUrl());
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
        // Both are reached through the class, so they are static and would carry one test's
        // activities and ids into the next unless cleared here.
        AgentApplication.activityStack.clear();
        AgentApplication.recentIds.clear();
    }

    private Activity start() throws Exception {
        // Each helper passes a fresh list, so the opened names are discarded. follow returns the
        // last activity still open, or the last one built if all of them finished.
        return AppRun.follow(new Intent(app, LauncherActivity.class), new ArrayList<String>());
    }

    private Activity next() throws Exception {
        // If nothing has been started since the last check, the intent is null and follow returns
        // null.
        return AppRun.follow(shadowOf(app).getNextStartedActivity(), new ArrayList<String>());
    }

    private Activity mainTabs() throws Exception {
        return AppRun.follow(new Intent(app, MainTabFragmentActivity.class), new ArrayList<String>());
    }

    @Test
    public void consentIsAskedOnceAndAgreeingGoesOnToTheGuideAds() throws Exception {
        Activity splash = start();
        assertTrue(splash instanceof DalraDorMainActivity);
        AppRun.click(splash, "同意");
        // Agreeing must store firstUser as false in the zjsj preferences; the second start below
        // checks that no consent is asked.
        assertFalse(app.getSharedPreferences("zjsj", Context.MODE_PRIVATE).getBoolean("firstUser", true));
        assertTrue(next() instanceof GuideActivity);

        // the second start asks nothing and goes straight on
        assertTrue(start() instanceof GuideActivity);
    }

    @Test
    public void refusingConsentEndsTheApp() throws Exception {
        Activity splash = start();
        // checkExit turns System.exit into a SecurityException that carries the status, so the
        // test survives the app's exit and can read the code. checkPermission is left empty so
        // that installing the manager and every other permission check pass.
        SecurityManager exitTrap = new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        };
        System.setSecurityManager(exitTrap);
        try {
            AppRun.click(splash, "不同意");
            fail("the app went on");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Removed in finally so that later tests run without the exit trap, whatever happened
            // above.
            System.setSecurityManager(null);
        }
    }

    @Test
    public void homeShowsTheBackendModulesAndAShortcutOpensItsPage() throws Exception {
        Activity tabs = mainTabs();
        List<String> texts = AppRun.visibleTexts(tabs);
        assertTrue(texts.toString(), texts.contains("充值中心"));
        assertTrue(texts.contains("商品推荐"));
        assertTrue(texts.contains("东北大米 5kg"));

        // The label sits inside the view that takes touches, so the events go to its parent.
        View shortcut = (View) findText(tabs, "我的订单").getParent();
        long now = SystemClock.uptimeMillis();
        // A down followed by an up, at the same time and point, taps through the view's touch
        // handling rather than through performClick.
        shortcut.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shortcut.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        // nobody is logged in, so the orders shortcut asks for the login page
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(262, opened.getIntExtra(AgentActivity.EXTRA_FRAGMENT, -1));
    }

    private static View findText(Activity activity, String text) {
        View found = AppRun.find(activity.getWindow().getDecorView(), text);
        assertNotNull(text, found);
        return found;
    }

    /**
     * Returns the first visible fragment of the support fragment manager, or null. A null result
     * makes the instanceof checks fail.
     */
    private static Fragment shown(FragmentActivity tabs) {
        for (Fragment page : tabs.getSupportFragmentManager().getFragments()) {
            if (page.isVisible()) {
                return page;
            }
        }
        return null;
    }

    /** The texts of the shown tab page, the tab bar left out. */
    private static List<String> pageTexts(Activity tabs) {
        List<String> texts = AppRun.visibleTexts(tabs);
        // Texts are gathered in view-tree order, and the tab bar's first label, 首页, marks where
        // the bar starts. If that label is missing, indexOf gives -1 and subList throws.
        return texts.subList(0, texts.indexOf("首页"));
    }

    @Test
    public void tabsSwitchByTapAndFromAnotherPage() throws Exception {
        FragmentActivity tabs = (FragmentActivity) mainTabs();
        List<String> home = pageTexts(tabs);
        tabs.findViewById(R.id.main_tab_category).performClick();
        AppRun.settle();
        assertTrue(shown(tabs) instanceof CategoryViewPageFragment);
        List<String> category = pageTexts(tabs);

        tabs.findViewById(R.id.main_tab_account).performClick();
        AppRun.settle();
        assertTrue(shown(tabs) instanceof PersonalCenterFragment);

        // The static instance field is used to change tab the way code outside the activity would,
        // while the checks still read the fragments of tabs.
        MainTabFragmentActivity.instance.setCurrentTab(3);
        AppRun.settle();
        assertTrue(shown(tabs) instanceof GoodShoppingCartFragment);

        // each return shows the page as it was the first time
        for (int visit = 0; visit < 2; visit++) {
            MainTabFragmentActivity.instance.selectTab(0);
            AppRun.settle();
            assertEquals(home, pageTexts(tabs));
            MainTabFragmentActivity.instance.switchTab(1);
            AppRun.settle();
            assertEquals(category, pageTexts(tabs));
            // The category list must hold its 2 rows on every return.
            assertEquals(2, ((ListView) tabs.findViewById(R.id.fragment_category_lisetview)).getCount());
            // the cart is fetched again on each visit, goods added on another tab show up
            int asked = BackendServer.requests().size();
            MainTabFragmentActivity.instance.setCurrentTab(3);
            AppRun.settle();
            assertEquals("mobileapi.cart.get_list_group_by_tip", BackendServer.requests().get(asked).apiMethod);
        }
    }

    @Test
    public void theCategoryTabIsKeptWhenTheAppGoesToTheBackground() throws Exception {
        FragmentActivity tabs = (FragmentActivity) mainTabs();
        tabs.findViewById(R.id.main_tab_category).performClick();
        AppRun.settle();
        Bundle state = new Bundle();
        // Instrumentation calls onSaveInstanceState as the system would when the app goes to the
        // background.
        new Instrumentation().callActivityOnSaveInstanceState(tabs, state);
        // the system keeps the saved state as a parcel
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        // The parcel is rewound so that reading starts from the bundle just written.
        parcel.setDataPosition(0);
        // The activity's class loader lets the bundle unmarshal the app's own parcelable classes.
        Bundle kept = parcel.readBundle(tabs.getClassLoader());
        // setup(kept) hands the bundle as saved state to onCreate and onRestoreInstanceState
        // before resuming.
        FragmentActivity again = Robolectric.buildActivity(MainTabFragmentActivity.class).setup(kept).get();
        AppRun.settle();
        MainTabFragmentActivity.instance.switchTab(1);
        AppRun.settle();
        // After the restore, the category page must show the same 2 rows as a fresh start does.
        assertEquals(2, ((ListView) again.findViewById(R.id.fragment_category_lisetview)).getCount());
    }

    @Test
    public void pagesOpenByIdWithTheirExtras() throws Exception {
        // Page 328 gets a title and an article id; the title must then appear on the screen.
        Intent agreement = AgentActivity.createIntent(app, 328).putExtra("title", "示例集团生态网络服务协议")
                .putExtra("article_id", "60");
        AgentActivity first = Robolectric.buildActivity(AgentActivity.class, agreement).setup().get();
        AppRun.settle();
        assertTrue(AppRun.visibleTexts(first).contains("示例集团生态网络服务协议"));

        // Only create() is run, and an id with no page must already have finished the activity.
        AgentActivity unknown = Robolectric.buildActivity(AgentActivity.class,
                AgentActivity.newIntent(app, 99999)).create().get();
        assertTrue(unknown.isFinishing());

        // Calling newIntent with a third argument of true for 328 must finish the page 328 that is
        // already open; its returned intent is not used.
        AgentActivity.newIntent(app, 328, true);
        assertTrue(first.isFinishing());
    }

    @Test
    public void tickingOneVariantInTheCartTicksOnlyThatRow() throws Exception {
        // the cart holds two variants of one goods, neither ticked
        File data = java.nio.file.Files.createTempDirectory("cart").toFile();
        // The server from startBackend is stopped so it can be restarted on a copy of its data
        // whose cart list is replaced.
        BackendServer.stop();
        try {
            AppRun.startBackendAnswering(data, "mobileapi.cart.get_list_group_by_tip",
                    "{\"rsp\":\"succ\",\"res\":\"\",\"data\":{\"goods_subtotal\":2,\"subtotal_price\":\"0.00\","
                            + "\"list_group_by_tip\":[{\"tip_id\":\"1\",\"tip_name\":\"常温配送\",\"goods\":["
                            + variant("1011", "有机大米 5kg") + "," + variant("1012", "有机大米 10kg") + "]}]}}");
            Activity tabs = mainTabs();
            MainTabFragmentActivity.instance.setCurrentTab(3);
            AppRun.settle();
            // findViewById returns the first checkbox in the view tree, which belongs to the first
            // variant's row, 1011.
            tabs.findViewById(R.id.shopping_car_item_good_checkbox).performClick();
            AppRun.settle();

            String modify = null;
            // The loop keeps overwriting modify, so the last update request is the one checked.
            for (BackendServer.Request request : BackendServer.requests()) {
                if ("mobileapi.cart.update".equals(request.apiMethod)) {
                    modify = request.param("modify");
                }
            }
            assertNotNull(modify);
            JSONArray rows = new JSONArray(modify);
            assertEquals(2, rows.length());
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                // Only the row for goods_101_1011 may have is_checked set to "1". The other
                // variant of the same goods 101 must stay "0", and the row's text is used as the
                // failure message.
                assertEquals(row.toString(), "goods_101_1011".equals(row.getString("obj_ident")) ? "1" : "0",
                        row.getString("is_checked"));
            }
        } finally {
            // The data property set by startBackendAnswering is cleared, and the temporary copy is
            // deleted even when an assertion fails.
            System.clearProperty("ecstore.server.data");
            FileUtils.deleteQuietly(data);
        }
    }

    private static String variant(String productId, String name) {
        // Builds one unticked cart entry of quantity 1 and price 59.00 for goods 101. Both
        // variants share the goods id and differ only by product id and name.
        return "{\"obj_ident\":\"goods_101_" + productId + "\",\"obj_type\":\"goods\",\"quantity\":1,\"is_checked\":0,"
                + "\"obj_items\":{\"products\":[{\"product_id\":\"" + productId + "\",\"goods_id\":\"101\",\"name\":\""
                + name + "\",\"thumbnail_url\":\"\",\"price\":{\"price\":\"59.00\",\"buy_price\":\"59.00\"}}]}}";
    }

    @Test
    public void closingFromAnIdLeavesTheOlderPagesAfterARepeatedPageCloses() throws Exception {
        Intent agreement = AgentActivity.createIntent(app, 328).putExtra("title", "示例集团生态网络服务协议")
                .putExtra("article_id", "60");
        AgentActivity first = Robolectric.buildActivity(AgentActivity.class, agreement).setup().get();
        // Page 99999 is only created, which finishes it, as the previous test shows.
        Robolectric.buildActivity(AgentActivity.class, AgentActivity.newIntent(app, 99999)).create();
        // the same page once more on top, then closed again
        Robolectric.buildActivity(AgentActivity.class, agreement).setup().pause().stop().destroy();
        AppRun.settle();

        AgentActivity.newIntent(app, 99999, true);
        // first must stay open after a page repeated over it has closed.
        assertFalse(first.isFinishing());
    }

    private void openPush(String payload) {
        // The receiver is called directly with a notification-opened intent that carries the
        // payload as the JPush extra; no broadcast is sent.
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, payload);
        new MyReceiver().onReceive(app, opened);
    }

    @Test
    public void pushesOpenTheirPages() throws Exception {
        openPush("{\"type\":\"house\",\"msgid\":\"7\"}");
        // nothing is open: the launcher goes underneath the news page (the newest comes first)
        Intent news = shadowOf(app).getNextStartedActivity();
        // The news page must carry the msgid from the payload as its news id.
        assertEquals(68, news.getIntExtra(AgentActivity.EXTRA_FRAGMENT, -1));
        assertEquals("7", news.getStringExtra("active_page_news_id"));
        assertEquals(LauncherActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Marks consent as given, as agreeing does in the consent test, so that following the
        // launch does not stop at the dialog.
        app.getSharedPreferences("zjsj", Context.MODE_PRIVATE).edit().putBoolean("firstUser", false).commit();
        openPush("{\"type\":\"circle\"}");
        List<String> opened = new ArrayList<String>();
        // follow opens the whole chain started by the push and records every activity it builds in
        // opened.
        AppRun.follow(shadowOf(app).getNextStartedActivity(), opened);
        assertTrue(opened.toString(), opened.contains(FanForumActivity.class.getName()));

        // the main tabs run now: the orders page goes over them
        openPush("{\"type\":\"orderdelivery\"}");
        // The orders page is the newest start here, and the main tabs intent follows it in the
        // same newest-first order as the first push.
        Intent orders = shadowOf(app).getNextStartedActivity();
        assertEquals(279, orders.getIntExtra(AgentActivity.EXTRA_FRAGMENT, -1));
        assertEquals(MainTabFragmentActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
