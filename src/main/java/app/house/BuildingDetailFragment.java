/*
 * Shows one building's houses in one of two child fragments, switched by a radio group. On the
 * first init it inflates the layout, reads the building name and id from the host activity's
 * intent to set the action bar title, and builds both children with that id as their argument.
 * Each init call then wires the radio listener, checks the house button and shows the list child.
 * onResume rebuilds the children, so later switches show new instances.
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

import com.jalsavik.bean.buyHouseKnow10.BuyHouseKnowResp;
import com.jalsavik.bean.buyhouseonline.HouseInfo;
import com.jalsavik.bean.buyhouseonline.HouseType;
import com.jalsavik.bean.querySingleBuildingCanSellHouse7.HouseUnitNewBean;
import com.jalsavik.bean.querySingleBuildingCanSellHouse7.QuerySingleBuildingCanSellHouseResponse;
import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseFragment;

/**
 * 楼栋页面，通过单选按钮在两个子页面之间切换
 */
public class BuildingDetailFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup orderRadioGroup;
    private RadioButton myOrderRadio,houseRadio;
    private boolean initialized;
    /**
     * Index 0 holds the select fragment and index 1 the list fragment; init and onCheckedChanged
     * both rely on this order.
     */
    private List<BaseFragment> fragments;
    private static String buildIdKey = "build.id";
    private String buildingHeight;
    private String buildingNo,buildingCode;
    private String buildingId,districtName;
    private List<HouseUnitNewBean> houseUnits;
    private List<HouseInfo> houseInfos;
    private QuerySingleBuildingCanSellHouseResponse sellableResponse;
    private List<HouseType> houseTypes;
    private BuyHouseKnowResp knowResp;
    @Override
    public void init(LayoutInflater inflater,ViewGroup container,Bundle saveInstance){
        // Inflation and intent loading run once; the radio wiring below repeats on every init.
        if (!initialized){
            rootView = inflater.inflate(R.layout.fragment_focus_on_opening_building,null);
            myOrderRadio = (RadioButton) rootView.findViewById(R.id.order_radioBtn_my);
            houseRadio = (RadioButton) rootView.findViewById(R.id.order_radioBtn_house);
            loadBuildingInfo();
            initData();
            initialized = true;
        }
        orderRadioGroup = (RadioGroup) rootView.findViewById(R.id.radiogroup_order_all);
        orderRadioGroup.setOnCheckedChangeListener(this);
        // If this button was not already checked, this fires onCheckedChanged, which shows the
        // same list fragment as the next line.
        houseRadio.setChecked(true);
        showFragment(fragments.get(1));
    }

    private void loadBuildingInfo() {
        Intent intent = mActivity.getIntent();
        String name = intent.getStringExtra("buildinginfo_name");
        // The name extra must be non-null; an empty name leaves the building fields null. For
        // "A12", the district is "A", the number is "12" and the title is "A区12# 楼".
        if (name.length() > 0){
            buildingNo = name.substring(1);
            buildingId = intent.getStringExtra("buildinginfo_id");
            districtName = name.substring(0,1);
            mActionBar.setTitle(districtName+"区"+buildingNo+"# 楼");
        }
    }

    public void initData(){
        Bundle bundle = new Bundle();
        // Both children share this bundle, so both get the same building id, which may be null.
        bundle.putString("buildinginfo_id",buildingId);
        fragments = new ArrayList<>();
        BaseFragment houseSelectFragment = new HouseSelectFragment2();
        BaseFragment houseListFragment = new HouseListFragment2();
        houseListFragment.setArguments(bundle);
        houseSelectFragment.setArguments(bundle);
        fragments.add(houseSelectFragment);
        fragments.add(houseListFragment);
    }

    @Override
    public void onResume() {
        // Runs before super.onResume, replacing the list; the shown fragment stays an older
        // instance until the next switch.
        initData();
        super.onResume();
    }
    private void showFragment(BaseFragment fragment) {
        FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
        // Replace drops whatever is in fragment_my_content, and commit applies it asynchronously.
        transaction.replace(R.id.fragment_my_content, fragment);
        transaction.commit();
    }
    @Override
    public void onCreate(Bundle saveInstance){
        super.onCreate(saveInstance);
        mActionBar.setShowRightButton(true);
        mActionBar.setShowTitleBar(true);
        mActionBar.setRightImageButton(R.drawable.icon_personal_center, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AgentActivity.createIntent(getActivity(), 3));
            }
        });
    }
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Any other checked id is ignored.
        switch (i){
            case R.id.order_radioBtn_house:
                showFragment(fragments.get(1));
                break;
            case R.id.order_radioBtn_my:
                showFragment(fragments.get(0));
                break;
        }
    }
}
