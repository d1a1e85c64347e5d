/*
 * Builds a three-level expandable list of building categories from the static title arrays in Data
 * and shows it through BuildingTreeAdapter. init does its work only once per fragment instance: it
 * inflates the layout, finds the ListView, fills the tree and wires row clicks to the adapter's
 * toggleChildren. initData also submits BidHouseTask, whose reply is parsed with Gson and kept in
 * bidHouseBean.
 */
package app.house;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import app.base.BaseFragment;
import app.home.TaskExecutor;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;
import com.jalsavik.bean.allHouseBean.Data;
import com.jalsavik.bean.buyhouseonline.HouseInfo;
import com.jalsavik.bean.buyhouseonline.HouseType;
import com.jalsavik.bean.queryBuildAllCanJingjiaHouse17.QueryBuildAllCanJingjiaHouseBean;
import com.jalsavik.bean.queryBuildAllCanJingjiaHouse17.QueryBuildAllCanJingjiaHouseResponse;
import com.jalsavik.bean.querySingleBuildingCanSellHouse7.QuerySingleBuildingCanSellHouseResponse;
import com.google.gson.Gson;
import com.zjsjtz.ecstore.R;
import house.adapter.BuildingTreeAdapter;

import java.util.ArrayList;
import java.util.List;

public class HouseListFragment extends BaseFragment {
    private BuildingTreeAdapter adapter;
    private ListView listView;
    private ArrayList<CategoryNode> rootItems;
    private ArrayList<CategoryNode> secondItems;
    private ArrayList<CategoryNode> thirdItems;

    /**
     * Set after the first init, so a later init call keeps the existing rootView, list and tree
     * instead of rebuilding them.
     */
    private boolean initialized;

    private QuerySingleBuildingCanSellHouseResponse sellHouseResponse;
    private List<HouseInfo> houseInfos;
    private List<HouseType> houseTypes;
    private QueryBuildAllCanJingjiaHouseBean bidHouseBean;

    private void initData() {
        rootItems = new ArrayList<>();
        secondItems = new ArrayList<>();
        thirdItems = new ArrayList<>();
        // The adapter holds the rootItems list itself, which is filled below. The
        // notifyDataSetChanged call at the end is what makes the rows appear.
        adapter = new BuildingTreeAdapter(rootItems, mActivity);
        listView.setAdapter(adapter);

        //获取拍卖楼盘信息
        TaskExecutor.execute(new RequestTask(), new BidHouseTask());

        // Each loop walks its array from the last index down, so each list holds titles in reverse
        // order, with the original index as the last argument. For example, a three-entry array
        // gives indices 2, 1, 0. The first argument is 2 at this depth, 1 for the second level and
        // 0 for the roots.
        for (int i = Data.thridTitle.length - 1; i >= 0 ; i--) {
            CategoryNode wuyuanCategoryNode = new CategoryNode(2, Data.thridTitle[i],
                    new ArrayList<CategoryNode>(), false, false, i);
            thirdItems.add(wuyuanCategoryNode);
        }

        for (int i = Data.secondTitle.length - 1; i >= 0; i-- ) {
            // Every second-level node gets the same thirdItems list as children, and below every
            // root node shares secondItems, so all branches show the same sub-items.
            CategoryNode categoryNode = new CategoryNode(1, Data.secondTitle[i], thirdItems, false, true, i);
            secondItems.add(categoryNode);
        }

        for (int i = Data.title.length - 1; i >= 0; i-- ) {
            CategoryNode categoryNode = new CategoryNode(0, Data.title[i], secondItems, false, true, i);
            rootItems.add(categoryNode);
        }

        adapter.notifyDataSetChanged();
    }

    private void initView() {
        listView = (ListView) rootView.findViewById(R.id.houseall_recyclerview);
    }

    private void bindItemClick() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The clicked row position goes to the adapter, which decides which node to expand
                // or collapse.
                adapter.toggleChildren(position);
            }
        });
    }

    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!initialized) {
            rootView = inflater.inflate(R.layout.all_house_all, null);
            initView();
            initData();
            bindItemClick();
            initialized = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setShowTitleBar(false);
    }

    public class BidHouseTask implements RequestListener {
        @Override
        public ApiRequest task_request() {
            return new ApiRequest("hsmisapi.bidding.get_dongInfo");
        }

        @Override
        public void task_response(String json) {
            QueryBuildAllCanJingjiaHouseResponse bidHouseResponse;
            try {
                // Any exception while parsing or reading data is printed and leaves bidHouseBean
                // as it was.
                bidHouseResponse = new Gson().fromJson(json, QueryBuildAllCanJingjiaHouseResponse.class);
                setBidHouseBean(HouseListFragment.this, bidHouseResponse.data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Static so the inner task can write the private field; it returns the assigned value.
     */
    public static QueryBuildAllCanJingjiaHouseBean setBidHouseBean(HouseListFragment houseListFragment,
                                                                   QueryBuildAllCanJingjiaHouseBean  bidHouseResponse) {
        return houseListFragment.bidHouseBean = bidHouseResponse;
    }

    public static BuildingTreeAdapter getAdapter(HouseListFragment houseListFragment) {
        return houseListFragment.adapter;
    }
}
