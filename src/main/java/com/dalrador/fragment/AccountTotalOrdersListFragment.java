/*
 * Shows the member's orders as a paged, pull-to-refresh list filtered by an OrderStatus from the
 * fragment arguments, and lets the user pay, cancel, confirm receipt, track, rate or contact
 * service per order. loadNextPage starts every fetch: it sets pageNum, clears the shared
 * mOrderArray on page 1 and runs GetRecommendOrdersTask or GetOrdersTask, whose responses append
 * to mOrderArray and refresh OrderAdapter. OrderAdapter binds each order JSON, builds its goods
 * rows through GoodsListAdapter and routes button taps to screens or to the cancel, refund and
 * receipt tasks, which reload from page 1 on success. Payment outcomes arrive through payResult,
 * ui and the prefs read in onResume, and each success ends in a reload. orderStatus, set in
 * onCreate, must exist before init runs its first load.
 */
package com.dalrador.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drararia.westore.activity.BaseWXPayEntryActivity;

import com.drararia.westore.ui.pulltorefresh.lib.PullToRefreshBase;
import com.drararia.westore.ui.pulltorefresh.lib.PullToRefreshListView;
import com.jalvador.westore.AgentApplication;
import com.jalvador.westore.activity.AgentActivity;
import com.jalvador.westore.activity.MainTabFragmentActivity;
import com.dalrador.bean.OrderStatus;
import com.zjsjtz.ecstore.R;

import app.base.ResponseChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.pay.PayFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;



import app.net.RequestTask;

import app.store.PrefsStore;

import app.home.TaskExecutor;

import app.pay.AliPayResult;
import app.balance.DialogUtil;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.util.ActivityLauncher;
import app.home.Product;
import app.util2.ToastUtils;
import app.util.StringUtils;
import app.home.Logger;
import image.ImageLoader2;

public class AccountTotalOrdersListFragment extends PayFragment implements BaseWXPayEntryActivity.PayCallback {
    /**
     * Kept from init so OrderAdapter and GoodsListAdapter can inflate their rows.
     */
    private LayoutInflater mInflater;
    /**
     * Set true in the fetch tasks' task_request and false in their task_response; while true,
     * loadNextPage starts nothing and onScroll leaves isLoad unchanged.
     */
    public boolean isLoadingData;// 是否正在加载

    /**
     * Read from the arguments in onCreate; isRecommend picks the endpoint and row labels, the
     * other fields become query params, and its name drives the self-pickup filter and the "待评价"
     * check in onResume.
     */
    public OrderStatus orderStatus;

    private RequestTask mTask;

    /**
     * Compared with an order's pay_status in isMoneyFullRefund.
     */
    private final int FULL_REFUND = 5;// 全部退款
    /**
     * Compared with an order's ship_status in isDelivered.
     */
    private final int IS_DELIVERD = 1;// 判断是否已发货

    private PullToRefreshListView mOrdersListView;
    private BaseAdapter mOrdersListAdapter;

    /**
     * onActivityResult reloads page 1 for each of these three codes alike; the order screens here
     * are started with REQUEST_CODE_ORDER_DETAIL.
     */
    private final int REQUEST_CODE_ORDER_DETAIL = 4097;
    private final int REQUEST_CODE_ORDER_RATING = 4098;
    private final int REQUEST_CODE_ORDER_RECOMMEND = 4099;
    /**
     * Kept as a field so the scroll listener can call onRefreshMore on the same listener the
     * pull-to-refresh view uses.
     */
    private PullToRefreshBase.OnRefreshListener mOnRefreshListener;

    /**
     * Page number of the last request, starting at 1: loadNextPage(n) sets it to n + 1, so
     * loadNextPage(0) asks for page 1 and loadNextPage(pageNum) asks for the page after the last
     * one, e.g. 2 becomes 3.
     */
    private int pageNum = 0;
    /**
     * Holds the orders of every page loaded so far, in arrival order; only a page-1 load clears
     * it, and OrderAdapter reads it by position.
     */
    private ArrayList<JSONObject> mOrderArray = new ArrayList<JSONObject>();

    /**
     * Read from the arguments in updatePageData; when true, each fetch response calls
     * listener.setOnUpdateData(position_index).
     */
    private boolean resume_update;
    /**
     * Taken from the arguments in onCreate and passed back to the listener after a load.
     */
    private int position_index;
    /**
     * Holds the dialog shown last, so its button callbacks can dismiss it; each new dialog
     * replaces the reference.
     */
    private Dialog dialog;
    private onSuccessfulReceiptListener listener;
    /**
     * Set when GetRecommendOrdersTask gets an empty page; stops onScroll from updating isLoad and
     * is cleared by every page-1 load.
     */
    public boolean isLoadEnd;
    /**
     * Set by onScroll when the user is within one row of the bottom; the idle scroll state then
     * loads the next page, and each fetch response clears it.
     */
    private boolean isLoad;

    public HashMap<String, String> imageMap = new HashMap<>();

    /**
     * Builds the list, its empty view, the scroll-driven paging and the pull-to-refresh handler,
     * then starts the first page-1 load, which needs orderStatus from onCreate.
     */
    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.init(inflater, container, savedInstanceState);
        mInflater = inflater;

        // Inflated without attaching; findViewById below searches this rootView.
        rootView = inflater.inflate(R.layout.fragment_account_total_orders_list,
                container, false);

        mOrdersListView = (PullToRefreshListView) findViewById(R.id.total_orders_listview);
        mOrdersListAdapter = new OrderAdapter();
        mOrdersListView.getRefreshableView().setAdapter(mOrdersListAdapter);
        // Shown by the list in place of rows while the adapter has no orders.
        View empty = inflater.inflate(R.layout.order_empty, container, false);
        mOrdersListView.setEmptyView(empty);
        // Leaves the orders screen and switches MainTabFragmentActivity.instance to its first tab.
        empty.findViewById(R.id.go_main_textview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                AccountTotalOrdersListFragment.this.mActivity.finish();
                MainTabFragmentActivity.instance.selectTab(0);
            }
        });
        // Page-1 load without the dialog, so the list's own refresh header shows progress.
        loadNextPage(0, false);
        mOrdersListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Only lists of more than three rows, with no fetch running and more pages left,
                // update isLoad; e.g. 20 rows, first visible 15, 4 visible gives 20 - 19 = 1, so
                // isLoad becomes true.
                if (totalItemCount > 3 && !isLoadingData && !isLoadEnd) {
                    if ((totalItemCount - (firstVisibleItem + visibleItemCount)) <= 1) {
                        isLoad = true;
                    } else {
                        isLoad = false;
                    }
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // getLastVisiblePosition is zero-based, so it equals getCount only when the last
                // visible row is one past the adapter's orders, as with an extra header or footer
                // row in the list view.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && mOrdersListView.getRefreshableView().getLastVisiblePosition() == mOrdersListAdapter
                        .getCount()
                        && !isLoadingMore) {
                    // Set before onRefreshMore so the isLoad check below sees isLoadingMore and
                    // does not start a second load for the same idle event.
                    isLoadingMore = true;

                    if (mOnRefreshListener != null) {
                        mOnRefreshListener.onRefreshMore();
                    }
                }
                // Fallback path when the last-position test above did not fire: the near-bottom
                // flag from onScroll triggers the next page.
                if (isLoad && !isLoadingMore && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    loadNextPage(pageNum, false);
                }
            }
        });

        // Pulling down restarts at page 1; onRefreshMore asks for the page after pageNum.
        mOnRefreshListener = new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadNextPage(0, false);
            }

            @Override
            public void onRefreshMore() {
                loadNextPage(pageNum, false);
            }
        };
        mOrdersListView.setOnRefreshListener(mOnRefreshListener);
    }

    /**
     * Set when the user closes the receipt-confirmed dialog; GetOrdersTask clears it and calls
     * listener.setOnSuccessfulReceipt once its reload succeeds.
     */
    private boolean isReceipt = false;

    /**
     * Any non-OK result is ignored; an OK result from any of the three order screens reloads page
     * 1 with the loading dialog instead of the refresh header.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_ORDER_DETAIL) {
            loadNextPage(0, true);

        } else if (requestCode == REQUEST_CODE_ORDER_RATING) {
            loadNextPage(0, true);

        } else if (requestCode == REQUEST_CODE_ORDER_RECOMMEND) {
            loadNextPage(0, true);
        }
    }

    /**
     * Cancels one order: task_request shows the loading dialog and builds the cancel call for
     * orderId, task_response hides it and on an OK reply marks the order dead and reloads.
     */
    public class CancelOrderTask implements RequestListener {

        private String orderId;
        private JSONObject data;

        public CancelOrderTask(String orderId, JSONObject data) {
            super();
            this.orderId = orderId;
            this.data = data;
        }

        @Override
        public ApiRequest task_request() {
            showCancelableLoadingDialog();

            ApiRequest request = new ApiRequest("mobileapi.member.cancel");
            request.addParam("order_id", orderId);

            return request;
        }

        @Override
        public void task_response(String responseString) {

            hideLoadingDialog_mt();

            try {
                JSONObject json = new JSONObject(responseString);
                if (ResponseChecker.isResponseOk(mActivity, json)) {
                    ToastUtils.showResource(mActivity, R.string.account_orders_canceled_order_ok);
                    // Edits the tapped order's JSON object, the one bound to its row, in place;
                    // the page-1 reload then replaces the list, but if a fetch is already running
                    // loadNextPage only sets isLoadingMore and the row keeps this local status.
                    data.put("status", "dead");
                    loadNextPage(0, true);
                }
            } catch (Exception e) {
                // A body that is not JSON is only logged; the user gets no message.
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks for a refund on one order; a data.result of "1" resets the local pay_status to 0 and
     * reloads, any other result shows data.message.
     */
    public class RefundOrderTask implements RequestListener {
        private String orderId;
        private JSONObject data;

        public RefundOrderTask(String orderId, JSONObject data) {

            this.orderId = orderId;
            this.data = data;
        }

        @Override
        public ApiRequest task_request() {
            showCancelableLoadingDialog();
            ApiRequest request = new ApiRequest("cscec3b.order.applyForRefund");
            request.addParam("order_id", orderId);
            return request;
        }

        @Override
        public void task_response(String responseString) {
            hideLoadingDialog_mt();
            try {
                JSONObject json = new JSONObject(responseString);
                if (ResponseChecker.isResponseOk(mActivity, json)) {
                    String result = json.getJSONObject("data").optString("result");
                    if (TextUtils.equals(result, "1")) {
                        data.put("pay_status", 0);
                        loadNextPage(0, true);
                    } else {
                        // optString gives "" for a missing key, so this check passes and an empty
                        // message is handed to ToastUtils.
                        String message = json.getJSONObject("data").optString("message");
                        if (message != null) {
                            ToastUtils.showMessage(message);
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Confirms receipt of one order, then shows a confirmation dialog whose OK reloads the list.
     */
    public class CompleteOrdersTask implements RequestListener {

        private String OrderId;

        public CompleteOrdersTask(String OrderId) {
            this.OrderId = OrderId;
        }

        @Override
        public ApiRequest task_request() {

            // The dialog only shows when the last fetch was page 1, yet task_response hides it in
            // every case.
            if (pageNum == 1) {
                showCancelableLoadingDialog();
            }

            ApiRequest mRequest = new ApiRequest("mobileapi.order.dofinish");
            mRequest.addParam("order_id", OrderId);

            return mRequest;
        }

        @Override
        public void task_response(String responseString) {
            hideLoadingDialog_mt();
            // Stops any pull-to-refresh spinner still running, as this reply comes from a separate
            // request.
            mOrdersListView.onRefreshComplete();
            try {
                JSONObject json = new JSONObject(responseString);
                if (ResponseChecker.isResponseOk(mActivity, json)) {

                    // The reload waits for the OK tap; setting isReceipt first lets GetOrdersTask
                    // tell the listener once the new page arrives.
                    dialog = DialogUtil.showConfirmDialog(mActivity, "确认收货成功！", "", "OK", null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            isReceipt = true;
                            loadNextPage(0, true);

                        }
                    }, false, null);
                }
            } catch (Exception e) {
                // Only a reply that is not valid JSON reaches this toast; a well-formed error
                // reply is left to ResponseChecker.
                Toast.makeText(mActivity, "确认收货失败", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds one order per row through a ViewHolder, and handles every button of every row in one
     * onClick that reads the order JSON back from the tapped view's tag.
     */
    public class OrderAdapter extends BaseAdapter implements View.OnClickListener {

        /**
         * Private, so only code in this file creates the adapter.
         */
        private OrderAdapter() {
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row inflates its views once and stores the holder as the tag; a recycled row
            // reuses it, so every view below must be set again because it may still show another
            // order.
            ViewHolder holder = null;

            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.fragment_orders_item, null);

                holder = new ViewHolder();
                holder.textNumber = (TextView) convertView.findViewById(R.id.account_orders_item_number);
                holder.button_kf = (Button) convertView.findViewById(R.id.account_orders_kefu);

                holder.goDetailView = convertView.findViewById(R.id.account_orders_item_go_detail);
                holder.content = (LinearLayout) convertView.findViewById(R.id.account_orders_item_goods);

                holder.goodNum = (TextView) convertView.findViewById(R.id.account_orders_item_goods_num);
                holder.totalAmount = (TextView) convertView.findViewById(R.id.account_orders_item_price);
                holder.statusTextView = (TextView) convertView.findViewById(R.id.account_orders_item_status);

                holder.buttonPay = (Button) convertView.findViewById(R.id.account_orders_item_pay);
                holder.buttonAffirm = (Button) convertView.findViewById(R.id.account_orders_item_affirm);
                holder.buttonLogistics = (Button) convertView.findViewById(R.id.account_orders_item_logistics);
                holder.buttonCancel = (Button) convertView.findViewById(R.id.account_orders_item_cancel);
                holder.buttonCancelComplete = (Button) convertView.findViewById(R.id.account_orders_item_cancel_complete);
                holder.expressinfo = (TextView) convertView.findViewById(R.id.account_orders_item_freight);
                holder.status_pick_self = (TextView) convertView.findViewById(R.id.order_status_pick_self);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            JSONObject json = getItem(position);
            Logger.instance.trace(json.toString());

            //联系客服返回数据是否为空
            if (json.optString("service_webcall") != null && !json.optString("service_webcall")
                    .equals("")) {
                holder.button_kf.setVisibility(View.VISIBLE);
                holder.button_kf.setOnClickListener(this);
            } else {
                holder.button_kf.setVisibility(View.GONE);
            }
            JSONObject payinfo = json.optJSONObject("payinfo");
            String number = json.optString("order_id");
            List<JSONObject> list = new ArrayList<JSONObject>();
            boolean isOneself = false;

            // score_u is the number of points used; the points row is hidden when it is 0 or
            // missing, as optInt then gives 0.
            int jifenUesed = json.optInt("score_u");
            String netFee = json.optString("total_amount");

            View viewUseLl = convertView.findViewById(R.id.ji_fen_use_ll);
            viewUseLl.setVisibility(jifenUesed != 0 ? View.VISIBLE : View.GONE);

            holder.expressinfo.setText(jifenUesed + "积分");
            holder.totalAmount.setText(StringUtils.concat("￥", netFee));

            holder.textNumber.setText(json.optString("order_id"));

            isOneself = "oneself".equals(json.optString("order_type"));
            holder.status_pick_self.setVisibility(isOneself ? View.VISIBLE : View.GONE);
            final ViewHolder finalHolder = holder;
            // Long-press copies the shown order number into the clipboard and confirms with a
            // toast.
            holder.textNumber.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(finalHolder.textNumber.getText().toString().trim());
                    ToastUtils.showText(mActivity, "订单号已复制");
                    return true;
                }
            });
            //没有商品却送了礼
            if ("0".equals(json.optString("itemnum"))) {
                if (json.optJSONObject("order_objects") != null && json.optJSONObject("order_objects").length() > 0) {
                    holder.goodNum.setText(json.optString("gift_num"));
                }
            } else {
                holder.goodNum.setText(json.optString("itemnum"));
            }

            // Every clickable view gets the same order JSON as its tag, which onClick casts back.
            holder.goDetailView.setTag(json);
            holder.button_kf.setTag(json);

            holder.goDetailView.setOnClickListener(this);
            holder.buttonPay.setOnClickListener(this);
            holder.buttonAffirm.setOnClickListener(this);
            holder.buttonCancel.setOnClickListener(this);

            holder.buttonCancelComplete.setOnClickListener(this);
            holder.buttonLogistics.setOnClickListener(this);

            holder.buttonPay.setTag(json);
            holder.buttonCancel.setTag(json);

            holder.buttonAffirm.setTag(json);
            holder.buttonLogistics.setTag(json);

            holder.buttonCancelComplete.setTag(json);


            // Goods rows use this to show the recommend area; it is set only in the received
            // branch below.
            boolean isRecommend = false;
            // The status chain is checked in order: a dead order first, then received_status "1",
            // then ship_status and pay_status; a dead order shows the cancelled label with every
            // action hidden.
            if ("dead".equalsIgnoreCase(json.optString("status"))) {
                holder.statusTextView.setText(R.string.orders_orders_cancel);

                holder.buttonCancelComplete.setVisibility(View.GONE);
                holder.buttonPay.setVisibility(View.GONE);
                holder.buttonAffirm.setVisibility(View.GONE);
                holder.buttonCancel.setVisibility(View.GONE);
                holder.buttonLogistics.setVisibility(View.GONE);
            } else if ("1".equalsIgnoreCase(json.optString("received_status"))) {
                // 已收货

                if (orderStatus.isRecommend) {
                    // 待推荐
                    holder.statusTextView.setText(R.string.orders_recommend);

                    isRecommend = true;

                } else {
                    if (!"0".equals(json.optString("is_opinions"))) {

                        if ("finish".equalsIgnoreCase(json.optString("status"))) {
                            holder.statusTextView.setText(R.string.orders_complete);
                        } else {
                            holder.statusTextView.setText(R.string.orders_goods_rating_complete);
                        }

                    } else if ("0".equals(json.optString("is_opinions"))) {
                        holder.statusTextView.setText(R.string.orders_recommend);

                        isRecommend = true;
                    }
                }

                // Received orders keep only the logistics button.
                holder.buttonLogistics.setVisibility(View.VISIBLE);
                holder.buttonPay.setVisibility(View.GONE);
                holder.buttonAffirm.setVisibility(View.GONE);
                holder.buttonCancel.setVisibility(View.GONE);
                holder.buttonCancelComplete.setVisibility(View.GONE);

            } else {

                // Shipped (1) and not partly paid (3) means awaiting receipt, with logistics and
                // confirm buttons; e.g. ship 1 with pay 3 skips this and reaches the partly-paid
                // branch below.
                if (json.optInt("ship_status") == 1 && json.optInt("pay_status") != 3) {
                    holder.statusTextView.setText(R.string.account_orders_state_receive);

                    holder.buttonLogistics.setVisibility(View.VISIBLE);
                    holder.buttonPay.setVisibility(View.GONE);
                    holder.buttonAffirm.setVisibility(View.VISIBLE);
                    holder.buttonCancel.setVisibility(View.GONE);
                    holder.buttonCancelComplete.setVisibility(View.GONE);
                } else {
                    // Unpaid (0) or partly paid (3): label "部分付款" for 3, the paying string for 0,
                    // with cancel offered.
                    if (json.optInt("pay_status") == 0 || json.optInt("pay_status") == 3) {
                        // 待支付,部分支付
                        String status = json.optInt("pay_status") == 3 ? "部分付款" : getContext().getResources().getString(R.string.account_trade_paying);

                        holder.statusTextView.setText(status);

                        holder.buttonLogistics.setVisibility(View.GONE);
                        holder.buttonAffirm.setVisibility(View.GONE);
                        holder.buttonCancel.setVisibility(View.VISIBLE);
                        holder.buttonCancelComplete.setVisibility(View.GONE);

                        JSONObject paymentObj = json.optJSONObject("payinfo");

                        // The pay button hides for the offlinecard pay app or the display names
                        // "线下支付" and "货到付款"; the name checks run last, so either one hides it.
                        if ("offlinecard".equals(paymentObj.opt("pay_app_id"))) {
                            // 隐藏“立即支付`按钮
                            holder.buttonPay.setVisibility(View.GONE);
                        } else {
                            // 显示“立即支付`按钮
                            holder.buttonPay.setVisibility(View.VISIBLE);

                        }
                        if (payinfo.optString("display_name").equals("线下支付")) {
                            holder.buttonPay.setVisibility(View.GONE);
                            // Cancelling such an order shows a locked-order notice instead of
                            // asking to cancel (onClick checks the tapped order's payinfo).
                        }
                        if (payinfo.optString("display_name").equals("货到付款")) {
                            holder.buttonPay.setVisibility(View.GONE);
                        }
                    } else if (json.optInt("ship_status") == 1) {
                        holder.statusTextView.setText(R.string.account_orders_state_receive);

                        holder.buttonLogistics.setVisibility(View.VISIBLE);
                        holder.buttonPay.setVisibility(View.GONE);
                        holder.buttonAffirm.setVisibility(View.VISIBLE);
                        holder.buttonCancel.setVisibility(View.GONE);
                        holder.buttonCancelComplete.setVisibility(View.GONE);
                    } else if (json.optInt("ship_status") == 0) {
                        holder.statusTextView.setText(R.string.account_orders_state_shipping);
                        holder.buttonLogistics.setVisibility(View.GONE);
                        if (payinfo.optString("display_name").equals("货到付款")) {
                            holder.buttonCancel.setVisibility(View.VISIBLE);
                        } else {
                            holder.buttonCancel.setVisibility(View.GONE);
                            if ((json.optInt("pay_status") == 6)) {
                                holder.statusTextView.setText("申请退款中");
                            } else if (json.optInt("pay_status") == 5) {
                                holder.statusTextView.setText("全额退款");
                            }
                        }
                        holder.buttonPay.setVisibility(View.GONE);
                        holder.buttonAffirm.setVisibility(View.GONE);
                        holder.buttonCancelComplete.setVisibility(View.GONE);
                    } else if(json.optInt("ship_status") == 2){
                        holder.statusTextView.setText("部分发货");
                        holder.buttonCancel.setVisibility(View.GONE);
                        holder.buttonLogistics.setVisibility(View.VISIBLE);
                        holder.buttonPay.setVisibility(View.GONE);
                        holder.buttonAffirm.setVisibility(View.GONE);
                        holder.buttonCancelComplete.setVisibility(View.GONE);
                    }else {
                        // 其他状态
                        holder.buttonLogistics.setVisibility(View.GONE);
                        holder.buttonPay.setVisibility(View.GONE);
                        holder.buttonAffirm.setVisibility(View.GONE);
                        holder.buttonCancel.setVisibility(View.GONE);
                        holder.buttonCancelComplete.setVisibility(View.VISIBLE);
                    }
                }
            }


            // Runs after the chain and overrides it: ship_status 1 with pay_status 5 shows full
            // refund and hides pay, confirm and cancel-complete, while logistics and cancel keep
            // the chain's visibility; e.g. ship 1, pay 5 first gets awaiting receipt with confirm,
            // then this hides confirm.
            if (isDelivered(json.optInt("ship_status")) && isMoneyFullRefund(json.optInt("pay_status"))) {
                holder.statusTextView.setText("全额退款");
                holder.buttonPay.setVisibility(View.GONE);
                holder.buttonAffirm.setVisibility(View.GONE);
                holder.buttonCancelComplete.setVisibility(View.GONE);
            }

            JSONObject gitsJson = null;
            gitsJson = json.optJSONObject("order_objects");

            // order_objects is a JSON object keyed by names; its values are collected in names()
            // order and each becomes one goods row.
            holder.content.removeAllViews();
            if (gitsJson != null && gitsJson.length() > 0) {
                JSONArray array = gitsJson.names();
                for (int j = 0; j < array.length(); j++) {
                    try {
                        list.add(gitsJson.optJSONObject(String.valueOf(array.get(j))));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                boolean isAuction = "auction".equals(json.optString("promotion_type"));
                // The adapter is only a row factory here, never attached to a list; it gets
                // received_status to decide whether ratings may show.
                GoodsListAdapter adapter = new GoodsListAdapter(list, isRecommend, number,
                        json.optString("received_status"), isAuction);

                holder.content.removeAllViews();
                for (int k = 0; k < list.size(); k++) {
                    // With a null convertView each call inflates a new row, so rows from the
                    // previous bind are not reused.
                    View view = adapter.getView(k, null, null);
                    holder.content.addView(view);
                }

            }

            return convertView;
        }

        /**
         * Dispatches on the tapped view's id; the tag is the order JSON bound in getView.
         */
        @Override
        public void onClick(View v) {
            final JSONObject order = (JSONObject) v.getTag();

            if (v.getId() == R.id.account_orders_item_pay) {
                // The order is handed over through the application object rather than the intent;
                // the detail screen's OK result reloads this list in onActivityResult.
                AgentApplication.fromContext(mActivity).setUserData(order);

                startActivityForResult(AgentActivity.createIntent(mActivity, 373)
                                        .putExtra("com.jalvador.westore.EXTRA_DETAIL_TYPE", orderStatus.isRecommend),
                                REQUEST_CODE_ORDER_DETAIL);

            } else if (v.getId() == R.id.account_orders_item_logistics) {
                // Opens the logistics screen with just the order id, without waiting for a result.
                startActivity(AgentActivity.createIntent(mActivity, 374).putExtra("orderId", order.optString("order_id")));

            } else if (v.getId() == R.id.account_orders_item_affirm) {

                // Receipt is confirmed at once on tap, without a confirmation dialog.
                TaskExecutor.execute(new RequestTask(), new CompleteOrdersTask(order.optString("order_id")));

            } else if (v.getId() == R.id.account_orders_item_cancel) {
                // An order with "线下支付" shows a locked-order notice; others get a confirm dialog
                // whose right button runs CancelOrderTask with this same JSON object so it can be
                // marked dead.
                if ("线下支付".equals(order.optJSONObject("payinfo").optString("display_name"))) {
                    dialog = DialogUtil.showDialogWithOptions(mActivity, "该订单处于线下支付已锁定，不可以取消！", -1, -1, null, null, false, null);
                } else {
                    dialog = DialogUtil.showConfirmDialog(mActivity, "是否确定取消该订单？", "取消", "确定",
                            new View.OnClickListener() {  // 左边的按钮执行的点击事件

                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            }, new View.OnClickListener() {  // 右边的按钮执行的点击事件

                                @Override
                                public void onClick(View v) {

                                    dialog.dismiss();

                                    String orderId = order.optString("order_id");
                                    new RequestTask().execute(new CancelOrderTask(orderId, order));

                                }
                            }, false, null);
                }
            } else if (v.getId() == R.id.account_orders_refund) {
                // Confirms first, then runs RefundOrderTask for the tagged order.
                dialog = DialogUtil.showConfirmDialog(mActivity, "是否确定申请退款？", "取消", "确定",
                        new View.OnClickListener() {  // 左边的按钮执行的点击事件

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        }, new View.OnClickListener() {  // 右边的按钮执行的点击事件

                            @Override
                            public void onClick(View v) {

                                dialog.dismiss();

                                String orderId = order.optString("order_id");
                                new RequestTask().execute(new RefundOrderTask(orderId, order));
                            }
                        }, false, null);
            } else if (v.getId() == R.id.account_orders_kefu) {
                ActivityLauncher act = new ActivityLauncher();
                Intent intent = new Intent();
                // With no service_tel only the web call address is passed; otherwise both are.
                if (TextUtils.isEmpty(order.optString("service_tel"))) {
                    act.openAgentWithArgs(getActivity(), order.optString("service_webcall"));
                } else {
                    act.openAgentWithArgs(getActivity(), order.optString("service_webcall"), order.optString("service_tel"));
                }

            } else {

                // Any other tapped view, such as the order body, opens the same screen as the pay
                // button.
                AgentApplication.fromContext(mActivity).setUserData(order);

                startActivityForResult(AgentActivity.createIntent(mActivity, 373)
                                .putExtra("com.jalvador.westore.EXTRA_DETAIL_TYPE", orderStatus.isRecommend),
                        REQUEST_CODE_ORDER_DETAIL);
            }
        }

        @Override
        public JSONObject getItem(int position) {

            return mOrderArray.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return mOrderArray.size();
        }

        /**
         * Caches the row's views so a recycled row skips the findViewById calls.
         */
        public class ViewHolder {

            public TextView textNumber;
            public Button button_kf;
            public View goDetailView;
            public LinearLayout content;
            public TextView goodNum;
            public TextView totalAmount;
            public TextView statusTextView;
            public Button buttonPay;
            public Button buttonAffirm;
            public Button buttonLogistics;
            public Button buttonCancel;
            public Button buttonCancelComplete;
            public TextView expressinfo;

            public TextView status_pick_self;
        }
    }

    /**
     * True only when ship_status equals IS_DELIVERD, which is 1.
     */
    private boolean isDelivered(int ship_status) {
        if (IS_DELIVERD == ship_status) {
            return true;
        }
        return false;
    }

    /**
     * True only when pay_status equals FULL_REFUND, which is 5.
     */
    private boolean isMoneyFullRefund(int pay_status) {
        if (FULL_REFUND == pay_status) {
            return true;
        }
        return false;
    }

    /**
     * Renders the goods of one order object into a row and handles taps on its ratings button,
     * recommend view and thumbnail.
     */
    public class GoodsListAdapter extends BaseAdapter implements View.OnClickListener {

        private List<JSONObject> mGoodsArray;
        private boolean isRecommend;// 是否为待推荐
        private String orderId;
        /**
         * Set for promotion_type "auction"; hides the price while keeping its space.
         */
        private final boolean isAuction;

        /**
         * The orderId field receives the received_status argument, and getView compares it with
         * "1"; the number argument is not stored.
         */
        public GoodsListAdapter(List<JSONObject> array, boolean isRecommend, String number,
                                String received_status, boolean isAuction) {
            mGoodsArray = array;
            this.isRecommend = isRecommend;

            this.orderId = received_status;
            this.isAuction = isAuction;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A null convertView, as OrderAdapter always passes, inflates a new row.
            View view = null;
            if (convertView == null) {
                view = mInflater.inflate(R.layout.fragment_new_orders_goods_item, null);
            } else {
                view = convertView;
            }

            JSONObject json = getItem(position);
            // A goods entry that is not a JSON object yields the row inflated above, with no data
            // set.
            if (json == null) {
                return view;
            }
            json.optString("obj_id");

            // Each order_items value is re-parsed from its string form and skipped if it does not
            // parse; every pass writes into the same views, so the row ends up showing the last
            // parseable item.
            JSONObject mObjectItems = json.optJSONObject("order_items");
            Iterator itr = mObjectItems.keys();
            while (itr.hasNext()) {
                String key = (String) itr.next();
                String objectItems = mObjectItems.optString(key);
                JSONObject mObjectItemsString = null;
                try {
                    mObjectItemsString = new JSONObject(objectItems);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (mObjectItemsString == null) {
                    continue;
                }
                View recommend = view.findViewById(R.id.account_orders_item_recommend);
                ImageView thumb = (ImageView) view.findViewById(R.id.account_orders_item_thumb);
                TextView title = (TextView) view.findViewById(R.id.account_orders_item_title);
                TextView quantity = (TextView) view.findViewById(R.id.account_orders_item_quantity);
                TextView price1 = (TextView) view.findViewById(R.id.account_orders_item_price1);
                TextView tv_summary = (TextView) view.findViewById(R.id.account_orders_item_summary);
                View btn_ratings = view.findViewById(R.id.account_orders_goods_ratings);
                // The ratings button carries the goods object as its plain tag and the
                // received_status under the about_tel key.
                btn_ratings.setTag(json);
                btn_ratings.setTag(R.id.about_tel, orderId);
                thumb.setTag(json);
                thumb.setOnClickListener(this);
                btn_ratings.setOnClickListener(this);
                // In recommend mode the ratings button shows only when the order was received
                // ("1") and the item's is_comment is not "1"; the quantity shows whenever the
                // button is hidden.
                if (isRecommend) {
                    recommend.setVisibility(View.VISIBLE);

                    if ("1".equals(orderId)) {
                        if (TextUtils.equals("1", mObjectItemsString.optString("is_comment"))) {
                            btn_ratings.setVisibility(View.GONE);
                            quantity.setVisibility(View.VISIBLE);
                        } else {
                            btn_ratings.setVisibility(View.VISIBLE);
                            quantity.setVisibility(View.GONE);
                        }
                    } else {
                        btn_ratings.setVisibility(View.GONE);
                        quantity.setVisibility(View.VISIBLE);
                    }

                } else {
                    recommend.setVisibility(View.GONE);
                    quantity.setVisibility(View.VISIBLE);
                }

                if (isAuction) {
                    price1.setVisibility(View.INVISIBLE);
                } else {
                    price1.setVisibility(View.VISIBLE);
                }

                ImageLoader2.display(json.optString("image_url"), thumb);
                title.setText(mObjectItemsString.optString("name"));
                quantity.setText(StringUtils.concat("x", mObjectItemsString.optString("quantity")));

                // A gift item shows its score with "积分"; other items show the object-level price
                // with "￥".
                if (TextUtils.equals("gift", json.optString("obj_type"))) {
                    //礼品
                    price1.setText(mObjectItemsString.optString("score") + "积分");
                } else {
                    price1.setText("￥" + json.optString("price"));
                }

                JSONObject spce = mObjectItemsString.optJSONObject("products");

                if (spce != null) {
                    // Spec text is set only when products has a non-null spec_info.
                    if (!spce.isNull("spec_info")) {
                        tv_summary.setText(spce.optString("spec_info"));
                    }
                }
            }

            return view;
        }

        @Override
        public int getCount() {
            return (mGoodsArray != null ? mGoodsArray.size() : 0);
        }

        @Override
        public JSONObject getItem(int position) {
            return mGoodsArray.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Like OrderAdapter, reads the goods JSON from the tapped view's tag and dispatches on the
         * view id.
         */
        @Override
        public void onClick(View v) {

            String orderId = (String) v.getTag(R.id.about_tel);
            final JSONObject json = (JSONObject) v.getTag();

            if (v.getId() == R.id.account_orders_goods_ratings) {
                // Opens the rating screen with the goods object as a JSON string and its order_id.
                startActivity(AgentActivity.createIntent(AccountTotalOrdersListFragment.this
                                .getActivity(), 512)
                        .putExtra("com.jalvador.westore.EXTRA_DATA", json.toString())
                        .putExtra("com.jalvador.westore.EXTRA_ADDR", json.optString("order_id")));
            } else if (v.getId() == R.id.account_orders_goods_recommend) {


                // Each Product setter takes the JSON key noted beside it, not the field the setter
                // name suggests, so the screen opened below must read them in the same pairing.
                Product product = new Product();
                product.setProductCode(json.optString("order_id"));//order_id
                product.setProductName(json.optString("goods_id"));//goods_id
                product.setCoverUrl(json.optString("name"));//name
                product.setSubtitle(json.optString("brand_name"));//brand_name
                product.setOriginalPrice(json.optString("image"));

                Bundle bundle = new Bundle();
                bundle.putSerializable(mActivity.getString(R.string.intent_key_serializable), product);

                Intent intent = AgentActivity.createIntent(mActivity, 361);
                intent.putExtras(bundle);
                startActivity(intent);


            } else if (v.getId() == R.id.account_orders_item_thumb) {

                // Opens the goods detail screen with the goods id.
                String goodId = json.optString("goods_id");
                Intent intentDetail = AgentActivity.createIntent(mActivity, 259)
                        .putExtra("com.jalvador.westore.EXTRA_CLASS_ID", goodId);

                mActivity.startActivity(intentDetail);

            }
        }
    }


    /**
     * Fetches one page of orders for the recommend tab; isTrue picks the loading dialog over the
     * refresh header.
     */
    public class GetRecommendOrdersTask implements RequestListener {
        public boolean isTrue;

        public GetRecommendOrdersTask(boolean isTrue) {
            this.isTrue = isTrue;
        }

        @Override
        public ApiRequest task_request() {
            // Marked busy before the request goes out, so loadNextPage drops calls until the reply
            // arrives.
            isLoadingData = true;

            if (isTrue) {
                showCancelableLoadingDialog();
            }

            ApiRequest request = new ApiRequest("mobileapi.member.get_order_opinions");
            // pageNum is read here, when the request is built, so it must already hold the value
            // loadNextPage set.
            request.addParam("n_page", String.valueOf(pageNum));
            return request;

        }

        @Override
        public void task_response(String responseString) {
            // Busy flags and spinners are reset before parsing, so a bad reply cannot leave the
            // list stuck.
            hideLoadingDialog();

            isLoadingData = false;

            mOrdersListView.onRefreshComplete();

            try {
                isLoad = false;
                JSONObject json = new JSONObject(responseString);
                if (ResponseChecker.isResponseOk(mActivity, json)) {
                    JSONArray orders = json.optJSONArray("data");

                    // An empty page marks the end, stopping scroll-driven loads until the next
                    // page-1 load.
                    if (orders.length() == 0) {
                        isLoadEnd = true;
                    }
                    int length = orders.length();
                    for (int i = 0; i < length; i++) {
                        mOrderArray.add(orders.getJSONObject(i));
                    }
                    mOrdersListAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
            }

            // Cleared after each reply so the scroll listener may trigger the next page.
            isLoadingMore = false;

            // When the arguments asked for an update, the listener hears which position's page was
            // refreshed.
            if (resume_update && listener != null) {
                listener.setOnUpdateData(position_index);
            }
        }
    }

    /**
     * Fetches one page of orders for the ordinary tabs; the query is built from orderStatus, and
     * the reply appends to mOrderArray.
     */
    public class GetOrdersTask implements RequestListener {

        public boolean isTrue;

        public GetOrdersTask(boolean isTrue) {
            this.isTrue = isTrue;
        }

        @Override
        public ApiRequest task_request() {
            if (isTrue) {
                showCancelableLoadingDialog();
            }

            isLoadingData = true;
            ApiRequest request = new ApiRequest("mobileapi.member.orders");
            // Adds received_status only when orderStatus has one; the tab named "待自提" also asks
            // for self-pickup orders.
            if (!TextUtils.isEmpty(orderStatus.received_status)) {
                request.addParam("received_status", orderStatus.received_status);
            }

            if (orderStatus.name.equals("待自提")) {
                request.addParam("order_type", "oneself");
            }
            // The pay filter is sent under orderStatus.payStatusKey with payStatus as value, only
            // when the tab does not show all orders and both are non-empty.
            if (!orderStatus.showAllOrders && !TextUtils.isEmpty(orderStatus.payStatus)//支付状态
                    && !TextUtils.isEmpty(orderStatus.payStatusKey)) {//支付类型
                request.addParam(orderStatus.payStatusKey, orderStatus.payStatus);
            }

            request.addParam("n_page", String.valueOf(pageNum));
            return request;
        }

        @Override
        public void task_response(String responseString) {
            hideLoadingDialog();
            isLoadingData = false;
            mOrdersListView.onRefreshComplete();
            try {
                isLoad = false;
                JSONObject json = new JSONObject(responseString);
                if (ResponseChecker.isResponseOk(mActivity, json)) {
                    JSONArray orders = json.optJSONArray("data");
                    // Unlike the recommend task, an empty page does not set isLoadEnd, so
                    // scrolling can keep asking for further pages.
                    int length = orders.length();
                    for (int i = 0; i < length; i++) {
                        mOrderArray.add(orders.getJSONObject(i));
                    }
                    mOrdersListAdapter.notifyDataSetChanged();

                    // Consumes the flag set by the receipt dialog, so the listener hears about a
                    // receipt once, after the reloaded page is shown.
                    if (listener != null && isReceipt) {
                        isReceipt = false;
                        listener.setOnSuccessfulReceipt();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (resume_update && listener != null) {
                listener.setOnUpdateData(position_index);
            }

            isLoadingMore = false;
        }
    }

    /**
     * Single entry for fetching: n_page is the page already loaded, so 0 restarts and pageNum
     * continues; isTrue selects the loading dialog instead of the refresh header.
     */
    private void loadNextPage(int n_page, boolean isTrue) {
        // While a fetch runs the call is dropped, not queued; isLoadingMore stays true until that
        // fetch's reply resets it.
        if (isLoadingData) {
            isLoadingMore = true;
            return;
        }
        // E.g. loadNextPage(0, true) sets pageNum to 1, clears the list and shows the dialog from
        // task_request without the refresh header.
        pageNum = n_page + 1;

        if (pageNum == 1) {
            isLoadEnd = false;
            // The list is emptied at once, before the new page arrives, and the empty view shows
            // meanwhile.
            mOrderArray.clear();
            mOrdersListAdapter.notifyDataSetChanged();
            if (!isTrue)
                mOrdersListView.setRefreshing();
        }
        mTask = new RequestTask();

        // The recommend tab uses its own endpoint; both tasks append to the same mOrderArray.
        if (orderStatus.isRecommend) {
            TaskExecutor.execute(mTask, new GetRecommendOrdersTask(isTrue));
        } else {
            TaskExecutor.execute(mTask, new GetOrdersTask(isTrue));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title bar is hidden on this list.
        mActionBar.setShowTitleBar(false);

        // Arguments must hold the serialized OrderStatus and the position index; both keys are
        // string resources.
        Bundle b = getArguments();

        orderStatus = (OrderStatus) b.getSerializable(mActivity.getString(R.string.intent_key_serializable));
        position_index = b.getInt(mActivity.getString(R.string.position_index));


    }


    /**
     * True from a scroll-triggered onRefreshMore or a dropped loadNextPage until a fetch reply; it
     * keeps the scroll listener from starting its own load meanwhile.
     */
    private boolean isLoadingMore;

    /**
     * Re-registers this fragment as the pay callback each time it shows, then consumes pending
     * payment and comment flags from prefs.
     */
    @Override
    public void onResume() {

        super.onResume();
        BaseWXPayEntryActivity.setPayCallback(this);

        boolean payResult = TaskExecutor.getBooleanPref(mActivity, "WXPayResult", false);
        if (payResult) {

            // The flag is cleared before acting, so one payment result causes at most one reload;
            // PayResult defaults to success when absent.
            TaskExecutor.putBooleanPref(mActivity, "WXPayResult", false);

            boolean isSuccess = TaskExecutor.getBooleanPref(mActivity, "PayResult", true);
            if (isSuccess) {
                loadNextPage(0, true);
            }

        }

        // On the "待评价" tab a saved comment flag reloads page 1 once, and the flag is then cleared.
        if (TextUtils.equals("待评价", orderStatus.name)) {

            boolean comment_on_order_success = PrefsStore.getBoolean(mActivity, "comment_on_order_success", false);
            if (comment_on_order_success) {

                loadNextPage(0, true);
                PrefsStore.putBoolean(mActivity, "comment_on_order_success", false);

            }
        }

    }

    /**
     * setOnSuccessfulReceipt follows a reload after a confirmed receipt; setOnUpdateData gets
     * position_index after any fetch reply when resume_update is set.
     */
    public interface onSuccessfulReceiptListener {
        void setOnSuccessfulReceipt();

        void setOnUpdateData(int position);
    }

    /**
     * Keeps one listener; a later call replaces the earlier one.
     */
    public void setOnSuccessfulReceipt(onSuccessfulReceiptListener listener) {
        this.listener = listener;
    }

    /**
     * 支付回调
     *
     * @param payResult
     */
    @Override
    public void payResult(boolean payResult) {
        // A reported success is checked with the server for this fragment's paymentId and orderid
        // before reloading; a reported failure reloads at once.
        if (payResult) {
            ApiRequest request = new ApiRequest("mobileapi.paycenter.confirm_pay_status")
                    .addParam("pay_app_id", "wxpaysdk")
                    .addParam("payment_id", paymentId)
                    .addParam("order_id", orderid);
            TaskExecutor.execute(new RequestTask(), new CheckPayTask(request));
        } else {
            loadNextPage(0, true);
        }
    }

    @Override
    public void ui(int requestCode, Message msg) {
        // Only message 1 is handled: msg.obj is a payment result string, whose status "9000"
        // reloads, "8000" shows a still-confirming toast, and anything else shows a failure toast.
        switch (msg.what) {
            case 1:
                AliPayResult payResult = new AliPayResult((String) msg.obj);
                payResult.parse();
                String resultStatus = payResult.getResultStatus();
                if (TextUtils.equals(resultStatus, "9000")) {
                    loadNextPage(0, true);
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    Toast.makeText(mActivity, "支付结果确认中", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    private JSONObject mPayingOrder;

    /**
     * Sends a payment-status request built by the caller and reports the outcome.
     */
    public class CheckPayTask implements RequestListener {
        private ApiRequest bean;

        public CheckPayTask(ApiRequest bean) {
            this.bean = bean;
        }

        @Override
        public ApiRequest task_request() {
            showCancelableLoadingDialog();

            return bean;
        }

        @Override
        public void task_response(String responseString) {
            hideLoadingDialog_mt();
            try {
                JSONObject json = new JSONObject(responseString);
                if (responseString != null) {
                    String msg = "检查订单状态或余额支付" + responseString;
                    // Success only when data exists and its status is "1"; then the list reloads
                    // from page 1.
                    if (json.optJSONObject("data") != null && json.optJSONObject("data").optString("status").equals("1")) {
                        Toast.makeText(mActivity, "支付成功", Toast.LENGTH_LONG).show();
                        loadNextPage(0, true);
                    } else {
                        Toast.makeText(mActivity, "支付失败", Toast.LENGTH_LONG).show();
                    }
                }
            } catch (JSONException e) {
                // A reply that is not JSON counts as a failed payment.
                Toast.makeText(mActivity, "支付失败", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads resume_update from the arguments on each call; when true, reloads page 1 with the
     * refresh header, and the reply then calls listener.setOnUpdateData.
     */
    public void updatePageData() {
        Bundle mArgument = getArguments();
        resume_update = mArgument.getBoolean("resume_update");
        if (resume_update) {
            loadNextPage(0, false);

        }
    }

}
