/*
 * Shows the bidding houses for the loupan in AgentApplication.currentLouPan as a list and keeps it
 * current by polling the server. onResume sends a request and starts a Handler loop that repeats
 * the request every four seconds until onPause or onDestroy removes the pending message. Each
 * request goes through HouseListCallback, which builds the API call, parses the JSON reply with
 * Gson, and then either refills the shared row list and adapter or hides the list behind an empty
 * placeholder. The views are looked up once in init, so the callbacks expect init to have run
 * before the first reply arrives.
 */
package app.house;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jalsavik.bean.getUserJingJiaHouseList27.GetUserJingJiaHouseListResponse;
import com.jalsavik.bean.getUserJingJiaHouseList27.JingJiaHouseBean;
import com.jalsavik.bean.getUserJingJiaHouseList27.ListJingJiaHouseDataBean;
import com.google.gson.Gson;
import com.jalvador.westore.AgentApplication;
import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import app.base.BaseFragment;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;
import app.home.TaskExecutor;
import house.adapter.JingJiaHouseAdapter;

import java.util.ArrayList;
import java.util.List;

public class BiddingHouseFragment extends BaseFragment {

    private boolean initialized;
    private RecyclerView recyclerView;
    private JingJiaHouseAdapter adapter;
    private List<JingJiaHouseBean> houseList;
    /**
     * The list handed to the adapter; it is cleared and refilled in place and never reassigned, so
     * the adapter keeps reading the same object.
     */
    private final List<JingJiaHouseBean> shownHouses = new ArrayList<>();
    private ListJingJiaHouseDataBean data;
    private RelativeLayout emptyView;
    private GetUserJingJiaHouseListResponse response;

    /**
     * Message code that marks a refresh; the handler ignores any other code.
     */
    public final int refreshWhat = 1;
    /**
     * Polling period in milliseconds, so a refresh runs about every four seconds while the
     * fragment is resumed.
     */
    private final long refreshDelay = 4000;
    // Re-requests the bidding list every refreshDelay milliseconds while active
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == refreshWhat) {
                // The next message is scheduled before the request runs, so the loop keeps going
                // even if the request fails; only removeMessages in stopRefresh breaks it.
                handler.sendEmptyMessageDelayed(refreshWhat, refreshDelay);
                TaskExecutor.runTask(new RequestTask(),
                        new HouseListCallback());
            }
        }
    };

    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The guard keeps the first inflated view and its looked-up children if init is called
        // again.
        if (!initialized) {
            rootView = inflater.inflate(R.layout.my_jingjia_house_all, null);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.house_my_jingjia_recyclerview);
            emptyView = (RelativeLayout) rootView.findViewById(R.id.rl_none);
            initialized = true;
        }
    }

    public void initData() {
        TaskExecutor.runTask(new RequestTask(), new HouseListCallback());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setShowTitleBar(true);
        mActionBar.setTitle("我的竞价");
        mActionBar.setShowRightButton(false);
    }

    private void setupRecyclerView(List<JingJiaHouseBean> houseList) {
        // The adapter and layout manager are set up once; later responses only replace the rows,
        // so the list keeps its scroll position across refreshes.
        shownHouses.clear();
        shownHouses.addAll(houseList);
        if (adapter == null) {
            adapter = new JingJiaHouseAdapter(mActivity, shownHouses);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This fetches once straight away; startRefresh then posts a message at once, which sends
        // another request and begins the four-second cycle.
        initData();
        startRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Polling stops while the screen is not in the foreground; onResume starts it again.
        stopRefresh();
    }

    public void startRefresh() {
        handler.sendEmptyMessage(refreshWhat);
    }

    public void stopRefresh() {
        handler.removeMessages(refreshWhat);
    }

    private void bindItemClick() {
        // This runs after every non-empty refresh, and each call replaces the previous listener on
        // the same adapter.
        adapter.setListener(new JingJiaHouseAdapter.JingJiaItemClickListener() {
            @Override
            public void onItemClick(View view, JingJiaHouseBean bean) {
                // Opens AgentActivity with code 17 and passes the tapped house's id and name as
                // extras.
                startActivity(AgentActivity.intentFor(mActivity, 17)
                        .putExtra("houseinfo_id", bean.houseInfoId)
                        .putExtra("houseinfo_name", bean.houseInfoName));
            }
        });
    }

    public class HouseListCallback implements RequestListener {
        @Override
        public ApiRequest task_request() {
            ApiRequest apiRequest = new ApiRequest("hsmis.biddinghouse");
            AgentApplication.getInstance();
            // loupanId is read when each request is built, so changing currentLouPan changes what
            // the next poll returns.
            apiRequest.put("loupanid", AgentApplication.currentLouPan.loupanId);
            return apiRequest;
        }

        @Override
        public void task_response(String response) {
            handleResponse(response);
        }

        private void handleResponse(String response) {
            // Any exception while parsing or updating views is caught and only printed, so a bad
            // reply leaves the screen as it was and polling continues.
            try {
                GetUserJingJiaHouseListResponse bean = new Gson().fromJson(response,
                        GetUserJingJiaHouseListResponse.class);
                if (bean != null) {
                    data = bean.data;
                    if (data != null) {
                        houseList = data.listJingJiaHouseBean;
                        if (houseList.size() > 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            refreshList(houseList, false);
                        } else {
                            // With isempty true, refreshList changes nothing, so the adapter keeps
                            // the previous rows while the list is hidden behind the empty view.
                            refreshList(houseList, true);
                            recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void refreshList(List<JingJiaHouseBean> houseList, boolean isempty) {
            // Example: a reply with three houses passes all three checks, refills the rows and
            // notifies the adapter; an empty list or isempty true skips the whole update.
            if (houseList != null && houseList.size() > 0 && !isempty) {
                // Each non-empty response refills the one adapter, which the click listener is
                // bound to after this call.
                setupRecyclerView(houseList);
                adapter.notifyDataSetChanged();
                bindItemClick();
            }
        }
    }
}
