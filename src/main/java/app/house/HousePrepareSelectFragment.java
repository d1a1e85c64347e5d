/*
 * Lists the current user's collected houses for the current loupan and lets each one be toggled as
 * preselected. Every onResume runs QueryCollectTask, and its Gson-parsed response either fills the
 * RecyclerView with a new adapter or shows the empty layout. Item clicks either toggle
 * preselection through SetSelectTask or open a detail screen. After a successful toggle,
 * SetSelectTask updates the clicked icon and the text next to it, then reruns QueryCollectTask so
 * the list again matches the server.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsavik.bean.queryMyCollectResp.ListHouseInfoBean;
import com.jalsavik.bean.queryMyCollectResp.QueryCollectBean;
import com.jalsavik.bean.queryMyCollectResp.QueryMyCollectRsp;
import com.google.gson.Gson;
import com.drararia.westore.ui.pulltorefresh.lib.PullToRefreshScrollView;
import com.jalvador.westore.AgentApplication;
import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import java.util.List;

import org.json.JSONObject;

import app.base.BaseFragment;
import app.base.UserSession;
import app.home.TaskExecutor;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;
import app.util2.ToastUtils;
import house.adapter.MySelectOrderAdapter;

public class HousePrepareSelectFragment extends BaseFragment {
    private boolean initialized;
    private UserSession user;
    private RecyclerView recyclerView;
    private TextView selectTextView;
    private RelativeLayout emptyLayout;
    private PullToRefreshScrollView refreshView;
    private List<ListHouseInfoBean> houseList;
    private MySelectOrderAdapter adapter;
    private QueryMyCollectRsp collectResponse;
    private QueryCollectBean collectBean;
    private String loupanId;
    private String buildingId;
    private boolean loaded;
    /**
     * Starts true but is always overwritten in onCreate from the session's isSelectable().
     */
    private boolean selectable = true;

    @Override
    public void init(LayoutInflater inflater, ViewGroup container,
                     Bundle savedInstanceState) {
        // init can be called more than once, so the flag keeps the first inflated rootView and its
        // listeners instead of inflating and binding again.
        if (!initialized) {
            rootView = inflater.inflate(R.layout.house_prepare_select, null);
            initView();
            initData();
            initialized = true;
        }
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.house_prepare_select_recyclerview);
        selectTextView = (TextView) findViewById(R.id.iv_select_tv3);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_tv);

        selectTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AgentActivity.createIntent(getActivity(), 16));
            }
        });

    }

    public class QueryCollectTask implements RequestListener {

        @Override
        public ApiRequest task_request() {
            // The cancelable loading dialog opened here is closed in task_response before parsing.
            showCancelableLoadingDialog();
            ApiRequest request = new ApiRequest("hsmisapi.preselection.query_mycollect");
            // Reads AgentApplication.currentLouPan directly, so a loupan must already be selected
            // when the fragment resumes, or building the request throws.
            request.addParam("loupanid", AgentApplication.currentLouPan.loupanId);
            return request;
        }

        @Override
        public void task_response(String responseContent) {
            hideLoadingDialog_mt();
            loadCollectData(responseContent);
        }
    }

    private void loadCollectData(String responseContent) {
        parseCollectResponse(responseContent);
    }

    private void parseCollectResponse(String responseContent) {
        try {
            QueryMyCollectRsp collectRsp = new Gson().fromJson(responseContent,
                    QueryMyCollectRsp.class);
            // Malformed JSON, a missing data object or a null listHouseInfo all end in the catch
            // below, which only logs, so the views keep whatever state they had.
            if (collectRsp != null) {
                collectBean = collectRsp.data;
                // Only responseCode "0" updates the list; "1" toasts responseMsg and shows the
                // empty layout; any other code leaves the screen unchanged.
                if ("0".equals(collectBean.responseCode)) {
                    houseList = collectBean.listHouseInfo;
                    if (houseList.size() > 0) {
                        emptyLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // Passing false lets refreshList build a fresh adapter, and true forces
                        // its empty-state branch.
                        refreshList(false);
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        refreshList(true);
                    }
                } else if ("1".equals(collectBean.responseCode)) {
                    ToastUtils.showToast(mActivity, "" + collectBean.responseMsg);
                    emptyLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshList(boolean refresh) {
        // The refresh flag works inverted: true always shows the empty layout, even when houseList
        // has items.
        if (houseList != null && houseList.size() > 0 && !refresh) {
            adapter = new MySelectOrderAdapter(mActivity, houseList);
            recyclerView.setAdapter(adapter);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
            // The listener is attached to the adapter just created, so it must run after the new
            // adapter is assigned.
            setItemClickListener();
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setItemClickListener() {
        adapter.setListener(new MySelectOrderAdapter.OnHouseItemClickListener() {
            @Override
            public void onItemClick(View view, ListHouseInfoBean housdeInfo, int position) {
                ImageView imageView = (ImageView) view.findViewById(R.id.text_select);

                // The callback's position argument is compared with view ids: text_select toggles
                // preselection and ll_my_detail opens the detail screen with houseinfo_id; other
                // values do nothing.
                if (R.id.text_select == position) {
                    // Appending "" turns a non-String state into text, so a state of 1 sends "0"
                    // (unselect) and any other state, including null, sends "1".
                    if ("1".equals(housdeInfo.houseSelectState + "")) {
                        TaskExecutor.execute(new RequestTask(), new SetSelectTask(housdeInfo.houseInfoId + "", "0", view));
                    } else {
                        TaskExecutor.execute(new RequestTask(), new SetSelectTask(housdeInfo.houseInfoId + "", "1", view));
                    }
                } else if (R.id.ll_my_detail == position) {
                    startActivity(AgentActivity.createIntent(getActivity(), 6).putExtra("houseinfo_id", housdeInfo.houseInfoId));
                }
            }
        });
    }


    public void initData() {
        mActionBar.setRightImageButton(R.drawable.icon_personal_center, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AgentActivity.createIntent(getActivity(), 3));
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setTitle(getString(R.string.room_number_prepare_select));
        mActionBar.setShowTitleBar(true);
        mActionBar.setShowRightButton(true);
        Intent intent = getActivity().getIntent();
        buildingId = intent.getStringExtra("buildinginfo_id");
        user = AgentApplication.requestManagerOf(mActivity);
        selectable = user.isSelectable();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume makes changes made on screens opened from here appear on
        // return.
        TaskExecutor.execute(new RequestTask(), new QueryCollectTask());
    }

    /**
     * 设置预选
     */
    public class SetSelectTask implements RequestListener {

        /**
         * Holds whatever id the caller passes, which setItemClickListener supplies as houseInfoId,
         * and is sent as the building_id parameter.
         */
        private String buildingId;
        /**
         * The requested new state, "1" or "0", sent as the type parameter.
         */
        private String selectState;
        private View view;

        public SetSelectTask(String buildingId, String type, View view) {
            this.buildingId = buildingId;
            this.selectState = type;
            this.view = view;
        }

        @Override
        public ApiRequest task_request() {
            // Not cancelable, so the toggle request cannot be abandoned before task_response hides
            // the dialog.
            showUnCancelableLoadingDialog();
            ApiRequest request = new ApiRequest("hsmisapi.preselection.set_myselect");
            request.addParam("building_id", buildingId);
            request.addParam("type", selectState);
            return request;
        }

        @Override
        public void task_response(String responseContent) {
            hideLoadingDialog_mt();
            try {
                JSONObject jsonObject = new JSONObject(responseContent);
                // If data is missing, optJSONObject returns null and the next line throws; the
                // catch only logs it, leaving the icon unchanged.
                JSONObject data = jsonObject.optJSONObject("data");
                if ("0".equals(data.optString("responseCode"))) {
                    // The icon follows the houseSelectState in the reply, not the type that was
                    // sent: "0" shows select_buy and a success toast, "1" shows dis_select_buy and
                    // a cancel toast.
                    if ("0".equals(data.optString("houseSelectState"))) {
                        ((ImageView) view).setImageResource(R.drawable.select_buy);
                        // Assumes the clicked view sits in a RelativeLayout whose first child is a
                        // TextView; otherwise the cast fails and the catch only logs.
                        RelativeLayout layout = (RelativeLayout) view.getParent();
                        TextView textView = (TextView) layout.getChildAt(0);
                        textView.setTextColor(mActivity.getResources().getColor(R.color.select_btn));
                        ToastUtils.showMessage("预选成功");
                    } else if ("1".equals(data.optString("houseSelectState"))) {
                        ((ImageView) view).setImageResource(R.drawable.dis_select_buy);
                        RelativeLayout layout = (RelativeLayout) view.getParent();
                        TextView textView = (TextView) layout.getChildAt(0);
                        textView.setTextColor(mActivity.getResources().getColor(R.color.order_detail_text5));
                        ToastUtils.showMessage("预选取消");
                    }
                    // Requerying refreshes houseSelectState in the list, which the next click
                    // reads to pick the toggle direction.
                    TaskExecutor.execute(new RequestTask(), new QueryCollectTask());
                } else {
                    Toast.makeText(getActivity(), ("" + data.optString("responseMsg")), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
