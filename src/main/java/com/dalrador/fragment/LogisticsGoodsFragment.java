/*
 * Shows the goods in one delivery of an order. The order and delivery ids come from the hosting
 * activity's intent, and the goods are fetched from the server. A load starts on every resume, on
 * pull-to-refresh, and when the list comes to rest at its end. Each load goes through
 * loadNextPage, which sets mPageNum and runs a GetMineAuctionTask; loadLocalGoods turns the
 * response into mineArrayList, which the adapter reads when rows are drawn. The scroll listener,
 * the refresh listener and the response handler all share mPageNum and isLoadingMore.
 */
package com.dalrador.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drararia.westore.ui.pulltorefresh.lib.PullToRefreshBase;
import com.drararia.westore.ui.pulltorefresh.lib.PullToRefreshListView;
import com.dalrador.bean.GoodInfo;
import com.zjsjtz.ecstore.R;

import image.ImageLoader2;

import app.base.BaseFragment;
import app.base.ResponseChecker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;

import app.home.TaskExecutor;

public class LogisticsGoodsFragment extends BaseFragment{
    private String orderId;

    private String deliveryId;

    /**
     * Number of the page last requested, starting at 1. A value of 1 marks a fresh load that
     * empties the list first. The request itself sends no page parameter, so this only decides
     * between resetting and appending.
     */
    private int mPageNum;
    private RequestTask mTask;
    /**
     * Set when the scroll listener asks for more and cleared when a response finishes, so a
     * resting scroll does not fire another request while one is pending.
     */
    private boolean isLoadingMore;
    private PullToRefreshListView mListView;
    private PullToRefreshBase.OnRefreshListener mOnRefreshListener;
    private AuctionMineAdapter mAdapter;

    /**
     * Reads the two ids, attaches the adapter and registers both listeners. mOnRefreshListener is
     * assigned only after the scroll listener is registered, so the scroll callback checks it for
     * null.
     */
    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.init(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_auction_mine, container, false);

        orderId = getActivity().getIntent().getStringExtra("orderId");
        deliveryId = getActivity().getIntent().getStringExtra("deliveryId");
        mListView = (PullToRefreshListView) findViewById(R.id.auction_mine_listview);

        mAdapter = new AuctionMineAdapter();
        mListView.getRefreshableView().setAdapter(mAdapter);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // load the next page once the list rests at its end
                if (scrollState == SCROLL_STATE_IDLE) {
                    ListView listView = mListView.getRefreshableView();
                    // Fires only when the last visible position equals the adapter's item count
                    // and no load is pending.
                    if (listView.getLastVisiblePosition() == mAdapter.getCount() && !isLoadingMore) {
                        isLoadingMore = true;
                        if (null != mOnRefreshListener) {
                            mOnRefreshListener.onRefreshMore();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // A pull always restarts at page 0. A load-more passes the current mPageNum: after the
        // first page (mPageNum 1) it calls loadNextPage(1), and mPageNum becomes 2.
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
        mActionBar.setTitle("商品清单");
    }

    /**
     * Reloads from the first page each time the fragment returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadNextPage(0);
    }

    /**
     * A running task is cancelled only for a fresh load; a load-more while one runs starts a
     * second task beside it. In both cases isLoadingMore is cleared first.
     */
    private void loadNextPage(int pageIndex) {
        if (mTask != null && mTask.running) {
            isLoadingMore = false;

            if (pageIndex == 0) {
                mTask.cancel(true);
            }
        }
        // pageIndex 0 gives mPageNum 1, which clears the rows and shows the refreshing indicator
        // before the request goes out.
        mPageNum = pageIndex + 1;

        if (mPageNum == 1) {
            mineArrayList.clear();
            mAdapter.notifyDataSetChanged();
            mListView.setRefreshing();
        }
        mTask = new RequestTask();
        TaskExecutor.execute(mTask, new GetMineAuctionTask());
    }

    private ArrayList<GoodInfo> mineArrayList = new ArrayList<GoodInfo>();

    /**
     * Empties the list again on page 1, then appends one GoodInfo per array element. Missing keys
     * read as empty strings, or as 0 for num, through the opt getters. It is only called with a
     * non-empty array, so an empty response leaves the rows that loadNextPage already cleared.
     */
    private void loadLocalGoods(JSONArray jsonArray) {
        if (mPageNum == 1) {
            mineArrayList.clear();
        }
        if(jsonArray!=null&&jsonArray.length()>0)
        {
            for (int i = 0; i < jsonArray.length(); i++) {
                GoodInfo goodInfo = new GoodInfo();
                goodInfo.goodId = jsonArray.optJSONObject(i).optString("product_id");
                goodInfo.iconImage = jsonArray.optJSONObject(i).optString("img");
                goodInfo.title = jsonArray.optJSONObject(i).optString("name");
                goodInfo.price = jsonArray.optJSONObject(i).optString("price");

                goodInfo.quantity =jsonArray.optJSONObject(i).optInt("num");
                goodInfo.brief=jsonArray.optJSONObject(i).optString("brief");
                mineArrayList.add(goodInfo);
            }
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Reads mineArrayList directly, so each change to that list is followed by
     * notifyDataSetChanged.
     */
    public class AuctionMineAdapter extends BaseAdapter{

        private AuctionMineAdapter() {}

        @Override
        public int getCount() {
            return mineArrayList.size();
        }

        @Override
        public GoodInfo getItem(int position) {
            return mineArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GoodInfo goodInfo = getItem(position);
            ViewHolder viewHolder;
            // A recycled row keeps its ViewHolder in the view's default tag, so the child lookups
            // run once per inflated row.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.goods_item_new, null);

                viewHolder = new ViewHolder();
                viewHolder.iconImage = (ImageView) convertView.findViewById(R.id.good_image_iv);
                viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.good_title_tv);
                viewHolder.detailTextView = (TextView) convertView.findViewById(R.id.good_details_tv);
                viewHolder.priceTextView = (TextView) convertView.findViewById(R.id.good_price_tv);
                viewHolder.numberText = (TextView) convertView.findViewById(R.id.good_item_quantity);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Also tags the row with its GoodInfo under a separate key, next to the ViewHolder
            // tag.
            convertView.setTag(R.id.tag_object, goodInfo);

            viewHolder.numberText.setVisibility(View.VISIBLE);

            ImageLoader2.display(goodInfo.iconImage, viewHolder.iconImage);
            viewHolder.titleTextView.setText(goodInfo.title);
            viewHolder.priceTextView.setText("￥"+goodInfo.price);
            // A brief holding the text "null", which org.json's optString returns for a JSON null,
            // is shown as empty.
            viewHolder.detailTextView.setText("null".equals(goodInfo.brief) ?"": goodInfo.brief);

            // A quantity of 3 is shown as "x3".
            viewHolder.numberText.setText("x"+goodInfo.quantity);
            return convertView;
        }

        public class ViewHolder {
            private ImageView iconImage;
            private TextView titleTextView;
            private TextView storeTextView;
            private TextView briefTextView;
            private RelativeLayout rlItemTop;
            private TextView detailTextView;
            private TextView priceTextView;
            private TextView numberText;

            private ViewHolder() {}
        }
    }

    public class GetMineAuctionTask implements RequestListener {
        private GetMineAuctionTask() {}

        /**
         * Asks the delivery detail endpoint for the goods of the delivery given by orderId and
         * deliveryId.
         */
        @Override
        public ApiRequest task_request() {
            ApiRequest request = new ApiRequest("mobileapi.express.order_delivery_detail")
                    .addParam("order_id",orderId)
                    .addParam("delivery_id",deliveryId);
            return request;
        }

        @Override
        public void task_response(String data) {
            try {
                // Stops the refresh indicator before parsing, so it stops even when the body is
                // not valid JSON.
                mListView.onRefreshComplete();
                JSONObject response = new JSONObject(data);
                if (ResponseChecker.checkResponse(mActivity, response)) {
                    JSONArray jsonArray = response.optJSONArray("data");
                    // A missing or empty data array leaves the current rows as they are.
                    if(jsonArray!=null&&jsonArray.length()>0)
                    {
                        loadLocalGoods(jsonArray);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Cleared in finally, so a failed or empty response still lets the next resting
                // scroll request more.
                isLoadingMore = false;
            }
        }
    }
}
