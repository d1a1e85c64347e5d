package app.base;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;

import app.util2.ToastUtils;
import app.util2.Validator;

/**
 * Checks the backend's {"rsp", "res", "data"} answers, plus small state and helpers the pages
 * share.
 */
public class ResponseChecker {

    /**
     * Extras a push notification opens a page with: its type, and its value, which is also the
     * forum tab to show.
     */
    public static final String KEY_NOTIFIC_TYPE = "notify_type";
    public static final String KEY_NOTIFIC_VALUE = "notify_value";
    public static final String EXTRA_NOTIFY_TYPE = KEY_NOTIFIC_TYPE;
    public static final String EXTRA_NOTIFY_ID = KEY_NOTIFIC_VALUE;
    public static final String TAB_INDEX_EXTRA = KEY_NOTIFIC_VALUE;

    /** The cart badge count: goods_subtotal, or gift_subtotal on the points pages. */
    public static int cartCount;
    public static int cartGoodsCount;
    /** When the last SMS code was sent, for the 60-second countdown shared across pages. */
    public static long verifyCodeSentTime;
    public static long lastCodeSentTime;
    /** Switched off once the login page (262) has opened. */
    public static boolean enabled = true;

    /**
     * True only when rsp is "succ". Otherwise the server's text (res, or data when that is a
     * string) is toasted and false returned.
     */
    public static boolean checkResponse(Context context, JSONObject json) {
        return checkResponse(context, json, true);
    }

    /** As checkResponse; showError false keeps the failure quiet. */
    public static boolean checkResponse(Context context, JSONObject json, boolean showError) {
        if (json != null && "succ".equals(json.optString("rsp"))) {
            return true;
        }
        if (showError) {
            showErrorMessage(context, json);
        }
        return false;
    }

    public static boolean isResponseOk(Context context, JSONObject json) {
        return checkResponse(context, json);
    }

    public static boolean isSuccess(Context context, JSONObject json) {
        return checkResponse(context, json);
    }

    public static boolean check(Context context, JSONObject json) {
        return checkResponse(context, json);
    }

    public static boolean checkResult(Context context, JSONObject json) {
        return checkResponse(context, json);
    }

    public static boolean checkSuccess(Context context, JSONObject json) {
        return checkResponse(context, json);
    }

    public static boolean isResponseValid(Context context, JSONObject json) {
        return checkResponse(context, json);
    }

    public static boolean checkResponseResult(Context context, JSONObject json, boolean showError) {
        return checkResponse(context, json, showError);
    }

    public static boolean verifyResponse(Context context, JSONObject json, boolean showError) {
        return checkResponse(context, json, showError);
    }

    /** Toasts the failure text: res, or data when res is empty and data is a string. */
    public static void showErrorMessage(Context context, JSONObject json) {
        if (json == null) {
            return;
        }
        String message = json.optString("res");
        if (message.length() == 0 && json.opt("data") instanceof String) {
            message = json.optString("data");
        }
        if (message.length() > 0) {
            ToastUtils.showToast(context, message);
        }
    }

    public static void handleError(Context context, JSONObject json) {
        showErrorMessage(context, json);
    }

    /** res holds an HTML page: its text is shown. */
    public static void handleHtmlError(Context context, JSONObject json) {
        ToastUtils.showToast(context, Html.fromHtml(json.optString("res")).toString().trim());
    }

    /** The deposit (balance) payment method, which pays at once. */
    public static boolean isDepositPayment(JSONObject payInfo) {
        return payInfo != null && "deposit".equals(payInfo.optString("app_id"));
    }

    public static boolean isPaid(JSONObject payMethod) {
        return isDepositPayment(payMethod);
    }

    /** A method paid outside the app, such as cash on delivery (app_pay_type false). */
    public static boolean isOfflinePayment(JSONObject payInfo) {
        return payInfo != null && !payInfo.optBoolean("app_pay_type", true);
    }

    /** An order detail answer whose pay_status is neither PAY_NO nor PAY_PART. */
    public static boolean isPaymentSuccess(Context context, JSONObject json) {
        if (!checkResponse(context, json)) {
            return false;
        }
        JSONObject data = json.optJSONObject("data");
        String status = data == null ? "" : data.optString("pay_status");
        return data != null && !"PAY_NO".equals(status) && !"PAY_PART".equals(status);
    }

    /**
     * The region id that ends an address's area, e.g. "mainland:北京/北京市/东城区:2" gives "2", as
     * mobileapi.cart.delivery_change and the order address take it.
     */
    public static String buildAreaParam(JSONObject address) {
        String area = address.optString("area");
        return area.substring(area.lastIndexOf(':') + 1);
    }

    public static String getAreaId(JSONObject address) {
        return buildAreaParam(address);
    }

    /** Takes the view out of its parent, so it can be added to a list as a header or footer. */
    public static void resetLayout(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static void adjustView(View view) {
        resetLayout(view);
    }

    public static void adjustViewSize(View view) {
        resetLayout(view);
    }

    public static void setupPointArea(View view) {
        resetLayout(view);
    }

    public static void setupView(View view) {
        resetLayout(view);
    }

    public static boolean isPhoneNumber(String text) {
        return Validator.isMobile(text);
    }
}
