/*
 * Shows the bid history of one auction in a pull-to-refresh list, fetched page by page from the
 * "auction.item.bids" API. init builds the list and its listeners, onCreate reads the auction id
 * from the launching intent, and onResume starts over at page 1. Every load goes through
 * loadNextPage, which sets mPageNum and runs a GetOfferPricesTask. That task builds its request
 * from auctionId and mPageNum and, on a good response, hands the data array to loadLocalGoods,
 * which fills the list the adapter reads. mPageNum and isLoadingMore are shared by the scroll
 * listener, loadNextPage and the response handler.
 */
package com.dalrador.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drararia.westore.ui.pulltorefresh.lib.PullToRefreshBase;
import com.drararia.westore.ui.pulltorefresh.lib.PullToRefreshListView;
import com.zjsjtz.ecstore.R;

import app.base.BaseFragment;
import app.base.ResponseChecker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.net.ApiRequest;
import app.net.RequestTask;
import app.net.RequestListener;

import app.util2.FormatUtils;

import app.util.StringUtils;
import app.home.TaskExecutor;

/**
 * 竞拍出价记录
 *
 */
public class AuctionOfferPricesFragment extends BaseFragment {

    private PullToRefreshListView mListView;
    private ArrayList<OfferPricesInfo> offerPricesInfoList = new ArrayList<>();
    private AuctionOfferPricesAdapter mAdapter;
    private RequestTask mTask;
    /**
     * Page number of the request last started, counted from 1. onRefreshMore passes it to
     * loadNextPage, which adds one, so after page 2 has loaded a load-more asks for page 3. A
     * failed response steps it back by one.
     */
    private int mPageNum;
    private PullToRefreshBase.OnRefreshListener mOnRefreshListener;
    /**
     * Set by the scroll listener before a load-more and cleared when a response is handled, so
     * repeated idle scroll events at the bottom of the list do not start a second load-more.
     */
    private boolean isLoadingMore;
    private String auctionId;


    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.init(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_auction_offer_prices, container,false);
        mListView = ((PullToRefreshListView) findViewById(R.id.auction_offer_prices_listview));

        mAdapter = new AuctionOfferPricesAdapter();
        mListView.getRefreshableView().setAdapter(mAdapter);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // when load the last line,it will auto refresh next page.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && mListView.getRefreshableView().getLastVisiblePosition() == mAdapter.getCount() - 1) {
                    // The flag is set before onRefreshMore runs and stays set until task_response
                    // or loadNextPage clears it.
                    if (!isLoadingMore) {
                        isLoadingMore=true;
                        if (mOnRefreshListener != null) {
                            mOnRefreshListener.onRefreshMore();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });

        // A pull-down refresh passes 0, so loadNextPage restarts at page 1; a load-more passes the
        // current mPageNum to get the page after it.
        mOnRefreshListener = new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadNextPage(0);
            }

            @Override
            public void onRefreshMore() {
                loadNextPage(mPageNum);
            }
        };

        mListView.setOnRefreshListener(mOnRefreshListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setTitle("出价记录");

        Intent intent = mActivity.getIntent();
        // Read once here; task_request reads this field for every page.
        auctionId = intent.getStringExtra("com.jalvador.westore.EXTRA_CLASS_ID");

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen empties the list and reloads it from
        // page 1.
        loadNextPage(0);
    }

    /**
     * If a request is still running, a refresh (pageno 0) cancels it. A load-more leaves it
     * running and starts no new task.
     */
    private void loadNextPage(int pageno) {
        if (mTask != null && mTask.running) {
            // 上次请求仍在进行
            isLoadingMore = false;
            if (pageno == 0) {
                mTask.cancel(true);
            } else {
                return;
            }
        }
        // pageno 0 gives page 1; pageno 2, the last started page, gives page 3.
        mPageNum = pageno + 1;
        // A first-page load empties the list at once and shows the refreshing indicator until
        // task_response calls onRefreshComplete.
        if (mPageNum == 1) {
            offerPricesInfoList.clear();
            mAdapter.notifyDataSetChanged();
            mListView.setRefreshing();
        }
        mTask = new RequestTask();
        TaskExecutor.execute(mTask, new GetOfferPricesTask());
    }

    private void loadLocalGoods(JSONArray array) {
        // Page 1 replaces the list and later pages append. task_response calls this only with a
        // non-empty array, so an empty first page leaves the list as loadNextPage emptied it.
        if (mPageNum == 1) {
            offerPricesInfoList.clear();
        }


        if (array != null) {
            if(array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    OfferPricesInfo offerPricesInfo = new OfferPricesInfo();
                    // The masked account is kept in phone, but getView shows memberId instead.
                    offerPricesInfo.phone = FormatUtils.maskPhone(array.optJSONObject(i).optString("login_account"));
                    offerPricesInfo.memberId = array.optJSONObject(i).optString("member_id");
                    offerPricesInfo.money = array.optJSONObject(i).optString("money");
                    offerPricesInfo.time = FormatUtils.formatEpochWithPattern(array.optJSONObject(i).optLong("created"), "yyyy.MM.dd HH:mm");
                    offerPricesInfoList.add(offerPricesInfo);
                }
            }
        }
        mAdapter.notifyDataSetChanged();

    }

    public class AuctionOfferPricesAdapter extends BaseAdapter{

        private AuctionOfferPricesAdapter() {
        }

        @Override
        public int getCount() {
            return offerPricesInfoList.size();
        }

        @Override
        public OfferPricesInfo getItem(int position) {
            return offerPricesInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            OfferPricesInfo info = getItem(position);
            ViewHolder holder;
            // A row is inflated only when none is recycled; the ViewHolder kept as the tag saves
            // the findViewById lookups on reuse.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.auction_offer_prices_item, null);
                holder = new ViewHolder();
                holder.phoneTextView = (TextView)convertView.findViewById(R.id.auction_offer_prices_phone);
                holder.moneyTextView = (TextView)convertView.findViewById(R.id.auction_offer_pricces_money);
                holder.timeTextView = (TextView)convertView.findViewById(R.id.auction_offer_pricces_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }

            // The first row is drawn black and every other row gray. The color is set in both
            // cases because a recycled view keeps the color of the row it showed before.
            holder.phoneTextView.setTextColor(position==0?
                    getResources().getColor(R.color.text_black):
                    getResources().getColor(R.color.text_gray));

            holder.moneyTextView.setTextColor(position==0?
                    getResources().getColor(R.color.text_black):
                    getResources().getColor(R.color.text_gray));

            holder.timeTextView.setTextColor(position==0?
                    getResources().getColor(R.color.text_black):
                    getResources().getColor(R.color.text_gray));

            holder.phoneTextView.setText(StringUtils.concat("ID：", info.memberId));
            holder.moneyTextView.setText("￥" + info.money);
            holder.timeTextView.setText(info.time);
            return convertView;
        }
        public class ViewHolder{
            private TextView phoneTextView;
            private TextView moneyTextView;
            private TextView timeTextView;

            private ViewHolder() {
            }
        }
    }

    public class OfferPricesInfo{
        public String phone;
        public String money;
        public String time;
        public String memberId;
    }

    public class GetOfferPricesTask implements RequestListener{

        private GetOfferPricesTask() {
        }

        @Override
        public ApiRequest task_request() {
            ApiRequest apiRequest = new ApiRequest("auction.item.bids")
            .addParam("auction_id", auctionId)
            .addParam("page_no", String.valueOf(mPageNum));
            return apiRequest;
        }

        @Override
        public void task_response(String content) {
            boolean loaded = false;
            try {
                // Called before parsing so the refresh indicator stops even if the content is not
                // valid JSON.
                mListView.onRefreshComplete();
                JSONObject objData = new JSONObject(content);
                if (ResponseChecker.checkResult(mActivity, objData)) {
                    JSONArray array = objData.optJSONArray("data");
                    if (array != null && array.length() > 0) {
                        loadLocalGoods(array);
                    }
                    // An empty or absent data array still counts as loaded, so mPageNum is kept
                    // and the next load-more asks for the following page.
                    loaded = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                // On a parse error or a rejected result the page number is stepped back, so the
                // next load-more requests the same page again: a failed page 3 leaves mPageNum at
                // 2, and loadNextPage(2) asks for 3.
                if (!loaded) {
                    mPageNum--;
                }
                // Cleared in every case so the scroll listener can trigger the next load-more.
                isLoadingMore = false;
            }
        }
    }
}
