package com.jalvador.westore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.dalrador.activity.CheckPermissionsActivity;
import com.dalrador.activity.FanForumActivity;
import com.dalrador.fragment.CategoryViewPageFragment;
import com.dalrador.fragment.GoodShoppingCartFragment;
import com.dalrador.fragment.InformationListWithTitlePicFragment;
import com.zjsjtz.ecstore.R;

import app.aftersales.MainShopFragment;
import app.base.ResponseChecker;
import app.home.HomeModuleBuilder;
import app.house.PersonalCenterFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: five tabs along the bottom, 0 home, 1 category, 2 discover, 3 cart (with the
 * cart count) and 4 the member's own page. It is single-task: pages bring it back with CLEAR_TOP
 * and the tab to show as EXTRA_TAB_POSITION, or call setCurrentTab on instance.
 */
public class MainTabFragmentActivity extends CheckPermissionsActivity implements View.OnClickListener {

    public static final String EXTRA_TAB_POSITION = "com.jalvador.westore.EXTRA_TAB_POSITION";
    private static final String TAB_TAG_PREFIX = "main_tab_";

    public static MainTabFragmentActivity instance;
    public static boolean isRunning = false;
    /**
     * The cart tab, where CartAnimator flies an item that is added to the cart.
     */
    public static View cartTarget;

    private View[] tabViews;
    private List<Fragment> fragments;
    private TextView cartCountView;
    private int currentTab = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        isRunning = true;
        setContentView(R.layout.activity_main_tab);
        tabViews = new View[]{findViewById(R.id.main_tab_home), findViewById(R.id.main_tab_category),
                findViewById(R.id.main_tab_discover), findViewById(R.id.main_tab_cart),
                findViewById(R.id.main_tab_account)};
        for (View tab : tabViews) {
            tab.setOnClickListener(this);
        }
        cartTarget = tabViews[3];
        cartCountView = (TextView) findViewById(R.id.main_tab_cart_count);
        fragments = createFragments();
        // Tab pages kept by the fragment manager from a saved state are reused, hidden until chosen.
        FragmentTransaction restoredTabs = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag(TAB_TAG_PREFIX + i);
            if (restored != null) {
                fragments.set(i, restored);
                restoredTabs.hide(restored);
            }
        }
        restoredTabs.commitNowAllowingStateLoss();
        // A home shortcut with link_type "6" switches to the category tab.
        new HomeModuleBuilder().setTabSwitchListener(new HomeModuleBuilder.TabSwitchListener() {
            @Override
            public void switchTo() {
                setCurrentTab(1);
            }
        });
        setCartCount(ResponseChecker.cartCount);
        setCurrentTab(getIntent().getIntExtra(EXTRA_TAB_POSITION, 0));
        openNotified(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Without the extra the tab stays, e.g. the one a page chose with setCurrentTab.
        if (intent.hasExtra(EXTRA_TAB_POSITION)) {
            setCurrentTab(intent.getIntExtra(EXTRA_TAB_POSITION, 0));
        }
        openNotified(intent);
    }

    private List<Fragment> createFragments() {
        List<Fragment> list = new ArrayList<>();
        list.add(new MainShopFragment());
        list.add(new CategoryViewPageFragment());
        list.add(new InformationListWithTitlePicFragment());
        list.add(new GoodShoppingCartFragment());
        list.add(new PersonalCenterFragment());
        for (Fragment fragment : list) {
            fragment.setArguments(new Bundle());
        }
        return list;
    }

    /**
     * A push opened while the app was not running comes through the splash with its type:
     * "notific_type" opens the forum on the tab given as the notify id (its messages),
     * "notific_empty_type" the orders waiting to be received. The type is then removed, so it is
     * not opened twice.
     */
    private void openNotified(Intent intent) {
        String type = intent.getStringExtra(ResponseChecker.EXTRA_NOTIFY_TYPE);
        if ("notific_type".equals(type)) {
            startActivity(new Intent(this, FanForumActivity.class)
                    .putExtra(ResponseChecker.TAB_INDEX_EXTRA, intent.getIntExtra(ResponseChecker.EXTRA_NOTIFY_ID, 0)));
        } else if ("notific_empty_type".equals(type)) {
            startActivity(AgentActivity.newIntent(this, 279)
                    .putExtra("com.jalvador.westore.EXTRA_VALUE", R.id.account_orders_receiving));
        }
        intent.removeExtra(ResponseChecker.EXTRA_NOTIFY_TYPE);
    }

    public void setCurrentTab(int index) {
        if (index == currentTab) {
            return;
        }
        // Each tab page is added once, then hidden and shown, so its setup runs only once.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0) {
            transaction.hide(fragments.get(currentTab));
        }
        currentTab = index;
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == index);
        }
        Fragment fragment = fragments.get(index);
        (fragment.isAdded() ? transaction.show(fragment)
                : transaction.add(R.id.main_tab_content, fragment, TAB_TAG_PREFIX + index))
                .commitNowAllowingStateLoss();
    }

    public void switchTab(int index) {
        setCurrentTab(index);
    }

    public void selectTab(int index) {
        setCurrentTab(index);
    }

    /**
     * Shows the number of goods in the cart on the cart tab; none hides it.
     */
    public void setCartCount(int count) {
        cartCountView.setText(String.valueOf(count));
        cartCountView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabViews.length; i++) {
            if (v == tabViews[i]) {
                setCurrentTab(i);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
            isRunning = false;
            cartTarget = null;
        }
    }
}
