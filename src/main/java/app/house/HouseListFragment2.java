/*
 * Fetches the sale status of one building and shows it as an expandable tree of house units, house
 * types and houses open for bidding. onCreate reads the building id from the arguments, and each
 * onResume sends the status request. The response is parsed with Gson into houseUnits and turned
 * into a TreeNode tree, which is handed to a new HouseListAdapter. The request pairs the building
 * id with the estate id in AgentApplication.currentLouPan, so an estate must be picked before this
 * screen opens. The backgroundLayout view is shared between this fragment and the adapter.
 */
package app.house;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.jalsavik.bean.buyhouseonline.HouseInfo;
import com.jalsavik.bean.buyhouseonline.HouseType;
import com.jalsavik.bean.queryBuildAllCanJingjiaHouse17.HouseTypeInfoBean;
import com.jalsavik.bean.queryBuildAllCanJingjiaHouse17.HouseUnitBean;
import com.jalsavik.bean.queryBuildAllCanJingjiaHouse17.ListHouseInfoBean;
import com.jalsavik.bean.queryBuildAllCanJingjiaHouse17.QueryBuildAllCanJingjiaHouseBean;
import com.jalsavik.bean.queryBuildAllCanJingjiaHouse17.QueryBuildAllCanJingjiaHouseResponse;
import com.google.gson.Gson;
import com.jalvador.westore.AgentApplication;
import com.zjsjtz.ecstore.R;

import app.base.BaseFragment;
import app.home.Logger;
import app.home.TaskExecutor;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;
import house.adapter.BuildingTreeAdapter;
import house.adapter.HouseListAdapter;
import house.adapter.TreeNode;

import java.util.ArrayList;
import java.util.List;

public class HouseListFragment2 extends BaseFragment implements AdapterView.OnItemClickListener {
    private ListView listView;
    public HouseListAdapter treeAdapter;
    private RelativeLayout backgroundLayout;
    private BuildingTreeAdapter clickListener;
    /**
     * Guards init so the layout is inflated and its views bound only once per fragment instance,
     * even if init runs again.
     */
    private boolean viewInited;
    private Bundle arguments;
    private String buildingInfoId;
    private QueryBuildAllCanJingjiaHouseResponse response;
    private QueryBuildAllCanJingjiaHouseBean responseData;
    /**
     * Holds the units from the latest parsed response; onItemClick compares its size with the row
     * count.
     */
    public List<HouseUnitBean> houseUnits;

    private ArrayList<HouseType> houseTypes;
    private ArrayList<HouseInfo> houseInfos;

    private ArrayList<TreeNode> buildingNodes;
    private ArrayList<TreeNode> typeNodes;
    private ArrayList<TreeNode> houseNodes;

    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!viewInited) {
            rootView = inflater.inflate(R.layout.all_house_all_new, null);
            initView();
            viewInited = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setShowTitleBar(false);
        arguments= getArguments();

        // Sent as dong_id in every status request.
        buildingInfoId=arguments.getString("buildinginfo_id");
    }

    private void initView() {
        listView = (ListView) rootView.findViewById(R.id.houseall_lv);
        backgroundLayout = (RelativeLayout) rootView.findViewById(R.id.bg_img_rl);
    }

    public class BuildingStatusTask implements RequestListener {
        private BuildingStatusTask() {
        }

        @Override
        public ApiRequest task_request() {
            // Shown here and hidden in task_response before parsing, so the dialog closes even if
            // parsing then throws.
            showUnCancelableLoadingDialog();
            ApiRequest apiReq = new ApiRequest("hsmisapi.dsalestatus.get_dsalestatus");
            apiReq.addParam("dong_id", buildingInfoId);
            apiReq.addParam("type", "1");
            apiReq.addParam("loupanid", AgentApplication.currentLouPan.loupanId);
            return apiReq;
        }

        @Override
        public void task_response(String json_str) {
            Logger.instance.debugWithTag("XDhouseInfoId", "json_str:" + json_str);
            hideLoadingDialog_mt();

            parseHouseData(json_str, true);

        }
    }

    private void parseHouseData(String json_str, boolean fromNetwork) {
        try {
            // Cleared first, so a parse that throws leaves response null instead of holding the
            // previous result.
            response = null;
            Gson gson = new Gson();
            response = gson.fromJson(json_str, QueryBuildAllCanJingjiaHouseResponse.class);

            // Gson returns null for empty input; in that case nothing is rebuilt and the current
            // adapter stays.
            if (response!= null) {
                responseData = response.data;
                houseUnits = responseData.listHouseUnit;

                if(houseUnits.size()> 0){
                    buildTreeAdapter(false);
                }else{
                    buildTreeAdapter(true);
                }


            }

        } catch (Exception e) {

            // Any exception from parsing or tree building, such as a missing data object or unit
            // list, is printed and swallowed, so the list keeps its previous adapter.
            e.printStackTrace();

        }

    }

    // Tree levels: 0 root, 1 house unit, 2 house type, 3 house open for bidding
    private void buildTreeAdapter(boolean end) {
        // A house goes under a type only when the two houseTypeId values match and its
        // bidding_status is "open". For example, a unit with types A and B and houses (A, open),
        // (A, closed) and (B, open) gives A one house and B one house.
        TreeNode rootNode = new TreeNode("root", true, 0);


        for (int i = 0; i < houseUnits.size(); i++) {
            HouseUnitBean houseUnitBean = houseUnits.get(i);
            TreeNode treeNode = new TreeNode(houseUnitBean, false, 1);
            rootNode.addChild(treeNode);

            ArrayList<HouseTypeInfoBean> houseTypeInfo = houseUnitBean.houseTypeInfo;
            ArrayList<ListHouseInfoBean> listHouseInfo = houseUnitBean.listHouseInfo;



            // A unit with no type info still appears, as a childless unit node.
            if (houseTypeInfo != null && houseTypeInfo.size() > 0) {
                for (int j = 0; j < houseTypeInfo.size(); j++) {
                    HouseTypeInfoBean houseTypeInfoBean = houseTypeInfo.get(j);

                    TreeNode typeNode=new TreeNode(houseTypeInfoBean,false,2);
                    // The type node is attached before its houses are matched, so a type with no
                    // open houses still shows with no children. A null type bean is attached too
                    // but gets no children.
                    treeNode.addChild(typeNode);
                    if( houseTypeInfoBean!= null){
                        // Each type scans the unit's whole house list, so the work per unit is the
                        // number of types times the number of houses.
                        for (int k = 0; k < listHouseInfo.size(); k++) {
                            String houseTypeId = listHouseInfo.get(k).houseTypeId;

                            if( houseTypeInfoBean!= null && houseTypeInfoBean.houseTypeId.equals(houseTypeId)) {
                                if("open".equals(listHouseInfo.get(k).bidding_status)) {
                                    TreeNode ho = new TreeNode(listHouseInfo.get(k), false, 3);
                                    typeNode.addChild(ho);
                                }
                            }
                        }
                    }


                }
            }
        }
        // Every response builds a new adapter from the new root, which replaces the previous one.
        treeAdapter =
                new HouseListAdapter(mActivity, rootNode, backgroundLayout);

        listView.setAdapter(treeAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen requests the building's status
        // again.
        initData();
        setItemClickListener();
    }

    private void setItemClickListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The toggle runs only when clickListener has been assigned.
                if (clickListener != null) {
                    clickListener.toggleChildren(position);
                }
            }

        });

    }

    private void initData() {
        // 请求楼栋房型 状态
        TaskExecutor.execute(new RequestTask(), new BuildingStatusTask());
        // Reads the row count of whatever adapter is set right now. Before the first response has
        // been built there is none, so the count is 0 and the background is left as it is.
        int treeCount = listView.getCount();
        if (treeCount > 0) {
            backgroundLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Shows the background only when the list has exactly as many rows as there are units, and
        // hides it for any other count.
        if (houseUnits.size() == listView.getCount()) {
            backgroundLayout.setVisibility(View.VISIBLE);
        } else {
            backgroundLayout.setVisibility(View.GONE);
        }

    }
}
