/*
 * Extends PointsFragment to reuse its pay flow. onCreate reads orderId from the intent and the
 * stored order from AgentApplication's user data. A non-null afterSalesOrderId selects after-sales
 * mode in the title, init and onClick. init fills one summary and one action button. In detail
 * mode it also lists every item under order_objects and order_items, and shows the pay button only
 * for an active, unpaid order. The action click either posts applyForRefund or calls the inherited
 * pay, whose outcome comes back through paid.
 */
package account;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvador.westore.AgentApplication;
import com.zjsjtz.ecstore.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.base.ResponseChecker;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;
import app.util2.ToastUtils;
import shop.PointsFragment;

/**
 * Two pages under one class (id 373). With orderId (from the after-sales order list) it applies
 * for after-sales on that order. Without, it is the order detail of the order the orders list
 * kept in AgentApplication's user data: its goods and total, and a pay button while it is unpaid;
 * a payment returns RESULT_OK, so the list reloads.
 */
public class MessageCenterFragment extends PointsFragment {

    /**
     * When non-null, selects after-sales mode everywhere in this class.
     */
    private String afterSalesOrderId;
    /**
     * Read in both modes but used only in detail mode. It is null when nothing was stored.
     */
    private JSONObject order;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        afterSalesOrderId = mActivity.getIntent().getStringExtra("orderId");
        order = AgentApplication.fromContext(mActivity).getUserData();
        mActionBar.setTitle(afterSalesOrderId != null ? R.string.routing_after_sales_apply : R.string.routing_order_detail);
    }

    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_order_detail, null);
        TextView summary = (TextView) findViewById(R.id.order_detail_summary);
        TextView action = (TextView) findViewById(R.id.order_detail_action);
        action.setOnClickListener(this);
        if (afterSalesOrderId != null) {
            // In after-sales mode only the order id is shown, and the stored order is ignored.
            summary.setText(getString(R.string.routing_order_id, afterSalesOrderId));
            action.setText(R.string.routing_after_sales_apply);
            return;
        }
        // With no stored order the summary stays blank and the button is hidden, so a click can
        // never reach pay with a null order.
        if (order == null) {
            action.setVisibility(View.GONE);
            return;
        }
        summary.setText(getString(R.string.routing_order_id, order.optString("order_id")) + "\n"
                + getString(R.string.routing_order_total, order.optString("total_amount")));
        LinearLayout goodsList = (LinearLayout) findViewById(R.id.order_detail_goods);
        // order_objects and order_items are objects keyed by name, as the orders list reads them
        JSONObject objects = order.optJSONObject("order_objects");
        // names() returns null for an empty object, and the loop condition treats that as no rows.
        JSONArray names = objects != null ? objects.names() : null;
        for (int i = 0; names != null && i < names.length(); i++) {
            // Each order object's items sit under its order_items object, again keyed by name.
            JSONObject items = objects.optJSONObject(names.optString(i)).optJSONObject("order_items");
            JSONArray keys = items != null ? items.names() : null;
            for (int k = 0; keys != null && k < keys.length(); k++) {
                JSONObject item = items.optJSONObject(keys.optString(k));
                TextView row = new TextView(mActivity);
                // Adds one plain TextView row per item. For example, name Tea with quantity 2 is
                // filled into the routing_goods_row format.
                row.setText(getString(R.string.routing_goods_row, item.optString("name"), item.optString("quantity")));
                goodsList.addView(row);
            }
        }
        // Pay shows only when status is active and pay_status is the string 0. For example, active
        // with pay_status 1 hides the button.
        if ("active".equals(order.optString("status")) && "0".equals(order.optString("pay_status"))) {
            action.setText(R.string.routing_pay);
        } else {
            action.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.order_detail_action) {
            super.onClick(v);
        } else if (afterSalesOrderId != null) {
            applyAfterSales();
        } else {
            // Passes the stored order's id, total and pay_app_id to PointsFragment's pay, whose
            // result arrives through paid.
            pay(order.optString("order_id"), order.optString("total_amount"), order.optString("pay_app_id"));
        }
    }

    private void applyAfterSales() {
        showCancelableLoadingDialog();
        new RequestTask().execute(new RequestListener() {
            @Override
            public ApiRequest task_request() {
                return new ApiRequest("cscec3b.order.applyForRefund").addParam("order_id", afterSalesOrderId);
            }

            @Override
            public void task_response(String data) {
                hideLoadingDialog();
                try {
                    JSONObject json = new JSONObject(data);
                    if (ResponseChecker.checkResponse(mActivity, json)) {
                        JSONObject result = json.optJSONObject("data");
                        // A passing check is not enough: data.result must also be 1. Otherwise the
                        // server's message is shown and the page stays open.
                        if (TextUtils.equals(result.optString("result"), "1")) {
                            ToastUtils.showToast(mActivity, getString(R.string.routing_after_sales_applied));
                            // RESULT_OK tells the caller to reload its list.
                            mActivity.setResult(Activity.RESULT_OK);
                            mActivity.finish();
                        } else {
                            ToastUtils.showToast(mActivity, result.optString("message"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void paid(boolean paystate) {
        ToastUtils.showToast(mActivity, getString(paystate ? R.string.routing_paid : R.string.routing_unpaid));
        if (paystate) {
            mActivity.setResult(Activity.RESULT_OK);
            mActivity.finish();
        }
    }
}
