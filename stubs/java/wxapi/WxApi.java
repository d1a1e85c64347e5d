// Stands in for the app's WeChat OpenSDK wrapper (wxapi/wxresp), WeChat payment, which isn't to be
// had here. There is no WeChat to pay through: a payment is never made, and it answers unpaid (the
// user backed out), the way WeChat answers, by opening <package>.wxapi.WXPayEntryActivity with the
// answer that handleIntent reads. Only a test's own call to answerNextPayment may make it otherwise.
package wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

import wxresp.WxPayResponse;

public class WxApi {

    /** WeChat's numbers: a payment answer's type, and its codes for paid and backed out. */
    public static final int TYPE_PAY = 5;
    public static final int ERR_OK = 0;
    public static final int ERR_USER_CANCEL = -2;

    private static final String EXTRA_TYPE = "wxapi.type";
    private static final String EXTRA_ERR_CODE = "wxapi.errCode";

    private static Integer nextAnswer;

    private final Context context;

    WxApi(Context context) {
        this.context = context;
    }

    /** For tests only: the next payment answers errCode instead of ERR_USER_CANCEL. */
    public static void answerNextPayment(int errCode) {
        nextAnswer = errCode;
    }

    /**
     * Asks WeChat to pay what payData (the server's prepay answer) describes. The answer comes back
     * later to WXPayEntryActivity; this returns whether the request went out.
     */
    public boolean sendPayReq(JSONObject payData) {
        int errCode = nextAnswer != null ? nextAnswer : ERR_USER_CANCEL;
        nextAnswer = null;
        String pkg = context.getPackageName();
        Intent answer = new Intent().setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity")
                .putExtra(EXTRA_TYPE, TYPE_PAY)
                .putExtra(EXTRA_ERR_CODE, errCode);
        if (!(context instanceof Activity)) {
            answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(answer);
        return true;
    }

    /** Hands the answer an intent from WeChat carries to handler; false when it carries none. */
    public boolean handleIntent(Intent intent, WxApiEventHandler handler) {
        if (intent == null || intent.getIntExtra(EXTRA_TYPE, 0) != TYPE_PAY) {
            return false;
        }
        WxPayResponse resp = new WxPayResponse();
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, ERR_USER_CANCEL);
        handler.onPayResponse(resp);
        return true;
    }
}
