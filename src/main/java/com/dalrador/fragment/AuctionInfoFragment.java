/*
 * Shows one auction lot: its prices, status, countdown, recent bids and an enroll or bid action,
 * all filled from server replies. init reads auctionId and goodsId from the host activity's intent
 * and starts the top-bid, enrollment, goods-detail, server-time and bid-history requests through
 * TaskExecutor. The server-time reply then starts the auction-detail request, whose reply runs
 * setData to pick the layout by status and by start and end times against the server clock. Two
 * Handler pollers keep the page live: a top-bid or bid reply reposts mPriceRunnable after 5 s, and
 * a non-empty history reply reposts historyRunnable after 5 s, each only while the fragment is
 * resumed. onPause cancels both pollers, onResume reposts them, and the field money carries the
 * latest top price between replies as the base a bid sends.
 */
package com.dalrador.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.drararia.westore.ui.FlowView;
import com.drararia.westore.ui.NewRushBuyCountDownTimerView;
import com.drararia.westore.ui.NotifyChangedScrollView;
import com.jalvador.westore.AgentApplication;
import com.jalvador.westore.activity.AgentActivity;
import com.dalrador.bean.AuctionApplyModel;
import com.dalrador.bean.AuctionModel;
import com.zjsjtz.ecstore.R;

import app.base.BaseFragment;
import app.base.ResponseChecker;
import app.detail.AuctionDescriptionView;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;
import app.util2.FormatUtils;
import app.util2.ToastUtils;
import app.util.StringUtils;
import app.home.Logger;
import app.home.TaskExecutor;
import image.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every RequestListener inner class pairs task_request, which builds the ApiRequest from a method
 * name and parameters, with task_response, which parses the raw JSON reply and updates views; each
 * is run by handing a fresh RequestTask and a fresh listener to TaskExecutor.execute. Exceptions
 * thrown while handling a reply are caught and printed, so a bad reply stops that handler part-way
 * instead of crashing.
 */
public class AuctionInfoFragment extends BaseFragment {
    private TextView mAuctionSttus;
    private TextView mAuctionName;
    private TextView mAutionCurrentPrice;
    private TextView mAutionBeginPrice;
    private TextView mAutionRangePrice;
    private TextView mAutionAbortivePrice;
    private TextView mAutionPeopleNumber;
    private TextView ji_pai_number;
    private TextView mGuaranteeMoney;
    private TextView mAddMoneyText;
    private LinearLayout mAddPriceLayout;
    private RelativeLayout auction_status_rl;
    private TextView mAddPriceBut, yuanjia_textview;
    private TextView bao_zheng_jin;
    private RelativeLayout mOfferBut,mEarnestBut;
    private RelativeLayout time_rl,mAddPriceRelative;
    private TextView pai_mai_item;
    private TextView mEnrollBut;
    private LinearLayout mApplyLayout;
    private FlowView mFlowView;
    /**
     * Server clock from the timestamp reply. setData compares it with start_time and end_time
     * multiplied by 1000, so it is handled as milliseconds while those are seconds; it is 0 until
     * that reply, and setData only runs after it.
     */
    private long mSystemtime;
    private ArrayList<JSONObject> item_imgs = new ArrayList<JSONObject>();
    /**
     * Null until the auction-detail reply is mapped by Gson; onClick checks for null before
     * enrolling, since that reply only comes after the server-time reply.
     */
    private AuctionModel mAuctionModel;
    private NewRushBuyCountDownTimerView mNewRushBuyCountDownTimerView;
    /**
     * Set from the enrollment reply and forwarded as the shipModel extra when enrolling; stays
     * null when no enrollment record exists.
     */
    private AuctionApplyModel.ShipEntity mShipEntity = null;
    private String goodsId;
    private String auctionId;
    /**
     * Written by every top-bid reply and by both branches of a bid reply, read by setData for the
     * price label and captured by AddPriceTask as the bid base. Empty until the first such reply,
     * which setData shows as no bids.
     */
    private String money = "";  //当前价格
    /**
     * Enrollment record id from the enrollment reply, passed as the enroll_id extra; null when no
     * record exists.
     */
    private String enroll_id;

    private LinearLayout historyAddPriceLinearlayout;  //最近出价记录容器
    private NotifyChangedScrollView myScrollView;
    private AuctionDescriptionView viewHolder;
    /**
     * Both created in init. The runnable only starts a new top-bid request, and that request's
     * reply reposts the runnable, so each cycle is reply, 5 s wait, then request.
     */
    private Handler mGetPriceHandler;
    private Runnable mPriceRunnable;
    /**
     * True only when the auction-detail status is active; onResume uses it to re-read enrollment,
     * so ended or void lots skip that request.
     */
    private boolean status_good = false;

    /**
     * Gets one entry appended for each history row that loadLocalGoods draws.
     */
    private ArrayList<OfferPricesInfo> offerPricesInfoList=new ArrayList<OfferPricesInfo>();
    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle cicle) {
        super.init(inflater, container, cicle);
        rootView = inflater.inflate(R.layout.fragment_auction_info, null);

        // Countdown styling: white text and digits on a dark-green box, font size 13.
        mNewRushBuyCountDownTimerView = (NewRushBuyCountDownTimerView) findViewById(R.id.good_time_tv);
        mNewRushBuyCountDownTimerView.setTextTypeColor(Color.parseColor("#FFFFFF"));
        mNewRushBuyCountDownTimerView.setTextFontBgColor(Color.parseColor("#FFFFFF"));
        mNewRushBuyCountDownTimerView.setTextBgColor(Color.parseColor("#0F6141"));
        mNewRushBuyCountDownTimerView.setTextFontSize(13);

        historyAddPriceLinearlayout = (LinearLayout) rootView.findViewById(R.id.history_add_price_linearlayout);  //最近出价记录容器

        mOfferBut = (RelativeLayout) findViewById(R.id.auction_offer_but);
        mEarnestBut= (RelativeLayout) findViewById(R.id.auction_earnest_but);
        pai_mai_item = (TextView) findViewById(R.id.pai_mai_item);
        // setCompoundDrawables draws with the drawable's own bounds, and a fresh drawable's bounds
        // are empty, so the icon is given a fixed 50 by 50 pixel box before it is attached left of
        // the text.
        Drawable drawable = getResources().getDrawable(R.drawable.paimai_icon);
        drawable.setBounds(0, 0, 50, 50);
        pai_mai_item.setCompoundDrawables(drawable, null, null, null);
        mOfferBut.setOnClickListener(this);
        mEarnestBut.setOnClickListener(this);
        mAuctionName = (TextView) findViewById(R.id.auction_info_name);

        //当前价
        mAutionCurrentPrice = (TextView) findViewById(R.id.auction_info_current_price);

        //原价
        yuanjia_textview = (TextView) findViewById(R.id.yuanjia_textview);

        //起拍价
        mAutionBeginPrice = (TextView) findViewById(R.id.auction_info_begin_price);
        mAutionRangePrice = (TextView) findViewById(R.id.auction_info_range_price);
        mAutionPeopleNumber = (TextView) findViewById(R.id.auction_info_people_number);
        ji_pai_number = (TextView) findViewById(R.id.ji_pai_number);
        mGuaranteeMoney = (TextView) findViewById(R.id.auction_guarantee_money);
        mAddMoneyText = (TextView) findViewById(R.id.auction_add_money);
        //拍卖状态
        mAuctionSttus = (TextView) findViewById(R.id.auction_info_status);
        mAddPriceBut = (TextView) findViewById(R.id.auction_info_add_price);
        mAutionAbortivePrice = (TextView) findViewById(R.id.auction_info_abortive_price);
        time_rl = (RelativeLayout) findViewById(R.id.time_rl);
        bao_zheng_jin = (TextView) findViewById(R.id.bao_zheng_jin);
        mApplyLayout =(LinearLayout) findViewById(R.id.auction_apply_layout);
        mAddPriceLayout = (LinearLayout) findViewById(R.id.auction_add_price_layout);
        mAddPriceRelative = (RelativeLayout) findViewById(R.id.add_price_layout);
        myScrollView = (NotifyChangedScrollView) findViewById(R.id.auction_info_scroll);
        auction_status_rl = (RelativeLayout) rootView.findViewById(R.id.auction_statusrl);
        viewHolder = new AuctionDescriptionView(rootView, mActivity);
        mEnrollBut = (TextView) findViewById(R.id.auction_apply);
        mEnrollBut.setOnClickListener(this);
        mAddPriceBut.setOnClickListener(this);

        // Must exist before the requests below, since every top-bid reply reposts this runnable on
        // this handler.
        mGetPriceHandler = new Handler();
        mPriceRunnable = new Runnable() {
            @Override
            public void run() {
                TaskExecutor.execute(new RequestTask(), new GetHighestPriceTask());
            }
        };

        // Both ids come from the host activity's intent; getStringExtra gives null for an absent
        // extra, and that value then goes into every request that uses it.
        auctionId = getActivity().getIntent().getStringExtra("auctionId");
        goodsId = getActivity().getIntent().getStringExtra("goodsId");

        // These start together and their replies may arrive in any order; each updates its own
        // views. The auction-detail request is not among them: it follows the server-time reply so
        // that setData always has mSystemtime.
        TaskExecutor.execute(new RequestTask(), new GetHighestPriceTask());
        TaskExecutor.execute(new RequestTask(), new IsApplyTask());   //是否参与该拍卖
        TaskExecutor.execute(new RequestTask(), new GoodsDetailTask());
        TaskExecutor.execute(new RequestTask(), new GetSystemTimeTask());

        TaskExecutor.execute(new RequestTask(), new GetOfferPricesTask());
    }

    /**
     * Adds one row per history entry to historyAddPriceLinearlayout, capped at three; its only
     * caller clears the container first, so rows do not pile up across polls. A null or empty
     * array adds nothing.
     */
    private void loadLocalGoods(JSONArray ja) {
        if (ja != null && ja.length() > 0) {
            // Row count is the smaller of three and the array length: 5 entries give 3 rows, 2
            // entries give 2.
            int i = ja.length() >=3 ? 3 : ja.length();
            OfferPricesInfo info = null;
            for (int j = 0;i > j; j++) {
                info=new OfferPricesInfo();
                // Both the account and the member id pass through maskPhone; the row shows the
                // masked member id, and created is formatted with the yyyy.MM.dd HH:mm pattern.
                info.phone = FormatUtils.maskPhone(ja.optJSONObject(j).optString("login_account"));
                info.memberId = FormatUtils.maskPhone(ja.optJSONObject(j).optString("member_id"));
                info.money = ja.optJSONObject(j).optString("money");
                info.time = FormatUtils.formatEpochWithPattern(ja.optJSONObject(j).optLong("created"),"yyyy.MM.dd HH:mm");
                offerPricesInfoList.add(info);
                View view = LayoutInflater.from(getContext()).inflate(R.layout.auction_offer_prices_item, null);
                TextView auction_offer_prices_phone=(TextView)view.findViewById(R.id.auction_offer_prices_phone);
                TextView auction_offer_pricces_money=(TextView)view.findViewById(R.id.auction_offer_pricces_money);
                TextView auction_offer_pricces_time=(TextView)view.findViewById(R.id.auction_offer_pricces_time);

                // The first entry in server order is drawn in black and the rest in gray.
                auction_offer_prices_phone.setTextColor(j==0?getResources().getColor(R.color.text_black):getResources().getColor(R.color.text_gray));
                auction_offer_pricces_money.setTextColor(j==0?getResources().getColor(R.color.text_black):getResources().getColor(R.color.text_gray));
                auction_offer_pricces_time.setTextColor(j==0?getResources().getColor(R.color.text_black):getResources().getColor(R.color.text_gray));

                auction_offer_prices_phone.setText(StringUtils.concat("ID：",info.memberId));
                auction_offer_pricces_money.setText("￥" + info.money);
                auction_offer_pricces_time.setText(info.time);
                historyAddPriceLinearlayout.addView(view);
            }
        }

    }

    /**
     * Every click first goes to the base class; then the enroll, bid and offer-list ids are
     * handled here.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.auction_apply:   //立即参加
                // When not logged in, AgentActivity opens with code 262 instead; when logged in,
                // it opens with code 770 plus the auction, ship, enrollment and price extras.
                if (AgentApplication.requestManagerOf(getActivity()).isLoggedIn()) {
                    // The enroll extras come from mAuctionModel, so a tap before the
                    // auction-detail reply only shows a try-again toast.
                    if (mAuctionModel == null){
                        ToastUtils.showToast(getContext(),"操作过快，请稍后再试！");
                        return;
                    }
                    // enroll_price is turned into a string by concatenation, while agreement,
                    // max_num and num go as their own types.
                    startActivity(AgentActivity.createIntent(getActivity(), 770).putExtra("auctionId", auctionId +"").putExtra("shipModel",mShipEntity).putExtra("enroll_id",enroll_id).
                            putExtra("agreement",mAuctionModel.agreement).putExtra("max_num",mAuctionModel.max_num).putExtra("num",mAuctionModel.num).putExtra("money",mAuctionModel.enroll_price+""));
                } else {
                    getActivity().startActivity(AgentActivity.createIntent(getActivity(), 262));
                }
                break;
            case R.id.auction_info_add_price:
                // The button stays disabled until the bid reply re-enables it, so one tap sends
                // one bid. The pending price poll is removed so no new poll starts while the bid
                // is in flight; the bid reply reposts it.
                v.setEnabled(false);
                if (mPriceRunnable != null){
                    mGetPriceHandler.removeCallbacks(mPriceRunnable);
                }
               // The bid carries the current value of money, the top price from the last reply.
               TaskExecutor.execute(new RequestTask(),new AddPriceTask(money));
                break;
            case R.id.auction_offer_but:
                // Opens AgentActivity with code 530, passing the auction id under the class-id
                // extra.
                startActivity(AgentActivity.createIntent(getActivity(),530).putExtra("com.jalvador.westore.EXTRA_CLASS_ID", auctionId));
                break;
        }
    }

    /**
     * Places one bid. On success it refreshes labels from the reply; on rejection it refreshes
     * them from the error payload. In both cases polling restarts 5 s later, or at onResume when
     * the reply comes while paused.
     */
    public class AddPriceTask implements RequestListener {

        /**
         * Captured at construction, so a poll reply that changes money while this request waits
         * does not change the base that is sent.
         */
        private final String jipai_money;

        public AddPriceTask(String money){
            this.jipai_money = money;
        }
        @Override
        public ApiRequest task_request() {
            // The dialog opened here is closed at the top of task_response.
            showCancelableLoadingDialog();
            Logger.instance.debugWithTag("之前AddPriceTask=>", "jipai_money=" + jipai_money);
            return new ApiRequest("auction.bidding.bid")
                    .put("auction_id",auctionId).put("base",jipai_money);
        }

        @Override
        public void task_response(String json_str) {
            // Runs before parsing, so the dialog closes and the button comes back even when the
            // reply cannot be parsed.
            hideLoadingDialog_mt();
            mAddPriceBut.setEnabled(true);
            Logger.instance.debugWithTag("json_str=>", json_str);
            try {
                JSONObject jsonObject = new JSONObject(json_str);
                // Success reply: data holds bids, member_id of the leading bidder and money, and
                // data.item holds num, which is shown as the participant count.
                if ("succ".equals(jsonObject.optString("rsp"))) {

                    // History is refreshed at once instead of waiting for its poll; a non-empty
                    // reply also restarts history polling.
                    TaskExecutor.execute(new RequestTask(), new GetOfferPricesTask());

                    ToastUtils.showMessage("加价成功");
                    JSONObject total_data = jsonObject.optJSONObject("data");
                    JSONObject item_data = total_data.optJSONObject("item");
                    String all_user = item_data.optString("num");
                    String login_memberid = AgentApplication.requestManagerOf(getActivity()).getMemberId();
                    String shangJin_memberid = total_data.optString("member_id");   //上一个人的member id
                    String num = total_data.optString("bids");
                    String  join_peo_number=total_data.optString("num");
                    // If the leader's member_id equals the logged-in member id, 领先 is shown; any
                    // mismatch, including a missing leader id read as empty text, gives 落后.
                    String paiMingStr = shangJin_memberid.equals(login_memberid) ? "领先" : "落后";
                    mAutionPeopleNumber.setText(Html.fromHtml("竞拍次数&nbsp&nbsp&nbsp&nbsp&nbsp&thinsp;"
                            + "<font color='#444444'>" + num + "</font>"));
                    money = total_data.optString("money");
                    ji_pai_number.setText(Html.fromHtml("参加人数&nbsp&nbsp&nbsp&nbsp&nbsp&thinsp;"
                            + "<font color='#444444'>" + all_user + "</font>"));
                    // &lt; and &gt; make Html.fromHtml render literal angle brackets around the
                    // word instead of reading a tag.
                    mAuctionSttus.setText(Html.fromHtml("您处于 " + "<big><font color='#ff4c4c'>" + "&lt;" + paiMingStr + "&gt;"  + "</font></big>" + " 地位"));

                    // Only the exact text 0.00 counts as no bids: 0.00 shows 无人出价, 120.50 shows
                    // ￥120.50.
                    String mCurrentPrice = total_data.optString("money").equals("0.00") ? "无人出价" : "￥" + total_data.optString("money");
                    mAutionCurrentPrice.setText(spanString("当前价: ", mCurrentPrice));

                } else {

                    // Rejection reply: data.msg is the toasted message, and data.data carries
                    // bids, num, max_bid and money; a reply without these objects throws and is
                    // caught, skipping the label updates.
                    JSONObject error = jsonObject.optJSONObject("data");
                    String msg = error.optString("msg");
                    ToastUtils.showMessage(msg);
                    JSONObject msgHolder = error.optJSONObject("data");
                    String num = msgHolder.optString("bids");
                    String all_user = msgHolder.optString("num");
                    mAutionPeopleNumber.setText(Html.fromHtml("竞拍次数&nbsp&nbsp&nbsp&nbsp&nbsp&thinsp;"
                            + "<font color='#444444'>" + num + "</font>"));
                    // money takes max_bid here, so the next bid is based on the server's highest
                    // bid.
                    money = msgHolder.optString("max_bid");
                    ji_pai_number.setText(Html.fromHtml("参加人数&nbsp&nbsp&nbsp&nbsp&nbsp&thinsp;"
                            + "<font color='#444444'>" + all_user + "</font>"));

                    // Whether 无人出价 is shown depends on the money field, while the amount shown is
                    // max_bid.
                    String mCurrentPrice = msgHolder.optString("money").equals("0.00") ? "无人出价" : "￥" + money;
                    // When the message says bidding has not started, the price label is left as it
                    // was.
                    if (!"竞拍还没开始".equals(msg)){
                        mAutionCurrentPrice.setText(spanString("当前价: ", mCurrentPrice));
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // This sits outside the try, so polling resumes even after a parse failure; a reply
            // after onPause leaves it to onResume.
            if (isResumed()) {
                mGetPriceHandler.removeCallbacks(mPriceRunnable);
                mGetPriceHandler.postDelayed(mPriceRunnable, 5000);
            }

        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setTitle("竞拍商品详情");
    }

    //获取竞拍信息
    public class GetAcutionInfoTask implements RequestListener {
        /**
         * Only this fragment constructs it, and only from the server-time reply, so mSystemtime is
         * already set when setData runs.
         */
        private GetAcutionInfoTask() {}

        @Override
        public ApiRequest task_request() {
            return new ApiRequest("auction.item.detail").put("auction_id", auctionId);
        }

        @Override
        public void task_response(String s) {
            // The detail, goods, top-bid and enrollment replies each hide the loading dialog and
            // show rootView, so whichever comes first reveals the page.
            hideLoadingDialog_mt();
            rootView.setVisibility(View.VISIBLE);
            try {
                JSONObject jsonObject = new JSONObject(s);
                // On a reply that checkResponse rejects, mAuctionModel stays null and setData does
                // not run.
                if (ResponseChecker.checkResponse(mActivity, jsonObject)) {
                    String data = jsonObject.optString("data");
                    Gson gson = new Gson();
                    // The data field is read as text and mapped by Gson onto AuctionModel; setData
                    // then reads status, start_time, end_time and the price fields from it.
                    mAuctionModel = gson.fromJson(data, AuctionModel.class);
                    setData();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //获取商品详情
    public class GoodsDetailTask implements RequestListener {
        /**
         * Set to true, so the request opens a cancelable loading dialog, which the reply closes.
         */
        private boolean isShowDialog = true;

        private GoodsDetailTask() {}

        @Override
        public ApiRequest task_request() {
            if (isShowDialog) {
                showCancelableLoadingDialog();
            }
            // Fetches the goods record by goodsId; its item object feeds the image banner.
            return new ApiRequest("mobileapi.goods.get_item").put("iid", goodsId).put("son_object","json").put("brand_detail", "1");
        }

        @Override
        public void task_response(String s) {
            hideLoadingDialog_mt();
            rootView.setVisibility(View.VISIBLE);
            try {
                JSONObject jsonObject = new JSONObject(s);
                if (ResponseChecker.checkResponse(mActivity, jsonObject)) {
                    JSONObject data_total = jsonObject.optJSONObject("data");
                    JSONObject item = data_total.optJSONObject("item");
                    setGoodsDetail(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Top-bid poll: the reply refreshes money, the bid and participant counts and the status line,
     * then reposts itself after 5 s while resumed. Besides init and the poll, setData starts it
     * for active and finish statuses.
     */
    public class GetHighestPriceTask implements  RequestListener{
        private GetHighestPriceTask() {}

        @Override
        public ApiRequest task_request() {
            return new ApiRequest("auction.bidding.top").put("auction_id", auctionId);
        }

        @Override
        public void task_response(String s) {
            hideLoadingDialog_mt();
            rootView.setVisibility(View.VISIBLE);
            try {
                JSONObject jsonObject = new JSONObject(s);
                if (ResponseChecker.checkResponse(mActivity, jsonObject)) {
                    // When nobody has bid, the server sends an empty array instead of an object.
                    // Returning here also skips the repost below, so polling stops until a bid,
                    // another price task or onResume starts it again.
                    if (jsonObject.optString("data").equals("[]")) {
                        return;
                    }
                    JSONObject data_total = jsonObject.optJSONObject("data");
                    // money is stored before the status checks, so a later bid uses this price
                    // even if the status line is not updated.
                    money = data_total.optString("money");
                    String num = data_total.optString("bids");
                    String all_user = data_total.optString("num");
                    mAutionPeopleNumber.setText(Html.fromHtml("竞拍次数&nbsp&nbsp&nbsp&nbsp&nbsp&thinsp;"
                            + "<font color='#444444'>" + num + "</font>"));
                    ji_pai_number.setText(Html.fromHtml("参加人数&nbsp&nbsp&nbsp&nbsp&nbsp&thinsp;"
                            + "<font color='#444444'>" + all_user + "</font>"));
                    String mCurrentPrice =  money.equals("0.00") ? "无人出价" : "￥" + money;
                    mAutionCurrentPrice.setText(spanString("当前价: ", mCurrentPrice));
                    String login_memberid = AgentApplication.requestManagerOf(getActivity()).getMemberId();
                    String shangJin_memberid = data_total.optString("member_id");   //上一个人的member id
                    String paiMingStr = shangJin_memberid.equals(login_memberid) ? "领先" : "落后";

                    // Final statuses from the auction detail (finish, failed, dead, waiting) win;
                    // otherwise a zero price shows 无人出价 and any other price shows lead or trail.
                    // For example, status active, money 35.00 and a matching member id give 您处于
                    // <领先> 地位.
                    if ("finish".equals(mAuctionModel.status)) {
                        if (shangJin_memberid.equals(login_memberid)) {
                            mAuctionSttus.setText(Html.fromHtml("<big><font color='#ff4c4c'>" + "恭喜拍卖成功" + "</font></big>"));
                        } else {
                            mAuctionSttus.setText(Html.fromHtml("<big><font color='#ff4c4c'>" + "很遗憾您竞拍未成功" + "</font></big>"));
                        }
                     }else if("failed".equals(mAuctionModel.status)){
                        mAuctionSttus.setText(Html.fromHtml("<big><font color='#ff4c4c'>" + "此次拍卖流拍" + "</font></big>"));
                    }else if("dead".equals(mAuctionModel.status)){
                        mAuctionSttus.setText(Html.fromHtml("<big><font color='#ff4c4c'>" + "此次拍卖已作废" + "</font></big>"));
                    }else if("waiting".equals(mAuctionModel.status)){
                        mAuctionSttus.setText(Html.fromHtml("<big><font color='#ff4c4c'>" + "竞拍已经结束，正在统计数据" + "</font></big>"));
                    }else  if (data_total.optDouble("money") == 0d){
                        mAuctionSttus.setText(Html.fromHtml("<big><font>" + "无人出价" + "</font></big>"));
                    }else {
                        mAuctionSttus.setText(Html.fromHtml("您处于 " + "<big><font color='#ff4c4c'>" + "&lt;" + paiMingStr + "&gt;"  + "</font></big>" + " 地位"));
                    }

                }
            } catch (Exception e){
                e.printStackTrace();
            }
            // This is reached after a parse failure, but not after the empty-data return above. A
            // reply after onPause leaves the repost to onResume.
            if (isResumed()) {
                mGetPriceHandler.removeCallbacks(mPriceRunnable);
                mGetPriceHandler.postDelayed(mPriceRunnable, 5000);
            }
        }
    }

    /**
     * Decides whether the bottom bar offers enrolling or bidding, and keeps the ship entity and
     * enroll id for the enroll click. No record, an unpaid record or a rejected reply show the
     * enroll bar; any other enrollment status shows the bid bar.
     */
    public class IsApplyTask implements RequestListener {
        private IsApplyTask() {}

        @Override
        public ApiRequest task_request() {
            return new ApiRequest("auction.enroll.item").put("auction_id", auctionId);
        }

        @Override
        public void task_response(String s) {
            hideLoadingDialog_mt();
            rootView.setVisibility(View.VISIBLE);
            try {
                JSONObject jsonObject = new JSONObject(s);
                if (ResponseChecker.checkResponse(mActivity, jsonObject)) {
                    // An empty array in data means no enrollment record exists for this user.
                    if (jsonObject.optString("data").equals("[]")) {
                        mApplyLayout.setVisibility(View.VISIBLE);
                        mAddPriceLayout.setVisibility(View.GONE);
                        return;
                    } else {
                        Gson gson = new Gson();
                        AuctionApplyModel mAuctionApplyModel = gson.fromJson(jsonObject.optString("data"), AuctionApplyModel.class);
                        mShipEntity = mAuctionApplyModel.getShip();
                        enroll_id = mAuctionApplyModel.getId();
                        // TextUtils.equals accepts a null status, which counts as paid and shows
                        // the bid bar.
                        if (TextUtils.equals(mAuctionApplyModel.getStatus(),"unpay")) {
                            mApplyLayout.setVisibility(View.VISIBLE);
                            mAddPriceLayout.setVisibility(View.GONE);
                        } else {
                            mApplyLayout.setVisibility(View.GONE);
                            mAddPriceLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    mApplyLayout.setVisibility(View.VISIBLE);
                    mAddPriceLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //获取服务器时间戳
    public class GetSystemTimeTask implements RequestListener{
        /**
         * The server clock is fetched first so the countdown and the started or ended checks use
         * server time, not the device's. If this reply fails checkResponse or cannot be parsed,
         * the auction detail is never requested.
         */
        @Override
        public ApiRequest task_request() {
            return new ApiRequest("auction.bidding.timestamp");
        }

        @Override
        public void task_response(String s) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                if (ResponseChecker.checkResponse(mActivity, jsonObject)) {
                    // optLong gives 0 when data is missing or not a number; the detail request
                    // still follows.
                    mSystemtime = jsonObject.optLong("data");
                    TaskExecutor.execute(new RequestTask(), new GetAcutionInfoTask());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置相关数据
     */
    private void setData() {
        // Lays out the page for the auction state, then fills every price and count label from
        // mAuctionModel. Status active is split by time into before start, between start and end,
        // and at or after end; dead, finish, failed and waiting set fixed text, and any other
        // status only fills the labels.
        status_good = "active".equals(mAuctionModel.status);
        if ("active".equals(mAuctionModel.status)) {
            // Times are seconds compared in milliseconds: start_time 100 gives 100000, so with
            // mSystemtime 90000 the lot has not started and counts down to 100000. A non-numeric
            // time throws here and the caller's catch skips the rest of setData.
            if (Long.parseLong(mAuctionModel.start_time) * 1000 > mSystemtime) {

                // 未开始
                mAddPriceRelative.setVisibility(View.VISIBLE);
                time_rl.setVisibility(View.VISIBLE);
                mNewRushBuyCountDownTimerView.setTextType("距开始");
                TaskExecutor.execute(new RequestTask(), new GetHighestPriceTask());
                mNewRushBuyCountDownTimerView.startCountDown(Long.parseLong(mAuctionModel.start_time) * 1000,
                        mSystemtime);
            } else {
                // End is inclusive: end_time 200 gives 200000, and mSystemtime 200000 already
                // counts as ended, so an active lot past its end shows the ended text with the
                // countdown, apply layout and add-price row hidden.
                if (mSystemtime >= Long.parseLong(mAuctionModel.end_time) * 1000) {  // 已结束
                    auction_status_rl.setVisibility(View.VISIBLE);
                    time_rl.setVisibility(View.GONE);
                    mAddPriceRelative.setVisibility(View.GONE);
                    mApplyLayout.setVisibility(View.GONE);
                    mAddPriceLayout.setVisibility(View.VISIBLE);
                    TaskExecutor.execute(new RequestTask(), new GetHighestPriceTask());
                    mAuctionSttus.setText(Html.fromHtml("<big><font color='#ff4c4c'>" + "此次拍卖已结束" + "</font></big>"));
                } else if (mSystemtime >= Long.parseLong(mAuctionModel.start_time) * 1000
                        && mSystemtime < Long.parseLong(mAuctionModel.end_time) * 1000) {  // 进行中
                    // During bidding the countdown targets end_time and the add-price row stays
                    // visible.
                    mNewRushBuyCountDownTimerView.startCountDown(Long.parseLong(mAuctionModel.end_time) * 1000,
                            mSystemtime);
                    mAddPriceRelative.setVisibility(View.VISIBLE);
                    mNewRushBuyCountDownTimerView.setTextType("距结束");
                    time_rl.setVisibility(View.VISIBLE);
                    TaskExecutor.execute(new RequestTask(), new GetHighestPriceTask());
                }
            }
        } else if ("dead".equals(mAuctionModel.status)) {    //作废
            // dead and waiting leave auction_status_rl unchanged, while finish, failed and
            // ended-by-clock make it visible.
            time_rl.setVisibility(View.GONE);
            mAddPriceRelative.setVisibility(View.GONE);
            mApplyLayout.setVisibility(View.GONE);
            mAddPriceLayout.setVisibility(View.VISIBLE);
            mAuctionSttus.setText(Html.fromHtml("<big><font color='#ff4c4c'>" + "此次拍卖已作废" + "</font></big>"));
        } else if ("finish".equals(mAuctionModel.status)) {    //已结束
            auction_status_rl.setVisibility(View.VISIBLE);
            time_rl.setVisibility(View.GONE);
            mAddPriceRelative.setVisibility(View.GONE);
            mApplyLayout.setVisibility(View.GONE);
            mAddPriceLayout.setVisibility(View.VISIBLE);
            mAuctionSttus.setText(Html.fromHtml("<big><font color='#ff4c4c'>" + "此次拍卖已结束" + "</font></big>"));
            // For a finished lot a non-empty top-bid reply replaces this text with a won or lost
            // message for the logged-in member.
            TaskExecutor.execute(new RequestTask(), new GetHighestPriceTask());
        } else if ("failed".equals(mAuctionModel.status)) {    //流拍状态
            auction_status_rl.setVisibility(View.VISIBLE);
            time_rl.setVisibility(View.GONE);
            mAddPriceRelative.setVisibility(View.GONE);
            mApplyLayout.setVisibility(View.GONE);
            mAddPriceLayout.setVisibility(View.VISIBLE);
            mAuctionSttus.setText(Html.fromHtml("<big><font color='#ff4c4c'>" + "此次拍卖流拍" + "</font></big>"));
        } else if ("waiting".equals(mAuctionModel.status)) {    //等待中
            time_rl.setVisibility(View.GONE);
            mAddPriceRelative.setVisibility(View.GONE);
            mApplyLayout.setVisibility(View.GONE);
            mAddPriceLayout.setVisibility(View.VISIBLE);
            mAuctionSttus.setText(Html.fromHtml("<big><font color='#ff4c4c'>" + "竞拍已经结束，正在统计数据" + "</font></big>"));
        }

        // The rest runs for every status and overwrites the price label and counts that top-bid
        // replies may already have set; later poll replies overwrite them again.
        mAuctionName.setText(mAuctionModel.title);
        // An empty money means no top-bid reply has set it yet: empty shows 无人出价, 50.00 shows
        // ￥50.00.
        String mCurrentPrice = money.length() > 0 ? "￥" + money : "无人出价";
        mAutionCurrentPrice.setText(spanString("当前价: ", mCurrentPrice));
        yuanjia_textview.setText("原价: ¥" + mAuctionModel.price);
        mAutionBeginPrice.setText(Html.fromHtml("起拍价&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp"
                + "<font color='#444444'>&nbsp&thinsp;&thinsp;￥" + mAuctionModel.start_price + "</font>"));
        mAutionRangePrice.setText(Html.fromHtml("加价幅度&nbsp&nbsp&nbsp&nbsp&nbsp"
                + "<font color='#444444'>￥" +mAuctionModel.step_price + "</font>"));
        mAutionAbortivePrice.setText(Html.fromHtml("流拍底价&nbsp&nbsp&nbsp&nbsp&nbsp"
                + "<font color='#444444'>￥" + mAuctionModel.failed + "</font>"));
        // The enroll price is shown in two views, mGuaranteeMoney and bao_zheng_jin.
        mGuaranteeMoney.setText(Html.fromHtml("保证金: " + "<font color='#ff4c4c'>￥" + mAuctionModel.enroll_price + "</font>"));
        bao_zheng_jin.setText(Html.fromHtml("保证金&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp" +
                "<font color='#444444'>&nbsp&thinsp;&thinsp;￥" + mAuctionModel.enroll_price + "</font>"));
        mAddMoneyText.setText("加价金额: " + mAuctionModel.step_price);
        mAutionPeopleNumber.setText(Html.fromHtml("竞拍次数&nbsp&nbsp&nbsp&nbsp&nbsp&thinsp;"
                + "<font color='#444444'>" + mAuctionModel.bids + "</font>"));
        ji_pai_number.setText(Html.fromHtml("参加人数&nbsp&nbsp&nbsp&nbsp&nbsp&thinsp;"
                + "<font color='#444444'>" + mAuctionModel.num + "</font>"));
        // The intro text goes to AuctionDescriptionView, the same holder that shows the image
        // banner.
        viewHolder.loadDescription(mAuctionModel.intro);
    }

    /**
     * 设置商品详情
     */
    private void setGoodsDetail(JSONObject item){
        // Builds the banner list from item_imgs, taking big_url of each entry in order; any
        // exception, such as a null item or a non-object entry, leaves the banner unset.
        try {
            String desc = item.optString("description");
            String allDesc = item.optString("wapintro");
            if (TextUtils.isEmpty(allDesc)) {
                allDesc = item.optString("description");
            }
            // optString returns an array's JSON text when item_imgs is already an array, so both
            // an array and a JSON string parse; a missing field gives empty text, which throws.
            JSONArray itemimgs = new JSONArray(item.optString("item_imgs"));
            int itemLength = itemimgs.length();
            // This local list is separate from the field of the same name that FlowAdapter reads.
            List<String> item_imgs = new ArrayList<String>();
            for (int i= 0; i< itemLength; i++){
                JSONObject item_img = itemimgs.optJSONObject(i);
                item_imgs.add(item_img.optString("big_url"));
            }
            viewHolder.showBanner(item_imgs);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Stops the countdown and any pending price poll; history callbacks are already removed in
        // onPause, which runs before onDestroy.
        super.onDestroy();
        mNewRushBuyCountDownTimerView.stopCountDown();
        mGetPriceHandler.removeCallbacks(mPriceRunnable);
    }

    /**
     * Adapter over the item_imgs field: one ImageView per position showing big_url of each JSON
     * entry, with the position as item id.
     */
    public class FlowAdapter extends BaseAdapter {

        private FlowAdapter() {}

        @Override
        public int getCount() {
            return item_imgs.size();
        }

        @Override
        public JSONObject getItem(int i) {
            return item_imgs.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled view is reused as it is; only a new one gets full-size layout params and
            // centre crop.
            if (view == null) {
                ImageView imageView = new ImageView(mActivity);
                view = imageView;
                imageView.setLayoutParams(new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT,
                        AbsListView.LayoutParams.MATCH_PARENT));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            // The image is requested on every bind, recycled views included, so each view shows
            // its current position.
            ImageLoader2.display(getItem(i).optString("big_url"), (ImageView) view);
            return view;
        }
    }

    @Override
    public void onPause() {
        // Pending polls are removed so no request starts while the page is hidden; replies still
        // in flight see isResumed false and do not repost.
        super.onPause();

        historyHandler.removeCallbacks(historyRunnable);

        mGetPriceHandler.removeCallbacks(mPriceRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Enrollment is re-read only for an active lot; status_good is false until the detail
        // reply, so a resume before that skips the request.
        if (status_good) {
            TaskExecutor.execute(new RequestTask(), new IsApplyTask());   //是否参与该拍卖
        }

        // This restarts both pollers that onPause stopped. A price reply replaces the pending poll,
        // so the one posted here and the one from init's request run as one.
        historyHandler.postDelayed(historyRunnable,5000);
        mGetPriceHandler.postDelayed(mPriceRunnable, 5000);

    }

    // 当前人竞拍价格
    private SpannableString spanShuXinString(String label, String value) {
        // Same split as spanString but colour only: the label before its last character is #444444
        // and the value is #aaaaaa, with no size change.
        SpannableString styledText = new SpannableString(label + value);
        int i = label.length() - 1;
        int k = styledText.length();
        styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#444444")), 0, i,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#aaaaaa")), i + 1, k,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return styledText;
    }

    // 竞拍价格
    private SpannableString spanString(String label, String value) {
        // Used for every current-price label here, where the value is either a ￥ amount or 无人出价;
        // the label must have at least one character.
        SpannableString styledText = new SpannableString(label + value);
        // The span ranges skip the last character of label, which is the separator space. With
        // "当前价: ", length 5 gives i = 4: "当前价:" is green at 12 dp, index 4 is unstyled, and the
        // price from index 5 is 30 dp.
        int i = label.length() - 1;
        int k = styledText.length();
        styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#106141")), 0, i,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new AbsoluteSizeSpan(12, true), 0, i, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //第二个参数boolean dip，如果为true，表示前面的字体大小单位为dip，否则为像素
        styledText.setSpan(new AbsoluteSizeSpan(30, true), i + 1, k, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //第二个参数boolean dip，如果为true，表示前面的字体大小单位为dip，否则为像素，同上。
        return styledText;
    }


    /**
     * History poll: fetches page 1 of the bid list, redraws up to three rows and reposts after 5 s
     * while resumed. Started by init, by a successful bid and by historyRunnable.
     */
    public class GetOfferPricesTask implements  RequestListener{

        private GetOfferPricesTask() {}

        @Override
        public ApiRequest task_request() {
            //拍卖item的bid出价纪录
            //auction_id    string    是    拍卖ID
            //page_no    int    是    当前页,有值:1....n
            return new ApiRequest("auction.item.bids")
                    .put("auction_id",auctionId)
                    .put("page_no", "1");
        }

        @Override
        public void task_response(String s) {

            try {
                JSONObject jsonObject = new JSONObject(s);



                if (ResponseChecker.checkResponse(mActivity, jsonObject)) {
                    // The container is cleared before the empty check, so an empty list removes
                    // the old rows and draws none.
                    historyAddPriceLinearlayout.removeAllViews();

                    JSONArray ja = jsonObject.optJSONArray("data");
                    // An empty list neither redraws nor reposts. History polling then waits for
                    // onResume or a successful bid. A reply after onPause leaves it to onResume.
                    if (ja != null && ja.length() > 0) {
                        loadLocalGoods(ja);
                        //repeat 延时5秒设置
                        if (isResumed()) {
                            historyHandler.postDelayed(historyRunnable, 5000);
                        }
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Field initializers run at construction, so these exist before onPause or onResume touch
     * them; each run starts one new history request.
     */
    private Handler historyHandler = new Handler();
    private Runnable historyRunnable = new Runnable() {
        @Override
        public void run() {
            TaskExecutor.execute(new RequestTask(), new GetOfferPricesTask());
        }
    };


    /**
     * One parsed history row; phone and memberId hold masked values, and money is the raw text
     * from the reply.
     */
    public class OfferPricesInfo{
        public  String phone;
        public  String memberId;
        public  String money;
        public  String time;
    }
}
