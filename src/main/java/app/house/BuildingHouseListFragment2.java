/*
 * Shows the house units of one building as a vertical list. `init` reads the building id and name
 * from the hosting activity's intent and builds a title from the name. It then sets up the
 * RecyclerView and its adapter around the shared `houseUnits` list and starts a request. The
 * request's callback refills that same list and notifies the adapter. Tapping a house type opens
 * agent screen 6 for that house, and the right action-bar icon opens agent screen 3.
 */
package app.house;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base.BaseFragment;
import app.home.TaskExecutor;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;
import app.util2.ToastUtils;
import com.jalsavik.bean.getYangfangBuildingInfo30.HouseType;
import com.jalsavik.bean.getYangfangBuildingInfo30.HouseUnit;
import com.jalsavik.bean.getYangfangBuildingInfo30.QueryYangFangBuildInfoResponse;
import com.google.gson.Gson;
import com.jalvador.westore.AgentApplication;
import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;
import house.adapter.HouseUnitAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 楼栋详情界面
 *
 */

public class BuildingHouseListFragment2 extends BaseFragment {

    /**
     * The adapter receives this list object once and it is never replaced. The response handler
     * clears and refills it in place so the adapter sees the new units.
     */
    private List<HouseUnit> houseUnits = new ArrayList<HouseUnit>();
    private RecyclerView houseList;
    private String buildingInfoId;
    private String buildingName;
    private HouseUnitAdapter adapter;


    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.init(inflater, container, savedInstanceState);

        buildingInfoId = getActivity().getIntent().getStringExtra("buildinginfo_id");
        buildingName = getActivity().getIntent().getStringExtra("floor_name");
        // The name is split after its first character, for example "A12" becomes "A区12#楼". A null
        // or empty name throws here.
        mActionBar.setTitle(buildingName.substring(0, 1) + "区" + buildingName.substring(1) + "#楼");

        rootView = inflater.inflate(R.layout.online_build_house_all_new, null);

        init();
        // `init()` must run before the request because `task_response` calls
        // `adapter.notifyDataSetChanged()`.
        TaskExecutor.execute(new RequestTask(), new HouseListCallback());


        mActionBar.setRightIcon(R.drawable.icon_personal_center,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(AgentActivity.createIntent(getActivity(), 3));
                    }
                });
    }

    private void init() {
        houseList = (RecyclerView) findViewById(R.id.build_house_list);
        houseList.setLayoutManager(new LinearLayoutManager(getActivity()));

        adapter = new HouseUnitAdapter(getActivity(), houseUnits);
        adapter.setKeyword(buildingName);
        houseList.setAdapter(adapter);
        adapter.setListener(new HouseUnitAdapter.HouseTypeClickListener() {

            @Override
            public void onHouseTypeClick(HouseType houseType) {
                // The house info id goes out under the key "houseinfo_id", the same key
                // HouseDetailFragment2 reads from its intent.
                startActivity(AgentActivity.createIntent(getActivity(), 6).
                        putExtra("houseinfo_id", houseType.house.houseInfoId));
            }
        });
    }

    public class HouseListCallback implements RequestListener {
        private HouseListCallback() {}

        @Override
        public ApiRequest task_request() {
            // The loading dialog opens when the request is built. `hideLoadingDialog_mt()` at the
            // end of `task_response` closes it on success, on a server error and on an exception
            // alike.
            showCancelableLoadingDialog();
            return new ApiRequest("hsmisapi.dsalestatus.bitterly_info")
                    .addParam("dong_id", buildingInfoId)
                    .addParam("loupanid", AgentApplication.currentLouPan.loupanId);
        }

        @Override
        public void task_response(String jsonResult) {
            try {
                JSONObject jsonObject = new JSONObject(jsonResult);
                // Only `rsp` equal to "succ" counts as success. Any other value shows the server's
                // `res` text as a toast and leaves the list unchanged.
                if (TextUtils.equals("succ", jsonObject.optString("rsp"))) {
                    QueryYangFangBuildInfoResponse response = new Gson().fromJson(jsonObject.optString("data"), QueryYangFangBuildInfoResponse.class);
                    houseUnits.clear();
                    // If `listHouseUnit` is null, `addAll` throws a NullPointerException. The
                    // catch below handles it with the generic failure toast, and the list is then
                    // left empty because it was already cleared.
                    houseUnits.addAll(response.listHouseUnit);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showMessage(jsonObject.optString("res"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showMessage("获取数据失败");
            }
            // This runs after the try/catch, so the dialog is hidden whichever branch ran.
            hideLoadingDialog_mt();
        }
    }
}
