/*
 * Shows the houses a user has preselected for a building and lets them toggle the preselection of
 * each house or open its detail screen. onCreate takes the house list either from the activity
 * intent (when opened from the main page, which also shows a title bar with a right-hand button)
 * or from the fragment arguments. init inflates the layout once, binds the views and shows either
 * the list or an empty layout. Tapping a row's select control sends a PreselectTask request; its
 * response edits selectedHouses in place and refreshes the adapter, switching to the empty layout
 * once the last house is removed.
 */
package app.house;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.base.BaseFragment;
import app.base.UserSession;
import app.home.TaskExecutor;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;
import com.jalsavik.bean.queryAllMyPrepareHouse11.AllMySelectHouseDataBean;
import com.jalsavik.bean.queryAllMyPrepareHouse11.HouseInfoBean;
import com.drararia.westore.ui.pulltorefresh.lib.PullToRefreshScrollView;
import com.jalvador.westore.AgentApplication;
import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;
import house.adapter.PrepareHouseAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HousePreselectFragment extends BaseFragment {

    private AllMySelectHouseDataBean selectData;
    /**
     * Read by showHouses to build the adapter and edited by PreselectTask, which changes or
     * removes entries and then notifies that adapter; it must be set in onCreate before init reads
     * its size.
     */
    private ArrayList<HouseInfoBean> selectedHouses;
    private boolean initialized;

    /**
     * 刷新列表
     */
    private PullToRefreshScrollView refreshView;
    private RecyclerView recyclerView;

    private PrepareHouseAdapter adapter;
    private RelativeLayout emptyLayout;
    private String selectedText;
    private LinearLayout pleaseSelectLayout;
    private TextView selectTextView;

    private boolean loaded;
    private String buildingId;

    private UserSession app;
    private final String defaultState = "0";
    private boolean preselectEnabled = true;

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.house_prepare_select_recyclerview);
        selectTextView = (TextView) findViewById(R.id.iv_select_tv3);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_tv);

        pleaseSelectLayout = (LinearLayout) rootView.findViewById(R.id.pleaseSelectLinearLayout);
        // The please-select prompt starts hidden in initView.
        pleaseSelectLayout.setVisibility(View.GONE);
        /**
         * 选中 元素 点击监听
         */
        selectTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(AgentActivity
                        .createIntent(getActivity(),
                                16));
                // Finishes the host activity after launching code 16, so back navigation does not
                // return to this list.
                mActivity.finish();

            }
        });
    }

    /**
     * 展示 意向楼盘
     *
     * @param selectedHouses
     * @param isEmpty
     */

    private void showHouses(List<HouseInfoBean> selectedHouses, boolean isEmpty) {

        // A non-empty list can still be forced into the empty state by passing isEmpty as true.
        if (selectedHouses != null && selectedHouses.size() > 0 && !isEmpty) {

            // A new adapter is built on each call, which is why the click listener is reattached
            // below every time.
            adapter = new PrepareHouseAdapter(mActivity, selectedHouses);
            recyclerView.setAdapter(adapter);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

            recyclerView.setVisibility(View.VISIBLE);
            setItemClickListener();
        } else {

            // The empty branch hides the list and shows the placeholder layout.
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

        }

    }

    private void removeHouseById(String houseId) {
        // Returns right after the first match: the length was cached before the loop, so
        // continuing after a removal would shift the indices and could read past the end. Only the
        // first house with a matching id is removed.
        for (int idx = 0, length = selectedHouses.size(); idx < length; idx++) {
            HouseInfoBean house = selectedHouses.get(idx);

            if (houseId.equals(house.houseInfoId)) {
                selectedHouses.remove(idx);
                return;
            }
        }
    }

    private void setItemClickListener() {

        adapter.setListener(new PrepareHouseAdapter.OnPrepareHouseClickListener() {

            @Override
            public void onItemClick(View view, HouseInfoBean houseBean, int position) {
                ImageView mImageView = (ImageView) view
                        .findViewById(R.id.text_select);
                LinearLayout mLinearLayout = (LinearLayout) view
                        .findViewById(R.id.ll_my_detail);
                // The adapter reports which child view was tapped through the position argument,
                // so it is compared with view ids rather than list indices.
                if (R.id.text_select == position) {

                    // The current state decides the requested type: a state of "1" sends "0", and
                    // any other value, including null, sends "1".
                    if ("1".equals(houseBean.houseCollectState)) {   //已选定.可去取消选定
                        TaskExecutor.executeTask(new RequestTask(),
                                new PreselectTask(houseBean.houseInfoId + "", "0", view));

                    } else {   //未选定.可去选定
                        TaskExecutor.executeTask(new RequestTask(),
                                new PreselectTask(houseBean.houseInfoId + "", "1", view));

                    }

                } else if (R.id.ll_my_detail == position) {


                    // Opens the detail screen with code 6, passing the tapped house's id as the
                    // houseinfo_id extra.
                    startActivity(AgentActivity
                            .createIntent(getActivity(), 6)
                            .putExtra("houseinfo_id", houseBean.houseInfoId));

                }


            }


        });

    }

    /**
     * These static accessors let the inner PreselectTask reach the host's list and adapter through
     * an explicit instance.
     */
    public static void removeHouse(HousePreselectFragment host, String houseId) {
        host.removeHouseById(houseId);
    }

    public static PrepareHouseAdapter getAdapter(HousePreselectFragment host) {
        return host.adapter;
    }


    /**
     * One request per tap; it carries the target house id, the requested type and the tapped row
     * view.
     */
    public class PreselectTask implements RequestListener {
        private String houseId;
        private String selectType;
        private View itemView;

        public PreselectTask(String houseId, String selectType, View itemView) {
            this.houseId = houseId;
            this.selectType = selectType;
            this.itemView = itemView;
        }

        @Override
        public ApiRequest task_request() {
            // The house id is sent under the building_id parameter together with the requested
            // type.
            ApiRequest request = new ApiRequest("hsmisapi.preselection.set_myselect");
            request.addParam("building_id", houseId);
            request.addParam("type", selectType);
            return request;
        }

        @Override
        public void task_response(String data) {
            try {
                JSONObject json = new JSONObject(data);
                JSONObject jsonData = json.optJSONObject("data");
                // If the response has no data object, optString on null throws, and the catch
                // below only logs it, so no toast or list change happens.
                String status = jsonData.optString("responseCode");

                if ("0".equals(status)) {
                    String selectionState = jsonData.optString("houseSelectState");
                    if ("0".equals(selectionState)) {
                        Toast.makeText(mActivity, "预选成功", Toast.LENGTH_SHORT).show();
                        // houseInfoId is turned into a string before comparing, and every matching
                        // entry is updated, not just the first.
                        for (HouseInfoBean house : selectedHouses) {
                            if (houseId.equals(house.houseInfoId + "")) {
                                house.houseCollectState = "0";
                            }
                        }
                        HousePreselectFragment.getAdapter(HousePreselectFragment.this).notifyDataSetChanged();

                    } else if ("1".equals(selectionState)) {
                        Toast.makeText(mActivity, "预选取消", Toast.LENGTH_SHORT).show();
                        // Removes only the first entry with this id from selectedHouses, then
                        // refreshes the adapter built from that list.
                        HousePreselectFragment.removeHouse(HousePreselectFragment.this, houseId);
                        HousePreselectFragment.getAdapter(HousePreselectFragment.this).notifyDataSetChanged();
                        // When the last house has been removed, the empty layout replaces the
                        // list.
                        if (selectedHouses.isEmpty()) {
                            showHouses(selectedHouses, true);
                        }
                    }


                } else {
                    // Any responseCode other than "0" shows the server's responseMsg as a long
                    // toast and leaves the list unchanged.
                    Toast.makeText(getActivity(), jsonData.optString("responseMsg"), Toast.LENGTH_LONG).show();


                }


            } catch (Exception e) {
                e.printStackTrace();

            }
        }


    }


    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later init calls reuse the existing root view and list state without reading
        // selectedHouses again.
        if (!initialized) {
            rootView = inflater.inflate(R.layout.house_prepare_select, null);
            initView();
            initData();
            initialized = true;
        }




    }

    public void initData() {

        // Requires selectedHouses to be non-null; an empty list goes straight to the empty layout.
        if (selectedHouses.size() > 0) {  //已有选定的 楼盘
            showHouses(selectedHouses, false);
        } else {  //没有
            showHouses(selectedHouses, true);
        }


    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = AgentApplication.requestManagerOf(mActivity);
        preselectEnabled = app.isPreselectEnabled();

        Intent intent = mActivity.getIntent();
        buildingId = intent.getStringExtra("buildinginfo_id");

        // The is_from_main_page extra decides where the list comes from: the intent itself when
        // true, otherwise this fragment's arguments.
        if (intent.getBooleanExtra("is_from_main_page", false)) {
            mActionBar.setShowTitleBar(true);
            mActionBar.setTitle(R.string.room_number_select);
            // The right-hand button opens AgentActivity with code 3.
            mActionBar.setRightImageButton(R.drawable.icon_personal_center, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(AgentActivity
                            .createIntent(getActivity(), 3)
                    );
                }
            });
            selectedHouses = intent.getParcelableArrayListExtra("houseinfo_list");
        } else {
            mActionBar.setShowTitleBar(false);
            selectedHouses = getArguments().getParcelableArrayList("houseinfo_list");
        }

    }


    @Override
    public void onResume() {
        super.onResume();
    }


}
