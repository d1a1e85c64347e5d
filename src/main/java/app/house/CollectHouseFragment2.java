/*
 * Lists the houses a user has collected, taken either from the hosting activity's intent or from
 * the fragment arguments, and lets the user toggle a house through its collect icon. onCreate
 * picks the source and sets up the title bar, and init inflates the layout and wires the
 * online-purchase link. Every onResume calls initData, which either builds a fresh
 * CollectHouseAdapter over collectedHouses or shows the empty layout. A tap on a collect icon
 * sends a CollectHouseTask. Its response code decides the toast and, on a cancel, removes that
 * house from the shared list and refreshes the adapter.
 */
package app.house;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.BaseFragment;
import app.base.ResponseChecker;
import app.home.TaskExecutor;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;
import app.util2.GsonUtils;
import app.util2.ToastUtils;
import house.adapter.CollectHouseAdapter;

import com.jalsavik.bean.buyhouseonline.BaseResponseBean;
import com.jalsavik.bean.queryCollectHouse40.HouseInfo;
import com.jalsavik.bean.queryCollectHouse40.QueryCollectHouseResponse;
import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectHouseFragment2 extends BaseFragment
{
    private RecyclerView collectRecyclerView;
    private TextView buyHouseOnlineView;
    private RelativeLayout emptyCollectLayout;
    private CollectHouseAdapter collectAdapter;
    private QueryCollectHouseResponse unusedCollectResponse;
    /**
     * Shared by the adapter and CollectHouseTask: the adapter is built over this list, and cancels
     * remove entries from it directly.
     */
    private ArrayList<HouseInfo> collectedHouses;

    private void initData()
    {
        // collectedHouses must be non-null here, as size() is called before any null check; an
        // empty list forces the empty layout.
        if (collectedHouses.size() > 0)
        {
            showHouses(collectedHouses, false);
            return;
        }
        showHouses(collectedHouses, true);
    }

    private void initview()
    {
        collectRecyclerView = ((RecyclerView)rootView.findViewById(R.id.collectHouseRecyclerView));
        buyHouseOnlineView = ((TextView)rootView.findViewById(R.id.buyHouseOnlineTextView));
        emptyCollectLayout = ((RelativeLayout)rootView.findViewById(R.id.noCollectHouseRelativeLayout));
    }

    /**
     * The three code checks below map "1" to a cancelled collect, "0" to a new collect and "2" to
     * an already-collected house; TextUtils.equals lets a null code match none of them.
     */
    private boolean matchesCancelCode(String code)
    {
        return TextUtils.equals("1", code);
    }

    private boolean matchesSuccessCode(String code)
    {
        return TextUtils.equals("0", code);
    }

    private boolean matchesAlreadyCode(String code)
    {
        return TextUtils.equals("2", code);
    }

    /**
     * The list is shown only when it is non-empty and forceEmpty is false. Otherwise the empty
     * layout is shown and the list is hidden.
     */
    private void showHouses(List<HouseInfo> houses, boolean forceEmpty)
    {
        if ((houses != null) && (houses.size() > 0) && (!forceEmpty))
        {
            // Runs on every onResume that has data, so the adapter, its listener and the layout
            // manager are rebuilt each time.
            this.collectAdapter = new CollectHouseAdapter(this.mActivity, houses);
            this.collectRecyclerView.setAdapter(this.collectAdapter);
            this.collectRecyclerView.setHasFixedSize(true);
            this.collectRecyclerView.setLayoutManager(new LinearLayoutManager(this.mActivity));
            this.collectRecyclerView.setVisibility(View.VISIBLE);
            this.collectAdapter.setListener(new CollectHouseAdapter.OnItemClickListener()
            {
                @Override
                public void onItemClick(View view, HouseInfo houseInfo, int viewId)
                {
                    switch (viewId)
                    {
                        // Only the collect icon reacts; clicks on other views of an item are
                        // ignored.
                        case R.id.collectHouseImageView:
                            TaskExecutor.execute(new RequestTask(), new CollectHouseTask(houseInfo.houseInfoId));
                            break;
                    }
                }
            });
            return;
        }
        this.emptyCollectLayout.setVisibility(View.VISIBLE);
        this.collectRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Only the first match is removed. Returning right after the removal avoids walking over
     * shifted indices. If nothing matches, the list is unchanged. houseId must be non-null.
     */
    private void removeHouseById(String houseId)
    {
      int size = collectedHouses.size();
        for (int i=0; i<size; ++i ) {
            if (houseId.equals(collectedHouses.get(i).houseInfoId)) {
               collectedHouses.remove(i);
                return;
            }
        }
    }

    private void setListener()
    {
        this.buyHouseOnlineView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens AgentActivity with code 16 and finishes the hosting activity, so this list
                // is not left underneath it.
                CollectHouseFragment2.this.startActivity(AgentActivity.createIntent(CollectHouseFragment2.this.getActivity(), 16));
                CollectHouseFragment2.this.mActivity.finish();
            }
        });
    }

    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        this.rootView = inflater.inflate(R.layout.fragment_collecthouse, null);
        initview();
        setListener();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.mActionBar.setShowHomeView(false);
        Intent intent = this.mActivity.getIntent();
        // From the main page the fragment gets its own title bar and reads the list from the
        // intent; otherwise the bar is hidden and the list comes from the arguments, which must
        // then be present.
        if (intent.getBooleanExtra("is_from_main_page", false))
        {
            this.mActionBar.setShowTitleBar(true);
            this.mActionBar.setTitle(R.string.colect);
            this.mActionBar.setRightImageButton(R.drawable.icon_personal_center, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    CollectHouseFragment2.this.startActivity(AgentActivity.createIntent(CollectHouseFragment2.this.getActivity(), 3));
                }
            });
            this.collectedHouses = intent.getParcelableArrayListExtra("houseinfo_list");
            // Returning here keeps the argument branch from overwriting the list read from the
            // intent.
            return;
        }
        this.mActionBar.setShowTitleBar(false);
        this.collectedHouses = this.getArguments().getParcelableArrayList("houseinfo_list");
    }

    @Override
    public void onResume()
    {
        super.onResume();
        initData();
    }

    public class CollectHouseTask implements RequestListener
    {
        /**
         * The house id to send, fixed for each task instance.
         */
        private String houseId;

        public CollectHouseTask(String houseInfoId)
        {
            this.houseId = houseInfoId;
        }

        @Override
        public ApiRequest task_request()
        {
            // The one request is answered with either outcome, and task_response tells collecting
            // and cancelling apart by responseCode alone.
            ApiRequest apiRequest = new ApiRequest("hsmisapi.collect.get_collect");
            apiRequest.addParam("buildings_id", this.houseId);
            return apiRequest;
        }

        @Override
        public void task_response(String response)
        {
            try {
                JSONObject result = new JSONObject(response);
                // Nothing is shown unless ResponseChecker accepts the result and its data string
                // is non-empty.
                if (ResponseChecker.checkResponse(CollectHouseFragment2.this.mActivity, result)) {
                    String data = result.optString("data");
                    if (!TextUtils.isEmpty(data)) {
                        BaseResponseBean baseResponseBean = GsonUtils.fromJson2(data, BaseResponseBean.class);
                        // Codes other than the three checked fall through and show nothing.
                        if (CollectHouseFragment2.isCollectSuccess(CollectHouseFragment2.this, baseResponseBean.responseCode)) {
                            ToastUtils.showStringRes(R.string.collect_success);
                            return;
                        }
                        if (CollectHouseFragment2.isCancelSuccess(CollectHouseFragment2.this, baseResponseBean.responseCode)) {
                            ToastUtils.showStringRes(R.string.cancel_collect);
                            // The house leaves collectedHouses, the adapter's list, before the
                            // notify; if it was the last one, the empty layout appears only when
                            // the next onResume runs initData.
                            CollectHouseFragment2.removeCollectedHouse(CollectHouseFragment2.this, houseId);
                            CollectHouseFragment2.getCollectAdapter(CollectHouseFragment2.this).notifyDataSetChanged();
                            return;
                        }
                        if (CollectHouseFragment2.isAlreadyCollected(CollectHouseFragment2.this, baseResponseBean.responseCode)) {
                            ToastUtils.showMessage(baseResponseBean.responseMsg);
                            return;
                        }
                    }
                }
            }
            catch (JSONException e) {
                // A malformed response is only printed; the user sees no message.
                e.printStackTrace();
                return;
            }
        }
    }

    public static void removeCollectedHouse(CollectHouseFragment2 fragment, String houseId) {
        fragment.removeHouseById(houseId);
    }

    public static CollectHouseAdapter getCollectAdapter(CollectHouseFragment2 fragment) {
        return fragment.collectAdapter;
    }

    /**
     * Static bridges through which CollectHouseTask reaches the private list and code checks.
     */
    public static boolean isAlreadyCollected(CollectHouseFragment2 fragment, String responseCode) {
        return fragment.matchesAlreadyCode(responseCode);
    }

    public static boolean isCollectSuccess(CollectHouseFragment2 fragment, String responseCode) {
        return fragment.matchesSuccessCode(responseCode);
    }

    public static boolean isCancelSuccess(CollectHouseFragment2 fragment, String responseCode) {
        return fragment.matchesCancelCode(responseCode);
    }
}
