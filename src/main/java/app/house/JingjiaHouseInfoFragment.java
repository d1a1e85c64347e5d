/*
 * Shows one auction house's details, lets the user bid on it and mark it as prepared, and polls
 * the server to keep the price, the bid history and a countdown current. onResume loads the house
 * detail. A successful detail response stores the price in currentPrice, fills the views and
 * starts a price-result query, and the handler's five-second poll repeats that query only once
 * currentPrice is non-empty. Each price result decides the button state, restarts the one-second
 * countdown from the server times, and may refresh the history list. onPause, or a price result
 * whose responseCode is "0", removes both handler messages.
 */
package app.house;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.jalsavik.bean.addHousePrice14.AddHousePriceResponse;
import com.jalsavik.bean.addMyPareperHouseHouse19.AddMyPreparedHouseResponse;
import com.jalsavik.bean.buyhouseonline.HouseInfo;
import com.jalsavik.bean.buyhouseonline.JingjiaHistory;
import com.jalsavik.bean.queryAllHouseJingjiaHistory15.QuerySingleHouseJingjiaHistoryResponse;
import com.jalsavik.bean.queryJingJIaResult16.QueryJingJIaResultResponse;
import com.google.gson.reflect.TypeToken;
import com.drararia.westore.ui.CommonTextView;
import com.jalvador.westore.AgentApplication;
import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import app.base.BaseFragment;
import app.base.ResponseChecker;
import app.home.Logger;
import app.home.TaskExecutor;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;
import app.util2.FormatUtils;
import app.util2.GsonUtils;
import app.store.PrefsStore;
import app.util2.ToastUtils;
import image.ImageLoader2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JingjiaHouseInfoFragment extends BaseFragment {
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_ALTERNATE = 1;

    /**
     * These values are passed to updateButtonState as the literals 0, 1 and 2. 0 disables the
     * button, 1 disables it with the red background, and 2 enables it.
     */
    public static final int STATE_SOLD = 0;// 0:已售罄
    public static final int STATE_LEADING = 1;// 1:仍然领先
    public static final int STATE_ADD_PRICE = 2;// 2:我要加价

    /**
     * These are the handler message codes. MSG_POLL_PRICE repeats every POLL_INTERVAL_MS and
     * MSG_COUNTDOWN repeats every TICK_INTERVAL_MS.
     */
    private static final int MSG_POLL_PRICE = 0;
    private static final int MSG_COUNTDOWN = 1;
    public static final long POLL_INTERVAL_MS = 5000;
    public static final long TICK_INTERVAL_MS = 1000;

    private String houseInfoName;// 房源名
    private String houseInfoId;// 房源id

    private List<JingjiaHistory> historyList;// 竞拍历史数据列表
    private HouseInfo houseInfo;// 房源详情
    private LinearLayout prepareStarLayout;
    private QueryJingJIaResultResponse priceResult;
    private AddHousePriceResponse addPriceResponse;
    private QuerySingleHouseJingjiaHistoryResponse historyResponse;

    private ListView historyListView;
    private HistoryAdapter historyAdapter;

    private CommonTextView buildingNameText;
    private CommonTextView unitNameText;
    private CommonTextView houseNameText;
    private CommonTextView typeModelText;
    private CommonTextView areaText;
    private CommonTextView preparedNumText;
    private CommonTextView stepPriceText;
    private CommonTextView unitPriceText;
    private CommonTextView totalPriceText;
    private CommonTextView promptText;
    private CommonTextView countdownText;

    private ImageView houseTypeImage;
    private ImageView buySuccessImage;
    private Button addPriceButton;
    private ImageView prepareStarImage;

    private LinearLayout noHistoryLayout;
    private RelativeLayout countdownTitleLayout;

    /**
     * Seconds left on the countdown. Each price result resets it from the server times, and each
     * MSG_COUNTDOWN tick lowers it by one.
     */
    private int countdownSeconds = 0;

    /**
     * Cleared after the first successful bid, so the local prepared-marking in AddPriceTask runs
     * at most once per fragment instance.
     */
    private boolean firstLoad = true;
    /**
     * The last known total price. It stays empty until the house detail arrives, and while empty
     * the poll sends no request. Price results are compared with it to detect a change, and
     * getNextPrice adds the step to it.
     */
    private String currentPrice = "";

    /**
     * Both message kinds run here and reschedule themselves. stopTimers removes the pending
     * messages, which ends both loops until onResume posts MSG_POLL_PRICE again.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_POLL_PRICE:
                    Logger.instance.trace("\u8f6e\u8bad\u7ade\u4ef7\u7ed3\u679c");
                    // Before the detail response sets currentPrice, the poll only reschedules
                    // itself and sends no request.
                    if (!TextUtils.isEmpty(currentPrice)) {
                        TaskExecutor.execute(new RequestTask(), new PriceResultTask());
                    }
                    // Rescheduled whether or not a request was sent, so polling goes on every five
                    // seconds until the message is removed.
                    sendEmptyMessageDelayed(MSG_POLL_PRICE, POLL_INTERVAL_MS);
                    break;
                case MSG_COUNTDOWN:
                    // The countdown is lowered first and then displayed. From 3 it shows 2 and
                    // schedules another tick, and from 1 it shows 0 and stops.
                    countdownSeconds--;
                    countdownText.setText(FormatUtils.formatClock(countdownSeconds));
                    if (countdownSeconds > 0) {
                        sendEmptyMessageDelayed(MSG_COUNTDOWN, TICK_INTERVAL_MS);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void init(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // The views must be looked up before initData, because initData attaches the adapter to
        // historyListView. Listeners are attached last.
        rootView = inflater.inflate(R.layout.fragment_jingjia_houseinfo_detail, null);
        initview();
        initData();
        setListener();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setShowTitleBar(true);
        mActionBar.setShowHomeView(false);

        // The right title-bar button opens AgentActivity built with the code 39.
        mActionBar.setRightImageButton(R.drawable.my_jingjia_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AgentActivity.createIntent(getActivity(), 39));
            }
        });

        // The house id read here is sent with every request, and the name becomes the title bar
        // text.
        Intent intent = mActivity.getIntent();
        houseInfoId = intent.getStringExtra("houseinfo_id");
        houseInfoName = intent.getStringExtra("houseinfo_name");
        mActionBar.setTitle(houseInfoName);
    }

    /**
     * 更新按钮显示
     *
     * @param type 按钮显示类型
     */
    private void updateButtonState(int type) {
        // Values outside 0 to 2 leave the button unchanged.
        switch (type) {
            case STATE_SOLD:
                addPriceButton.setEnabled(false);
                addPriceButton.setText(R.string.sold);
                addPriceButton.setBackgroundResource(R.drawable.round_corner_grey_bg);
                break;
            case STATE_LEADING:
                addPriceButton.setEnabled(false);
                addPriceButton.setText(R.string.leading);
                addPriceButton.setBackgroundResource(R.drawable.round_corner_red_bg);
                break;
            case STATE_ADD_PRICE:
                addPriceButton.setEnabled(true);
                addPriceButton.setText(R.string.add_price);
                addPriceButton.setBackgroundResource(R.drawable.round_corner_red_bg);
                break;
            default:
                break;
        }
    }

    // 距最后一次加价满 180 秒的剩余秒数
    private int computeRemainingSeconds() {
        // The server time and the last-bid time are parsed as integer seconds, and both must be
        // numeric. For example, with a server time of 1000 and a last bid at 950, 50 seconds have
        // passed and 130 remain. A gap of 180 or more gives 0.
        if (180 > (Integer.parseInt(priceResult.currentServiceTime)
                - Integer.parseInt(priceResult.lastAddPriceTime))) {
            return 180 - (Integer.parseInt(priceResult.currentServiceTime) - Integer
                    .parseInt(priceResult.lastAddPriceTime));
        } else {
            return 0;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The detail is fetched again on every resume, so the views reflect any change made while
        // the fragment was paused.
        TaskExecutor.execute(new RequestTask(), new HouseDetailTask());
        // Sent without delay, so the first poll runs at once. It sends nothing until the detail
        // response sets currentPrice.
        handler.sendEmptyMessage(MSG_POLL_PRICE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the pending messages stops both loops while the fragment is not visible.
        stopTimers();
    }

    private void stopTimers() {
        // Both messages are removed, so polling and the countdown stop together.
        handler.removeMessages(MSG_POLL_PRICE);
        handler.removeMessages(MSG_COUNTDOWN);
    }

    /**
     * 主页面数据的任务
     */
    public class HouseDetailTask implements RequestListener {
        @Override
        public ApiRequest task_request() {
            // The house id is sent here as buildings_id, while the other requests use different
            // keys for the same id.
            ApiRequest apiRequest = new ApiRequest("hsmisapi.housedetail.get_housedetail");
            apiRequest.addParam("buildings_id", houseInfoId);
            apiRequest.addParam("loupanid", AgentApplication.currentLouPan.loupanId);
            return apiRequest;
        }

        @Override
        public void task_response(String content) {
            try {
                JSONObject ret = new JSONObject(content);
                if (ResponseChecker.checkResponse(mActivity, ret)) {
                    String json = ret.optString("data");
                    if (!TextUtils.isEmpty(json)) {
                        JSONObject data = new JSONObject(json);
                        String housesJson = data.optString("housesInfo");
                        String responseCode = data.optString("responseCode");
                        // Views update only when the inner responseCode is "0". Any other code, or
                        // an empty data string, leaves the screen as it was.
                        if (responseCode.equals("0")) {
                            houseInfo = GsonUtils.fromJson2(housesJson, HouseInfo.class);
                            // Seeding currentPrice here enables the poll and sets the base that
                            // later price results are compared against.
                            currentPrice = houseInfo.realTotalPrice;
                            // houseInfo must be assigned before updateView and before any click
                            // handler uses it. The onClick null checks depend on this order.
                            updateView();

                            // 更新竞拍结果
                            TaskExecutor.execute(new RequestTask(), new PriceResultTask());
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills every detail view from houseInfo. The unit price is realTotalPrice divided by the area
     * to two decimals, so 1200000 over 100 gives 12000.00 before formatMoney. The first type image
     * is shown only when the URL list has at least one entry.
     */
    private void updateView() {
        buildingNameText.setText(formatBuildingTitle());
        unitNameText.setText(houseInfo.houseUnitName);
        houseNameText.setText(houseInfo.houseInfoName);
        typeModelText.setText(houseInfo.housetypeInfo.houseTypeModel);
        areaText.setText(houseInfo.housetypeInfo.houseTypeArea + "m²");
        preparedNumText.setText(houseInfo.preparedPersonNum);

        stepPriceText.setText(FormatUtils.formatThousands(houseInfo.JingJiaStepPrice)
                + "元/次");

        unitPriceText.setText(FormatUtils.formatMoney(FormatUtils.divideDecimal(
                houseInfo.realTotalPrice, houseInfo.housetypeInfo.houseTypeArea, 2)) + "/m²");
        totalPriceText.setText("￥" + FormatUtils.formatThousands(houseInfo.realTotalPrice) + "元");

        if (houseInfo.housetypeInfo.listHouseTypeImageUrl.size() > 0) {
            ImageLoader2.displayImage(houseInfo.housetypeInfo.listHouseTypeImageUrl.get(0),
                    houseTypeImage);
        }

        // 竞拍记录
        if (historyList.size() > 0) {
            // On the first load historyList is still empty, so the empty-history layout shows
            // until HistoryTask below fills the list.
            showView(historyListView);
            hideView(noHistoryLayout);
        } else {
            showView(noHistoryLayout);
            hideView(historyListView);
        }
        historyAdapter.notifyDataSetChanged();
        // This runs on every detail load, so the history is refreshed each time the fragment
        // resumes.
        TaskExecutor.execute(new RequestTask(), new HistoryTask());

        // prepared select
        boolean prepared = isHousePrepared(houseInfo.prepareSelectHouseState);
        // A state of "0" means prepared, as checked by isHousePrepared.
        if (prepared) {
            showPreparedSelected();
        } else {
            showUnselectedPrepare();
        }
    }

    /**
     * 准备购买任务
     */
    public class PrepareSelectTask implements RequestListener {
        @Override
        public ApiRequest task_request() {
            ApiRequest apiRequest = new ApiRequest("hsmisapi.preselection.set_myselect");
            apiRequest.addParam("building_id", houseInfoId);
            apiRequest.addParam("loupanid", AgentApplication.currentLouPan.loupanId);
            // The type sent toggles the current state. It is "1" when the house is already
            // prepared and "0" when it is not, and the server returns the resulting state.
            if (isHousePrepared(houseInfo.prepareSelectHouseState)) {
                apiRequest.addParam("type", "1");
            } else {
                apiRequest.addParam("type", "0");
            }
            return apiRequest;
        }

        @Override
        public void task_response(String content) {
            try {
                JSONObject ret = new JSONObject(content);
                if (ResponseChecker.checkResponse(mActivity, ret)) {
                    Logger.instance.trace(content);
                    String json = ret.optString("data");
                    if (!TextUtils.isEmpty(json)) {
                        AddMyPreparedHouseResponse response = GsonUtils.fromJson2(json,
                                AddMyPreparedHouseResponse.class);
                        // The returned state is written back into houseInfo, so the next toggle,
                        // and the first-bid check in AddPriceTask, use the server's value.
                        String state = houseInfo.prepareSelectHouseState = response.houseSelectState;
                        boolean prepared = isHousePrepared(state);
                        if (prepared) {
                            showPreparedSelected();
                        } else {
                            showUnselectedPrepare();
                        }

                        // The prepared count comes from the server here, replacing any local
                        // increment made by markPrepared.
                        preparedNumText.setText(response.preparedPersonNum);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 更新竞拍详情任务
     */
    public class PriceResultTask implements RequestListener {
        @Override
        public ApiRequest task_request() {
            ApiRequest apiRequest = new ApiRequest("hsmisapi.bidding.price_fruit");
            apiRequest.addParam("houseInfoId", houseInfoId);
            apiRequest.addParam("loupanid", AgentApplication.currentLouPan.loupanId);
            return apiRequest;
        }

        @Override
        public void task_response(String content) {
            try {
                JSONObject ret = new JSONObject(content);
                if (ResponseChecker.checkResponse(mActivity, ret)) {
                    String json = ret.optString("data");
                    if (!TextUtils.isEmpty(json)) {
                        // Every field used below and in the helper checks comes from this object,
                        // so the helpers must only run after it is assigned.
                        priceResult = GsonUtils.fromJson2(json, QueryJingJIaResultResponse.class);

                        // 更新价格
                        totalPriceText.setText("￥"
                                + FormatUtils.formatThousands(priceResult.newHouseTotalPrice) + "元");
                        // Uses the new total from the price result together with the house area
                        // from the detail. Both must be loaded, which the detail response
                        // guarantees by starting this task.
                        unitPriceText.setText(formatUnitPrice() + "元/m²");

                        // A responseCode of "0" ends the auction in both of the first two
                        // branches. When islead is "0", the success image is also shown. Either
                        // way the saved id is removed, the history is reloaded and polling stops.
                        if (isResultOk() && isNotLeading()) { // 售罄
                            updateButtonState(0);
                            showView(buySuccessImage);
                            removeAddedHouseId();
                            TaskExecutor.execute(new RequestTask(), new HistoryTask());
                            stopTimers();
                        } else if (isBidSucceeded()) {// 竞拍完毕
                            updateButtonState(0);
                            removeAddedHouseId();
                            TaskExecutor.execute(new RequestTask(), new HistoryTask());
                            stopTimers();
                            hideView(countdownTitleLayout);
                        } else if (hasLastAddPrice()) {
                            // The button and prompt change only when the server total differs from
                            // currentPrice. An islead of "0" disables the button in the leading
                            // state, and any other value re-enables bidding.
                            if (isPriceChanged()) {
                                if (isNotLeading()) {// 仍然领先
                                    updateButtonState(1);
                                    promptText.setText(R.string.jingjia_success_in_3_min);
                                } else {// 已被超越
                                    updateButtonState(2);
                                    promptText.setText(R.string.jingjia_fail_in_3_min);
                                }

                                Logger.instance.trace("\u67e5\u8be2\u7ade\u4ef7\u5386\u53f2");

                                // 更新竞价历史
                                TaskExecutor.execute(new RequestTask(), new HistoryTask());
                            }

                            // The countdown runs on every result that has a last bid, whether or
                            // not the price changed.
                            showView(countdownTitleLayout);
                            // currentPrice is updated only after the comparison above, so the next
                            // poll detects only newer changes.
                            currentPrice = priceResult.newHouseTotalPrice;
                            // The countdown is recomputed from server time on every poll, so drift
                            // from local ticks is corrected every five seconds.
                            countdownSeconds = computeRemainingSeconds();
                            Logger.instance.trace(computeRemainingSeconds() + "\u5012\u8ba1\u65f6\u79d2\u6570");
                            countdownText.setText(FormatUtils.formatClock(countdownSeconds));

                            // The pending tick is removed before a new one is scheduled. Without
                            // this, each poll would add another tick chain and the countdown would
                            // speed up.
                            handler.removeMessages(MSG_COUNTDOWN);
                            if (countdownSeconds > 0) {
                                handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, TICK_INTERVAL_MS);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 添加竞拍任务
     */
    public class AddPriceTask implements RequestListener {
        @Override
        public ApiRequest task_request() {
            // The loading dialog opens when the request is built, and task_response closes it.
            showCancelableLoadingDialog();

            ApiRequest apiRequest = new ApiRequest("hsmisapi.bidding.add_price");
            apiRequest.addParam("houseInfoId", houseInfoId);
            apiRequest.addParam("loupanid", AgentApplication.currentLouPan.loupanId);
            // The bid is currentPrice plus one step, so it uses the latest price from the detail,
            // a poll, or an earlier bid reply.
            apiRequest.addParam("houseTotalPrice", getNextPrice());
            return apiRequest;
        }

        @Override
        public void task_response(String content) {
            hideLoadingDialog();
            try {
                JSONObject ret = new JSONObject(content);
                if (ResponseChecker.checkResponse(mActivity, ret)) {
                    String json = ret.optString("data");
                    if (!TextUtils.isEmpty(json)) {
                        addPriceResponse = GsonUtils.fromJson2(json, AddHousePriceResponse.class);
                        // A responseCode of "0" means the bid was accepted. The id is then saved
                        // locally, the button shows the leading state, and the history and price
                        // result are refetched at once instead of waiting for the next poll.
                        if (isAddPriceSuccess()) { // 加价成功
                            showView(countdownTitleLayout);
                            saveAddedHouseId();
                            ToastUtils.showStringRes(R.string.add_price_success);
                            currentPrice = addPriceResponse.newHouseTotalPrice;
                            updateButtonState(1);
                            promptText.setText(R.string.jingjia_success_in_3_min);
                            // Only the first successful bid of this fragment instance checks the
                            // prepared state.
                            if (firstLoad) {// 第一次加价成功，则添加到我的准备竞拍
                                firstLoad = false;
                                boolean prepared = isHousePrepared(houseInfo.prepareSelectHouseState);
                                if (!prepared) {
                                    // markPrepared changes only local state and sends no request
                                    // to the server.
                                    markPrepared();
                                    showPreparedSelected();
                                }
                            }
                            // A fresh price result resets the countdown from the new last-bid
                            // time.
                            TaskExecutor.execute(new RequestTask(), new HistoryTask());
                            TaskExecutor.execute(new RequestTask(), new PriceResultTask());
                        } else { // 加价失败
                            // On a rejected bid, the server's current total becomes the base, so
                            // the next tap bids one step above it.
                            currentPrice = addPriceResponse.newHouseTotalPrice;
                            ToastUtils.showMessage(addPriceResponse.responseMsg);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 查询竞拍记录任务
     */
    public class HistoryTask implements RequestListener {
        @Override
        public ApiRequest task_request() {
            // This shows a loading dialog even for the background refreshes started by polling.
            showCancelableLoadingDialog();
            Logger.instance.trace("\u67e5\u8be2\u7ade\u4ef7\u5386\u53f2");
            ApiRequest apiRequest = new ApiRequest("hsmisapi.bidding.add_history");
            apiRequest.addParam("houseInfoId", houseInfoId);
            apiRequest.addParam("loupanid", AgentApplication.currentLouPan.loupanId);
            return apiRequest;
        }

        @Override
        public void task_response(String content) {
            hideLoadingDialog();
            Logger.instance.trace(content);
            try {
                JSONObject ret = new JSONObject(content);
                if (ResponseChecker.checkResponse(mActivity, ret)) {
                    String json = ret.optString("data");
                    historyResponse = GsonUtils.fromJson2(json,
                            QuerySingleHouseJingjiaHistoryResponse.class);
                    if (historyResponse != null && historyResponse.listJingjiaHistory != null
                            && historyResponse.listJingjiaHistory.size() > 0) {
                        hideView(noHistoryLayout);
                        showView(historyListView);
                        // The list is changed in place rather than replaced, because the adapter
                        // reads this same historyList object.
                        historyList.clear();
                        historyList.addAll(historyResponse.listJingjiaHistory);
                        historyAdapter.notifyDataSetChanged();
                    } else {
                        // An empty or missing history list hides the list view but leaves the old
                        // entries in historyList.
                        hideView(historyListView);
                        showView(noHistoryLayout);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 竞拍历史数据
     */
    public class HistoryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Every adapter method reads the fragment's historyList, so a change to that list only
            // shows after notifyDataSetChanged.
            return historyList.size();
        }

        @Override
        public Object getItem(int position) {
            return historyList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            HistoryViewHolder holder = null;
            // Recycled rows reuse the holder stored in the view tag. Only new rows are inflated
            // and looked up.
            if (convertView == null) {
                holder = new HistoryViewHolder();
                view = LayoutInflater.from(mActivity).inflate(R.layout.item_jingjia_history,
                        null);
                holder.buyerNameText = (CommonTextView) view
                        .findViewById(R.id.buyerNameCommonTextView);
                holder.offerTimeText = (CommonTextView) view
                        .findViewById(R.id.offerPriceTimeCommonTextView);
                holder.offerPriceText = (CommonTextView) view
                        .findViewById(R.id.offerPriceCommonTextView);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (HistoryViewHolder) view.getTag();
            }
            JingjiaHistory jingjiaHistory = historyList.get(position);
            if (jingjiaHistory != null) {
                // Entries whose memberId matches the logged-in member_id get a different color and
                // a fixed label instead of the buyer name.
                if (isCurrentMember(jingjiaHistory.memberId)) {// 当前登录者
                    holder.buyerNameText.setTextColor(getResources().getColor(R.color.regist_detail));
                    holder.buyerNameText.setText("\u6211");
                } else {
                    holder.buyerNameText.setTextColor(getResources()
                            .getColor(R.color.order_detail_text5));
                    holder.buyerNameText.setText(jingjiaHistory.buyerName);
                }
                // offerPriceTime must be numeric seconds, because formatTime parses it as a long.
                holder.offerTimeText.setText(formatTime(jingjiaHistory.offerPriceTime));
                holder.offerPriceText.setText(FormatUtils.formatThousands(jingjiaHistory
                        .offerPrice)
                        + "元");
            }
            return view;
        }

        public class HistoryViewHolder {
            public CommonTextView buyerNameText;
            public CommonTextView offerTimeText;
            public CommonTextView offerPriceText;
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.prepareStarButton:
                // Both actions read fields of houseInfo, so taps are ignored until the detail has
                // loaded.
                if (houseInfo != null) {
                    TaskExecutor.execute(new RequestTask(), new PrepareSelectTask());
                }
                break;
            case R.id.addPriceButton:
                if (houseInfo != null) {
                    TaskExecutor.execute(new RequestTask(), new AddPriceTask());
                }
                break;
            default:
                break;
        }
    }

    private void initData() {
        // The list is created once and then only mutated, which keeps the adapter and the fragment
        // working on the same object.
        historyList = new ArrayList<>();
        historyAdapter = new HistoryAdapter();
        historyListView.setAdapter(historyAdapter);
    }

    private void initview() {
        buildingNameText = (CommonTextView) rootView
                .findViewById(R.id.buildingInfoNameCommonTextView);
        unitNameText = (CommonTextView) rootView.findViewById(R.id.houseUnitNameCommonTextView);
        houseNameText = (CommonTextView) rootView.findViewById(R.id.houseInfoNameCommonTextView);
        typeModelText = (CommonTextView) rootView.findViewById(R.id.houseTypeModelCommonTextView);
        areaText = (CommonTextView) rootView.findViewById(R.id.houseTypeAreaCommonTextView);
        unitPriceText = (CommonTextView) rootView.findViewById(R.id.realUnitPriceCommonTextView);
        stepPriceText = (CommonTextView) rootView.findViewById(R.id.JingJiaStepPriceCommonTextView);
        totalPriceText = (CommonTextView) rootView.findViewById(R.id.realTotalPriceCommonTextView);
        preparedNumText = (CommonTextView) rootView
                .findViewById(R.id.prepareSelectedPeopleNumCommonTextView);
        promptText = (CommonTextView) rootView.findViewById(R.id.jingjiaPromptCommonTextView);
        countdownText = (CommonTextView) rootView.findViewById(R.id.countdownCommonTextView);
        countdownTitleLayout = (RelativeLayout) rootView
                .findViewById(R.id.jingjiaCutdownTitleRelativeLayout);
        prepareStarLayout = (LinearLayout) findViewById(R.id.prepareStarButton);
        addPriceButton = (Button) rootView.findViewById(R.id.addPriceButton);
        houseTypeImage = (ImageView) rootView.findViewById(R.id.houseTypeImageView);
        buySuccessImage = (ImageView) rootView.findViewById(R.id.iconBuySuccessImageView);
        prepareStarImage = (ImageView) rootView.findViewById(R.id.prepareStarImageView);
        noHistoryLayout = (LinearLayout) rootView.findViewById(R.id.noHistoryLinearLayout);
        historyListView = (ListView) rootView.findViewById(R.id.jingjiaHistoryListView);
    }

    private void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    private void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    private void setListener() {
        addPriceButton.setOnClickListener(this);
        prepareStarLayout.setOnClickListener(this);
    }

    public String formatTime(String time) {
        // The value is epoch seconds, so it is multiplied by 1000 for Date, then shown as
        // month-day and time without the year.
        Date date = new Date(Long.parseLong(time) * 1000);
        SimpleDateFormat formater = new SimpleDateFormat("MM-dd HH:mm:ss");
        return formater.format(date);
    }

    private void markPrepared() {
        // Setting "0" makes isHousePrepared return true. The count string is incremented, so "12"
        // becomes "13". The count must parse as an int.
        houseInfo.prepareSelectHouseState = "0";
        int n = Integer.parseInt(houseInfo.preparedPersonNum);
        n++;
        houseInfo.preparedPersonNum = "" + n;
        preparedNumText.setText(houseInfo.preparedPersonNum);
    }

    private void saveAddedHouseId() {
        List<String> idList;
        // The saved value is a JSON array of house ids kept under a fixed preferences key, shared
        // by saveAddedHouseId and removeAddedHouseId.
        String idListJson = PrefsStore.getString(mActivity, "added_houseinfo_id_list", "");
        if (!TextUtils.isEmpty(idListJson)) {
            idList = GsonUtils.fromJsonWithType(idListJson,
                    new TypeToken<List<String>>() {
                    }.getType());
            // An id is added only if it is not already there, so repeated successful bids keep one
            // entry per house.
            if (!idList.contains(houseInfoId)) {
                idList.add(houseInfoId);
            }
        } else {
            idList = new ArrayList<>();
            idList.add(houseInfoId);
        }
        PrefsStore.putString(mActivity, "added_houseinfo_id_list", GsonUtils.toJson2(idList));
    }

    private void removeAddedHouseId() {
        String idListJson = PrefsStore.getString(mActivity, "added_houseinfo_id_list", "");
        if (!TextUtils.isEmpty(idListJson)) {
            List<String> idList = GsonUtils.fromJsonWithType(idListJson,
                    new TypeToken<List<String>>() {
                    }.getType());
            // If the id is absent, the list is written back unchanged. If nothing is stored yet,
            // nothing is written.
            idList.remove(houseInfoId);
            PrefsStore.putString(mActivity, "added_houseinfo_id_list", GsonUtils.toJson2(idList));
        }
    }

    /**
     * 判断楼盘是否被选中
     *
     * @return true:已被选中
     */
    private boolean isHousePrepared(String selected) {
        // Only the exact string "0" counts as prepared. null or any other value counts as not
        // prepared.
        return TextUtils.equals("0", selected) ? true : false;
    }

    private boolean isCurrentMember(String memberId) {
        return TextUtils.equals(memberId, AgentApplication.requestManagerOf(mActivity).getLoginInfo()
                .optString("member_id"));
    }

    /**
     * 仍然领先
     */
    private boolean isNotLeading() {
        // True when islead is "0". A null islead would throw here.
        return priceResult.islead.equals("0");
    }

    private boolean isResultOk() {
        return priceResult.responseCode.equals("0");
    }

    /**
     * Requires responseCode "0" and an islead other than "0". The earlier branch in
     * PriceResultTask already takes responseCode "0" with islead "0".
     */
    private boolean isBidSucceeded() {
        return isResultOk() && !isNotLeading();
    }

    /**
     * 价格是否改变了
     */
    private boolean isPriceChanged() {
        // Compares strings exactly, so "500000" and "500000.00" count as different prices.
        return !currentPrice.equals(priceResult.newHouseTotalPrice);
    }

    private boolean hasLastAddPrice() {
        // True for any value other than "0", including null.
        return !TextUtils.equals(priceResult.lastAddPriceTime, "0");
    }

    private boolean isAddPriceSuccess() {
        return addPriceResponse.responseCode.equals("0");
    }

    private String getNextPrice() {
        // Both strings must parse as int. With "500000" and a step of "5000" the result is
        // "505000". A decimal value throws NumberFormatException.
        return (Integer.parseInt(currentPrice) + Integer.parseInt(houseInfo.JingJiaStepPrice)) + "";
    }

    private String getHouseTitle() {
        return houseInfo.buildInfoName + "-" + houseInfo.houseInfoName;
    }

    private String formatBuildingTitle() {
        // Splits the first character off as the area, so "A12" becomes "A区12#楼". The name must not
        // be empty.
        return houseInfo.buildInfoName.charAt(0) + "区" + houseInfo.buildInfoName.substring(1)
                + "#楼";
    }

    private String formatUnitPrice() {
        // Same division as in updateView, but using the total from the latest price result instead
        // of the detail's realTotalPrice.
        return FormatUtils.formatMoney(FormatUtils.divideDecimal
                (priceResult.newHouseTotalPrice, houseInfo.housetypeInfo.houseTypeArea, 2));
    }

    /**
     * Only the star image and the count color change here. The count text itself is set by the
     * callers.
     */
    private void showPreparedSelected() {
        prepareStarImage
                .setImageResource(R.drawable.prepare_selected_house);
        preparedNumText.setTextColor(getResources().getColor(
                R.color.order_detail_text4));
    }

    private void showUnselectedPrepare() {
        prepareStarImage
                .setImageResource(R.drawable.prepare_unselected_house);
        preparedNumText.setTextColor(getResources().getColor(
                R.color.text_textcolor_gray1));
    }
}
