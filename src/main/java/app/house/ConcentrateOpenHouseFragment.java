/*
 * Shows the sellable districts of the current property as swipeable tabs, one page per district
 * listing its buildings. `init` inflates the layout, finds the pager and tab strip, and starts the
 * area-sell request. The callback stores the parsed result in `areaSellData` and inserts a
 * combined "全部" district at index 0 holding every district's buildings. Only then does it attach
 * the pager adapter. The adapter reads `areaSellData.listDistrict` for its count, titles and page
 * arguments, so it is created only after the data has arrived.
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

import app.base.BaseFragment;
import app.base.ResponseChecker;
import app.dialog.DistrictPicker;
import app.home.Logger;
import app.home.TaskExecutor;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;
import app.util2.GsonUtils;
import com.jalsavik.bean.buyhouseonline.District;
import com.jalsavik.bean.queryAllDistrictCanSell12.QueryAllDistrictCanSell;
import com.lhh.apst.library.AdvancedPagerSlidingTabStrip;
import com.jalvador.westore.AgentApplication;
import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConcentrateOpenHouseFragment extends BaseFragment {

    public DistrictPicker districtPicker;
    private ViewPager viewPager;
    private AdvancedPagerSlidingTabStrip tabStrip;
    /**
     * Stays null until a response with `responseCode` "0" arrives. `buildAllDistrict`,
     * `updateView` and the pager adapter all dereference it.
     */
    private QueryAllDistrictCanSell areaSellData;
    /**
     * The pager keeps up to four pages alive on each side of the visible one instead of destroying
     * them.
     */
    private final int PAGE_LIMIT = 4;
    private final int INITIAL_PAGE = 0;
    private final int INITIAL_TAB = 0;

    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_concentrate_open_house_main, null);
        initview();
        initData();
        setListener();

    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setTitle(getString(R.string.concentrate_open_house));
        mActionBar.setShowTitleBar(true);
        mActionBar.setShowHomeView(false);
        // The personal-center icon opens agent screen 3, the same target used by the other screens
        // in this package.
        mActionBar.setRightIcon(R.drawable.icon_personal_center,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(AgentActivity.createIntent(getActivity(), 3));
                    }
                });
    }

    private void initData() {
        TaskExecutor.execute(new RequestTask(), new AreaSellCallback());
    }

    private void initview() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setOffscreenPageLimit(PAGE_LIMIT);
        tabStrip = (AdvancedPagerSlidingTabStrip) findViewById(R.id.advancedPagerSlidingTabStrip);
    }

    private void setListener() {

    }
    /**
     * Builds the combined tab by concatenating each district's `listBuildInfo` in list order. For
     * example, districts with 2 and 3 buildings give a "全部" entry with 5 buildings.
     */
    private District buildAllDistrict(){
        District allDistrict = new District();
        allDistrict.districtName = "全部";
        allDistrict.districtUrl = areaSellData.allDistrictPicture;
        // A fresh list is used so that `addAll` copies references into it instead of growing any
        // real district's list.
        allDistrict.listBuildInfo = new ArrayList<>();
        List<District> listDistrict = areaSellData.listDistrict;

        // A null or empty district list yields a "全部" entry with no buildings.
        if(listDistrict != null && listDistrict.size() > 0){
            for(District districtItem : areaSellData.listDistrict){
                allDistrict.listBuildInfo.addAll(districtItem.listBuildInfo);
            }

        }
        return allDistrict;
    }
    private void updateView() {
        // A new adapter is attached on each successful response. `getChildFragmentManager` is used
        // because the pages are fragments nested inside this one.
        viewPager.setAdapter(new DistrictPagerAdapter(getChildFragmentManager()));
        tabStrip.setViewPager(viewPager);
    }



    public class AreaSellCallback implements RequestListener {
        private AreaSellCallback() {}

        @Override
        public ApiRequest task_request() {
            // The request is scoped to the property currently held in
            // `AgentApplication.currentLouPan`.
            ApiRequest apiRequest = new ApiRequest("hsmisapi.areasell.get_area_sell");
            apiRequest.addParam("loupanid", AgentApplication.currentLouPan.loupanId);
            return apiRequest;
        }

        @Override
        public void task_response(String jsonResult) {
            Logger.instance.trace(jsonResult);
            try {
                JSONObject jsonObject = new JSONObject(jsonResult);
                if (ResponseChecker.checkResponse(mActivity, jsonObject)) {
                    String resultData = jsonObject.optString("data");
                    // An empty or missing `data` field leaves `areaSellData` and the pager
                    // untouched.
                    if (!TextUtils.isEmpty(resultData)) {
                        areaSellData = GsonUtils.fromJson2(resultData, QueryAllDistrictCanSell.class);
                        if(areaSellData.responseCode.equals("0")){
                            // `buildAllDistrict()` is evaluated before `add` runs, so the combined
                            // entry does not include itself. Putting it at index 0 makes it the
                            // first tab, which `getPageTitle` relies on through `isFirstPosition`.
                            areaSellData.listDistrict.add(0,buildAllDistrict());
                            updateView();
                        }
                    }
                }
            } catch (JSONException e) {
                // Only JSON parsing errors are caught here. Other runtime exceptions propagate out
                // of `task_response`.
                e.printStackTrace();
            }
        }
    }

    /**
     * A FragmentStatePagerAdapter may destroy pages and later rebuild them through `getItem`. Each
     * page therefore receives its district in its arguments rather than through a field.
     */
    public class DistrictPagerAdapter extends FragmentStatePagerAdapter {

        public DistrictPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public BuildingListFragment createFragment(int position) {
            BuildingListFragment fragment = new BuildingListFragment();
            Bundle args = new Bundle();
            // `putSerializable` requires District to be Serializable. The page gets the district
            // at the same index the tab uses, so index 0 is the combined "全部" entry.
            args.putSerializable("district", areaSellData.listDistrict.get(position));
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return areaSellData.listDistrict.size();
        }

        @Override
        public Fragment getItem(int position) {
            return createFragment(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The first tab passes its name unchanged into the `district_name` format. Other tabs
            // get a space after the first character, for example "A1" becomes "A 1" before
            // formatting. An empty name on a non-first tab throws at `charAt(0)`.
            String districtName = null;


            if(isFirstPosition(position)){
                  districtName = getString(R.string.district_name,areaSellData.listDistrict.get(position).districtName);
            }else{

                districtName = areaSellData.listDistrict.get(position).districtName.charAt(0) + " " + areaSellData.listDistrict.get(position).districtName.substring(1);
                districtName = getString(R.string.district_name,districtName);
            }
            return districtName;
        }
    }
    /**
     * Returns true only for index 0, the combined tab inserted by the callback.
     */
    private boolean isFirstPosition(int position){
        if(position == 0){
            return true;
        }

        return false;
    }
}
