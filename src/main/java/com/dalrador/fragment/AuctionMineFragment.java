/*
 * Shows auctions fetched from auction.enroll.items as a paged pull-to-refresh list with a
 * countdown on each row. loadNextPage drives paging: it records the page in mPageNum and starts a
 * GetMineAuctionTask. That task captures the page and asks for ten rows. On reply it replaces
 * mGoodsList for page 1 or appends to it otherwise, then notifies AuctionMineAdapter. Pull-down
 * and each resume load page 1, and scrolling to the last row while idle loads the next page, with
 * isLoadingMore blocking repeats until the reply is handled. The adapter picks each row's layout
 * from its start and end times against the clock at bind time.
 */
package com.dalrador.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.drararia.westore.ui.FlowView;
import com.drararia.westore.ui.NewRushBuyCountDownTimerView;
import com.drararia.westore.ui.pulltorefresh.lib.PullToRefreshBase;
import com.drararia.westore.ui.pulltorefresh.lib.PullToRefreshListView;
import com.jalvador.westore.activity.AgentActivity;
import com.dalrador.bean.AuctionListModel;
import com.dalrador.bean.AuctionModel;
import com.dalrador.bean.GoodInfo;
import com.zjsjtz.ecstore.R;

import app.base.BaseFragment;
import app.base.ResponseChecker;
import app.home.TaskExecutor;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;
import image.ImageLoader2;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AuctionMineFragment extends BaseFragment {

    /**
     * True from a scroll-triggered load until its reply is handled; also cleared when loadNextPage
     * finds a task still running.
     */
    private boolean isLoadingMore;
    /**
     * The page most recently requested, counting from 1; onRefreshMore passes it to loadNextPage
     * to ask for the following one.
     */
    private int mPageNum;
    private AuctionMineAdapter mAdapter;
    /**
     * The last started request, kept so that a refresh can cancel it while it is still running.
     */
    private RequestTask mTask;
    /**
     * The clock when the last row was bound. Each row's phase and countdown is measured against
     * the time it is bound.
     */
    private long mSystemtime = System.currentTimeMillis();
    private PullToRefreshListView mListView;
    private PullToRefreshBase.OnRefreshListener mOnRefreshListener;
    /**
     * Rows shown by the adapter, in reply order; item clicks index into it directly.
     */
    private List<AuctionModel> mGoodsList = new ArrayList<>();
    private ArrayList<GoodInfo> mineArrayList = new ArrayList<>();
    private FlowView mFlowView;

    /**
     * page is the number of pages already requested, so the request is for page + 1. Example:
     * loadNextPage(0) requests page 1 and restarts; with mPageNum at 2, onRefreshMore calls
     * loadNextPage(2) and page 3 is requested.
     */
    private void loadNextPage(int page) {
        if (mTask != null && mTask.running) {
            isLoadingMore = false;
            // Only a refresh cancels the running task; a load-more call lets it run and starts
            // another beside it.
            if (0 == page) {
                mTask.cancel(true);
            }
        }
        mPageNum = page + 1;

        // A first-page load shows the refresh indicator; mGoodsList is cleared only when the reply
        // arrives, so the old rows stay visible meanwhile.
        if (1 == mPageNum) {
            mineArrayList.clear();
            mListView.setRefreshing();
        }

        // The task reads mPageNum when it is constructed, so mPageNum must be set before this
        // line.
        TaskExecutor.execute(mTask = new RequestTask(), new GetMineAuctionTask());
    }

    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.init(inflater, container, savedInstanceState);
        // rootView must be set here before any findViewById call below, since the views are looked
        // up inside it.
        rootView = inflater.inflate(R.layout.fragment_auction_mine, container, false);
        mListView = (PullToRefreshListView) findViewById(R.id.auction_mine_listview);
        mAdapter = new AuctionMineAdapter();
        mListView.getRefreshableView().setAdapter(mAdapter);
        mListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the agent screen with this row's auction and goods ids as extras.
                AuctionModel model = mGoodsList.get(position);
                startActivity(AgentActivity.createIntent(mActivity, 769).putExtra("auctionId", model.auction_id).putExtra("goodsId", model.goods_id));
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // The list holds only the adapter's rows, so the last one is at getCount() - 1.
                    // isLoadingMore blocks a second trigger until the reply resets it.
                    if (mListView.getRefreshableView().getLastVisiblePosition() == mAdapter.getCount() - 1 && !isLoadingMore) {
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

        // Both refresh paths go through loadNextPage: pull-down passes 0 to restart, load-more
        // passes mPageNum to continue.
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
        mActionBar.setTitle("我的竞拍");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from page 1, so coming back to this screen replaces the rows with a
        // fresh first page.
        loadNextPage(0);
    }

    public class AuctionMineAdapter extends BaseAdapter {

        private AuctionMineAdapter() {
        }

        @Override
        public int getCount() {
            return mGoodsList.size();
        }

        @Override
        public Object getItem(int position) {
            return mGoodsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled and each branch below sets only some views. The price section's
         * visibility, the price's text size and the start price label's colour are reset first, so
         * a failed row's smaller text and label colour do not carry over.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                // Views are looked up once per inflated row and kept in a holder stored as the
                // row's tag.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.auction_item_list, null);

                holder.iconImage = (ImageView) convertView.findViewById(R.id.auction_good_image);
                holder.titleTextView = (TextView) convertView.findViewById(R.id.auction_good_title_tv);
                holder.priceTextView = (TextView) convertView.findViewById(R.id.auction_good_price_tv);
                holder.desTextView = (TextView) convertView.findViewById(R.id.auction_des);//描述
                holder.timeTextView = (NewRushBuyCountDownTimerView) convertView.findViewById(R.id.auction_good_time_tv);
                holder.mFinishText = (TextView) convertView.findViewById(R.id.auction_finish);
                holder.currentPriceLinearlayout = (LinearLayout) convertView.findViewById(R.id.current_price_linearlayout);
                holder.basePriceLinearlayout = (LinearLayout) convertView.findViewById(R.id.base_price_linearlayout);
                holder.currentPriceTextview = (TextView) convertView.findViewById(R.id.current_price_textview);
                holder.basePriceLabelTextview = (TextView) convertView.findViewById(R.id.base_price_label_textview);
                holder.currentPriceLabelTextview = (TextView) convertView.findViewById(R.id.current_price_label_textview);
                holder.liupaiImageview = (ImageView) convertView.findViewById(R.id.liupai_imageview);
                holder.currentPriceSignTextview = (TextView) convertView.findViewById(R.id.current_price_stextview);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            AuctionModel model = mGoodsList.get(position);

            holder.desTextView.setText(model.brief);

            // Times arrive as seconds in strings and are scaled to milliseconds. Example:
            // start_time "100" and end_time "200" give 100000 and 200000; a clock of 150000 falls
            // in the running branch and counts down to 200000.
            long start = Long.parseLong(model.start_time) * 1000;
            long end = Long.parseLong(model.end_time) * 1000;
            mSystemtime = System.currentTimeMillis();
            // There are three phases: not started, ended and running. The third test holds
            // whenever the first two fail. Only a not-started row hides the current price.
            holder.currentPriceLinearlayout.setVisibility(View.VISIBLE);
            holder.currentPriceTextview.setTextSize(14);
            holder.basePriceLabelTextview.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color));
            if (start > mSystemtime) {
                // Before the start, an active auction shows the countdown, and any other status
                // shows the finish text instead.
                if ("active".equals(model.status)) {
                    holder.timeTextView.setVisibility(View.VISIBLE);
                    holder.mFinishText.setVisibility(View.GONE);
                } else {
                    holder.timeTextView.setVisibility(View.GONE);
                    holder.mFinishText.setVisibility(View.VISIBLE);
                }

                holder.liupaiImageview.setVisibility(View.GONE);
                // The current price section is hidden only in this branch; the reset at the top of
                // getView shows it again when the view is reused for another row.
                holder.currentPriceLinearlayout.setVisibility(View.GONE);
                holder.basePriceLabelTextview.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color));
                holder.currentPriceTextview.setTextColor(ContextCompat.getColor(getContext(), R.color.title_choose));
                holder.timeTextView.setTextType("距开始");
                // Counts down from the bind-time clock to the start time.
                holder.timeTextView.setCountDownTime(start, mSystemtime);
            } else if (mSystemtime >= end) {
                holder.timeTextView.setVisibility(View.GONE);
                holder.mFinishText.setVisibility(View.VISIBLE);
                // Ended rows get a different current-price label from the one running rows use.
                holder.currentPriceLabelTextview.setText("成交价");
                // Any ended row that did not fail shows its final bid, as a finished one does.
                if ("failed".equals(model.status)) {
                    // A failed row shows a text in place of the price, hides the currency sign,
                    // shows liupaiImageview and shrinks the price text to 12; the reset at the top
                    // of getView undoes the size and label colour when the view is reused.
                    holder.basePriceLabelTextview.setTextColor(ContextCompat.getColor(getContext(), R.color.logist_info));
                    holder.currentPriceLabelTextview.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color));
                    holder.currentPriceTextview.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color));
                    holder.currentPriceTextview.setText("流拍");
                    holder.currentPriceSignTextview.setVisibility(View.GONE);
                    holder.liupaiImageview.setVisibility(View.VISIBLE);
                    holder.currentPriceTextview.setTextSize(12);
                } else {
                    holder.currentPriceSignTextview.setVisibility(View.VISIBLE);
                    holder.liupaiImageview.setVisibility(View.GONE);
                    holder.currentPriceLabelTextview.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color));
                    holder.currentPriceTextview.setTextColor(ContextCompat.getColor(getContext(), R.color.title_choose));
                    holder.currentPriceTextview.setText(model.max_bid);
                }
            } else if (mSystemtime >= start && mSystemtime < end) {
                // Running rows show the highest bid and count down to the end time on the
                // bg_time_text background.
                holder.currentPriceLabelTextview.setText("当前价：");
                holder.currentPriceSignTextview.setVisibility(View.VISIBLE);
                if ("active".equals(model.status)) {
                    holder.timeTextView.setVisibility(View.VISIBLE);
                    holder.mFinishText.setVisibility(View.GONE);
                } else {
                    holder.timeTextView.setVisibility(View.GONE);
                    holder.mFinishText.setVisibility(View.VISIBLE);
                }
                holder.currentPriceLabelTextview.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color));
                holder.currentPriceTextview.setTextColor(ContextCompat.getColor(getContext(), R.color.title_choose));
                holder.liupaiImageview.setVisibility(View.GONE);
                holder.currentPriceTextview.setText(model.max_bid);
                holder.timeTextView.setTextType("距结束");
                holder.timeTextView.setTextBackgroundDrawable(R.drawable.bg_time_text);
                holder.timeTextView.setCountDownTime(end, mSystemtime);
            }
            // Image, title and start price are set in every phase, so recycled views always get
            // these three values replaced.
            ImageLoader2.display(model.imgUrl, holder.iconImage);
            holder.titleTextView.setText(model.title);
            holder.priceTextView.setText(model.start_price);
            return convertView;
        }
    }

    /**
     * Holds one row's views; created in getView for each newly inflated row and read back from the
     * view's tag when the row is recycled.
     */
    public class ViewHolder {
        private ImageView iconImage;
        private TextView titleTextView;
        private TextView priceTextView;
        private TextView desTextView;
        private NewRushBuyCountDownTimerView timeTextView;
        private TextView mFinishText;
        private LinearLayout currentPriceLinearlayout;
        private LinearLayout basePriceLinearlayout;
        private TextView currentPriceTextview;
        private TextView basePriceLabelTextview;
        private TextView currentPriceLabelTextview;
        private ImageView liupaiImageview;
        private TextView currentPriceSignTextview;

        private ViewHolder() {
        }
    }

    public class GetMineAuctionTask implements RequestListener {

        // The page set by loadNextPage when this task was made; a later call does not change it.
        private final int page = mPageNum;

        private GetMineAuctionTask() {
        }

        @Override
        public ApiRequest task_request() {
            // Each request asks for a fixed page size of 10 rows.
            return new ApiRequest("auction.enroll.items")
                    .addParam("page_no", "" + page)
                    .addParam("page_size", "10");
        }

        @Override
        public void task_response(String response) {
            try {
                // Stops the refresh indicator before parsing, so it stops even when the reply
                // cannot be parsed.
                mListView.onRefreshComplete();
                JSONObject root = new JSONObject(response);
                if (ResponseChecker.isSuccess(mActivity,
                        root)) {
                    AuctionListModel auctionListModel = new Gson().fromJson(response, AuctionListModel.class);
                    // a first page replaces the items loaded before
                    if (1 == page) {
                        mGoodsList.clear();
                    }
                    // Later pages are appended after the rows already shown, keeping the order of
                    // each reply.
                    mGoodsList.addAll(auctionListModel.data);
                    mAdapter.notifyDataSetChanged();
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Reset in finally so that a failed or unparsable reply does not leave load-more
                // blocked.
                isLoadingMore = false;
            }
        }
    }

}
