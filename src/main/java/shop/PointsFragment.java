/*
 * Runs the checkout. onCreate parses the checkout and coupon JSON from the intent, falling back to
 * empty values. init draws the goods rows, the address and the coupon buttons, and asks for the
 * payment methods. Submit creates the order, then pays it. The shared checkout object carries
 * md5_cart_info, which addCoupon refreshes before createOrder sends it. Payment ends in paid from
 * one of three paths: the server's answer, Alipay's result through ui, or WeChat's through
 * payResult.
 */
package shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.drararia.westore.activity.BaseWXPayEntryActivity;
import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.base.ResponseChecker;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;
import app.pay.AliPayResult;
import app.pay.PayFragment;
import app.util2.ToastUtils;

/**
 * Confirm order (id 288): the checkout's goods (EXTRA_DATA, the cart checkout's data), the
 * delivery address (the checkout's default, or one picked from the address book), the payment
 * method, a coupon of COUPON_DATA (the checkout's coupon_lists) and a note. Submitting creates the
 * order (EXTRA_VALUE: fast buy) and pays it; the page returns RESULT_OK with paystate true once it
 * is paid.
 */
public class PointsFragment extends PayFragment implements BaseWXPayEntryActivity.PayCallback {

    /**
     * Request code for the address book, checked in onActivityResult.
     */
    private static final int REQUEST_ADDRESS = 1;

    /**
     * The checkout JSON; it also holds the current md5_cart_info, which addCoupon overwrites.
     */
    private JSONObject checkout;
    /**
     * Delivery address: the checkout's def_addr at first, null when there is none, then replaced
     * by the address book's choice.
     */
    private JSONObject address;
    /**
     * Payment methods in the order their radio buttons were added; button id i + 1 maps to index
     * i.
     */
    private JSONArray payments = new JSONArray();
    private JSONArray coupons;
    /**
     * Code of the coupon the backend last accepted, sent as old_coupon when another one is chosen.
     */
    private String coupon;
    private TextView addressView;
    private RadioGroup paymentGroup;
    private EditText memoEdit;
    private TextView totalsView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setTitle(R.string.routing_confirm_order);
        try {
            checkout = new JSONObject(mActivity.getIntent().getStringExtra("com.jalvador.westore.EXTRA_DATA"));
        } catch (Exception e) {
            checkout = new JSONObject();
        }
        // With no def_addr, address stays null and submitting asks the user to choose one.
        address = checkout.optJSONObject("def_addr");
        try {
            // A missing or malformed COUPON_DATA gives an empty array, so no coupon buttons are
            // drawn.
            coupons = new JSONArray(mActivity.getIntent().getStringExtra("com.jalvador.westore.COUPON_DATA"));
        } catch (Exception e) {
            coupons = new JSONArray();
        }
    }

    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_checkout_order, null);
        LinearLayout goodsList = (LinearLayout) findViewById(R.id.confirm_goods_list);
        JSONObject cart = checkout.optJSONObject("aCart");
        // The goods sit at aCart.object.goods, and any missing level leaves the list empty.
        JSONArray goods = cart != null && cart.optJSONObject("object") != null
                ? cart.optJSONObject("object").optJSONArray("goods") : null;
        for (int i = 0; goods != null && i < goods.length(); i++) {
            JSONObject entry = goods.optJSONObject(i);
            JSONObject items = entry.optJSONObject("obj_items");
            JSONArray products = items != null ? items.optJSONArray("products") : null;
            // Each row shows the first product's name, or empty if obj_items has no products, with
            // the entry's quantity.
            String name = products != null && products.optJSONObject(0) != null
                    ? products.optJSONObject(0).optString("name") : "";
            TextView row = new TextView(mActivity);
            row.setText(getString(R.string.routing_goods_row, name, entry.optString("quantity")));
            goodsList.addView(row);
        }
        addressView = (TextView) findViewById(R.id.confirm_address);
        addressView.setOnClickListener(this);
        showAddress();
        paymentGroup = (RadioGroup) findViewById(R.id.confirm_payments);
        memoEdit = (EditText) findViewById(R.id.confirm_memo);
        totalsView = (TextView) findViewById(R.id.confirm_totals);
        RadioGroup couponGroup = (RadioGroup) findViewById(R.id.confirm_coupons);
        for (int i = 0; i < coupons.length(); i++) {
            RadioButton button = new RadioButton(mActivity);
            button.setText(coupons.optJSONObject(i).optString("name"));
            // The tag carries memc_code, which the checked-change listener reads back and sends to
            // addCoupon.
            button.setTag(coupons.optJSONObject(i).optString("memc_code"));
            couponGroup.addView(button);
        }
        couponGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each selection applies the chosen coupon immediately through the backend.
                addCoupon((String) group.findViewById(checkedId).getTag());
            }
        });
        findViewById(R.id.confirm_submit).setOnClickListener(this);
        // Payment methods arrive asynchronously; until they do, submit finds no checked method and
        // stops.
        loadPayments();
    }

    private void showAddress() {
        if (address == null) {
            addressView.setText(R.string.routing_choose_address);
        } else {
            // The name, two spaces and the mobile number, then the area text and street on the
            // next line.
            addressView.setText(address.optString("name") + "  " + address.optString("mobile") + "\n"
                    + address.optString("txt_area") + address.optString("addr"));
        }
    }

    private void loadPayments() {
        new RequestTask().execute(new RequestListener() {
            @Override
            public ApiRequest task_request() {
                return new ApiRequest("mobileapi.order.select_payment");
            }

            @Override
            public void task_response(String data) {
                try {
                    JSONObject json = new JSONObject(data);
                    if (ResponseChecker.checkResponse(mActivity, json)) {
                        payments = json.optJSONArray("data");
                        for (int i = 0; i < payments.length(); i++) {
                            RadioButton button = new RadioButton(mActivity);
                            // Ids start at 1 so createOrder can subtract one to index payments:
                            // the third method gets id 3 and index 2.
                            button.setId(i + 1);
                            button.setText(payments.optJSONObject(i).optString("app_display_name"));
                            paymentGroup.addView(button);
                        }
                        if (payments.length() > 0) {
                            // The first method is preselected when any came back.
                            paymentGroup.check(1);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm_address) {
            // Opens the address book (265) with EXTRA_VALUE true; the chosen address comes back as
            // EXTRA_DATA JSON in onActivityResult.
            startActivityForResult(AgentActivity.createIntent(mActivity, 265)
                    .putExtra("com.jalvador.westore.EXTRA_VALUE", true), REQUEST_ADDRESS);
        } else if (v.getId() == R.id.confirm_submit) {
            createOrder();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results keep the current address, and unparsable data is only logged.
        if (requestCode == REQUEST_ADDRESS && resultCode == Activity.RESULT_OK && data != null) {
            try {
                address = new JSONObject(data.getStringExtra("com.jalvador.westore.EXTRA_DATA"));
                showAddress();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void createOrder() {
        // With no button checked the id is -1 and the index -2, for which optJSONObject returns
        // null.
        final JSONObject payment = payments.optJSONObject(paymentGroup.getCheckedRadioButtonId() - 1);
        // The address is checked first so the user gets a prompt; a missing payment method returns
        // silently.
        if (address == null) {
            ToastUtils.showToast(mActivity, getString(R.string.routing_choose_address));
            return;
        }
        if (payment == null) {
            return;
        }
        showCancelableLoadingDialog();
        new RequestTask().execute(new RequestListener() {
            @Override
            public ApiRequest task_request() {
                // The chosen method and the address are sent as JSON strings inside form
                // parameters.
                JSONObject payApp = new JSONObject();
                JSONObject addr = new JSONObject();
                try {
                    payApp.put("pay_app_id", payment.optString("app_id"));
                    payApp.put("app_pay_type", payment.optString("app_pay_type"));
                    payApp.put("payment_name", payment.optString("app_display_name"));
                    addr.put("addr_id", address.optString("addr_id"));
                    addr.put("area", address.optString("area"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // md5_cart_info is the checkout's own, or the value addCoupon stored after a
                // coupon was accepted.
                return new ApiRequest("mobileapi.order.create")
                        .addParam("isfastbuy", fastBuy())
                        .addParam("md5_cart_info", checkout.optString("md5_cart_info"))
                        .addParam("payment[pay_app_id]", payApp.toString())
                        .addParam("address", addr.toString())
                        .addParam("memo", memoEdit.getText().toString());
            }

            @Override
            public void task_response(String data) {
                // Closed first, so the dialog goes away whatever the answer.
                hideLoadingDialog();
                try {
                    JSONObject json = new JSONObject(data);
                    if (ResponseChecker.checkResponse(mActivity, json)) {
                        JSONObject order = json.optJSONObject("data");
                        // An order already paid, or one whose total_amount is exactly the string
                        // "0.00", skips the payment step.
                        if ("1".equals(order.optString("pay_status"))
                                || "0.00".equals(order.optString("total_amount"))) {
                            paid(true);
                        } else {
                            // Pays with the method picked at submit time, by its app_id.
                            pay(order.optString("order_id"), order.optString("total_amount"),
                                    payment.optString("app_id"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private String fastBuy() {
        String fastBuy = mActivity.getIntent().getStringExtra("com.jalvador.westore.EXTRA_VALUE");
        // Without EXTRA_VALUE the order counts as a cart checkout and is sent as the string
        // "false".
        return TextUtils.isEmpty(fastBuy) ? "false" : fastBuy;
    }

    /**
     * Applies a coupon (old_coupon names the one it replaces), keeps the cart's new md5 for the
     * order, then shows the totals the backend answers.
     */
    private void addCoupon(final String code) {
        showCancelableLoadingDialog();
        new RequestTask().execute(new RequestListener() {
            @Override
            public ApiRequest task_request() {
                ApiRequest request = new ApiRequest("mobileapi.cart.add_coupon")
                        .addParam("coupon", code).addParam("isfastbuy", fastBuy());
                // old_coupon is sent only after a coupon has been accepted, so the first choice
                // goes alone.
                return TextUtils.isEmpty(coupon) ? request : request.addParam("old_coupon", coupon);
            }

            @Override
            public void task_response(String data) {
                hideLoadingDialog();
                try {
                    JSONObject json = new JSONObject(data);
                    if (ResponseChecker.checkResponse(mActivity, json)) {
                        // coupon and md5_cart_info change only when the backend accepts; a
                        // rejected coupon leaves both as they were.
                        coupon = code;
                        checkout.put("md5_cart_info", json.optJSONObject("data").optString("md5_cart_info"));
                        // Totals are fetched only after the coupon is applied, so they reflect the
                        // cart after it.
                        loadTotals();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void loadTotals() {
        new RequestTask().execute(new RequestListener() {
            @Override
            public ApiRequest task_request() {
                return new ApiRequest("mobileapi.cart.total").addParam("isfastbuy", fastBuy());
            }

            @Override
            public void task_response(String data) {
                try {
                    JSONObject json = new JSONObject(data);
                    if (ResponseChecker.checkResponse(mActivity, json)) {
                        JSONObject total = json.optJSONObject("data");
                        // pmt_amount and final_amount are read as doubles for
                        // routing_coupon_totals, and a missing one gives NaN.
                        totalsView.setText(getString(R.string.routing_coupon_totals,
                                total.optDouble("pmt_amount"), total.optDouble("final_amount")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Pays an order: Alipay and WeChat get the payment handed over, any other method (the
     * balance) is paid by the server at once.
     */
    protected void pay(final String orderId, final String amount, final String payAppId) {
        // orderid is the PayFragment field, set before either payment path starts.
        orderid = orderId;
        // WeChat is started here on the device with the order's id, amount and app id, and its
        // result comes back through payResult.
        if ("wxpaysdk".equals(payAppId)) {
            JSONObject payData = new JSONObject();
            try {
                payData.put("payment_order_id", orderId);
                payData.put("payment_cur_money", amount);
                payData.put("payment_pay_app_id", payAppId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Registered before the call so the WeChat entry activity can report back to this
            // page.
            BaseWXPayEntryActivity.setPayCallback(this);
            callWXPay(payData);
            return;
        }
        showCancelableLoadingDialog();
        new RequestTask().execute(new RequestListener() {
            @Override
            public ApiRequest task_request() {
                return new ApiRequest("mobileapi.paycenter.dopayment")
                        .addParam("payment_order_id", orderId)
                        .addParam("payment_cur_money", amount)
                        .addParam("payment_pay_app_id", payAppId);
            }

            @Override
            public void task_response(String data) {
                hideLoadingDialog();
                try {
                    JSONObject json = new JSONObject(data);
                    if (ResponseChecker.checkResponse(mActivity, json)) {
                        JSONObject result = json.optJSONObject("data");
                        // Only malipay needs the client to go on: the server's payment data is
                        // handed to Alipay, whose result arrives in ui.
                        if ("malipay".equals(result.optString("pay_app_id"))) {
                            callAliPay(result);
                        } else {
                            // Any other method is complete once the server accepts it.
                            paid(true);
                        }
                    } else {
                        // A rejected payment still finishes the page with paystate false, because
                        // the order was already created.
                        paid(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void ui(int requestCode, Message msg) {
        // msg.obj holds Alipay's raw result string; a status of 9000 counts as paid and any other
        // as unpaid.
        AliPayResult result = new AliPayResult((String) msg.obj);
        result.parse();
        paid("9000".equals(result.getResultStatus()));
    }

    /** WeChat's answer, as Alipay's: paid or not. */
    @Override
    public void payResult(boolean isSuccess) {
        paid(isSuccess);
    }

    /** The order is created; paystate tells whether it is paid. */
    protected void paid(boolean paystate) {
        ToastUtils.showToast(mActivity, getString(paystate ? R.string.routing_paid : R.string.routing_unpaid));
        // RESULT_OK is returned in either case, so callers read paystate to tell paid from unpaid.
        mActivity.setResult(Activity.RESULT_OK, new Intent().putExtra("paystate", paystate));
        mActivity.finish();
    }
}
