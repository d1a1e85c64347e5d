/*
 * Shows the user's orders as six swipeable tabs, one list page per order status, and opens on the
 * tab that matches the entry the user came from. onCreate reads that entry id from the activity
 * intent. initView then builds the status list and the id-to-tab map, creates every list page up
 * front, attaches them to the pager and selects the mapped tab. The adapter hands out those
 * prebuilt pages instead of making new ones. Each page gets this fragment as its receipt listener,
 * and the two listener callbacks flip a reload flag inside the pages' argument bundles.
 */
package com.dalrador.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lhh.apst.library.AdvancedPagerSlidingTabStrip;
import com.dalrador.bean.OrderStatus;
import com.zjsjtz.ecstore.R;

import app.base.BaseFragment;
import com.lhh.apst.library.Margins;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AccountTotalOrdersViewPageFragment extends BaseFragment implements AccountTotalOrdersListFragment.onSuccessfulReceiptListener {

    private AdvancedPagerSlidingTabStrip advancedPagerSlidingTabStrip;
    private ViewPager mViewPager;
    private ArrayList<OrderStatus> mOrderStatusLArray = new ArrayList<>();
    /**
     * Maps the id of the entry view the user tapped to a tab index, with 0 as the default when no
     * extra is present. The 待自提 tab (index 3) has no entry, so entering through 待收货 lands on index
     * 4.
     */
    private HashMap<Integer, Integer> mOrderStatusMap = new HashMap<>();
    private int mOrderState; // 选中的订单状态入口的 id，用于定位初始页
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        super.init(inflater, container, savedInstanceState);
        rootView= inflater.inflate(R.layout.fragment_account_total_orders_view_page, container, false);
        initView();
    }

    private void initView() {
        mViewPager= (ViewPager) findViewById(R.id.viewpager_order);
        advancedPagerSlidingTabStrip= (AdvancedPagerSlidingTabStrip) findViewById(R.id.order_advancedPagerSlidingTabStrip);
        advancedPagerSlidingTabStrip.setTabPaddingLeftRight(50);
        // initData must run before updateView, which builds one page per status, and both must run
        // before the map lookup below.
        initData();
        updateView();
        // Precondition: mOrderState must be one of the keys put in initData, because the Integer
        // lookup is unboxed into an int. For example, the receiving entry id maps to 4, so the
        // pager opens on 待收货.
        int position = mOrderStatusMap.get(mOrderState);
        mViewPager.setCurrentItem(position);
    }
    private void initData(){
        OrderStatus allStatus = new OrderStatus("全部", "", "",false,true);
        OrderStatus payingStatus = new OrderStatus("待付款", "pay_status", "0",false,false);
        OrderStatus shippingStatus = new OrderStatus("待发货", "ship_status", "0",false,false);
        OrderStatus selfStatus = new OrderStatus("待自提", "ship_status", "1",false,false,"0");
        OrderStatus receivingStatus = new OrderStatus("待收货", "ship_status", "1",false,false,"0");
        OrderStatus recommendStatus = new OrderStatus("待评价", "", "",true,false);
        mOrderStatusLArray.add(allStatus);
        mOrderStatusLArray.add(payingStatus);
        mOrderStatusLArray.add(shippingStatus);
        mOrderStatusLArray.add(selfStatus);
        mOrderStatusLArray.add(receivingStatus);
        mOrderStatusLArray.add(recommendStatus);

        mOrderStatusMap.put(0, 0);
        mOrderStatusMap.put(R.id.account_orders_paying, 1); // 待付款
        mOrderStatusMap.put(R.id.account_orders_shipping, 2); // 待发货
        mOrderStatusMap.put(R.id.account_orders_receiving, 4); // 待收货
        mOrderStatusMap.put(R.id.account_orders_recommend, 5);
    }

    private void updateView() {
        // Each page receives its status, a reload flag that starts as false, and its own tab
        // index.
        for (int i = 0; i < mOrderStatusLArray.size(); i++) {
            AccountTotalOrdersListFragment fragment = new AccountTotalOrdersListFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable(mActivity.getString(R.string.intent_key_serializable), mOrderStatusLArray.get(i));
            bundle.putBoolean(mActivity.getString(R.string.resume_update), false);
            bundle.putInt(mActivity.getString(R.string.position_index), i);
            fragment.setArguments(bundle);
            // Registers this fragment as the page's receipt listener so that the two callbacks at
            // the end of this class can be reached from the page.
            fragment.setOnSuccessfulReceipt(this);
            fragments.add(fragment);
        }
        mViewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager(), fragments));
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (fragments.size() > 0) {
                    ((AccountTotalOrdersListFragment) fragments.get(position)).updatePageData();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        advancedPagerSlidingTabStrip.setViewPager(mViewPager);
        // The limit equals the page count, so pages are not torn down while the user swipes
        // between tabs.
        mViewPager.setOffscreenPageLimit(mOrderStatusLArray.size());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setTitle(R.string.account_orders_title);
        // Defaults to 0, which the map turns into the first (全部) tab.
        mOrderState=mActivity.getIntent().getIntExtra("com.jalvador.westore.EXTRA_VALUE", 0);
    }

    /**
     * Serves the pages prebuilt in updateView rather than constructing them, and takes tab titles
     * from the status names. The count comes from mOrderStatusLArray, which has the same length as
     * the page list.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter implements AdvancedPagerSlidingTabStrip.LayoutProvider  {
        private final List<Fragment> fragments;

        public MyPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public float getPageWeight(int position) {
            return 0;
        }

        @Override
        public int getCount() {
            return mOrderStatusLArray.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mOrderStatusLArray.get(position).name;
        }

        @Override
        public Fragment getItem(int position) {
            return newInstance(position);
        }

        /**
         * Returns the existing instance at that index, so the pager shows the same page objects
         * whose bundles the listener callbacks change.
         */
        public AccountTotalOrdersListFragment newInstance(int position) {
            return (AccountTotalOrdersListFragment) fragments.get(position);
        }

        @Override
        public Margins getPageMargins(int position) {
            return new Margins(30, 0, 30, 0);
        }

        @Override
        public int[] getPageRule(int position) {
            return new int[]{};

        }

    }


    @Override
    public void setOnSuccessfulReceipt() {
        for (int i = 0; i < fragments.size(); i++) {
            fragments.get(i).getArguments().putBoolean(mActivity.getString(R.string.resume_update), true);
        }
        mViewPager.setCurrentItem(mOrderStatusLArray.size());
    }

    @Override
    public void setOnUpdateData(int position) {
        fragments.get(position).getArguments().putBoolean(mActivity.getString(R.string.resume_update), false);
    }
}
