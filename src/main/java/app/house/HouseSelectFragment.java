/*
 * Fetches the user's selected houses for the current development, splits them into two lists by
 * whether their dongId matches the build id passed in the fragment arguments, and shows each list
 * in its own RecyclerView. onCreate reads the build id, and every onResume runs SelectQueryTask
 * through TaskExecutor. The query reply is parsed with Gson, grouped by dongId and split, and then
 * setupRecyclerViews and bindAdapterListeners run in that order, because the listeners attach to
 * the adapters that setup creates. Item clicks either open an AgentActivity screen or run
 * SelectSetTask, and both of its reply branches run the query again so the lists refresh.
 */
package app.house;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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

public class HouseSelectFragment extends BaseFragment {
    private static String buildIdKey = "build.id";
    /**
     * Sent as the "type" parameter of every query request.
     */
    private final String queryType = "2";
    private RecyclerView firstRecyclerView;
    private RecyclerView secondRecyclerView;
    private MySelelctHouseInfoBean selectInfo;
    private RelativeLayout emptyLayout;
    private AllMySelectHouseDataBean selectData;
    private List<HouseType> houseTypes;
    private List <HouseInfoBean> houseInfos;
    private List <HouseInfoBean> allHouses;
    private List<HouseInfoBean>firstHouses;
    private List <HouseInfoBean> secondHouses;
    private PrepareHouseAdapter2 firstAdapter;
    private PrepareHouseAdapter2 secondAdapter;
    private String firstHouseName;
    private String firstHouseId;
    private String secondHouseName;
    private String secondHouseId;
    private String buildId;
    private boolean viewInitialized; // 跟踪视图是否已初始化
    private String firstSaleState;
    private String secondSaleState;
    private String collectState;
    private Bundle arguments;

    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 只有在视图未初始化时才创建
        if (!viewInitialized) {
            // Inflated only once per fragment instance, so later init calls keep the same rootView
            // and emptyLayout that the query handlers use.
            rootView = inflater.inflate(R.layout.my_select_house_all, null);
            emptyLayout = (RelativeLayout) findViewById(R.id.rl_tv);
            viewInitialized = true;
        }
    }
    public void initData() {
        // The request and its reply are handled by SelectQueryTask; the reply ends in
        // parseSelectResponse.
        TaskExecutor.execute(new RequestTask(), new SelectQueryTask());

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setShowTitleBar(false);
        arguments = getArguments();
        // The fragment must be created with an arguments Bundle, since getArguments returns null
        // otherwise and this line throws. If the key is absent, buildId is null and every house
        // goes to the second list.
        buildId = arguments.getString("com.sanju.westore.EXTRA_BUILD_ID");
    }
    /**
     * Builds the query request and turns its JSON reply into the two house lists and their views.
     */
    public class SelectQueryTask implements RequestListener{

        @Override
        public ApiRequest task_request() {
            // The dialog is shown as the request is built and hidden first thing in task_response.
            showCancelableLoadingDialog();
            ApiRequest r = new ApiRequest("hsmisapi.preselection.query_myselect");
            r.addParam("type", queryType);
            // AgentApplication.currentLouPan must be set before this task runs.
            r.addParam("loupanid", AgentApplication.currentLouPan.loupanId);
            return r;
        }

        @Override
        public void task_response(String r) {
            hideLoadingDialog_mt();
                parseSelectResponse(r);
        }
        private void parseSelectResponse(String response)
        {
          // Any exception here, such as an empty listLouPan or a null field, is caught and
          // printed, and the views keep their previous state.
          try {
              Gson gson = new Gson();
              MySelelctHouseInfoBean info = gson.fromJson(response,MySelelctHouseInfoBean.class);
              // Gson returns null for an empty body; nothing is updated then, and the loading
              // dialog is already hidden.
              if(info==null)
                  return;
              selectData = info.data;
              if ("0".equals(selectData.responseCode)) {
                  // Only the first development in listLouPan is read.
                  allHouses = selectData.listLouPan.get(0).listHouseInfo;
                  if (allHouses.size() > 0){
                      groupHousesByDong(allHouses, false);
                  } else {
                      // The RecyclerViews stay null until setupRecyclerViews has run once, hence
                      // the checks.
                      if (firstRecyclerView != null) {
                          firstRecyclerView.setVisibility(View.GONE);
                      }
                      if (secondRecyclerView != null) {
                          secondRecyclerView.setVisibility(View.GONE);
                      }
                      emptyLayout.setVisibility(View.GONE);
                  }
              } else if ("1".equals(selectData.responseCode)) {
                  // 列表可能尚未创建
                  if (firstRecyclerView != null) {
                      firstRecyclerView.setVisibility(View.GONE);
                  }
                  if (secondRecyclerView != null) {
                      secondRecyclerView.setVisibility(View.GONE);
                  }
                  // Appending "" turns a null message into the text "null" instead of passing null
                  // to the toast.
                  ToastUtils.showToast(mActivity, selectData.responseMsg + "");
              }
          }catch (Exception e){
              e.printStackTrace();
          }
        }

        /**
         * Works on the allHouses field and only the isCollect == false branch does anything. It
         * builds a map from dongId to the houses with that dongId, then splits, displays and wires
         * listeners.
         */
        private void groupHousesByDong(List<HouseInfoBean> houses, boolean isCollect) {
            if (allHouses != null && allHouses.size() > 0) {
                if (!isCollect) {
                    HashMap<String, ArrayList<HouseInfoBean>> map = new HashMap<>();
                    for (int i = 0; i < allHouses.size(); i++) {
                        // Example: houses with dongIds A, B, A give {A: [h0, h2], B: [h1]},
                        // keeping list order within each dong. HashMap accepts a null dongId as a
                        // key, so such houses are grouped together too.
                        if (map.get(allHouses.get(i).dongId) == null) {
                            ArrayList<HouseInfoBean> list = new ArrayList<>();
                            list.add(allHouses.get(i));
                            map.put(allHouses.get(i).dongId, list);
                        } else {
                            ArrayList<HouseInfoBean> list = map.get(allHouses.get(i).dongId);
                            list.add(allHouses.get(i));
                            map.put(allHouses.get(i).dongId, list);
                        }
                    }
                    // This assigns firstHouses and secondHouses, which the log lines and
                    // setupRecyclerViews read next, so it must come first.
                    splitHousesByBuild(map);

                    Log.e("XD", firstHouses.size() + "listHouseInfoFirst");
                    Log.e("XD", secondHouses.size() + "listHouseInfoSecond");
                    setupRecyclerViews(firstHouses, secondHouses);
                    bindAdapterListeners();
                    // emptyLayout ends up gone only when the second list is empty, and visible
                    // whenever it holds houses, whatever the first list holds.
                    if (secondHouses.size() == 0) {
                        emptyLayout.setVisibility(View.GONE);
                    } else {
                        if (firstHouses.size() == 0) {
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                        }

                    }
                }
            }
        }
        /**
         * Houses in the dong whose key equals buildId go to firstHouses and all others to
         * secondHouses, but only those whose houseFrom is "1"; the rest are left out of both.
         * HashMap iteration order is unspecified, so dongs may appear in either list in any order.
         */
        private void splitHousesByBuild(HashMap<String, ArrayList<HouseInfoBean>> map) {
            Iterator iter = map.entrySet().iterator();
            secondHouses = new ArrayList <>();
            firstHouses = new ArrayList <>();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                String key = (String) entry.getKey();
                ArrayList<HouseInfoBean> list = map.get(key);
                // A null buildId or a null key never matches, so those houses go to the second
                // list.
                if (buildId != null && buildId.equals(key)) {
                    for (int j = 0; j < list.size(); j++) {
                        if ("1".equals(list.get(j).houseFrom)){
                         firstHouses.add(list.get(j));
                     }
                    }
                } else {
                    for (int j = 0; j < list.size(); j++) {
                        if ("1".equals(list.get(j).houseFrom)){
                            secondHouses.add(list.get(j));
                        }
                    }
                }
            }
        }
    }
    //设置布局
    private void setupRecyclerViews(List<HouseInfoBean> houses, List<HouseInfoBean> collectedHouses) {
        // Runs on every query reply, creating new adapters and layout managers that replace the
        // previous ones.
        firstRecyclerView = (RecyclerView) rootView.findViewById(R.id.house_all_recyclerview);
        secondRecyclerView = (RecyclerView) rootView.findViewById(R.id.house_all_recyclerview_second);
        
        firstAdapter = new PrepareHouseAdapter2(mActivity, houses);
        secondAdapter = new PrepareHouseAdapter2(mActivity, collectedHouses);
        firstRecyclerView.setAdapter(firstAdapter);
        secondRecyclerView.setAdapter(secondAdapter);
        // Each RecyclerView needs its own LayoutManager; attaching one instance to two
        // RecyclerViews throws.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(mActivity);

        firstRecyclerView.setLayoutManager(linearLayoutManager);
        secondRecyclerView.setLayoutManager(linearLayoutManager2);
        firstRecyclerView.setVisibility(View.VISIBLE);
        secondRecyclerView.setVisibility(View.VISIBLE);

    }

    /**
     * 绑定适配器的监听器
     */
    private void bindAdapterListeners() {
        // Clicks in the first list: item clicks open the detail screen, collect clicks toggle the
        // selection.
        firstAdapter.setListener(new PrepareHouseAdapter2.PrepareHouseListener() {
            @Override
            public void onItemClick(View view, HouseInfoBean info) {
                String houseName = info.houseInfoName;
                String houseId = info.houseInfoId;
                if("1".equals(info.saleState)){
                    ToastUtils.showToast(mActivity,"此房已售");
                }else {
                    // Passes the house name and id as extras to the AgentActivity screen created
                    // for this id.
                    Intent intent = AgentActivity.createIntent(mActivity, 17).putExtra("houseinfo_name", houseName).putExtra("houseinfo_id", houseId);
                    startActivity(intent);
                }
            }

            @Override
            public void onCollectClick(View view, HouseInfoBean info) {
                // Copied into fragment fields; collectState is shared with the second list's
                // handler.
                firstHouseName = info.houseInfoName;
                firstHouseId = info.houseInfoId;
                firstSaleState = info.saleState;
                collectState = info.houseCollectState;
                // With saleState "0", a collectState of "1" sends type "0" and any other value
                // sends "1"; a saleState other than "0" or "1" does nothing.
                if("0".equals(firstSaleState)){
                    if ("1".equals(collectState)) {
                        TaskExecutor.execute(new RequestTask(), new SelectSetTask(firstHouseId, "0"));
                    } else {
                        TaskExecutor.execute(new RequestTask(), new SelectSetTask(firstHouseId, "1"));
                    }
                }else if("1".equals(firstSaleState)){
                    ToastUtils.showToast(mActivity,"此房已售");
                }
            }
        });

        // Clicks in the second list; item clicks act as in the first list.
        secondAdapter.setListener(new PrepareHouseAdapter2.PrepareHouseListener() {
            @Override
            public void onItemClick(View view, HouseInfoBean info) {
                if("1".equals(info.saleState)){
                    ToastUtils.showToast(mActivity,"此房已售");
                }else {
                    Intent intent = AgentActivity.createIntent(mActivity, 17).putExtra("houseinfo_name", info.houseInfoName).putExtra("houseinfo_id", info.houseInfoId);
                    startActivity(intent);
                }
            }

            @Override
            public void onCollectClick(View view, HouseInfoBean info) {
                secondHouseId = info.houseInfoId;
                secondSaleState = info.saleState;
                secondHouseName = info.houseInfoName;
                collectState = info.houseCollectState;
                // Always sends type "1" when saleState is "0", whatever collectState holds; any
                // other saleState, including null, shows the toast.
                if("0".equals(secondSaleState)){
                    TaskExecutor.execute(new RequestTask(), new SelectSetTask(secondHouseId, "1"));

                }else {
                    ToastUtils.showToast(mActivity,"此房已售");
                }

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the lists on every resume, including returning from the screen opened by an item
        // click.
        initData();
    }

    /**
     * 设置我的选房的任务
     */
    public class SelectSetTask implements RequestListener {

        /**
         * Holds the houseInfoId passed by the click handlers and is sent as building_id.
         */
        private String buildingId;
        private String collectType;

        public SelectSetTask(String buildingId, String collectType) {
            this.buildingId = buildingId;
            this.collectType = collectType;
        }

        @Override
        public ApiRequest task_request() {
            // Unlike the query, this dialog cannot be cancelled while the change is pending.
            showUnCancelableLoadingDialog();
            ApiRequest r = new ApiRequest("hsmisapi.preselection.set_myselect");
            r.addParam("building_id", buildingId);
            r.addParam("type", collectType);
            r.addParam("loupanid", AgentApplication.currentLouPan.loupanId);
            return r;
        }

        @Override
        public void task_response(String r) {
            hideLoadingDialog();
            try {
                // optJSONObject returns null when "data" is missing; the next line then throws and
                // the catch below prints it.
                JSONObject dataJo = new JSONObject(r).optJSONObject("data");
                if ("0".equals(dataJo.optString("responseCode"))) {
                    // Both branches query again so the lists show the server's current state; the
                    // failure branch also shows the server message.
                    TaskExecutor.execute(new RequestTask(), new SelectQueryTask());
                } else {
                    TaskExecutor.execute(new RequestTask(), new SelectQueryTask());
                    ToastUtils.showToast(mActivity, dataJo.optString("responseMsg"));
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


}
