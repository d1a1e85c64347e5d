/*
 * Shows the house units of one building as a list and fills it from the server. init reads the
 * building id and floor name from the hosting activity's intent, titles the screen, wires a
 * BuildingUnitAdapter to the houseUnits list and then starts a DongInfoTask. That task shows a
 * loading dialog while it asks for the building's data. Its response refills houseUnits in place
 * and refreshes the adapter. Tapping a house type in the list opens a FloorSelectDialog with that
 * type's floors.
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
import house.adapter.BuildingUnitAdapter;

import com.jalsavik.bean.getbuildingInfoById28.HouseType;
import com.jalsavik.bean.getbuildingInfoById28.HouseUnit;
import com.jalsavik.bean.getbuildingInfoById28.QueryBuildInfoResponse;
import com.google.gson.Gson;
import com.jalvador.westore.AgentApplication;
import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BuildingHouseFragment extends BaseFragment
{
    private String buildingId;
    private String floorName;
    private RecyclerView houseListView;
    private BuildingUnitAdapter houseAdapter;
    /**
     * Created once and handed to the adapter in init(); responses clear and refill this same
     * instance rather than replacing it.
     */
    private List<HouseUnit> houseUnits = new ArrayList<HouseUnit>();

    /**
     * Static bridges that let DongInfoTask reach the private fields.
     */
    public static String getBuildingId(BuildingHouseFragment fragment) {
        return fragment.buildingId;
    }

    public static List getHouseUnits(BuildingHouseFragment fragment) {
        return fragment.houseUnits;
    }

    public static BuildingUnitAdapter getHouseAdapter(BuildingHouseFragment fragment) {
        return fragment.houseAdapter;
    }

    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.init(inflater, container, savedInstanceState);
        this.buildingId = this.getActivity().getIntent().getStringExtra("buildinginfo_id");
        this.floorName = this.getActivity().getIntent().getStringExtra("floor_name");
        // floorName must be non-null with at least one character, since its first character is
        // split off: "A3" gives "A区3#楼".
        this.mActionBar.setTitle(this.floorName.substring(0, 1) + "区" + this.floorName.substring(1) + "#楼");
        this.rootView = inflater.inflate(R.layout.online_build_house_all_new, null);
        // The private init() looks up the list view, so the layout is inflated first; the request
        // starts only after the adapter exists, so its response has an adapter to notify.
        this.init();

        TaskExecutor.execute(new RequestTask(), new DongInfoTask());
        this.mActionBar.setRightImageButton(R.drawable.icon_personal_center, new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                BuildingHouseFragment.this.startActivity(AgentActivity.createIntent(BuildingHouseFragment.this.getActivity(), 3));
            }
        });
    }

    private void init()
    {
        this.houseListView = ((RecyclerView)this.findViewById(R.id.build_house_list));
        this.houseListView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        this.houseAdapter = new BuildingUnitAdapter(this.getActivity(), this.houseUnits);
        this.houseAdapter.setTitle(this.floorName);
        this.houseListView.setAdapter(this.houseAdapter);
        this.houseAdapter.setListener(new BuildingUnitAdapter.HouseTypeClickListener()
        {
            @Override
            public void onHouseTypeClick(HouseType houseType)
            {
                FloorSelectDialog.newInstance(houseType.listLouCeng).show(BuildingHouseFragment.this.getChildFragmentManager(), "dialog");
            }
        });
    }

    public class DongInfoTask implements RequestListener
    {
        private DongInfoTask() {}

        @Override
        public ApiRequest task_request()
        {
            // The dialog opened here is closed at the end of task_response, on success, error code
            // and exception alike.
            BuildingHouseFragment.this.showCancelableLoadingDialog();
            // Sends the building id as dong_id together with the loupanId of
            // AgentApplication.currentLouPan.
            return new ApiRequest("hsmisapi.dsalestatus.dong_info").addParam("dong_id", BuildingHouseFragment.getBuildingId(BuildingHouseFragment.this)).addParam("loupanid", AgentApplication.currentLouPan.loupanId);
        }

        @Override
        public void task_response(String result)
        {
            try {
                JSONObject response = new JSONObject(result);
                // An "rsp" other than "succ" counts as failure, and the server's "res" text is
                // shown instead.
                if (TextUtils.equals("succ", response.optString("rsp"))) {
                    QueryBuildInfoResponse buildInfo = new Gson().fromJson(response.optString("data"), QueryBuildInfoResponse.class);
                    BuildingHouseFragment.getHouseUnits(BuildingHouseFragment.this).clear();
                    // A null buildInfo or listHouseUnit throws here, after clear(), and the catch
                    // below shows the failure toast.
                    BuildingHouseFragment.getHouseUnits(BuildingHouseFragment.this).addAll(buildInfo.listHouseUnit);
                    BuildingHouseFragment.getHouseAdapter(BuildingHouseFragment.this).notifyDataSetChanged();
                } else {
                    ToastUtils.showMessage(response.optString("res"));
                }
            }
            catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showMessage("获取数据失败");
            }
            BuildingHouseFragment.this.hideLoadingDialog_mt();
        }
    }
}
