/*
 * Shows the points store screen: a header with the signed-in user's name, avatar and spendable
 * points, a cart badge, and a tab strip over a pager with one list page per gift category. The
 * category request fills categoryList and then builds the pager adapter, whose pages are
 * JiFenStoreListFragment instances keyed by category id. Each resume refreshes the points and the
 * cart count through two requests. The handler is registered on the application in onCreate so
 * that other screens can post a message that reloads the cart count, and onDestroy removes it
 * again.
 */
package com.dalrador.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.base.BaseFragment;
import app.base.ResponseChecker;
import app.base.UserSession;
import app.home.TaskExecutor;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;
import image.ImageLoader2;

import com.lhh.apst.library.AdvancedPagerSlidingTabStrip;
import com.drararia.westore.ui.CircleImageView;
import com.jalvador.westore.AgentApplication;
import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import com.lhh.apst.library.Margins;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JiFenStoreFragment extends BaseFragment {

    // 当前登录的用户对象
    private UserSession mLoginedUser;
    // Reloads the cart count whenever a message arrives
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // The message content is ignored, so any message, such as the empty one posted after a
            // gift is added to the cart, starts a new cart request.
            TaskExecutor.execute(new RequestTask(), new GetCarListData());
        }
    };
    private View jiFenTop;
    private CircleImageView mAvatar;
    private TextView mName, mJiFen, mJiFenRule, mJiFenDuiHuan;
    private TextView gouwucheCountTextview;
    private Button gouwucheButton;
    private ViewPager pager;
    private AdvancedPagerSlidingTabStrip advancedPagerSlidingTabStrip;
    /**
     * Passed to setOffscreenPageLimit, so up to four category pages on each side of the current
     * one keep their fragments instead of being rebuilt.
     */
    private final int PRELOAD_NUMS = 4;

    /**
     * Raw category objects in server order: entry i backs tab i, giving its title from cat_name
     * and its page's cat_id. GetJiFenCategoryTask clears and refills it.
     */
    public ArrayList<JSONObject> categoryList = new ArrayList<JSONObject>();

    /**
     * Appends the elements in order; an element that isn't an object is logged and skipped, so the
     * list can end up shorter than the array.
     */
    private void loadJiFenCategory(JSONArray array){
        for (int i = 0; i < array.length(); i++){
            try {
                categoryList.add(array.getJSONObject(i));
            } catch (JSONException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Called after categories load; a new adapter is made from the current categoryList each time,
     * and the tab strip is then rebound to the pager so its tabs follow the new titles.
     */
    private void updateView(){
        pager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
        advancedPagerSlidingTabStrip.setViewPager(pager);
    }

    @Override
    public void init(LayoutInflater inflater, ViewGroup container,
                     Bundle savedInstanceState) {
        super.init(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_ji_fen_store, container,
                false);
        jiFenTop = findViewById(R.id.ji_fen_top_rl);
        mAvatar = (CircleImageView) findViewById(R.id.account_ji_fen_avatar);
        mName = (TextView) jiFenTop.findViewById(R.id.account_ji_fen_uname_tv);
        mJiFen = (TextView) jiFenTop.findViewById(R.id.account_my_ji_fen_tv);
        mJiFenRule = (TextView) jiFenTop
                .findViewById(R.id.account_ji_fen_rule_tv);
        mJiFenDuiHuan = (TextView) jiFenTop
                .findViewById(R.id.ji_fen_dui_huan_tv);
        gouwucheCountTextview = (TextView) rootView.findViewById(R.id.gouwuche_count_textview);
        // mLoginedUser is set in onCreate, so this depends on onCreate having run before init; the
        // points shown here are the cached value until GetUserInfoTask replaces them.
        mName.setText(mLoginedUser.getDisplayName(mActivity));
        mJiFen.setText(mLoginedUser.getPoint());
        gouwucheButton = (Button) rootView.findViewById(R.id.gouwuche_button);

        // The avatar is loaded only when a URL exists; the parsed Uri is kept as the view's tag
        // alongside the image load.
        if (mLoginedUser.getAvatarUrl() != null) {
            Uri uri = Uri.parse(mLoginedUser.getAvatarUrl());
            mAvatar.setTag(uri);
            ImageLoader2.display(mLoginedUser.getAvatarUrl(), mAvatar);
        }

        mJiFenDuiHuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AgentActivity.createIntent(mActivity, 519).putExtra("com.jalvador.westore.EXTRA_DATA", true));
            }
        });

        // Categories are requested once per view creation; the pager stays empty until the
        // response fills categoryList.
        TaskExecutor.execute(new RequestTask(), new GetJiFenCategoryTask());
        pager = (ViewPager)findViewById(R.id.viewpager);
        pager.setOffscreenPageLimit(PRELOAD_NUMS);
        advancedPagerSlidingTabStrip = (AdvancedPagerSlidingTabStrip) findViewById(R.id.advancedPagerSlidingTabStrip);
        gouwucheButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AgentActivity.createIntent(mActivity, 531));
            }
        });
        rootView.findViewById(R.id.look_my_jifen_textview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(AgentActivity.createIntent(mActivity, 339));
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setTitle("积分私享");
        mLoginedUser = AgentApplication.requestManagerOf(mActivity);

        mActionBar.setShowRightButton(false);
        // Makes this fragment's handler the application-wide one; AddCartTask in the list pages
        // posts to whatever handler is registered here.
        AgentApplication.getInstance().setHandler(handler);
    }

    @Override
    public void onDestroy() {
        // Drops pending messages and unregisters the handler before the fragment goes away, so
        // later cart-add messages no longer reach this screen.
        handler.removeCallbacksAndMessages(null);
        AgentApplication.getInstance().setHandler(null);
        handler = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so points and cart count refresh after returning from any screen
        // opened here.
        TaskExecutor.execute(new RequestTask(), new GetUserInfoTask(mLoginedUser.getMemberId()));
        TaskExecutor.execute(new RequestTask(), new GetCarListData());
    }

    /**
     * Fetches the cart list and shows its data.gift_subtotal value as the badge text; a failed
     * check leaves the badge unchanged.
     */
    public class GetCarListData implements RequestListener {

        private GetCarListData() {

        }

        @Override
        public ApiRequest task_request() {
            ApiRequest request = new ApiRequest("mobileapi.cart.get_list_group_by_tip");
            return request;
        }

        @Override
        public void task_response(String result) {
            hideLoadingDialog_mt();
            try {
                JSONObject respon = new JSONObject(result);

                if (ResponseChecker.check(mActivity, respon)) {
                    JSONObject dataJsonObject = respon.optJSONObject("data");

                    gouwucheCountTextview.setText(dataJsonObject.optString("gift_subtotal"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                hideLoadingDialog_mt();
            }
        }
    }

    /**
     * One page per category: getItem builds a new JiFenStoreListFragment whenever the state
     * adapter asks, with the category id as its only argument. The layout methods give every tab
     * the same margins, rule and weight.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter implements AdvancedPagerSlidingTabStrip.LayoutProvider {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return categoryList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return newInstance(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Generate title based on item position
            return categoryList.get(position).optString("cat_name");
        }

        public JiFenStoreListFragment newInstance(int i) {
            JiFenStoreListFragment instance = new JiFenStoreListFragment();
            // Pass the category id as an argument.
            Bundle args = new Bundle();
            // JiFenStoreListFragment reads this "catId" key in onCreate and sends it as cat_id
            // with every goods request.
            args.putString("catId", categoryList.get(i).optString("cat_id"));
            instance.setArguments(args);

            return instance;
        };

        @Override
        public Margins getPageMargins(int position) {
            return new Margins(30, 0, 30, 0);
        }

        @Override
        public int[] getPageRule(int position) {
            return new int[]{};
        }

        @Override
        public float getPageWeight(int position) {
            return 0;
        }

    }

    // 获取用户信息，主要更新积分
    public class GetUserInfoTask implements RequestListener {

        public String strUser;

        public GetUserInfoTask(String user) {
            strUser = user;
        }

        @Override
        public ApiRequest task_request() {
            // member_id is the id captured at construction, which onResume reads from
            // mLoginedUser.
            ApiRequest request = new ApiRequest("mobileapi.member.get_info");
            request.addParam("member_id", strUser);
            return request;
        }

        @Override
        public void task_response(String result) {
            JSONObject json;
            hideLoadingDialog_mt();
            try {
                json = new JSONObject(result);
                if (ResponseChecker.check(mActivity, json)) {
                    JSONObject data = json.optJSONObject("data");
                    if (data != null) {
                        // Spendable points are total minus frozen, e.g. point 500 and
                        // freezed_point 120 give "380"; a missing key counts as 0.
                        mLoginedUser.setPoint(String.valueOf(data
                                .optInt("point")
                                - data.optInt("freezed_point")));
                        mLoginedUser.setMessageCount(data
                                .optString("messagecount"));
                        mLoginedUser.setSignature(data
                                .optString("signature"));
                        mLoginedUser.payStatus = data
                                .optBoolean("pay_status");
                        // hasPayPassword is false only when pay_password reads as the text "null",
                        // which is what optString yields for a JSON null; a missing key gives an
                        // empty string and so true.
                        mLoginedUser.hasPayPassword = !"null".equals(json
                                .getJSONObject("data").optString("pay_password"));
                        mJiFen.setText(mLoginedUser.getPoint());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches gift categories; on a passing check the old list is cleared, then refilled and the
     * pager rebuilt only if data.datas holds at least one entry.
     */
    public class GetJiFenCategoryTask implements RequestListener {

        private GetJiFenCategoryTask() {

        }

        @Override
        public ApiRequest task_request() {
            ApiRequest request = new ApiRequest("gift.goods.get_cat");
            return request;
        }

        @Override
        public void task_response(String response) {
            try {
                JSONArray array;
                JSONObject respon = new JSONObject(response);
                if (ResponseChecker.check(mActivity, respon)) {
                    categoryList.clear();
                    array = respon.optJSONObject("data").optJSONArray("datas");
                    if (array != null && array.length() > 0) {
                        loadJiFenCategory(array);

                        updateView();


                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
