/*
 * Shows a tabbed pager of building lists, with one tab per district returned by the server plus a
 * leading tab that combines every district. onCreate sets up the action bar. When the activity
 * intent lacks the "zige_key" extra, it also shows a DistrictPicker whose click listener closes
 * the activity. init inflates the layout, binds the pager and tab strip, then runs
 * LoadDistrictsTask. That task's response stores districtsResponse, prepends the combined district
 * and attaches the adapter. The adapter reads districtsResponse for its count, pages and titles,
 * so it is only created after the response has been stored.
 */
package app.house;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalsavik.bean.buyhouseonline.District;
import com.jalsavik.bean.queryAllDistrictCanJingJia24.QueryAllDistrictCanJingJIaWithDistrict;
import com.lhh.apst.library.AdvancedPagerSlidingTabStrip;
import com.jalvador.westore.AgentApplication;
import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.base.BaseFragment;
import app.base.ResponseChecker;
import app.home.Logger;
import app.home.TaskExecutor;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;
import app.dialog.DistrictPicker;
import app.util2.GsonUtils;

public class HouseDistrictFragment extends BaseFragment {

    /**
     * ViewPager keeps this many pages alive on each side of the current one, so up to four
     * neighbouring building lists are not recreated when swiping back.
     */
    private final int offscreenPageLimit = 4;
    private final int initialPage = 0;
    private final int initialTab = 0;
    public DistrictPicker zigeDialog;
    private ViewPager viewPager;
    private AdvancedPagerSlidingTabStrip slidingTabStrip;
    private QueryAllDistrictCanJingJIaWithDistrict districtsResponse;
    /**
     * Read from the "zige_key" intent extra in onCreate; when false, the DistrictPicker is shown
     * and its click ends the activity.
     */
    private boolean hasZigeKey = false;

    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_concentrate_open_house_main, null);
        initview();
        initData();
        setListener();
    }

    private void setListener() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setTitle(getString(R.string.rush_to_purchase_by_bidding));
        mActionBar.setShowTitleBar(true);
        mActionBar.setShowHomeView(false);
        mActionBar.setRightImageButton(R.drawable.my_jingjia_icon, new View.OnClickListener() {
            @Override public void onClick(View v) {
                Fragment fragment = HouseDistrictFragment.this;
                fragment.startActivity(AgentActivity.createIntent(fragment.getActivity(), 39));
            }
        });
        hasZigeKey = mActivity.getIntent().getBooleanExtra("zige_key", false);
        if (!hasZigeKey) {
            // The listener dismisses the dialog and finishes the hosting activity, so a click
            // routed to it leaves this screen entirely.
            zigeDialog = new DistrictPicker(mActivity, R.style.iphone_dialog, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    zigeDialog.dismiss();
                    mActivity.finish();
                }
            });
            zigeDialog.show();
        }
    }

    private void initData() {
        // The request runs through TaskExecutor; the pager stays without an adapter until
        // LoadDistrictsTask.task_response succeeds.
        TaskExecutor.execute(new RequestTask(), new LoadDistrictsTask());
    }

    private void initview() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setOffscreenPageLimit(offscreenPageLimit);
        slidingTabStrip = (AdvancedPagerSlidingTabStrip) findViewById(R.id.advancedPagerSlidingTabStrip);
    }

    private void updateView() {
        /*****************初始化ViewPager************************/
        viewPager.setAdapter(new DistrictPagerAdapter(getChildFragmentManager()));
        // Bound after the adapter is set so the tab strip can read the page count and titles from
        // it.
        slidingTabStrip.setViewPager(viewPager);
    }

    /**
     * As a FragmentStatePagerAdapter, it may discard pages that are far from the current one;
     * getItem therefore builds a fresh BuildingListFragment each time it is called.
     */
    public class DistrictPagerAdapter extends FragmentStatePagerAdapter {

        public DistrictPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Index 0 is the combined "全部" district and later indexes are the server districts in
         * response order. Each page receives its District under "district" and the flag
         * "from_jingjia" set to true.
         */
        public BuildingListFragment createPageFragment(int index) {
            BuildingListFragment build = new BuildingListFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("district", districtsResponse.listDistrict.get(index));
            bundle.putBoolean("from_jingjia", true);
            build.setArguments(bundle);
            return build;
        }

        @Override
        public int getCount() {
            return districtsResponse.listDistrict.size();
        }

        @Override
        public Fragment getItem(int index) {
            return createPageFragment(index);
        }

        @Override
        public CharSequence getPageTitle(int index) {
            // The first tab name is used unchanged. The others get a space inserted after the
            // first character, e.g. "North" becomes "N orth" before formatting with
            // R.string.district_name. That split needs a non-empty districtName.
            if(isFirstIndex(index)){
                return getString(R.string.district_name, districtsResponse.listDistrict.get(index).districtName);
            }else{
                String districtCombineString = districtsResponse.listDistrict.get(index).districtName.charAt(0) + " " + districtsResponse.listDistrict.get(index).districtName.substring(1);
                return getString(R.string.district_name, districtCombineString);
            }
        }
    }

    private boolean isFirstIndex(int index) {
        if(index == 0){
            return true;
        }
        return false;
    }

    /**
     * The argument is evaluated before the add(0, …) call, so the loop covers only server
     * districts and not the combined entry itself. The building lists are concatenated in district
     * order, and duplicates are kept.
     */
    private District buildAllDistrict() {
        District allDistrict = new District();
        allDistrict.districtName = "全部";
        allDistrict.districtUrl = districtsResponse.allDistrictPicture;
        allDistrict.listBuildInfo = new ArrayList<>();
        for (District dis : districtsResponse.listDistrict) {
            allDistrict.listBuildInfo.addAll(dis.listBuildInfo);
        }
        return allDistrict;
    }

    public class LoadDistrictsTask implements RequestListener {

        @Override
        public ApiRequest task_request() {
            ApiRequest request = new ApiRequest("hsmisapi.biddingarea.get_biddingarea_hasdistrict");
            // Reads AgentApplication.currentLouPan directly, so a lou pan must already be selected
            // when this request is built.
            request.addParam("loupanid", AgentApplication.currentLouPan.loupanId);
            return request;
        }

        @Override
        public void task_response(String jsonString) {
            Logger.instance.trace(jsonString);
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                if(ResponseChecker.checkResponse(mActivity, jsonObject)){
                    String data = jsonObject.optString("data");
                    // An empty or missing "data" returns without setting an adapter, leaving the
                    // pager empty.
                    if (TextUtils.isEmpty(data)) {
                        return;
                    }
                    districtsResponse = GsonUtils.fromJson2(data, QueryAllDistrictCanJingJIaWithDistrict.class);
                    // 添加全部选项卡
                    districtsResponse.listDistrict.add(0, buildAllDistrict());
                    updateView();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
