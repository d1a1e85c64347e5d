/*
 * Hosts two child fragments for one building under a two-button radio tab bar, swapping them into
 * the fragment_my_content container. The first init call inflates the layout, reads the building
 * id, name and district from the activity intent to set the action bar title, and builds both
 * children with the same building-id arguments; later calls skip that work. Every init call then
 * reattaches the radio listener and shows the house list tab. onResume rebuilds the child list, so
 * tab switches after a resume use new fragment instances.
 */
package app.house;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.base.BaseFragment;
import com.jalsavik.bean.buyHouseKnow10.BuyHouseKnowResp;
import com.jalsavik.bean.buyhouseonline.HouseInfo;
import com.jalsavik.bean.buyhouseonline.HouseType;
import com.jalsavik.bean.buyhouseonline.HouseUnit;
import com.jalsavik.bean.querySingleBuildingCanSellHouse7.QuerySingleBuildingCanSellHouseResponse;
import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 楼明楼盘 下面 Tab 页面
 */
public class BuildingTabFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {


    private RadioGroup orderRadioGroup;
    private RadioButton myRadioButton, houseRadioButton;


    /**
     * Index 0 is the house-select fragment and index 1 the building house list; onCheckedChanged
     * and init both depend on this order.
     */
    private List<BaseFragment> fragments;
    private BuyHouseKnowResp knowResp;
    private QuerySingleBuildingCanSellHouseResponse singleBuildingResp;
    private List<HouseInfo> houseInfos;
    private List<HouseUnit> houseUnits;
    private List<HouseType> houseTypes;


    private String buildingId;
    private String buildingName;
    private String district;

    /**
     * 初始化 标示
     **/
    private boolean initialized;


    /**
     * Reads the building extras from the host activity's intent; the title is set only when the
     * name extra is non-empty, otherwise buildingName and district stay unset.
     */
    private void readIntentArgs() {
        Intent intent = mActivity.getIntent();

        buildingId = intent.getStringExtra("buildinginfo_id");
        String buildingNameStr = intent.getStringExtra("buildinginfo_name");

        if (buildingNameStr.length() > 0) {
            // Drops the first character of the name, so a name of "A12" with district "East" gives
            // the title "East 12# 楼".
            buildingName = buildingNameStr.substring(1);

            district = intent.getStringExtra("buildinginfo_district");

            mActionBar.setTitle(district + " " + buildingName + "# 楼");
        }


    }

    private void switchFragment(BaseFragment fragment) {
        FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();

        // replace removes whatever fragment is in the container before adding this one, so only
        // one tab's content is shown at a time.
        ft.replace(R.id.fragment_my_content, fragment);
        ft.commit();
    }

    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // The flag keeps the view, the intent reading and the child fragments from being recreated
        // when init runs again on the same instance.
        if (!initialized) {

            rootView = inflater.inflate(R.layout.fragment_focus_on_opening_building, null);

            myRadioButton = (RadioButton) rootView
                    .findViewById(R.id.order_radioBtn_my);
            houseRadioButton = (RadioButton) rootView
                    .findViewById(R.id.order_radioBtn_house);

            readIntentArgs();
            initData();

            initialized = true;
        }


        orderRadioGroup = (RadioGroup) rootView
                .findViewById(R.id.radiogroup_order_all);

        orderRadioGroup.setOnCheckedChangeListener(this);

        // The listener is attached before the button is checked, so checking may already fire
        // onCheckedChanged; the explicit switch below still shows the house list when the button
        // was already checked and no change event fires.
        houseRadioButton.setChecked(true);

        switchFragment(fragments.get(1));
    }

    public void initData() {

        Bundle bundle = new Bundle();
        // Both children read the building id from this one shared Bundle; buildingId is still null
        // if readIntentArgs has not run yet.
        bundle.putString("com.sanju.westore.EXTRA_BUILD_ID", buildingId);

        fragments = new ArrayList<>();
        HouseSelectFragment houseSelectFrag = new HouseSelectFragment();
        BuildingHouseListFragment buildingHouseListFragment = new BuildingHouseListFragment();
        houseSelectFrag.setArguments(bundle);
        buildingHouseListFragment.setArguments(bundle);
        fragments.add(houseSelectFrag);
        fragments.add(buildingHouseListFragment);


    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other checked id leaves the current child in place.
        switch (checkedId) {

            case R.id.order_radioBtn_my: {
                switchFragment(fragments.get(0));
                break;
            }
            case R.id.order_radioBtn_house: {
                switchFragment(fragments.get(1));
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setShowRightButton(true);
        mActionBar.setShowTitleBar(true);
        // The right-hand action bar button opens AgentActivity with code 39.
        mActionBar.setRightImageButton(R.drawable.my_jingjia_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(AgentActivity
                        .createIntent(
                                getActivity(),
                                39));


            }
        });
    }

    @Override
    public void onResume() {
        // Replaces the fragment list with new instances before super.onResume; the child currently
        // shown in the container is not swapped until the next tab change or init call.
        initData();
        super.onResume();
    }


}
