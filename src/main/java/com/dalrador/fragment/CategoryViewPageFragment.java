/*
 * Shows product categories as swipeable pages, one per top-level category, with a tab strip above
 * them. init finds the pager and tab strip and sends the category request. The checked response's
 * data.datas array is split into top-level entries (pid 0) and child lists keyed by parent id, and
 * then a new pager adapter is attached. Each page is a CategoryGoodListFragment that receives its
 * category's children as JSON text in its arguments.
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
import com.zjsjtz.ecstore.R;

import app.base.BaseFragment;
import app.base.ResponseChecker;

import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;

import app.home.TaskExecutor;

import com.lhh.apst.library.Margins;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @ClassName CategoryViewPageFragment
 */
public class CategoryViewPageFragment extends BaseFragment {

    private ViewPager mViewPager;
    // 顶级的分类
    private ArrayList<JSONObject> mTopLevelArray = new ArrayList<>();
    // 九宫格分类
    private ArrayList<JSONObject> mGridArray = new ArrayList<>();
    // 解析后的分类数据
    private HashMap<String, ArrayList<JSONObject>> mSubLevels = new HashMap<>();
    /**
     * Raw text of the last response that passed ResponseChecker; dataJsonLoaded is the only place
     * it is set.
     */
    private String mDataJson;

    private AdvancedPagerSlidingTabStrip advancedPagerSlidingTabStrip;


    /**
     * Parses and applies a category response. A failed check, a missing data object or a missing
     * datas array leaves the current pages as they are.
     */
    private void dataJsonLoaded(String json) {
        try {
            JSONObject rsp = new JSONObject(json);
            if (ResponseChecker.checkResponse(mActivity, rsp)) {
                // Saved before the data object is checked, so it can hold a reply that builds no
                // pages.
                mDataJson = json;

                JSONObject obj_data = rsp.optJSONObject("data");
                if (null != obj_data) {
                    JSONArray jsonArray = obj_data.optJSONArray("datas");
                    if (jsonArray != null) {
                        // The categories must be parsed before updateView, because the new adapter
                        // reads mTopLevelArray and mSubLevels.
                        parseCategoryLevels(jsonArray);
                        updateView();
                    }

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        TaskExecutor.execute(new RequestTask(), new CategoryViewPageFragment.TopLevelTask());
    }


    public class TopLevelTask implements RequestListener {

        private TopLevelTask() {}

        @Override
        public ApiRequest task_request() {
            showCancelableLoadingDialog();
            ApiRequest apiRequest = new ApiRequest("mobileapi.goods.get_cat");
            // Asks only for the first page of categories.
            apiRequest.addParam("page_no", "1");
            return apiRequest;
        }

        @Override
        public void task_response(String response) {
            hideLoadingDialog_mt();

            dataJsonLoaded(response);

        }
    }


    /**
     * Splits a flat category list into tabs and children. For example, {cat_id 5, pid 0} becomes a
     * tab, and {cat_id 12, pid 5} is added to mSubLevels under "5". The two arrays are cleared
     * first, but mSubLevels is not.
     */
    private void parseCategoryLevels(JSONArray jsonArray) {
        // get top level category.
        mTopLevelArray.clear();
        mGridArray.clear();
        if (jsonArray != null && jsonArray.length() > 0) {

            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                try {
                    JSONObject jobj = jsonArray.getJSONObject(i);
                    // optInt returns 0 when pid is missing or not a number, so such an entry is
                    // treated as a top-level category.
                    int pid = jobj.optInt("pid");
                    if (pid == 0) {
                        mTopLevelArray.add(jobj);
                    } else {
                        // The key is stored as a string so it matches the cat_id strings that
                        // newInstance looks up.
                        String parent = String.valueOf(pid);
                        if (mSubLevels.containsKey(parent)) {
                            mSubLevels.get(parent).add(jobj);
                        } else {
                            ArrayList<JSONObject> listjson = new ArrayList<JSONObject>();
                            listjson.add(jobj);
                            mSubLevels.put(parent, listjson);
                        }
                    }
                } catch (Exception e) {
                    // An entry that fails here is skipped, and the loop goes on with the rest.
                    e.printStackTrace();
                }
            }

        }
    }

    private void updateView() {

        // A fresh adapter on every load, bound to the tab strip so the tabs follow the pages.
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(myPagerAdapter);
        advancedPagerSlidingTabStrip.setViewPager(mViewPager);
        // The offscreen limit equals the page count, so all category pages stay alive instead of
        // being rebuilt while swiping.
        mViewPager.setOffscreenPageLimit(mTopLevelArray.size());
    }

    public class MyPagerAdapter extends FragmentStatePagerAdapter implements AdvancedPagerSlidingTabStrip.LayoutProvider {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The tab title is the top-level category's cat_name, or "" if it is missing.
            return mTopLevelArray.get(position).optString("cat_name");
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentStatePagerAdapter asks for a page only when it needs one, so each page's
            // arguments are built from the current maps at that moment.
            return newInstance(position);
        }

        @Override
        public int getCount() {
            return mTopLevelArray.size();
        }

        /**
         * Every tab gets a weight of 0 and no layout rules from this LayoutProvider.
         */
        @Override
        public float getPageWeight(int position) {
            return 0;
        }

        @Override
        public int[] getPageRule(int position) {
            return new int[0];
        }

        /**
         * Looks up the children whose pid equals this tab's cat_id and stores them under the key
         * held in R.string.intent_key_serializable.
         */
        public CategoryGoodListFragment newInstance(int index) {
            CategoryGoodListFragment f = new CategoryGoodListFragment();

            // Pass the sub categories of this top level category.
            Bundle args = new Bundle();
            // As JSON text, since the arguments are saved with the state and a JSONObject can't be;
            // a top-level category with no children passes "[]".
            args.putString(mActivity.getString(R.string.intent_key_serializable), new JSONArray(mSubLevels.get(mTopLevelArray.get(index).optString("cat_id"))).toString());
            f.setArguments(args);
            return f;
        }

        @Override
        public Margins getPageMargins(int position) {
            // Every tab gets left and right margins of 30 and no top or bottom margin.
            return new Margins(30, 0, 30, 0);
        }
    }


    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.init(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_category_new_viewpage, null);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        advancedPagerSlidingTabStrip = (AdvancedPagerSlidingTabStrip) findViewById(R.id.category_advancedPagerSlidingTabStrip);
        // Set before initData so the tab spacing is in place before the tabs are created from the
        // response.
        advancedPagerSlidingTabStrip.setTabPaddingLeftRight(60);
        initData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the shared action bar is reset and given this screen's title
        // again each time it returns to the foreground.
        mActionBar.resetState();
        mActionBar.setTitle(getResources().getString(R.string.tabbar_title5_text));

    }
}
