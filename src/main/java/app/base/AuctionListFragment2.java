/*
 * Loads one auction type page by page in two chained requests. load sets a busy flag and starts
 * TimestampTask; its reply stores the server time and then starts ListTask for the same page.
 * ListTask clears the busy flag, replaces or extends the auctions list and hands it, with
 * serverTime, to the adapter. Page 1 comes from pull to refresh, and pageNo + 1 from pull for more
 * or from a scroll that comes to rest on the last row; noMore stops only the scroll path once a
 * page comes back empty.
 */
package app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.drararia.westore.ui.pulltorefresh.lib.PullToRefreshBase;
import com.drararia.westore.ui.pulltorefresh.lib.PullToRefreshListView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jalvador.westore.activity.AgentActivity;
import com.dalrador.bean.AuctionListModel;
import com.dalrador.bean.AuctionModel;
import com.zjsjtz.ecstore.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.adapter.AuctionListAdapter;
import app.home.TaskExecutor;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;

/**
 * One tab of the auction hub: the auctions of one type (auction.item.get_list), judged against
 * the server's clock, paged as the list is scrolled to its end. A tap opens the auction (769).
 */
public class AuctionListFragment2 extends BaseFragment {

    /**
     * Argument key for the auction type; it is kept in the fragment's arguments so the type
     * survives the fragment being recreated.
     */
    private static final String ARG_TYPE = "auction_type";

    private String type;
    private PullToRefreshListView listView;
    private AuctionListAdapter adapter;
    private List<AuctionModel> auctions = new ArrayList<>();
    /** Server time in milliseconds, from auction.bidding.timestamp before each page. */
    private long serverTime;
    /**
     * pageNo is the last page loaded, 0 before any; loading blocks a second chain while one runs;
     * noMore is set by an empty or missing page.
     */
    private int pageNo;
    private boolean loading;
    private boolean noMore;

    public static AuctionListFragment2 newInstance(String auctionType) {
        AuctionListFragment2 fragment = new AuctionListFragment2();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, auctionType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tab shows no title bar of its own.
        mActionBar.setShowTitleBar(false);
        type = getArguments().getString(ARG_TYPE);
    }

    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // BaseFragment.init does nothing; rootView is set below.
        super.init(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_auction_list2, null);
        listView = (PullToRefreshListView) findViewById(R.id.auction_list_listview);
        adapter = new AuctionListAdapter(mActivity);
        listView.getRefreshableView().setAdapter(adapter);
        listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes auctions directly, and the opened page gets both ids as extras.
                AuctionModel model = auctions.get(position);
                startActivity(AgentActivity.createIntent(mActivity, 769).putExtra("auctionId", model.auction_id).putExtra("goodsId", model.goods_id));
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load(1);
            }

            @Override
            public void onRefreshMore() {
                load(pageNo + 1);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Example: with 20 rows, the last visible position reaching 19 when scrolling
                // stops asks for pageNo + 1. Once noMore is set this path stops, though pull to
                // refresh and pull for more still load.
                if (scrollState == SCROLL_STATE_IDLE && !noMore
                        && view.getLastVisiblePosition() >= adapter.getCount() - 1) {
                    load(pageNo + 1);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // The first page loads as soon as the views exist.
        load(1);
    }

    /**
     * The hub calls this when the tab is shown: it loads the first page unless rows are held or a
     * load is running.
     */
    public void loadIfEmpty() {
        // adapter is null before init, so a call made before the views exist does nothing.
        if (adapter != null && auctions.isEmpty()) {
            load(1);
        }
    }

    private void load(int page) {
        // One chain at a time: a request made while loading is dropped, not queued, so its page is
        // not fetched until it is asked for again.
        if (loading) {
            return;
        }
        loading = true;
        TaskExecutor.execute(new RequestTask(), new TimestampTask(page));
    }

    private class TimestampTask implements RequestListener {
        private final int page;

        TimestampTask(int page) {
            this.page = page;
        }

        @Override
        public ApiRequest task_request() {
            return new ApiRequest("auction.bidding.timestamp");
        }

        @Override
        public void task_response(String response) {
            try {
                JSONObject root = new JSONObject(response);
                if (ResponseChecker.checkResponse(mActivity, root)) {
                    // optLong gives 0 if data is missing; after a rejected or unparsable reply
                    // serverTime keeps its earlier value, which is 0 on the first load.
                    serverTime = root.optLong("data");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The list request follows whatever the timestamp reply was, so a failed time check
            // still loads the page.
            TaskExecutor.execute(new RequestTask(), new ListTask(page));
        }
    }

    private class ListTask implements RequestListener {
        private final int page;

        ListTask(int page) {
            this.page = page;
        }

        @Override
        public ApiRequest task_request() {
            return new ApiRequest("auction.item.get_list")
                    .addParam("page_no", String.valueOf(page))
                    .addParam("type", type);
        }

        @Override
        public void task_response(String response) {
            // The flag and the refresh indicator are cleared before parsing, so a failed or
            // malformed reply never leaves the list blocked.
            loading = false;
            listView.onRefreshComplete();
            try {
                JSONObject root = new JSONObject(response);
                if (ResponseChecker.isSuccess(mActivity, root)) {
                    // The whole reply is parsed again with Gson; a JsonSyntaxException is caught
                    // below and leaves the list as it was.
                    List<AuctionModel> data = new Gson().fromJson(response, AuctionListModel.class).data;
                    // Page 1 replaces the rows and any other page appends. Old rows are cleared
                    // only once the new page has arrived, so a failed refresh keeps them on
                    // screen.
                    if (page == 1) {
                        auctions.clear();
                    }
                    if (data != null) {
                        auctions.addAll(data);
                    }
                    // Example: page 3 comes back empty, so noMore turns true and pageNo becomes 3;
                    // a later scroll to the end then loads nothing more.
                    noMore = data == null || data.isEmpty();
                    pageNo = page;
                    adapter.updateAuctions(auctions, serverTime);
                }
            } catch (JSONException | JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }
}
