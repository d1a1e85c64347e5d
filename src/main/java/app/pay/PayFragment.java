package app.pay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

import org.json.JSONObject;

import java.util.Iterator;

import com.zjsjtz.ecstore.R;

import app.base.BaseFragment;
import app.base.ResponseChecker;
import app.home.TaskExecutor;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;
import wxapi.WxApiFactory;

/**
 * A page that pays: it hands a payment to Alipay or WeChat. Alipay's answer comes to ui(...) as a
 * Message with what 1 and the raw result string; WeChat's comes to the callback the page registered
 * with BaseWXPayEntryActivity.
 */
public abstract class PayFragment extends BaseFragment {

    /** The order being paid, and its payment, shared with the pages that confirm it. */
    public static String orderid;
    public static String paymentId;

    /** The WeChat payment's amount and the server's sign for it, filled by the prepay step. */
    protected String wxpayMoney;
    protected String wxpaySign;

    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Receives Alipay's answer: msg.what 1, msg.obj the result string ("9000" paid, "8000" pending).
     */
    public void ui(int requestCode, Message msg) {
    }

    /**
     * Hands the server's Alipay data to Alipay, off the UI thread, and its answer to ui(...).
     */
    protected void callAliPay(final JSONObject payData) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = new PayTask(mActivity).pay(payData.toString(), true);
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ui(0, msg);
                    }
                });
            }
        }).start();
    }

    /**
     * Asks the server to prepare the WeChat payment that payData describes, keeps its amount and
     * sign for the confirmation, and hands the prepared payment to WeChat.
     */
    protected void callWXPay(final JSONObject payData) {
        wxpayMoney = payData.optString("payment_cur_money");
        TaskExecutor.execute(new RequestTask(), new RequestListener() {
            @Override
            public ApiRequest task_request() {
                ApiRequest request = new ApiRequest("mobileapi.paycenter.dopayment");
                Iterator<String> keys = payData.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    request.addParam(key, payData.optString(key));
                }
                return request;
            }

            @Override
            public void task_response(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    if (ResponseChecker.checkResponse(mActivity, json)) {
                        JSONObject prepay = json.optJSONObject("data");
                        wxpaySign = prepay.optString("sign");
                        WxApiFactory.create(mActivity, "WX_APP_ID_PLACEHOLDER").sendPayReq(prepay);
                    }
                } catch (Exception e) {
                    // no usable answer from the server: tell the user the payment did not start
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mActivity, R.string.confirm_order_pay_failed, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }
}
