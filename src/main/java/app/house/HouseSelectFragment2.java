/*
 * Shows the houses a user has preselected for AgentApplication.currentLouPan, split into two
 * lists: those in the building named by the fragment arguments and those in any other building.
 * Each onResume sends a QuerySelectHouseTask. On code "0" its response stores the houses of the
 * first listLouPan entry, groups them by dongId and then by building, rebuilds both RecyclerViews
 * with new adapters and binds the item listeners. Tapping an unsold house opens an AgentActivity
 * screen for it, and its collect control sends a SetSelectHouseTask whose success runs the query
 * again. The inner tasks reach private state through the static accessors.
 */
package app.house;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.base.BaseFragment;
import app.home.TaskExecutor;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;
import app.util2.ToastUtils;
import house.adapter.PrepareHouseAdapter2;
import house.adapter.SubscribeHouseAdapter;

import com.jalsavik.bean.buyhouseonline.HouseType;
import com.jalsavik.bean.queryAllMyPrepareHouse11.AllMySelectHouseDataBean;
import com.jalsavik.bean.queryAllMyPrepareHouse11.HouseInfoBean;
import com.jalsavik.bean.queryAllMyPrepareHouse11.MySelelctHouseInfoBean;
import com.google.gson.Gson;
import com.jalvador.westore.AgentApplication;
import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HouseSelectFragment2 extends BaseFragment
{
    private RecyclerView firstRecyclerView;
    private RecyclerView secondRecyclerView;
    private RelativeLayout emptyLayout;
    /**
     * The houses of the first listLouPan entry from the last successful query; displayHouses reads
     * them from here, not from its parameter.
     */
    private List<HouseInfoBean> houseList;
    /**
     * Houses from the building matching buildingId, shown in the first list; otherBuildingHouses
     * feeds the second.
     */
    private List<HouseInfoBean> selectedBuildingHouses;
    private List<HouseInfoBean> otherBuildingHouses;
    private SubscribeHouseAdapter firstAdapter;
    private SubscribeHouseAdapter secondAdapter;
    private List<HouseType> houseTypes;
    private List<HouseInfoBean> unusedHouseList;
    private Bundle arguments;
    /**
     * Read from the arguments in onCreate; when null, every house goes to otherBuildingHouses.
     */
    private String buildingId;
    private MySelelctHouseInfoBean selectedHouseInfo;
    /**
     * Guards init so the layout is inflated only once; a later init keeps the first rootView and
     * emptyLayout.
     */
    private boolean initialized = false;
    private AllMySelectHouseDataBean selectData;
    private String firstSaleState;
    private String secondSaleState;
    private String extraText;
    private String firstHouseName;
    private String selectedHouseId;
    private String secondHouseName;
    private final String typeCode = "1";

    /**
     * Static accessors and setters used by the inner classes; each setter returns the value it
     * stored.
     */
    public static RecyclerView getSecondRecyclerView(HouseSelectFragment2 fragment)
    {
        return fragment.secondRecyclerView;
    }

    public static void setupRecyclerViews(HouseSelectFragment2 fragment, List<HouseInfoBean> firstHouses, List<HouseInfoBean> secondHouses)
    {
        fragment.initRecyclerViews(firstHouses, secondHouses);
    }

    public static RelativeLayout getEmptyLayout(HouseSelectFragment2 fragment)
    {
        return fragment.emptyLayout;
    }

    public static String getSelectedHouseId(HouseSelectFragment2 fragment)
    {
        return fragment.selectedHouseId;
    }

    public static String setSelectedHouseId(HouseSelectFragment2 fragment, String houseId)
    {
        fragment.selectedHouseId = houseId;
        return houseId;
    }

    public static String getSecondSaleState(HouseSelectFragment2 fragment)
    {
        return fragment.secondSaleState;
    }

    public static void setupListeners(HouseSelectFragment2 fragment)
    {
        fragment.bindItemListeners();
    }

    public static List getSelectedBuildingHouses(HouseSelectFragment2 fragment)
    {
        return fragment.selectedBuildingHouses;
    }

    public static void groupHouses(HouseSelectFragment2 fragment, HashMap<String, ArrayList<HouseInfoBean>> hashSet)
    {
        fragment.groupHousesByBuilding(hashSet);
    }

    public static List getOtherBuildingHouses(HouseSelectFragment2 fragment)
    {
        return fragment.otherBuildingHouses;
    }

    public static String getFirstSaleState(HouseSelectFragment2 fragment)
    {
        return fragment.firstSaleState;
    }

    public static String setFirstSaleState(HouseSelectFragment2 fragment, String firstSaleState)
    {
        fragment.firstSaleState = firstSaleState;
        return firstSaleState;
    }

    public static String setFirstHouseName(HouseSelectFragment2 fragment, String houseName) {
        fragment.firstHouseName = houseName;
        return houseName;
    }

    public static String setSecondHouseName(HouseSelectFragment2 fragment, String houseName) {
        fragment.secondHouseName = houseName;
        return houseName;
    }

    public static String setSecondSaleState(HouseSelectFragment2 fragment, String saleState)
    {
        fragment.secondSaleState = saleState;
        return saleState;
    }



    public static List setHouseList(HouseSelectFragment2 fragment, List<HouseInfoBean> houseList)
    {
        fragment.houseList = houseList;
        return houseList;
    }

    public static AllMySelectHouseDataBean getData(HouseSelectFragment2 fragment)
    {
        return fragment.selectData;
    }

    public static AllMySelectHouseDataBean setData(HouseSelectFragment2 fragment, AllMySelectHouseDataBean data)
    {
        return fragment.selectData = data;
    }

    public static List getHouseList(HouseSelectFragment2 houseSelectFragment) {
        return houseSelectFragment.houseList;
    }

    public static RecyclerView getFirstRecyclerView(HouseSelectFragment2 houseSelectFragment)
    {
        return houseSelectFragment.firstRecyclerView;
    }

    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if (!this.initialized)
        {
            this.rootView = inflater.inflate(R.layout.my_select_house_all, null);
            this.emptyLayout = ((RelativeLayout)findViewById(R.id.rl_tv));
            this.initialized = true;
        }
    }

    public void initData()
    {
        // Called from every onResume, so each return to this screen queries the list again and
        // rebuilds both adapters.
        TaskExecutor.execute(new RequestTask(), new QuerySelectHouseTask());
    }

    private void initRecyclerViews(List<HouseInfoBean> firstHouses, List<HouseInfoBean> secondHouses)
    {
        // Creates new adapters on every call; bindItemListeners must run afterwards, since it sets
        // listeners on these adapters.
        this.firstRecyclerView = ((RecyclerView)this.rootView.findViewById(R.id.house_all_recyclerview));
        this.secondRecyclerView = ((RecyclerView)this.rootView.findViewById(R.id.house_all_recyclerview_second));
        this.firstAdapter = new SubscribeHouseAdapter(this.mActivity, firstHouses);
        this.secondAdapter = new SubscribeHouseAdapter(this.mActivity, secondHouses);
        this.firstRecyclerView.setAdapter(this.firstAdapter);
        this.secondRecyclerView.setAdapter(this.secondAdapter);
        this.firstRecyclerView.setLayoutManager(new LinearLayoutManager(this.mActivity));
        this.secondRecyclerView.setLayoutManager(new LinearLayoutManager(this.mActivity));
        this.firstRecyclerView.setVisibility(View.VISIBLE);
        this.secondRecyclerView.setVisibility(View.VISIBLE);
    }

    // Splits the houses of origin "0" into those of the current building and those of all others
    private void groupHousesByBuilding(HashMap<String, ArrayList<HouseInfoBean>> hashSet)
    {
        Iterator<Map.Entry<String, ArrayList<HouseInfoBean>>> iterator = hashSet.entrySet().iterator();
        // Fresh lists on each call, so a new response replaces the previous grouping instead of
        // adding to it.
        this.otherBuildingHouses = new ArrayList<HouseInfoBean>();
        this.selectedBuildingHouses = new ArrayList<HouseInfoBean>();
        // HashMap iteration has no defined order, so the houses of different other buildings may
        // come in any building order; order within a building follows houseList.
        while (iterator.hasNext())
        {
            String buildingKey = (iterator.next()).getKey();
            ArrayList arrayList = (ArrayList)hashSet.get(buildingKey);
            // i is shared by both loops: for the matching building the first loop leaves i at
            // size, so the second adds nothing and its houses go only to selectedBuildingHouses.
            // With buildingId "7" and {"7": [A(0), B(1)], "9": [C(0)]}, where the number is
            // houseFrom, selected becomes [A] and other [C]; B is left out because its houseFrom
            // is not "0".
            int i = 0;
            if (this.buildingId != null && this.buildingId.equals(buildingKey)) {
                for (;i < arrayList.size(); ++i) {
                    if ("0".equals(((HouseInfoBean)arrayList.get(i)).houseFrom)) {
                        this.selectedBuildingHouses.add((HouseInfoBean)arrayList.get(i));
                    }
                }
            }
            for (;i < arrayList.size(); ++i) {
                if ("0".equals(((HouseInfoBean)arrayList.get(i)).houseFrom)) {
                    this.otherBuildingHouses.add((HouseInfoBean)arrayList.get(i));
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.mActionBar.setShowTitleBar(false);
        this.arguments = getArguments();
        // The arguments must be present, as getString is called on them without a check.
        this.buildingId = this.arguments.getString("buildinginfo_id");

    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    public class QuerySelectHouseTask implements RequestListener
    {
        private QuerySelectHouseTask() {
        }

        private void handleSelectResponse(String response)
        {
            try {
                // Any failure while parsing or reading the response, such as a null data or an
                // empty listLouPan, lands in the catch and is only printed, leaving the views as
                // they were.
                MySelelctHouseInfoBean selectHouseBean = new Gson().fromJson(response, MySelelctHouseInfoBean.class);
                if (selectHouseBean != null) {
                    setData(HouseSelectFragment2.this, selectHouseBean.data);
                    if ("0".equals(getData(HouseSelectFragment2.this).responseCode)) {
                        // Response code "0" means a list arrived; only the first entry of
                        // listLouPan is read.
                        setHouseList(HouseSelectFragment2.this, getData(HouseSelectFragment2.this).listLouPan.get(0).listHouseInfo);
                        // An empty houseList skips grouping, since displayHouses does nothing for
                        // an empty list.
                        if (HouseSelectFragment2.getHouseList(HouseSelectFragment2.this).size() > 0) {
                            displayHouses(getHouseList(HouseSelectFragment2.this), false);
                        }
                        else {
                            // With no houses both lists are still set up, empty, so the adapters
                            // exist for bindItemListeners, and the rl_tv layout is hidden.
                            setupRecyclerViews(HouseSelectFragment2.this, new ArrayList<HouseInfoBean>(), new ArrayList<HouseInfoBean>());
                            setupListeners(HouseSelectFragment2.this);
                            getEmptyLayout(HouseSelectFragment2.this).setVisibility(View.GONE);
                        }
                    }
                    else if ("1".equals(getData(HouseSelectFragment2.this).responseCode)) {
                        // The views exist only after a first setup; both are created together, so
                        // checking one is enough.
                        if (getFirstRecyclerView(HouseSelectFragment2.this) != null) {
                            getFirstRecyclerView(HouseSelectFragment2.this).setVisibility(View.GONE);
                            getSecondRecyclerView(HouseSelectFragment2.this).setVisibility(View.GONE);
                        }
                        // String concatenation turns a null responseMsg into "null".
                        ToastUtils.showToast(mActivity, "" + getData(HouseSelectFragment2.this).responseMsg);
                    }
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * With skip true or an empty houseList, this returns without touching any view.
         */
        private void displayHouses(List<HouseInfoBean> houses, boolean skip)
        {
            if (HouseSelectFragment2.this.getHouseList(HouseSelectFragment2.this) != null && HouseSelectFragment2.this.getHouseList(HouseSelectFragment2.this).size() > 0 && !skip)
            {
                // Groups houseList by dongId: the first house of a dongId starts a new list and
                // later ones are appended to it, keeping houseList order. For dongIds 7, 9, 7 the
                // map is {7: [h0, h2], 9: [h1]}.
                HashMap hashSet = new HashMap();
                for (int i = 0; i < HouseSelectFragment2.this.getHouseList(HouseSelectFragment2.this).size(); i++) {
                    if (hashSet.get(((HouseInfoBean) HouseSelectFragment2.this.getHouseList(HouseSelectFragment2.this).get(i)).dongId) == null) {
                        ArrayList arrayList = new ArrayList();
                        arrayList.add(HouseSelectFragment2.this.getHouseList(HouseSelectFragment2.this).get(i));
                        hashSet.put(((HouseInfoBean) HouseSelectFragment2.this.getHouseList(HouseSelectFragment2.this).get(i)).dongId, arrayList);
                    }else {
                        ArrayList arrayList = (ArrayList)hashSet.get(((HouseInfoBean) HouseSelectFragment2.this.getHouseList(HouseSelectFragment2.this).get(i)).dongId);
                        arrayList.add(HouseSelectFragment2.this.getHouseList(HouseSelectFragment2.this).get(i));
                        hashSet.put(((HouseInfoBean) HouseSelectFragment2.this.getHouseList(HouseSelectFragment2.this).get(i)).dongId, arrayList);
                    }
                }
                // groupHouses must finish before setupRecyclerViews, which takes the two lists it
                // has just built.
                groupHouses(HouseSelectFragment2.this, hashSet);
                setupRecyclerViews(HouseSelectFragment2.this, getSelectedBuildingHouses(HouseSelectFragment2.this), getOtherBuildingHouses(HouseSelectFragment2.this));
                // Listeners are bound to the new adapters each time, since initRecyclerViews has
                // just replaced them.
                setupListeners(HouseSelectFragment2.this);
                // The rl_tv layout is hidden only when no other building has houses; it is shown
                // whenever otherBuildingHouses is non-empty, whatever selectedBuildingHouses
                // holds.
                if (HouseSelectFragment2.this.getOtherBuildingHouses(HouseSelectFragment2.this).size() == 0) {
                    HouseSelectFragment2.this.getEmptyLayout(HouseSelectFragment2.this).setVisibility(View.GONE);
                    return;
                }else if (HouseSelectFragment2.this.getSelectedBuildingHouses(HouseSelectFragment2.this).size() == 0) {
                    HouseSelectFragment2.this.getEmptyLayout(HouseSelectFragment2.this).setVisibility(View.VISIBLE);
                    return;
                }else {
                    HouseSelectFragment2.this.getEmptyLayout(HouseSelectFragment2.this).setVisibility(View.VISIBLE);
                    return;
                }

            }
        }

        @Override
        public ApiRequest task_request()
        {
            // Closed in task_response before the response is handled.
            HouseSelectFragment2.this.showCancelableLoadingDialog();
            ApiRequest apiRequest = new ApiRequest("hsmisapi.preselection.query_myselect");
            // Asks for the type "1" preselection list of the current LouPan; SetSelectHouseTask
            // sends the same type when selecting.
            apiRequest.addParam("type", "1");
            apiRequest.addParam("loupanid", AgentApplication.currentLouPan.loupanId);
            return apiRequest;
        }

        @Override
        public void task_response(String response) {
            // The dialog is hidden before parsing, so a parse exception cannot leave it open.
            HouseSelectFragment2.this.hideLoadingDialog_mt();
            handleSelectResponse(response);
        }
    }

    public class SetSelectHouseTask implements RequestListener {
        /**
         * Shadows the fragment's buildingId; bindItemListeners passes a house id here, which
         * task_request sends as building_id.
         */
        private String buildingId;
        private String type;

        public SetSelectHouseTask(String buildingId, String type) {
            this.buildingId= buildingId;
            this.type= type;
        }

        @Override
        public ApiRequest task_request()
        {
            // Uses the uncancelable dialog, where the query uses the cancelable one.
            HouseSelectFragment2.this.showUnCancelableLoadingDialog();
            ApiRequest apiRequest = new ApiRequest("hsmisapi.preselection.set_myselect");
            apiRequest.addParam("building_id", this.buildingId);
            apiRequest.addParam("type", this.type);
            apiRequest.addParam("loupanid", AgentApplication.currentLouPan.loupanId);
            return apiRequest;
        }

        @Override
        public void task_response(String response) {
            // The dialog is hidden first, so the success path, the error path and the catch all
            // leave it closed.
            HouseSelectFragment2.this.hideLoadingDialog();
            try {
                // A response without "data" yields null, and the next line throws. That exception
                // is caught below, the user is told and the list is queried again.
                JSONObject optJSONObject =new JSONObject(response).optJSONObject("data");
                // Only responseCode "0" counts as success; any other code shows the server's
                // responseMsg.
                if ("0".equals(optJSONObject.optString("responseCode"))) {
                    // Success queries the list again so both RecyclerViews show the change.
                    TaskExecutor.execute(new RequestTask(), new QuerySelectHouseTask());
                }
                else {
                    ToastUtils.showToast(mActivity, "" + optJSONObject.optString("responseMsg"));
                }

            }
            catch (Exception ex) {
                ex.printStackTrace();
                ToastUtils.showToast(mActivity, getString(R.string.network_error_please_refresh));
                TaskExecutor.execute(new RequestTask(), new QuerySelectHouseTask());
            }
        }
    }

    private void bindItemListeners() {
        this.firstAdapter.setListener(new PrepareHouseAdapter2.PrepareHouseListener() {
            @Override
            public void onItemClick(View view, HouseInfoBean collectBean) {
                // saleState "0" opens an AgentActivity screen with code 8 for the house, passing
                // its name and id; "1" shows the sold toast, and any other state does nothing.
                if ("0".equals(collectBean.saleState)) {
                    startActivity(AgentActivity.createIntent(HouseSelectFragment2.this.mActivity, 8).putExtra("houseinfo_name", collectBean.houseInfoName).putExtra("houseinfo_id", collectBean.houseInfoId));
                }
                else if ("1".equals(collectBean.saleState)) {
                    ToastUtils.showToast(HouseSelectFragment2.this.mActivity, "此房已售");
                }
            }

            @Override
            public void onCollectClick(View view, HouseInfoBean collectBean) {
                // The sale state, name and id are stored in fragment fields before the check; only
                // a house in state "0" is sent to SetSelectHouseTask with type "1".
                setFirstSaleState(HouseSelectFragment2.this, collectBean.saleState);
                setFirstHouseName(HouseSelectFragment2.this, collectBean.houseInfoName);
                setSelectedHouseId(HouseSelectFragment2.this, collectBean.houseInfoId);
                if ("0".equals(getFirstSaleState(HouseSelectFragment2.this))) {
                    TaskExecutor.execute(new RequestTask(), new SetSelectHouseTask(getSelectedHouseId(HouseSelectFragment2.this), "1"));
                }
                else if ("1".equals(getFirstSaleState(HouseSelectFragment2.this))) {
                    ToastUtils.showToast(HouseSelectFragment2.this.mActivity, "此房已售");
                }
            }
        });
        // The second list gets the same handling; its collect click writes the second-list name
        // and state fields but shares selectedHouseId with the first.
        this.secondAdapter.setListener(new PrepareHouseAdapter2.PrepareHouseListener() {
            @Override
            public void onItemClick(View view, HouseInfoBean collectBean) {
                if ("0".equals(collectBean.saleState)) {
                    startActivity(AgentActivity.createIntent(HouseSelectFragment2.this.mActivity, 8).putExtra("houseinfo_name", collectBean.houseInfoName).putExtra("houseinfo_id", collectBean.houseInfoId));
                }
                else if ("1".equals(collectBean.saleState)) {
                    ToastUtils.showToast(HouseSelectFragment2.this.mActivity, "此房已售");
                }
            }

            @Override
            public void onCollectClick(View view, HouseInfoBean collectBean) {
                setSelectedHouseId(HouseSelectFragment2.this, collectBean.houseInfoId);
                setSecondHouseName(HouseSelectFragment2.this, collectBean.houseInfoName);
                setSecondSaleState(HouseSelectFragment2.this, collectBean.saleState);
                if ("0".equals(getSecondSaleState(HouseSelectFragment2.this))) {
                    TaskExecutor.execute(new RequestTask(), new SetSelectHouseTask(getSelectedHouseId(HouseSelectFragment2.this), "1"));
                }else if ("1".equals(getSecondSaleState(HouseSelectFragment2.this))) {
                    ToastUtils.showToast(HouseSelectFragment2.this.mActivity, "此房已售");
                }
            }
        });
    }
}
