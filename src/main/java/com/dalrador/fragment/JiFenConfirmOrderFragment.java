/*
 * Runs the confirm-order page for a points order: it parses the checkout JSON passed in the
 * intent, lists the gift cart items, and shows address, delivery, invoice, payment and price
 * sections around them. Server calls are RequestListener inner classes run on a RequestTask; each
 * task_request builds an ApiRequest, and each task_response updates shared fields such as
 * defAddress, expressInfo, payInfo and priceInfo. Results from the address, delivery, invoice,
 * payment and card screens rerun GetTotalPriceTask, so the totals follow the latest choices.
 * Submitting runs CreateOrderTask once and keeps its result in doPayMentData; runDoPayment then
 * dispatches to Alipay, WeChat or balance payment, and resetPaymentStatusView shows the failure
 * panel or opens the result page.
 */
package com.dalrador.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.balance.DialogUtil;
import app.base.BaseFragment;
import app.base.ResponseChecker;
import app.base.UserSession;

import image.ImageLoader2;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;
import app.pay.AliPayResult;
import app.pay.PayFragment;
import app.home.Logger;
import app.home.TaskExecutor;
import app.util2.ToastUtils;
import app.util.StringUtils;
import app.widget.CustomDialog;

import com.drararia.westore.activity.BaseWXPayEntryActivity;
import com.jalvador.westore.AgentApplication;
import com.jalvador.westore.activity.AgentActivity;
import com.dalrador.homepage.MyConifg;
import com.zjsjtz.ecstore.R;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements BaseWXPayEntryActivity.PayCallback so that, once runDoPayment registers this page
 * with setPayCallback, the WeChat payment outcome comes back through payResult.
 */
public class JiFenConfirmOrderFragment extends PayFragment implements BaseWXPayEntryActivity.PayCallback {

    /**
     * Request codes for the screens opened with startActivityForResult; onActivityResult picks its
     * branch by comparing against them, so each value must stay distinct.
     */
    private final int REQUEST_ADDRESS = 0x1000;
    private final int REQUEST_EXPRESS = 0x1001;
    private final int REQUEST_INVOICE = 0x1002;
    private final int REQUEST_TICKET = 0x1003;
    private final int REQUEST_PAYMENT = 0x1004;
    private final int REQUEST_IDCARD = 0x1005;
    private final int REQUEST_SPECIAL = 0x1006;
    private final int REQUEST_SET_PAY_PASSWORD = 0x1007;
    private final int REQUEST_SHENG_TAI_CARD = 0x1008;

    /**
     * Raw JSON string returned by the card screen; buildCreateOrderRequestBean parses it again and
     * sends only its card_no.
     */
    private String card_object;

    private LinearLayout orderNote;
    private MyConifg myConifg;


    /**
     * orderTotalPrice, address and jifen are filled in by fillupPriceLayout and updateAddressInfo,
     * and are only read when resetPaymentStatusView passes them to the result page.
     */
    private String orderTotalPrice = "";
    private String idcardId;
    private String address = "";
    private String jifen = "";


    private UserSession mLoginedUser;
    private TextView orderSubmitTv;
    private ListView mListView;
    private View mAddressView;
    private View mIDCardView;
    private View mExpressView;
    private View mPayView;
    private View mInvoiceView;
    /**
     * Checkout payload parsed in onCreate. Its md5_cart_info entry is overwritten whenever the
     * cart, coupon or card changes, and the latest value is what buildCreateOrderRequestBean
     * sends.
     */
    private JSONObject dataJson;
    /**
     * onCreate replaces this placeholder with the def_addr object, or with null when that key is
     * absent. A null address hides the address lines, skips the delivery lookup and makes
     * checkCanPayment refuse to pay.
     */
    private JSONObject defAddress = new JSONObject();
    private JSONObject payInfo;
    /**
     * Whether points deduction is switched on; when it is, fillupPriceLayout recomputes
     * useYingbang and the order request carries a point parameter.
     */
    private boolean isUseYingBang;


    // 发票信息
    private boolean mTriggerTax;

    private View mSelectExpressView;

    private JSONArray couponObj;
    private JSONArray cardObj;
    private String oldCardNum;
    private String oldCoupunNum;
    private View mTicketView;
    private JSONArray mCouponLists;
    private String failPay;
    private TextView shengTaiCardStatusTv;
    private View mMemoView;
    private EditText mMemoText;
    /**
     * Set once the cash-on-delivery row has been added, so that a second delivery result with
     * has_cod does not add another row.
     */
    private boolean isShow;
    private RequestTask mTask;
    private String invoiceData;
    /**
     * Backing list for OrdersAdapter; it holds the items of aCart.object.gift.cart and is refilled
     * by onCreate and SubmitCarTask.
     */
    private ArrayList<JSONObject> mOrderGoods = new ArrayList<>();
    private OrdersAdapter mOrdersAdapter;

    private JSONObject aCart = null;
    private String isFastBuy = "false";
    private String mFromExtract;
    /**
     * Order id from a successful create; while it is non-empty, onStart re-queries the order so
     * the page can show whether it was paid.
     */
    private String mNewOrderId = "";
    private JSONObject expressInfo = null;

    /**
     * Payment outcome read by resetPaymentStatusView: false shows the failure panel, true opens
     * the result page and finishes the activity.
     */
    private boolean mPaymentStatus;

    private JSONObject priceInfo = null;
    private JSONObject payJifen = null;
    private boolean isSelectedIDCard = true;

    private View mShengTaiCardView;
    /**
     * Drops trailing zeros: 12.50 prints as "12.5", 12.00 as "12", and 3.456 as "3.46".
     */
    private DecimalFormat df = new DecimalFormat("0.##");
    private JSONObject mInvoiceInfo = null;
    private JSONObject mInvoiceParameter = null;
    private String isInvoice = "false";

    private String specialRequit = "";

    /**
     * Number of points to deduct. It is either the configured maximum or the amount that covers
     * the whole total, computed in fillupPriceLayout and changeListener.
     */
    private int useYingbang;
    /**
     * True when the balance is too low and the deposit row stays checked next to another method;
     * runDoPayment then splits the amount between the balance and the other method.
     */
    private boolean isCombinationPay = false;
    private View mBView;
    /**
     * Response of the order-create call. Once it is set, onClick refuses to edit the address,
     * note, invoice or delivery, and submitting pays this order again instead of creating a new
     * one.
     */
    private JSONObject doPayMentData;
    /**
     * Cleared by the set-password result so that the next onStart skips the order re-query once;
     * onStart sets it back to true.
     */
    private boolean fromPayPassWord = true;
    private FraDialog payPassWordDialog;
    /**
     * isDistribution is false after the delivery lookup fails, and dataString then holds the
     * server's message; submit shows that message and stops.
     */
    private boolean isDistribution = true;
    private String dataString;

    /**
     * Delivery options from the last successful delivery_change call; null until one arrives,
     * which blocks the delivery picker.
     */
    private JSONArray mExpressJSON;
    /**
     * Builds the page from dataJson, mTriggerTax, defAddress and cardObj, which onCreate sets, so
     * it needs onCreate to have run first. It wires the list header and footers and starts the
     * first delivery, price, payment-method and invoice requests.
     */
    @Override
    public void init(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.init(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_confirm_order, null);

        // Starts the load handled by BaseFragment.InitialLoadCallback; onResume repeats it each
        // time the page returns.
        TaskExecutor.execute(new RequestTask(), new BaseFragment.InitialLoadCallback(0));
        findViewById(R.id.confirm_order_checkout).setOnClickListener(this);
        findViewById(R.id.confirm_order_promotion_img).setOnClickListener(this);
        findViewById(R.id.confirm_order_pay_state_ok).setOnClickListener(this);

        mListView = (ListView) findViewById(android.R.id.list);

        mAddressView = findViewById(R.id.confirm_order_address);
        mIDCardView = mAddressView.findViewById(R.id.confirm_order_idcard);
        mIDCardView.setOnClickListener(this);
        mAddressView.findViewById(R.id.confirm_order_idcard_tip_name).setOnClickListener(this);
        mExpressView = inflater.inflate(R.layout.fragment_confirm_order_express_item, null);
        mInvoiceView = inflater.inflate(R.layout.fragment_confirm_order_invoice_item, null);

        orderNote = (LinearLayout) mInvoiceView.findViewById(R.id.confirm_order_note);
        orderNote.setOnClickListener(this);
        ((TextView) mInvoiceView.findViewById(R.id.confirm_order_express_title))
                .setText(R.string.invoice_info);
        ((TextView) mInvoiceView.findViewById(R.id.confirm_order_express_message))
                .setText(R.string.invoice_type_null);

        mPayView = inflater.inflate(R.layout.fragment_confirm_order_express_item, null);

        mBView = inflater.inflate(R.layout.confirm_order_bottomview, null);

        mTicketView = mExpressView.findViewById(R.id.confirm_order_ticket);

        mShengTaiCardView = mExpressView.findViewById(R.id.confirm_order_sheng_tai_card);
        mSelectExpressView  = mExpressView.findViewById(R.id.confirm_order_header);

        mMemoView = findViewById(R.id.confirm_order_memo_layout);
        mMemoText = (EditText) findViewById(R.id.confirm_order_memo);
        // Each view is passed to ResponseChecker.resetLayout before it is placed in the list.
        ResponseChecker.resetLayout(mAddressView);
        ResponseChecker.resetLayout(mTicketView);
        ResponseChecker.resetLayout(mShengTaiCardView);
        ResponseChecker.resetLayout(mPayView);
        ResponseChecker.resetLayout(mMemoView);
        ResponseChecker.resetLayout(mSelectExpressView);
        ResponseChecker.resetLayout(mBView);

        // A ListView header or footer needs AbsListView.LayoutParams; the inflated views carry
        // their parent layout's params, so they are copied into the list's type before
        // addHeaderView and addFooterView.
        mAddressView.setLayoutParams(new AbsListView.LayoutParams(mAddressView.getLayoutParams()));
        mSelectExpressView.setLayoutParams(new AbsListView.LayoutParams(mSelectExpressView.getLayoutParams()));

        mListView.addHeaderView(mAddressView);
        mListView.addFooterView(mSelectExpressView);
        mListView.addFooterView(mInvoiceView);
        mListView.addFooterView(mBView);

        // The invoice row's header is shown only when tax_setting.trigger_tax was true in the
        // checkout data.
        if (mTriggerTax) {
            mInvoiceView.findViewById(R.id.confirm_order_header).setVisibility(View.VISIBLE);
        } else {
            mInvoiceView.findViewById(R.id.confirm_order_header).setVisibility(View.GONE);
        }

        mAddressView.setOnClickListener(this);
        mInvoiceView.setOnClickListener(this);
        mSelectExpressView.setOnClickListener(this);
        orderSubmitTv = (TextView) mBView.findViewById(R.id.confirm_order_submit);
        orderSubmitTv.setOnClickListener(this);

        ((CheckBox) mExpressView.findViewById(R.id.confirm_order_payyingbang_checkbox)).setOnCheckedChangeListener(changeListener);

        updateAddressInfo();

        // With a default address, delivery options are fetched at once with isPickDefault true, so
        // the first option is selected without opening the picker.
        if (this.defAddress != null) {
            // 默认地址下获取配送方式
            String areaId = ResponseChecker.buildAreaParam(defAddress);
            TaskExecutor.execute(new RequestTask(), new GetExpressTask(areaId, isFastBuy, true));
        }
        // The first card's number is kept as oldCardNum; a result from the card screen clears it
        // again.
        if (cardObj != null) {
            if (cardObj.length() > 0) {
                oldCardNum = cardObj
                        .optJSONObject(0).optString("card_no");
            }
        }
        // Only the first tip is read. If it needs an ID card, the upload row appears and
        // isSelectedIDCard turns false, which blocks submit until the ID card screen returns a
        // result.
        JSONArray tips = dataJson.optJSONArray("tip");
        if (tips != null && tips.optJSONObject(0) != null) {
            JSONObject tip = tips.optJSONObject(0);
            if (tip.optBoolean("need_idcard")) {
                mIDCardView.setVisibility(View.VISIBLE);
                isSelectedIDCard = false;
            }
            ((TextView) mAddressView.findViewById(R.id.confirm_order_idcard_tip_name))
                    .setText(tip.optString("tip_name"));
        }
        mOrdersAdapter = new OrdersAdapter();
        mListView.setAdapter(mOrdersAdapter);

        // The price and payment-method requests go straight through RequestTask.execute, while the
        // invoice request is kept in mTask so the invoice click can cancel and restart it.
        new RequestTask().execute(new GetTotalPriceTask());
        new RequestTask().execute(new GetPayItemsTask());
        TaskExecutor.execute(this.mTask = new RequestTask(), new GetContent());
        // Starts the per-second countdown in countDownHandler; onDestroy removes its pending
        // messages.
        countDownHandler.sendEmptyMessage(0);

        // When promotion_new.order has a first entry, its name is shown in parentheses next to the
        // bottom freight line.
        if (dataJson.optJSONObject("promotion_new") != null && dataJson.optJSONObject("promotion_new").optJSONArray("order")!= null &&
                dataJson.optJSONObject("promotion_new").optJSONArray("order").optJSONObject(0) != null) {
            ((TextView) mBView.findViewById(R.id.confirm_order_bottom_fee_tips))
                    .setText("（" + dataJson.optJSONObject("promotion_new").optJSONArray("order").optJSONObject(0).optString("name") + "）");
            mBView.findViewById(R.id.confirm_order_bottom_fee_tips).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the chosen delivery as its dt_name followed by the price in brackets, and reruns the
     * price request. The money string goes through Double.valueOf, so "12.00" is shown as "12.0".
     */
    private void updateExpressInfo() {
        if (expressInfo != null) {


            TaskExecutor.execute(new RequestTask(), new GetTotalPriceTask());
            ((TextView) mSelectExpressView.findViewById(R.id.confirm_order_express_message))
                    .setText(Html.fromHtml(expressInfo.optString("dt_name")+"(￥"
                            + Double.valueOf(expressInfo.optString("money")) + ")"));
        } else {
            ((TextView) mSelectExpressView.findViewById(R.id.confirm_order_express_message)).setText("");
        }
    }

    /**
     * Toggles between the address lines and the empty placeholder by whether defAddress is null.
     * It also builds the address summary string passed on to the result page.
     */
    private void updateAddressInfo() {
        boolean isEmpty = (defAddress == null);

        mAddressView.findViewById(R.id.my_address_book_item_name).setVisibility(isEmpty ? View.INVISIBLE : View.VISIBLE);
        mAddressView.findViewById(R.id.my_address_book_item_phone).setVisibility(isEmpty ? View.INVISIBLE : View.VISIBLE);
        mAddressView.findViewById(R.id.my_address_book_item_address).setVisibility(isEmpty ? View.INVISIBLE : View.VISIBLE);
        mAddressView.findViewById(R.id.my_address_book_item_emptyview).setVisibility(isEmpty ? View.VISIBLE : View.INVISIBLE);
        mAddressView.findViewById(R.id.my_address_book_item_arrow).setVisibility(View.VISIBLE);

        if (defAddress != null)
        {
            ((TextView) mAddressView.findViewById(R.id.my_address_book_item_address))
                    .setText(StringUtils.concat(defAddress.optString("txt_area"), defAddress.optString("addr")));
            ((TextView) mAddressView.findViewById(R.id.my_address_book_item_phone))
                    .setText(defAddress.optString("mobile"));
            ((TextView) mAddressView.findViewById(R.id.my_address_book_item_name))
                    .setText("收货人：" + defAddress.optString("name"));
            // Area, street, name and mobile are joined with two spaces between each part.
            address = StringUtils.concat(defAddress.optString("txt_area"), "  ",  defAddress.optString("addr"), "  ",
                    defAddress.optString("name"), "  ",  defAddress.optString("mobile"));
        }
    }
    /**
     * Handles the screens opened from onClick, runDoPayment and GetExpressTask. Only RESULT_OK
     * with data is used, and any parse failure in a branch is dropped by the outer catch, so the
     * rest of that branch is skipped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen or a missing intent leaves every earlier choice as it was.
        if (resultCode == Activity.RESULT_OK && data != null) {
            boolean success = false;
            try {
                if (requestCode == REQUEST_ADDRESS) {
                    String addrData = data
                            .getStringExtra("com.jalvador.westore.EXTRA_DATA");
                    // A new address requires both a new total and a new delivery lookup, because
                    // the options and freight depend on the area.
                    defAddress = new JSONObject(addrData);
                    updateAddressInfo();
                    if (this.defAddress != null) {
                        TaskExecutor.execute(new RequestTask(), new GetTotalPriceTask());
                        String areaId = ResponseChecker.buildAreaParam(defAddress);
                        TaskExecutor.execute(new RequestTask(), new GetExpressTask(areaId, isFastBuy, true));
                    }

                } else if (requestCode == REQUEST_EXPRESS) {
                    String expressData = data
                            .getStringExtra("com.jalvador.westore.EXTRA_DATA");
                    success = data
                            .getBooleanExtra("com.jalvador.westore.EXTRA_VALUE", false);
                    // With EXTRA_VALUE true, the delivery screen also returned an address in
                    // EXTRA_ADDR, which replaces the current one.
                    if (success) {
                        String extractAddressData = data
                                .getStringExtra("com.jalvador.westore.EXTRA_ADDR");
                        defAddress = new JSONObject(extractAddressData);
                        updateAddressInfo();
                    }
                    expressInfo = new JSONObject(expressData);

                    updateExpressInfo();
                    // getBoolean throws when has_cod is missing, which skips the rest of this
                    // branch. Otherwise the cash-on-delivery row is added once if allowed, or
                    // hidden if not.
                    if (expressInfo.getBoolean("has_cod")){
                        if (!isShow) {
                            updategDeliveryPay();
                        }
                    }else {
                        LayoutInflater inflater2 = mActivity.getLayoutInflater();
                        if (vPay != null) {
                            vPay.setVisibility(View.GONE);
                        }
                        isShow = false;
                    }

                    // expressInfo was just assigned, so this condition always holds and a second
                    // price request follows the one in updateExpressInfo.
                    if (defAddress != null || expressInfo != null) {
                        TaskExecutor.execute(new RequestTask(), new GetTotalPriceTask());
                    }
                }
                // 发票
                else if (requestCode == REQUEST_INVOICE) {
                    String invoiceData = data
                            .getStringExtra("com.jalvador.westore.EXTRA_DATA");
                    try {
                        // The invoice screen's JSON fills both mInvoiceInfo and mInvoiceParameter;
                        // text that does not parse resets both to null and labels the row as
                        // needing no invoice.
                        mInvoiceInfo = new JSONObject(invoiceData);
                        mInvoiceParameter = mInvoiceInfo;
                        isInvoice = "true";
                        TaskExecutor.execute(new RequestTask(), new GetTotalPriceTask());
                        ((TextView) mInvoiceView.findViewById(R.id.confirm_order_express_message))
                                .setText(mInvoiceInfo.optString("type_name") + "/"
                                        + mInvoiceInfo.optString("dt_name") + "/"
                                        + mInvoiceInfo.optString("detail"));
                    } catch (Exception e) {
                        mInvoiceInfo = null;
                        mInvoiceParameter = null;
                        isInvoice = "false";
                        ((TextView) mInvoiceView.findViewById(R.id.confirm_order_express_message))
                                .setText("不需要发票");
                    }
                }
                else if (requestCode == REQUEST_PAYMENT) {
                    String expressData = data.getStringExtra("com.jalvador.westore.EXTRA_DATA");
                    payInfo = new JSONObject(expressData);

                    ((TextView) mExpressView
                            .findViewById(R.id.confirm_order_express_message))
                            .setText(payInfo.optString("app_display_name"));
                    if (payInfo != null) {
                        TaskExecutor.execute(new RequestTask(), new GetTotalPriceTask());
                    }

                }
                //用户上传身份证
                else if (requestCode == REQUEST_IDCARD) {
                    // Marks the ID card as supplied, so submit no longer stops on the upload
                    // reminder, and keeps the id for the next visit to that screen.
                    isSelectedIDCard = true;
                    idcardId = data
                            .getStringExtra("idcardId");
                    ((TextView) mAddressView.findViewById(R.id.confirm_order_idcard_tip)).setText("已上传");
                }
                //订单备注
                else if (requestCode == REQUEST_SPECIAL) {
                    specialRequit = data.getStringExtra("com.jalvador.westore.EXTRA_DATA");
                    ((TextView) mInvoiceView.findViewById(R.id.order_good_note)).setText("".equals(specialRequit) ? getString(R.string.confirm_order_note_detail) : specialRequit);
                } else if (requestCode == REQUEST_SET_PAY_PASSWORD) {
                  // Coming back from the set-password screen must not trigger the order re-query
                  // in onStart.
                  fromPayPassWord = false;
                } else if (requestCode == REQUEST_SHENG_TAI_CARD) {
                    // The card screen's data carries a new md5_cart_info; copying it into dataJson
                    // makes the next total and the order-create call use the cart state with the
                    // card applied.
                    oldCardNum = "";
                    card_object = data.getStringExtra("com.jalvador.westore.EXTRA_DATA");
                    String statusStr = data.getStringExtra("com.jalvador.westore.EXTRA_VALUE");
                    JSONObject checkCount = new JSONObject(data.getStringExtra("com.jalvador.westore.EXTRA_DATA"));
                    String testMD5 = checkCount.optString("md5_cart_info");
                    dataJson.put("md5_cart_info",testMD5);
                    TaskExecutor.execute(new RequestTask(), new GetTotalPriceTask());
                    shengTaiCardStatusTv.setText(statusStr);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Parses the balance total and stores it in mLoginedUser.balance with two decimals, for
     * example 12.5 becomes "12.50". mPayListener, runDoPayment and FraDialog read that string back
     * as a number.
     */
    @Override
    public void onCheckoutHistoryLoaded(String url) {
        hideLoadingDialog_mt();
        try {
            JSONObject json = new JSONObject(url);
            if (ResponseChecker.isSuccess(mActivity, json)) {
               JSONObject jsonObject = json.optJSONObject("data");
                Double a = Double.parseDouble(jsonObject.optString("total"));
                final DecimalFormat format = new DecimalFormat("0.00");
                String title = format.format(a);
                mLoginedUser.balance = title;

            }

        } catch (Exception e) {
        }
    }

    /**
     * Applies a cart.total response. The submit button is usable only when cost_item reaches
     * myConifg.limitPrice; below that it turns gray, shows the minimum amount and a toast.
     */
    private void fillupPriceLayout(JSONObject json) throws Exception {
        if (ResponseChecker.isSuccess(mActivity, json)) {
            priceInfo = json.optJSONObject("data");
            if (priceInfo.optDouble("cost_item") >= Double.valueOf(myConifg.limitPrice)) {
                orderSubmitTv.setClickable(true);
                orderSubmitTv.setBackgroundResource(R.drawable.bg_address_add);
                orderSubmitTv.setText(getString(R.string.orders_pay_but));
            } else {
                orderSubmitTv.setClickable(false);
                orderSubmitTv.setBackgroundResource(R.color.go_to_pay_gray);
                orderSubmitTv.setText(myConifg.limitPrice+"元起送");
                ToastUtils.showToast(mActivity, getString(R.string.order_llimit_price));
            }


            // need_pay is shown when present; when it is an empty string, final_amount is shown
            // instead, for example final_amount 20.0 prints "￥20".
            String needPay = priceInfo.optString("need_pay");
            ((TextView) mBView
                    .findViewById(R.id.confirm_order_bottom_nprice)).setText(StringUtils.concat("￥", df.format(TextUtils.equals("",needPay) ? priceInfo.optDouble("final_amount"):priceInfo.optDouble("need_pay"))));
            ((TextView) mBView
                    .findViewById(R.id.confirm_order_bottom_jifen)).setText(priceInfo.optString("totalConsumeScore"));
            mBView.findViewById(R.id.confirm_order_bottom_jifen).setVisibility(TextView.VISIBLE);
            mBView.findViewById(R.id.ji_fen_tv).setVisibility(TextView.VISIBLE);

            ((TextView) mBView
                    .findViewById(R.id.confirm_order_bottom_tprice)).setText(StringUtils.concat("￥", df.format(priceInfo.optDouble("total_amount"))));
            //使用积分部分
            mBView.findViewById(R.id.ji_fen_use_rl).setVisibility(View.VISIBLE);
            ((TextView) mBView
                    .findViewById(R.id.confirm_order_bottom_dikou)).setText(priceInfo.optInt("totalConsumeScore") + "积分");

            orderTotalPrice = priceInfo.optString("total_amount");
            jifen = priceInfo.optInt("totalConsumeScore")+"";
            // Same deduction rule as in changeListener. With max_discount_value 500 and
            // discount_rate 0.01, the maximum deduction is 5.0: a total of 8 uses all 500 points,
            // while a total of 3.2 uses (int)(3.2 / 0.01) = 320 points.
            if (isUseYingBang) {
                int maxPoint = payJifen.optInt("max_discount_value");
                double disprice = maxPoint * payJifen.optDouble("discount_rate");
                if (priceInfo.optDouble("total_amount") >= disprice) {

                    useYingbang = maxPoint;
                } else {
                    useYingbang = (int) (priceInfo.optDouble("total_amount") / payJifen.optDouble("discount_rate"));
                }
            }


            ((TextView) mBView
                    .findViewById(R.id.confirm_order_bottom_price)).setText(StringUtils.concat("￥", priceInfo.optString("cost_item")));
            ((TextView) mBView
                    .findViewById(R.id.confirm_order_bottom_fee)).setText(StringUtils.concat("￥", priceInfo.optString("cost_freight")));
            ((TextView) mBView
                    .findViewById(R.id.confirm_order_bottom_youhui)).setText(StringUtils.concat("-￥", priceInfo.optString("pmt_amount")));
        }
    }

    /**
     * Adds one payment-method row to the pay item container. The row's tag holds payCfg, which
     * mPayListener later reads back as the chosen payInfo.
     */
    private void updatePayView(final JSONObject payCfg, View view, LayoutInflater inflater,
            View.OnClickListener mClickListener) {
        final String title = payCfg.optString("app_display_name");
        String icon = payCfg.optString("icon_src");
        String payId = payCfg.optString("app_id");
        View item = inflater.inflate(
                R.layout.fragment_confirm_order_pay_item, null);
        ((TextView) item.findViewById(R.id.confirm_order_pay_name))
                .setText(title);
        TextView payName = (TextView) item.findViewById(R.id.confirm_order_pay_my_money);
        // Only the deposit method shows the user's balance, and its pay_status decides whether a
        // balance payment must ask for the pay password.
        if ("deposit".equals(payId)) {
            mLoginedUser.needPassWord = payCfg.optBoolean("pay_status");
            payName.setText(getString(R.string.money_china) + " " + mLoginedUser.balance);
            payName.setVisibility(View.VISIBLE);
        } else {
            payName.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(icon)) {
            ImageLoader2.display(icon,
                    (ImageView) item.findViewById(R.id.confirm_order_pay_icon));
        }

        String note = payCfg.optString("app_pay_brief");
        // An empty brief or the literal text "null" leaves the row's description as it is in the
        // layout.
        if (!TextUtils.isEmpty(note) && !TextUtils.equals(note,"null")) {
            ((TextView) item.findViewById(R.id.confirm_order_pay_content))
                    .setText(note);
        }
        
        ((ViewGroup) view.findViewById(R.id.confirm_order_pay_items))
                .addView(item);
        // The click listener and tag go on the whole row, so a tap anywhere on it selects that
        // method.
        item.setOnClickListener(mClickListener);
        item.setTag(payCfg);
    }

    private View vPay;

    /**
     * Adds the cash-on-delivery row with a hand-built payCfg. CreateOrderTask recognises the
     * app_id -1 it carries and treats such an order as placed without online payment.
     */
    private void updategDeliveryPay() {
        isShow = true;

        vPay = mActivity.getLayoutInflater().inflate(R.layout.fragment_confirm_order_pay_item, null);
        ((TextView) vPay.findViewById(R.id.confirm_order_pay_name)).setText("货到付款");
        ((ImageView) vPay.findViewById(R.id.confirm_order_pay_icon)).setImageResource(R.drawable.icon_launcher);
        ((ViewGroup) mBView.findViewById(R.id.confirm_order_pay_items)).addView(vPay);
        vPay.setOnClickListener(mPayListener);
        JSONObject payCfg = new JSONObject();
        try {
            payCfg.put("app_id", -1);
            payCfg.put("app_pay_type", false);
            payCfg.put("app_display_name", "货到付款");
        }catch (JSONException e){
            e.printStackTrace();
        }
        vPay.setTag(payCfg);
    }

    /**
     * Routes clicks on the page's rows and buttons; anything not matched here goes to the base
     * class. The editing branches check doPayMentData first, so choices cannot change after the
     * order exists.
     */
    @Override
    public void onClick(View v) {
        if (v == mAddressView) {
            if (doPayMentData != null) {
                ToastUtils.showToast(mActivity, getString(R.string.order_error_info));
                return;
            }

            // The current address is passed as JSON, or as an empty string when none is set.
            String address = defAddress != null ? defAddress.toString() : "";
            startActivityForResult(AgentActivity.createIntent(mActivity,
                    265)
                    .putExtra("com.jalvador.westore.EXTRA_VALUE", true)
                    .putExtra("old_address", address), REQUEST_ADDRESS);

        } else if (v == orderNote) {
            if (doPayMentData != null) {
                ToastUtils.showToast(mActivity, getString(R.string.order_error_info));
                return;
            }
            startActivityForResult(
                    AgentActivity
                            .createIntent(mActivity,
                                    403), REQUEST_SPECIAL);
        } else if (v == mInvoiceView) {
            if (doPayMentData != null) {
                ToastUtils.showToast(mActivity, getString(R.string.order_error_info));
                return;
            }

            // Without a cached invoice response, the click only restarts the running invoice
            // request; a finished but failed request is not retried here.
            if (invoiceData == null) {
                if(this.mTask!=null && this.mTask.running){
                    this.mTask.cancel(true);
                    TaskExecutor.execute(this.mTask = new RequestTask(), new GetContent());
                }
            }else{

                JSONObject invoiceInfo = mInvoiceInfo != null ? mInvoiceInfo : null;
                String invoice = invoiceInfo != null ? invoiceInfo.toString() : null;
                startActivityForResult(AgentActivity.createIntent(mActivity,
                        273)
                        .putExtra("com.jalvador.westore.EXTRA_DATA", invoice)
                        .putExtra("com.jalvador.westore.EXTRA_DATA", invoiceData), REQUEST_INVOICE);
            }
        } else if (v == mExpressView.findViewById(R.id.confirm_order_header) && defAddress == null) {
            if (doPayMentData != null) {
                ToastUtils.showToast(mActivity, getString(R.string.order_error_info));
                return;
            }
            if (defAddress == null) {
                checkCanPayment();
                return;
            }
        } else if (v.getId() == R.id.confirm_order_checkout || v.getId() == R.id.confirm_order_submit) {
            TaskExecutor.saveValue(mActivity, "isChecked", 0);
            if (!isSelectedIDCard) {
                DialogUtil.showDialog(mActivity, "该笔订单是海外直邮订单，需要上传身份证照片用以清关，请前往页面顶部上传哦。", "", "OK", null, null, false, null);
                return;
            }
            if (!isDistribution) {
                ToastUtils.showMessage(dataString);
                return;
            }
            orderSubmitTv.setEnabled(false);

            // A second submit after a created order pays that same order rather than creating
            // another.
            if (doPayMentData != null) {
                runDoPayment(doPayMentData);
            } else {
                ApiRequest bean = buildCreateOrderRequestBean();
                if (null != bean) {
                    TaskExecutor.execute(new RequestTask(), new CreateOrderTask(bean));
                }
            }
        } else if (v.getId() == R.id.confirm_order_pay_state_ok) {
            // The order list opens on the paying tab unless the payment succeeded, and on the
            // shipping tab after a success that was not cash on delivery. isGoodPay is cleared
            // once used.
            if (!mPaymentStatus) {
                startActivity(AgentActivity.createIntent(mActivity,
                        279)
                        .putExtra("com.jalvador.westore.EXTRA_VALUE", R.id.account_orders_paying));

            } else if (!isGoodPay) {
                startActivity(AgentActivity.createIntent(mActivity,
                        279)
                        .putExtra("com.jalvador.westore.EXTRA_VALUE", R.id.account_orders_shipping));
            } else {
                isGoodPay = false;
                startActivity(AgentActivity.createIntent(mActivity,
                        279)
                        .putExtra("com.jalvador.westore.EXTRA_VALUE", R.id.account_orders_paying));
            }
            mActivity.finish();
        } else if (
                 v.getId() == R.id.confirm_order_promotion_img
                        || v.getId() == R.id.confirm_order_coupon || v.getId() == R.id.confirm_order_express_fees) {
            // The promotion dialog appears only when the last price response carried
            // pmt_order_info, which is rendered as HTML.
            if (priceInfo.isNull("pmt_order_info")) {
                return;
            }
            final CustomDialog dialog = new CustomDialog(mActivity);
            dialog.setTitle("优惠信息");
            dialog.setMessage(Html.fromHtml(priceInfo
                    .optString("pmt_order_info")));
            dialog.setNeutralButtonText(getString(R.string.ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss2();
                }
            });
            dialog.setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .show();
        } else if (v == mIDCardView) {
            if (defAddress == null) {
                DialogUtil.showDialog(mActivity, "尚未填写收货信息哦，请前往页面顶部填写", "", "OK", null, null, false, null);
                return;
            }
            startActivityForResult(AgentActivity.createIntent(mActivity,
                    369)
                    .putExtra("com.jalvador.westore.EXTRA_DATA", defAddress.optString("addr_id")).putExtra("idcardId", idcardId), REQUEST_IDCARD);
        }
        else if (v == mSelectExpressView) {
            if (doPayMentData != null) {
                ToastUtils.showToast(mActivity, getString(R.string.order_error_info));
                return;
            }
            if (mExpressJSON == null) {
                ToastUtils.showToast(mActivity, "请选择正确的收货地址");
                return;
            }
            // A single normal delivery option leaves nothing to choose, so the picker is not
            // opened.
            if (mExpressJSON.length() < 2 && TextUtils.equals(expressInfo.optString("itemType"),"normal")) {
                return;
            }
            String selectDiqu = expressInfo != null ? expressInfo.toString() : "";
            startActivityForResult(AgentActivity
                    .createIntent(mActivity, 289)
                    .putExtra("com.jalvador.westore.EXTRA_VALUE",
                            mExpressJSON.toString()).putExtra("com.jalvador.westore.EXTRA_DATA", selectDiqu).putExtra("com.drararia.westore.AREA_ID", defAddress.optString("addr_id"))
                    .putExtra("com.jalvador.westore.EXTRA_ADDR", defAddress.toString())
                    .putExtra("expressId", expressInfo.optString("dt_id"))
                    .putExtra("com.jalvador.westore.FROM_EXTRACT", mFromExtract), REQUEST_EXPRESS);

        } else
            super.onClick(v);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Closes a leftover password dialog and reloads the base data. It then reads the WXPayResult
     * flag saved through TaskExecutor and clears it, so a WeChat outcome is handled only once:
     * when PayResult is also set, it opens the shipping tab and finishes; otherwise it shows the
     * failure panel.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (payPassWordDialog != null) {
            payPassWordDialog.dismiss();
        }
        TaskExecutor.execute(new RequestTask(), new BaseFragment.InitialLoadCallback(0));
        boolean result = TaskExecutor.loadBoolean(mActivity, "WXPayResult", false);
        if (result)
        {
            TaskExecutor.saveValue(mActivity, "WXPayResult", false);
            boolean result2 = TaskExecutor.loadBoolean(mActivity, "PayResult", false);
            if (result2)
            {
                startActivity(AgentActivity
                        .createIntent(mActivity,
                                279)
                        .putExtra("com.jalvador.westore.EXTRA_VALUE", R.id.account_orders_shipping));
                getActivity().finish();
            }
            else
            {
                mPaymentStatus = false;
            }
            resetPaymentStatusView(failPay);
        }

    }

    /**
     * Re-queries a created order each time the page becomes visible, except straight after the
     * set-password screen, so the view catches up with payments finished in other apps.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!TextUtils.isEmpty(mNewOrderId) && fromPayPassWord) {
            TaskExecutor.execute(new RequestTask(), new OrderDetailTask());
        }
        fromPayPassWord = true;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Reads the intent extras. isFastBuy defaults to "false", the cart lines come from
     * aCart.object.gift.cart, and any missing piece or bad JSON ends in a toast and a finished
     * activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setTitle(R.string.confirm_order_title);
        mLoginedUser = AgentApplication.requestManagerOf(mActivity);
        myConifg = AgentApplication.configFrom(mActivity);
        // data setup
        try {
            Intent data = mActivity.getIntent();
            // The assignment inside the condition keeps the extra when it is non-empty and
            // replaces a null or empty one with "false".
            if (TextUtils.isEmpty(isFastBuy = data.getStringExtra("com.jalvador.westore.EXTRA_VALUE"))) {
                isFastBuy = "false";
            }
            mFromExtract = data.getStringExtra("com.jalvador.westore.FROM_EXTRACT");
            String content = data.getStringExtra("com.jalvador.westore.EXTRA_DATA");
            dataJson = new JSONObject(content);
            JSONObject taxSetting = dataJson.optJSONObject("tax_setting");
            if (taxSetting == null) {
                mTriggerTax = false;
            } else {
                mTriggerTax = taxSetting.optBoolean("trigger_tax");
            }
            defAddress = dataJson.optJSONObject("def_addr");
            aCart = dataJson.optJSONObject("aCart");
            payJifen = dataJson.optJSONObject("point_dis_html");
            // dataObj, gift and cart are dereferenced without null checks; a missing level throws
            // into the catch below, which closes the page.
            JSONObject dataObj = aCart.optJSONObject("object");
            couponObj = dataObj.optJSONArray("coupon");
            cardObj = dataObj.optJSONArray("card");
            JSONArray goodObj = dataObj.optJSONArray("goods");
            JSONObject gJsonObj = dataObj.optJSONObject("gift");
            JSONArray cartArray = gJsonObj.optJSONArray("cart");
            mOrderGoods.clear();
            for (int i = 0, count = cartArray.length(); i < count; i++) {
                JSONObject obj = cartArray.getJSONObject(i);
                mOrderGoods.add(obj);
            }
            String dataString = data
                    .getStringExtra("com.jalvador.westore.COUPON_DATA");
            if (!TextUtils.isEmpty(dataString)) {
                mCouponLists = new JSONArray(dataString);
            }
            failPay = mActivity.getString(R.string.confirm_order_pay_failed);
        } catch (Exception e) {
            ToastUtils.showToast(mActivity, "数据异常");
            mActivity.finish();
        }
    }

    /**
     * Stops the countdown so no message reaches the handler after the page is gone, and clears the
     * saved isChecked value.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        countDownHandler.removeCallbacksAndMessages(null);
        TaskExecutor.saveValue(mActivity, "isChecked", 0);
    }
    /**
     * Shows each gift cart line with its name, spec, points price and quantity; getItemId always
     * returns 0, and row clicks do nothing.
     */
    public class OrdersAdapter extends BaseAdapter implements View.OnClickListener {

        private OrdersAdapter() {
        }

        @Override
        public int getCount() {
            return mOrderGoods.size();
        }

        @Override
        public JSONObject getItem(int position) {
            return mOrderGoods.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                v = mActivity.getLayoutInflater().inflate(
                        R.layout.fragment_confirm_order_item, null);
                // The listener is attached only when a row view is first inflated; recycled views
                // keep theirs, and the tag is updated to the current item on each bind.
                v.setOnClickListener(this);
            }
            JSONObject good = getItem(position);
            try {
                v.setTag(good);
                v.findViewById(R.id.order_delete_good).setVisibility(View.GONE);
                String type = good.optString("obj_type");
                String id = good.optString("obj_ident");
                TextView property = ((TextView) v
                        .findViewById(R.id.account_orders_item_title));
                property.setText(good.optString("name"));
                // Rows are recycled, so a line without spec_info keeps the summary text of the
                // item previously bound to that view.
                if (!good.isNull("spec_info")) {
                    ((TextView) v.findViewById(R.id.account_orders_item_summary))
                            .setText(good.optString("spec_info"));
                }
                ((TextView) v.findViewById(R.id.account_orders_item_price))
                        .setText(good.optString("consume_score")+"积分");
                ((TextView) v.findViewById(R.id.account_orders_item_quantity))
                        .setText(StringUtils.concat("x", good.optString("quantity")));
                ImageView imageView = (ImageView) v
                        .findViewById(R.id.account_orders_item_thumb);
                ImageLoader2.display(
                        good.optString("thumbnail"),
                        imageView);
            } catch (Exception e) {
            }
            return v;
        }

        @Override
        public void onClick(View v) {
        }

    }
    /**
     * Enables submit again and returns true only when an address and a payment method are both
     * chosen. Otherwise it shows the first missing item: address, then the delivery failure
     * message, then payment method.
     */
    private boolean checkCanPayment() {
        orderSubmitTv.setEnabled(true);
        if (defAddress == null) {
            ToastUtils.showToastRes(mActivity, R.string.confirm_order_address_empty);
        } else if (expressInfo == null && !TextUtils.isEmpty(dataString)) {
            ToastUtils.showToast(mActivity, dataString);
        } else {
            if (payInfo != null) {
                return true;
            }
            ToastUtils.showToastRes(mActivity, R.string.confirm_order_payment_empty);
        }
        return false;
    }
    /**
     * Builds the mobileapi.order.create request from the chosen payment, address, delivery,
     * invoice, note, points and card. It returns null when a required choice is missing (the
     * thrown exception leads to checkCanPayment's toast) or when the chosen delivery time has
     * passed.
     */
    private ApiRequest buildCreateOrderRequestBean() {
        ApiRequest payment = null;
        try {
            JSONObject payParams = new JSONObject();
            payParams.put("pay_app_id", payInfo.optString("app_id"));
            payParams.put("app_pay_type", payInfo.optString("app_pay_type"));
            payParams.put("payment_name", payInfo.optString("app_display_name"));

            JSONObject address = new JSONObject();
            address.put("addr_id", defAddress.optString("addr_id"));
            address.put("area", ResponseChecker.buildAreaParam(defAddress));

            String branch_id = expressInfo.optString("branch_id");
            String isTaxString = "";
            String tax_type = "";
            String tax_company = "";
            String tax_content = "";
            String taxImage = "";
            // Without invoice data the order is sent with is_tax "false" and empty tax fields.
            if (mInvoiceParameter == null) {
                isTaxString = "false";
            } else {
                isTaxString = isInvoice;
                tax_type = mInvoiceParameter.optString("type");
                tax_company = mInvoiceParameter.optString("dt_name");
                tax_content = mInvoiceParameter.optString("detail");
                taxImage = mInvoiceParameter.optString("tax_image");
            }
            ApiRequest bean = new ApiRequest(
                    "mobileapi.order.create").
                            add("isfastbuy", isFastBuy).
                            add("md5_cart_info", dataJson.optString("md5_cart_info")).
                            add("payment[pay_app_id]", payParams.toString()).
                            add("address", address.toString()).
                            add("shipping",expressInfo.optString("shipping")).
                            add("payment[is_tax]", isTaxString).
                            add("payment[tax_type]",tax_type).
                            add("payment[tax_company]", tax_company).
                            add("payment[tax_content]", tax_content).
                            add("memo",specialRequit);

            if (!TextUtils.isEmpty(branch_id)) {
                bean.add("branch_id", branch_id);
            }
            // Only the vtax_special invoice type uploads its tax image, as a file attached to the
            // request.
            if (!taxImage.isEmpty() && "vtax_special".equals(tax_type)) {
                File file = new File(taxImage);
                String taxImagePath = file.getAbsolutePath();
                bean.files = new File[]{ file };
            }
            // A chosen delivery time is sent as r_time and then checked; a time already past stops
            // the submit with a request to pick again.
            String timeStr = expressInfo.optString("time");
            if (!TextUtils.isEmpty(timeStr)) {
                bean.add("r_time", timeStr);
                if (isOutSelectedDate(timeStr)) {
                    ToastUtils.showToastLong(mActivity, "请重新选择时间");
                    return null;
                }
            }
            if (!TextUtils.isEmpty(mMemoText.getText().toString())) {
                bean.add("memo", mMemoText.getText().toString());
            }
            // The point count is the useYingbang figure derived from the last price response or
            // the checkbox.
            if (isUseYingBang) {
                bean.add("point",String.valueOf(useYingbang));
            }
            if (!TextUtils.isEmpty(card_object)) {
                JSONObject cardJson = new JSONObject(card_object);
                bean.add("card_no",cardJson.optString("card_no"));
            }
            payment = bean;
            String logText = ""+payment;

        } catch (Exception e) {
            checkCanPayment();
            return null;
        }

        return payment;
    }

    /**
     * Removes one cart object on the server and, on success, reloads the cart through
     * SubmitCarTask.
     */
    public class RemoveCartTask implements RequestListener {

        private String obj_type;
        private String obj_ident;

        public RemoveCartTask(String obj_type, String obj_ident) {
            this.obj_type = obj_type;
            this.obj_ident = obj_ident;
        }

        @Override
        public ApiRequest task_request() {
            showCancelableLoadingDialog();
            return new ApiRequest("mobileapi.cart.remove")
                    .add("obj_type", obj_type)
                    .add("obj_ident", obj_ident);
        }

        @Override
        public void task_response(String text) {
            hideLoadingDialog_mt();
            try {
                JSONObject json = new JSONObject(text);
                if (ResponseChecker.isSuccess(mActivity, json)) {
                    TaskExecutor.execute(new RequestTask(), new SubmitCarTask());
                } else {
                    hideLoadingDialog_mt();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the invoice options and caches the raw response text in invoiceData, which the
     * invoice click hands to the invoice screen.
     */
    public class GetContent implements RequestListener {

        private GetContent() {
        }

        @Override
        public ApiRequest task_request() {
            showCancelableLoadingDialog();
            return new ApiRequest("mobileapi.cart.get_invoice");
        }

        @Override
        public void task_response(String text) {
            hideLoadingDialog_mt();
            try {
                JSONObject json = new JSONObject(text);
                if (ResponseChecker.isSuccess(mActivity, json)) {
                    invoiceData = text;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Re-runs cart checkout after the cart changes. An empty gift cart closes the page; otherwise
     * the list, md5_cart_info and the totals are refreshed.
     */
    public class SubmitCarTask implements RequestListener {

        private SubmitCarTask() {
        }

        @Override
        public ApiRequest task_request() {
            return new ApiRequest("mobileapi.cart.checkout").add("isfastbuy", isFastBuy);
        }

        @Override
        public void task_response(String text) {
            try {
                JSONObject json = new JSONObject(text);
                if (ResponseChecker.isSuccess(mActivity, json) && !json.isNull("data")) {
                    JSONObject data = json.optJSONObject("data");
                    data.optJSONObject("aCart").optJSONObject("object").optJSONArray("goods");
                    JSONArray cartArray = data.optJSONObject("aCart").optJSONObject("object")
                            .optJSONObject("gift").optJSONArray("cart");
                    // finish does not stop this method, so the list is still cleared and refreshed
                    // before the activity closes.
                    if (cartArray.length() == 0) {
                        mActivity.finish();
                    }
                    mOrderGoods.clear();
                    for (int i = 0, count = cartArray.length(); i < count; i++) {
                        mOrderGoods.add(cartArray.getJSONObject(i));
                    }
                    mOrdersAdapter.notifyDataSetChanged();
                    dataJson.put("md5_cart_info", data.optString("md5_cart_info"));
                    TaskExecutor.execute(new RequestTask(), new GetTotalPriceTask());
                } else {
                    hideLoadingDialog_mt();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Loads the available payment methods and adds one row per method to the pay item container in
     * mBView.
     */
    public class GetPayItemsTask implements RequestListener {

        private GetPayItemsTask() {
        }

        @Override
        public ApiRequest task_request() {
            ApiRequest bean = new ApiRequest(
                    "mobileapi.order.select_payment");
            return bean;
        }

        @Override
        public void task_response(String text) {
            try {
                JSONObject json = new JSONObject(text);
                if (ResponseChecker.isSuccess(mActivity, json)) {
                    JSONArray data = json.optJSONArray("data");
                    if (data != null && data.length() > 0) {
                        LayoutInflater inflater = mActivity
                                .getLayoutInflater();
                        for (int i = 0, count = data.length(); i < count; i++) {
                            JSONObject payCfg = data.getJSONObject(i);
                             updatePayView(payCfg, mBView, inflater, mPayListener);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // 默认选中第一种支付方式
                ViewGroup viewGroup =  (ViewGroup) findViewById(R.id.confirm_order_pay_items);
                if (viewGroup.getChildCount() > 0) {
                    viewGroup.getChildAt(0).performClick();
                }
            }
        }
    }

    /**
     * Selects a payment method from the row tag. When the balance covers need_pay, or no price is
     * known yet, a single row is checked; otherwise the deposit row may stay checked beside
     * another method for a combined payment.
     */
    private View.OnClickListener mPayListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getTag() != null) {
                JSONObject obj = (JSONObject) v.getTag();
                ViewGroup items = (ViewGroup) mBView
                        .findViewById(R.id.confirm_order_pay_items);
                // balance is the string written by onCheckoutHistoryLoaded. For example, need_pay
                // 30 and balance "50.00" take this single-choice path.
                if (priceInfo == null || priceInfo.optDouble("need_pay") <= Double.valueOf(mLoginedUser.balance))
                {
                    payInfo = obj;
                    int count = items.getChildCount();
                    for (int i = 0; i < count; i++) {
                        ((CheckBox) items.getChildAt(i).findViewById(R.id.confirm_order_pay_checkbox))
                                .setChecked(false);
                    }
                    ((CheckBox) v.findViewById(R.id.confirm_order_pay_checkbox))
                            .setChecked(true);
                } else if ("deposit".equals(obj.optString("app_id")) && isCombinationPay) {
                    ((CheckBox) v.findViewById(R.id.confirm_order_pay_checkbox))
                            .setChecked(false);
                    // Tapping the deposit row while combining unchecks it and ends the
                    // combination, and payInfo stays on the other method.
                    isCombinationPay = false;
                } else {
                    // Visibility 0 is View.VISIBLE, which only the deposit row's balance label
                    // has. The deposit checkbox is left as it is and its state sets
                    // isCombinationPay, while every other row is unchecked before the tapped one
                    // is checked.
                    int count = items.getChildCount();
                    for (int i = 0; i < count; i++) {
                        if (((TextView)items.getChildAt(i).findViewById(R.id.confirm_order_pay_my_money)).getVisibility() == 0) {
                            isCombinationPay =  (((CheckBox) items.getChildAt(i).findViewById(R.id.confirm_order_pay_checkbox))).isChecked();
                        } else {
                            ((CheckBox) items.getChildAt(i).findViewById(R.id.confirm_order_pay_checkbox))
                                    .setChecked(false);
                        }
                    }
                    payInfo = obj;
                    ((CheckBox) v.findViewById(R.id.confirm_order_pay_checkbox))
                            .setChecked(true);
                }
            }
        }
    };

    /**
     * Handles the points checkbox. The first if has no braces, so the next if/else is its body and
     * the final else-if pairs with the points check: enough points with the box checked applies
     * the deduction, enough points with the box cleared removes it, and too few points with the
     * box checked shows a dialog and unchecks it.
     */
    private CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Without point_dis_html both the maximum and the rate count as 1, so the user needs
            // at least 1 point, and the deduction branch is skipped anyway because payJifen is
            // null.
            int maxPoint = payJifen==null? 1:payJifen.optInt("max_discount_value");
            double disprice = maxPoint * (payJifen==null? 1 : payJifen.optDouble("discount_rate"));
            if (AgentApplication.requestManagerOf(mActivity).getPoints() >= maxPoint)
            if (isChecked) {
                if (payJifen != null) {
                    isUseYingBang = true;
                    if (priceInfo.optDouble("total_amount")>= disprice) {

                        useYingbang = maxPoint;
                    } else {
                        // For example, with a rate of 0.01 and a total of 3.2 below a 5.0 maximum
                        // deduction, 320 points are used and the price shown becomes 3.2 - 320 *
                        // 0.01 = 0.
                        useYingbang = (int) (priceInfo.optDouble("total_amount") / payJifen.optDouble("discount_rate"));
                    }
                    ((TextView) mExpressView.findViewById(R.id.confirm_order_dikou_tip))
                            .setText(StringUtils.concat("该笔订单可用", maxPoint,"积分，抵扣", df.format(disprice), "元"));

                    ((TextView) mBView
                            .findViewById(R.id.confirm_order_bottom_tprice)).setText(StringUtils.concat("￥", df.format(priceInfo.optDouble("total_amount")-useYingbang*payJifen.optDouble("discount_rate"))));
                    ((TextView) mBView
                            .findViewById(R.id.confirm_order_bottom_nprice)).setText(StringUtils.concat("￥", df.format(priceInfo.optDouble("total_amount")-useYingbang*payJifen.optDouble("discount_rate"))));
                    ((TextView) mBView
                            .findViewById(R.id.confirm_order_bottom_dikou)).setText(StringUtils.concat("-￥", df.format(useYingbang*payJifen.optDouble("discount_rate"))));
                }

            } else {
                // Clearing the box shows the raw total_amount, which is printed without df
                // formatting, and sets the deduction line to ￥0.
                isUseYingBang = false;
                useYingbang = 0;
                ((TextView) mExpressView.findViewById(R.id.confirm_order_dikou_tip))
                        .setText(StringUtils.concat("该笔订单可用", maxPoint,"积分，抵扣", df.format(disprice), "元"));
                ((TextView) mBView
                        .findViewById(R.id.confirm_order_bottom_tprice)).setText(StringUtils.concat("￥", priceInfo.optDouble("total_amount")));
                ((TextView) mBView
                    .findViewById(R.id.confirm_order_bottom_nprice)).setText(StringUtils.concat("￥", priceInfo.optDouble("total_amount")));
                ((TextView) mBView
                        .findViewById(R.id.confirm_order_bottom_dikou)).setText("￥0");
            } else if (isChecked) {
                // setChecked(false) calls this listener again with isChecked false; with too few
                // points that call matches neither branch, so nothing else changes.
                DialogUtil.showDialog(mActivity, "当前积分值" +  AgentApplication.requestManagerOf(mActivity).getPoints() + ",不足抵单", "", "确定", null, null, false,  null);
                ((CheckBox) mExpressView.findViewById(R.id.confirm_order_payyingbang_checkbox)).setChecked(false);
            }
        }
    };

    /**
     * Pays a created order using the method in the payInfo field. Alipay and other methods go
     * through mobileapi.paycenter.dopayment via BalancePayTask, and WeChat goes through callWXPay.
     * With isCombinationPay, the balance is sent as the deposit share and total minus balance as
     * the other method's share.
     */
    private void runDoPayment(final JSONObject orderPacket)
    {
        try {
            JSONArray orders = orderPacket.optJSONArray("order_objects");
            JSONObject order = orders.getJSONObject(0);

            JSONObject payinfo = orderPacket.optJSONObject("payinfo");
            final String app_id = payInfo.optString("app_id");
            if ("malipay".equals(app_id))
            {
                ApiRequest bean = new ApiRequest("mobileapi.paycenter.dopayment");
                if (isCombinationPay) {
                    bean.add("payment_order_id", order.optString("order_id"))
                            .add("payment_pay_app_id", "deposit")
                            .add("payment_cur_money", df.format(Double.valueOf(String.valueOf(mLoginedUser.balance))))
                            .add("combination_pay", String.valueOf(isCombinationPay))
                            .add("other_online_pay_app_id", app_id)
                            .add("other_online_cur_money", String.valueOf(df.format(Double.valueOf(orderPacket.optString("total_amount")) - Double.valueOf(mLoginedUser.balance))));
                    // A combined payment with a password-protected balance asks for the password
                    // in FraDialog, which adds it to this same request, or opens the set-password
                    // screen when none exists.
                    if(mLoginedUser.needPassWord) {
                        if (mLoginedUser.hasPayPassword) {
                            payPassWordDialog =  new FraDialog(bean);
                            payPassWordDialog.show(getChildFragmentManager(), "dialog");
                        } else {
                            startActivityForResult(AgentActivity
                                    .createIntent(mActivity, 405), REQUEST_SET_PAY_PASSWORD);
                        }

                    } else {
                        TaskExecutor.execute(new RequestTask(), new BalancePayTask(bean));
                    }
                } else {
                    bean.add("payment_order_id", order.optString("order_id"))
                            .add("payment_cur_money", orderPacket.optString("total_amount"))
                            .add("payment_pay_app_id", app_id);
                    TaskExecutor.execute(new RequestTask(), new BalancePayTask(bean));
                }

            }
            else if ("wxpaysdk".equals(app_id))
            {
                JSONObject obj = new JSONObject();
                if (isCombinationPay) {
                    obj.put("isNeedPassWord",mLoginedUser.needPassWord);
                    obj.put("payment_order_id", order.optString("order_id"));
                    obj.put("payment_cur_money", df.format(Double.valueOf(String.valueOf(mLoginedUser.balance))));
                    obj.put("payment_pay_app_id", "deposit");
                    obj.put("combination_pay", String.valueOf(isCombinationPay));
                    obj.put("other_online_pay_app_id",app_id);
                    obj.put("other_online_cur_money", String.valueOf(df.format(Double.valueOf(orderPacket.optString("total_amount")) - Double.valueOf(mLoginedUser.balance))));
                } else {
                    obj.put("payment_order_id", order.optString("order_id"));
                    obj.put("payment_cur_money", orderPacket.optString("total_amount"));
                    obj.put("payment_pay_app_id", app_id);
                }

                // Registers this page so the WeChat entry activity can report back through
                // payResult.
                BaseWXPayEntryActivity.setPayCallback(this);
                callWXPay(obj);

            }
            else
            {
                ApiRequest bean = new ApiRequest("mobileapi.paycenter.dopayment");
                if (isCombinationPay) {
                    bean.add("payment_order_id", order.optString("order_id"))
                            .add("payment_pay_app_id", "deposit")
                            .add("payment_cur_money", df.format(Double.valueOf(String.valueOf(mLoginedUser.balance))))
                            .add("combination_pay", String.valueOf(isCombinationPay))
                            .add("other_online_pay_app_id", app_id)
                            .add("other_online_cur_money", String.valueOf(df.format(Double.valueOf(orderPacket.optString("total_amount")) - Double.valueOf(mLoginedUser.balance))));

                    if(mLoginedUser.needPassWord) {
                        if (mLoginedUser.hasPayPassword) {
                            payPassWordDialog =  new FraDialog(bean);
                            payPassWordDialog.show(getChildFragmentManager(), "dialog");
                        } else {
                            startActivityForResult(AgentActivity
                                    .createIntent(mActivity, 405), REQUEST_SET_PAY_PASSWORD);
                        }

                    } else {
                        TaskExecutor.execute(new RequestTask(), new BalancePayTask(bean));
                    }
                } else {
                    bean.add("payment_order_id", order.optString("order_id"))
                            .add("payment_cur_money", orderPacket.optString("total_amount"))
                            .add("payment_pay_app_id", app_id);
                    TaskExecutor.execute(new RequestTask(), new BalancePayTask(bean));
                }
            }
            orderSubmitTv.setEnabled(true);
        } catch (Exception e) {
             e.printStackTrace();
        }
    }
    /**
     * Multiplies through BigDecimal built from Double.toString to avoid binary rounding: mul(0.1,
     * 3) gives 0.3 instead of 0.30000000000000004.
     */
    public static double mul (double value1, double value2){
        BigDecimal b1 = new BigDecimal(Double.toString(value1));
        BigDecimal b2 = new BigDecimal(Double.toString(value2));
        return b1.multiply(b2).doubleValue();
    }
    /**
     * Static, so the value outlives this page instance within the process; CreateOrderTask sets it
     * for cash-on-delivery orders and the result button clears it.
     */
    private static boolean isGoodPay;
    /**
     * Fetches the order by mNewOrderId and derives mPaymentStatus from its pay_status; the finally
     * block always refreshes the status view, even after a failed request.
     */
    public class OrderDetailTask implements RequestListener {

        private OrderDetailTask() {
        }

        @Override
        public ApiRequest task_request() {
            showCancelableLoadingDialog();
            ApiRequest bean = new ApiRequest(
                    "b2c.order.detail").
                    add("tid", mNewOrderId);
            return bean;
        }

        @Override
        public void task_response(String text) {
            hideLoadingDialog_mt();
            try {
                JSONObject json = new JSONObject(text);
                if (ResponseChecker.isSuccess(mActivity, json)) {
                    JSONObject data =  json.optJSONObject("data");
                    // PAY_NO and PAY_PART both count as unpaid; any other status counts as paid.
                    if(TextUtils.equals(data.optString("pay_status"),"PAY_NO") ||
                            TextUtils.equals(data.optString("pay_status"), "PAY_PART")) {
                        mPaymentStatus = false;
                    } else {
                        mPaymentStatus = true;
                    }
                }

            } catch (Exception e) {

            } finally
            {
                resetPaymentStatusView(failPay);
            }
        }

    }

    /**
     * Sends the order-create request built by buildCreateOrderRequestBean. It keeps the response
     * in doPayMentData, then ends early for orders that need no online payment or starts
     * runDoPayment.
     */
    public class CreateOrderTask implements RequestListener {

        private ApiRequest requestBean;

        public CreateOrderTask(ApiRequest bean) {
            requestBean = bean;
        }

        @Override
        public ApiRequest task_request() {
            showCancelableLoadingDialog();
            return requestBean;
        }

        @Override
        public void task_response(String text) {
            hideLoadingDialog_mt();
            // The button is enabled again before parsing, so a failed create can be retried by
            // tapping again.
            orderSubmitTv.setEnabled(true);
            try {
                DecimalFormat df = new DecimalFormat("0.00");


                JSONObject json = new JSONObject(text);
                if (ResponseChecker.isSuccess(mActivity, json)) {
                    doPayMentData = json.optJSONObject("data");

                    mNewOrderId = doPayMentData.optString("order_id");
                    String rsp = json.optString("rsp");
                    if (!TextUtils.isEmpty(rsp) && rsp.equals("succ")) {
                        //跳转到订单详情，显示为货到付款，待发货
                        if (doPayMentData.optString("pay_app_id").equals("-1")) {
                            // Cash on delivery, marked by pay_app_id "-1", counts as a success and
                            // sets isGoodPay for the result button.
                            mPaymentStatus = true;
                            isGoodPay = true;
                            resetPaymentStatusView(failPay);
                            return;
                        }
                    }

                    // An order the server already reports as paid (pay_status 1) or whose total is
                    // exactly "0.00" also skips payment and goes to the success path.
                    if (doPayMentData.optInt("pay_status") == 1) {
                        mPaymentStatus = true;
                        resetPaymentStatusView(failPay);
                        return;
                    }
                    if (TextUtils.equals(doPayMentData.optString("total_amount"), "0.00")) {
                        mPaymentStatus = true;
                        resetPaymentStatusView(failPay);
                        return;
                    }

                    runDoPayment(doPayMentData);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showMessage("创建失败");
            }
        }
    }
    /**
     * Removes a coupon from the cart, reloads the cart, and resets the coupon label's hint by
     * whether any coupons were passed to the page.
     */
    public class RemoveCoupon implements RequestListener {

        private String obj_ident;

        public RemoveCoupon(final String obj_ident) {
            this.obj_ident = obj_ident;
        }

        @Override
        public ApiRequest task_request() {
            showCancelableLoadingDialog();
            ApiRequest bean = new ApiRequest(
                    "mobileapi.cart.remove");
            bean.add("obj_type", "coupon");
            bean.add("obj_ident", obj_ident);

            return bean;
        }

        @Override
        public void task_response(String text) {
            try {
                JSONObject json = new JSONObject(text);
                if (ResponseChecker.isSuccess(mActivity, json)) {
                    TaskExecutor.execute(new RequestTask(), new SubmitCarTask());
                    View buy = findViewById(R.id.confirm_order_ticket_name);
                    ((TextView) buy).setText("");
                    if (mCouponLists.length() > 0) {
                        ((TextView) buy).setHint(R.string.confirm_order_ticket_available);
                    } else {
                        ((TextView) buy).setHint(R.string.confirm_order_ticket_unavailable);
                    }

                } else {
                    hideLoadingDialog_mt();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
    /**
     * Applies a coupon; oldCoupunNum, when set, goes along as old_coupon so the server can replace
     * the earlier one. On success the new md5_cart_info is stored and the totals are refreshed.
     */
    public class AddCounponTask implements RequestListener {

        private String isFastBuy;
        private String counpon;

        public AddCounponTask(String counpon , String isFastBuy) {
            this.isFastBuy = isFastBuy;
            this.counpon = counpon;
        }

        @Override
        public ApiRequest task_request() {
            showCancelableLoadingDialog();
            ApiRequest bean = new ApiRequest(
                    "mobileapi.cart.add_coupon");
            if (!TextUtils.isEmpty(oldCoupunNum)) {
                bean.add("old_coupon", oldCoupunNum);
            }
            bean.add("coupon", counpon)
                    .add("isfastbuy", String.valueOf(isFastBuy));
            return bean;
        }

        @Override
        public void task_response(String text) {
            try {
                JSONObject json = new JSONObject(text);
                if (ResponseChecker.isSuccess(mActivity, json)) {
                    // Remembering this coupon lets the next AddCounponTask send it as the one to
                    // replace.
                    oldCoupunNum = counpon;
                    JSONObject data = json.optJSONObject("data");
                    dataJson.put("md5_cart_info", data.optString("md5_cart_info"));
                    TaskExecutor.execute(new RequestTask(), new GetTotalPriceTask());
                    JSONObject coupon = data.optJSONArray("coupon_info").getJSONObject(0);
                    TextView buy = (TextView) mExpressView.findViewById(R.id.confirm_order_ticket_name);
                    buy.setText("已选择");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            hideLoadingDialog_mt();
        }
    }
    /**
     * Loads the delivery options for an area. With isPickDefault the first option is applied
     * directly; without it the delivery picker opens with the full list.
     */
    public class GetExpressTask implements RequestListener {

        private String isFastBuy;
        private String areaId;
        private boolean isPickDefault;

        public GetExpressTask(String areaId, String isRealTime, boolean isDefault) {
            this.areaId = areaId;
            this.isFastBuy = isRealTime;
            this.isPickDefault = isDefault;
        }

        @Override
        public ApiRequest task_request() {
            showCancelableLoadingDialog();
            ApiRequest bean = new ApiRequest(
                    "mobileapi.cart.delivery_change").add("area",
                    areaId).add("isfastbuy", String.valueOf(isFastBuy));

            return bean;
        }

        @Override
        public void task_response(String text) {
            try {
                JSONObject json = new JSONObject(text);
                if (ResponseChecker.isSuccess(mActivity, json)) {
                    mExpressJSON = json.optJSONArray("data");
                    isDistribution = true;
                    // getJSONObject(0) throws on an empty list, which skips updateExpressInfo and
                    // leaves expressInfo unchanged.
                    if (isPickDefault) {
                        expressInfo = mExpressJSON
                                .getJSONObject(0);

                        updateExpressInfo();
                        return;
                    } else {
                        String express = expressInfo != null ? expressInfo.toString() : "";
                        startActivityForResult(AgentActivity.createIntent(mActivity,
                                289)
                                .putExtra("com.jalvador.westore.EXTRA_VALUE", mExpressJSON.toString())
                                .putExtra("com.jalvador.westore.EXTRA_DATA", express)
                                .putExtra("com.drararia.westore.AREA_ID", defAddress.optString("addr_id"))
                                .putExtra("com.jalvador.westore.EXTRA_ADDR", defAddress.toString())
                                .putExtra("com.jalvador.westore.FROM_EXTRACT", mFromExtract), REQUEST_EXPRESS);

                    }
                } else {
                    // A failed lookup blocks submit, and the server's data text becomes the
                    // message shown.
                    isDistribution = false;
                    dataString = json.isNull("data") ? "" : json.optString("data");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            hideLoadingDialog_mt();
        }
    }
    /**
     * Requests cart.total with the current payment, address, delivery and invoice choices;
     * fillupPriceLayout applies the response.
     */
    public class GetTotalPriceTask implements RequestListener {

        private GetTotalPriceTask() {
        }

        @Override
        public ApiRequest task_request() {
            showCancelableLoadingDialog();
            try {
                JSONObject payment = new JSONObject();
                if (payInfo != null) {
                    payment.put("pay_app_id", payInfo.optString("app_id"));
                    payment.put("payment_name", payInfo.optString("app_display_name"));
                }

                JSONObject address = new JSONObject();
                if (defAddress != null) {
                    address.put("addr_id", defAddress.optString("addr_id"));
                    address.put("area", ResponseChecker.buildAreaParam(defAddress));
                }

                ApiRequest bean = new ApiRequest(
                        "mobileapi.cart.total");
                        bean.add("isfastbuy", isFastBuy);
                        // An empty JSONObject prints as "{}", so these parameters are sent as "{}"
                        // even when no payment or address has been chosen yet.
                        if (!TextUtils.isEmpty(payment.toString())) {
                            bean.add("payment[pay_app_id]", payment.toString());
                        }
                        if (!TextUtils.isEmpty(address.toString())) {
                            bean.add("address", address.toString());
                        }
                        if (expressInfo != null) {
                            bean.add("shipping",expressInfo.optString("shipping"));
                        }
                        // mInvoiceParameter is assigned alongside mInvoiceInfo, so it is non-null
                        // whenever this check passes.
                        if (mInvoiceInfo != null ) {
                            bean.add("payment[is_tax]", isInvoice);
                            bean.add("payment[tax_type]",mInvoiceParameter.optString("type"));
                            bean.add("payment[tax_company]", mInvoiceParameter.optString("dt_name"));
                            bean.add("payment[tax_content]", mInvoiceParameter.optString("detail"));
                        }
                return bean;
            } catch (Exception e) {

            }
            // Returning null after a JSON error leaves this price refresh without a request.
            return null;
        }

        @Override
        public void task_response(String text) {
            hideLoadingDialog_mt();
            try {
                JSONObject json = new JSONObject(text);
                fillupPriceLayout(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * The WeChat callback. A success is confirmed by re-reading the order named by
     * PayFragment.orderid through CheckPayTask; a failure shows the failure panel at once.
     */
    @Override
    public void payResult(boolean success) {
        if (success) {
            ApiRequest bean = new ApiRequest(
                    "b2c.order.detail").
                    add("tid", PayFragment.orderid);
            TaskExecutor.execute(new RequestTask(), new CheckPayTask(bean));
        } else {
            mPaymentStatus = false;
            resetPaymentStatusView(failPay);
        }

    }

    /**
     * Counts mRemainTime down once per second and shows it at the bottom. removeMessages before
     * each re-post keeps a single pending tick, and reaching 0 stops the loop.
     */
    private Handler countDownHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            if (mRemainTime <= 0) {
                removeMessages(0);
                return;
            }
            mRemainTime--;
            ((TextView)mBView.findViewById(R.id.confirm_order_bottom_countdown)).setText(TaskExecutor.formatCountdown(mRemainTime));
            removeMessages(0);
            sendEmptyMessageDelayed(0, 1000);
        }
    };
    /**
     * 1800 seconds, so the countdown starts at thirty minutes.
     */
    private long mRemainTime = 1800L;
    /**
     * Confirms a payment by the order-detail response: an offline payInfo always counts as paid,
     * and any other method is judged by ResponseChecker.isPaymentSuccess.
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
        public void task_response(String text) {
            hideLoadingDialog_mt();
            if (text != null) {
                String logText = "检查订单状态或余额支付"+ text;
            }
            try {
                JSONObject json = new JSONObject(text);

                // A response that does not parse still refreshes the view through the catch, using
                // the previous mPaymentStatus.
                if (ResponseChecker.isOfflinePayment(payInfo)) {
                    mPaymentStatus = true;
                } else {
                    mPaymentStatus = ResponseChecker.isPaymentSuccess(mActivity,
                            json);
                }
                resetPaymentStatusView(failPay);
            } catch (Exception e) {
                resetPaymentStatusView(failPay);
            }
        }
    }

    /**
     * Handles the Alipay result message (what == 1): status 9000 opens the shipping tab and
     * finishes, 8000 only shows a toast, and anything else marks the payment as failed.
     */
    @Override
    public void ui(int id, Message msg) {
        switch (msg.what) {
            case 1: {
                AliPayResult payResult = new AliPayResult((String) msg.obj);
                payResult.parse();
                String resultInfo = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultInfo, "9000")) {
                    Toast.makeText(mActivity, "支付成功", Toast.LENGTH_SHORT).show();
                    startActivity(AgentActivity
                            .createIntent(mActivity,
                                    279)
                            .putExtra("com.jalvador.westore.EXTRA_VALUE", R.id.account_orders_shipping));
                    getActivity().finish();
                } else if (TextUtils.equals(resultInfo, "8000")) {
                    Toast.makeText(mActivity, "支付结果确认中", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // 其他值判断为支付失败
                    mPaymentStatus = false;
                }
                // This runs for every status, so after 8000 the view reflects whatever
                // mPaymentStatus was before.
                resetPaymentStatusView(failPay);
                break;
            }
            default:
                break;
        }
    }

    /**
     * On failure, the list is hidden and the pay-state panel shows the given text. On success, it
     * opens the result page with the order id, address summary, total and points, marked as a
     * points order, and finishes the activity.
     */
    private void resetPaymentStatusView(String sth) {
        hideLoadingDialog();

        if (!mPaymentStatus) {
            mListView.setVisibility(View.GONE);
            findViewById(R.id.confirm_order_paystate).setVisibility(
                    View.VISIBLE);
            ((Button) findViewById(R.id.confirm_order_pay_state_ok))
                    .setText(R.string.confirm_order_goto_order_detail);
            ((TextView) findViewById(R.id.confirm_order_pay_state_text))
                    .setText(sth);
            ((ImageView) findViewById(R.id.confirm_order_pay_state_icon)).setImageResource(R.drawable.pay_failed_face);
        } else {
            Logger.instance.trace("order_id      :"+mNewOrderId);
            startActivity(AgentActivity
                    .createIntent(mActivity,
                            789)
                    .putExtra("order_id", mNewOrderId)
                    .putExtra("address", address)
                    .putExtra("total_price", orderTotalPrice)
                    .putExtra("jifen", jifen)
                    .putExtra("is_jifen_order", true)
            );
            if (ResponseChecker.isOfflinePayment(payInfo))
            {
                ((TextView) findViewById(R.id.confirm_order_pay_state_text)).setText(R.string.confirm_order_pay_offline);
            }
            mActivity.finish();

        }
    }

    /**
     * Tells whether the chosen delivery time has passed. A value containing 立即送 never counts as
     * past, and a value of nine characters or fewer cannot be parsed, so it returns false.
     */
    private boolean isOutSelectedDate(String choseTime) {
        if (!TextUtils.isEmpty(choseTime) && choseTime.contains("立即送")) {
            return false;
        }
        SimpleDateFormat sdf = null;
        int length = choseTime.length();
        // A value longer than 15 characters has the form "yyyy-MM-dd HH:mm-HH:mm". The text from
        // the first space through the last '-' is replaced by one space, leaving "yyyy-MM-dd
        // HH:mm" with the slot's end time, which is then parsed.
        if (length > 15){
            String timeStr = choseTime.substring(choseTime.indexOf(" "), choseTime.lastIndexOf("-")+1);
            choseTime = choseTime.replaceAll(timeStr, " ");
            sdf = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm");
        }else if (choseTime.length() > 9){
            sdf = new SimpleDateFormat(
                    "yyyy-MM-dd");
        }
        Date pastDate = null;
        if (sdf != null) {
            try {
                pastDate = sdf.parse(choseTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // A parse failure leaves pastDate null, so the time is treated as still valid.
        return pastDate != null && Calendar.getInstance().getTime().after(pastDate);
    }

    /**
     * Runs a dopayment request and reads which method the server used: malipay starts the Alipay
     * SDK with the response, wxpaysdk only logs, and any other method is judged by whether its msg
     * contains 成功.
     */
    public class BalancePayTask implements RequestListener {

        private ApiRequest bean;

        public BalancePayTask(ApiRequest bean) {
            this.bean = bean;
        }

        @Override
        public ApiRequest task_request() {
            showCancelableLoadingDialog();
            return bean;
        }

        @Override
        public void task_response(String text) {
            hideLoadingDialog_mt();
            orderSubmitTv.setEnabled(true);
            Logger.instance.traceWithTag("test=============", text);
            try {
                JSONObject json = new JSONObject(text);
                if (ResponseChecker.isSuccess(mActivity, json)) {
                    JSONObject data = json.optJSONObject("data");
                    JSONObject preOrder = data.optJSONObject("order");
                    String payType = data.optString("pay_app_id");
                    // The method id is read from data first and falls back to data.order.
                    if (TextUtils.isEmpty(payType)) {
                        payType = preOrder.optString("pay_app_id");
                    }

                    if ("malipay".equals(payType )) {
                        callAliPay(data);
                    }
                    else if ("wxpaysdk".equals(payType)){
                       Logger.instance.traceWithTag("test","12121212121212");
                    } else {
                        // A failed balance payment appends the server msg to the failure text
                        // after a comma.
                        boolean isPaySuccess = json.optJSONObject("data").optString("msg").contains("成功");
                        String tip = "";
                        if (isPaySuccess) {
                            mPaymentStatus = true;
                        } else {
                            mPaymentStatus = false;
                            tip = json.optJSONObject("data").optString("msg");
                        }
                        resetPaymentStatusView(failPay+","+tip);
                    }
                } else {
                    String info = json.optString("res");
                    // An HTML error page in res is left to ResponseChecker.handleHtmlError instead
                    // of the failure panel.
                    if (info.contains("<html>")) {
                        ResponseChecker.handleHtmlError(mActivity, json);
                    } else {
                        resetPaymentStatusView(failPay);
                    }
                }
            } catch (Exception e) {
                resetPaymentStatusView(failPay);
            }
        }
    }

    /**
     * 输入支付密码的弹窗
     */
    @SuppressLint("ValidFragment")
    public static class FraDialog extends DialogFragment {
        /**
         * Request built by runDoPayment; submitting adds pay_password to it and sends it through
         * the parent page's BalancePayTask.
         */
        private ApiRequest bean;

        public FraDialog(ApiRequest bean) {
            this.bean = bean;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // 去掉默认的title显示
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Shown through the page's child fragment manager, so the page is its parent.
            final JiFenConfirmOrderFragment page = (JiFenConfirmOrderFragment) getParentFragment();
            View view = inflater.inflate(R.layout.input_pay_password_dialog, container, false);
            TextView payMoneyTv = (TextView) view.findViewById(R.id.pay_money_tv);
            ImageView cancelIv = (ImageView) view.findViewById(R.id.cancel_iv);
            // The amount shown is the balance share for a combined payment, or need_pay from the
            // last price response otherwise.
            if (page.isCombinationPay) {
                payMoneyTv.setText("￥" + page.mLoginedUser.balance);
            } else {
                payMoneyTv.setText("￥" + page.priceInfo.optDouble("need_pay"));
            }

            final EditText payPasswordEt = (EditText) view.findViewById(R.id.pay_password_et);
            TextView submitTv = (TextView) view.findViewById(R.id.submit_tv);
            submitTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(payPasswordEt.getText().toString())) {
                        ToastUtils.showToast(getContext(), "支付密码不能为空");
                        return;
                    }
                    // The dialog is dismissed right after sending, and the result is shown by the
                    // page's BalancePayTask.
                    bean.add("pay_password", payPasswordEt.getText().toString());
                    TaskExecutor.execute(new RequestTask(), page.new BalancePayTask(bean));
                    //发送请求
                    dismiss();
                }
            });
            cancelIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            return view;
        }
        /**
         * Makes the dialog a full-width, bottom-anchored sheet on a transparent background, with
         * the myDialog window animation.
         */
        @Override
        public void onStart() {
            super.onStart();
            final Window window = getDialog().getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = getResources().getDisplayMetrics().widthPixels;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.myDialog);
            window.setAttributes(params);
            setCancelable(true);
        }
    }
}
