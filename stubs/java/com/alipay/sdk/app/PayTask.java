// Stands in for the Alipay SDK's PayTask, which can't be had here. There is no Alipay to pay
// through: every payment answers unpaid (the user backed out, status 6001), in Alipay's result
// form. Only a test's own call to answerNextPayment may make it otherwise.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static String nextStatus;

    public PayTask(Activity activity) {
    }

    /** For tests only: the next payment answers this resultStatus instead of 6001. */
    public static void answerNextPayment(String resultStatus) {
        nextStatus = resultStatus;
    }

    /**
     * Pays the order; blocks, so it runs off the UI thread. Returns
     * "resultStatus={..};result={..};memo={..}".
     */
    public String pay(String orderInfo, boolean showLoading) {
        String status = nextStatus != null ? nextStatus : "6001";
        nextStatus = null;
        return "resultStatus={" + status + "};result={};memo={}";
    }
}
