/*
 * Receives WeChat payment and auth results through WxApi and reports the payment outcome to a
 * callback registered beforehand. A caller sets the static PayResultCallback before payment
 * starts. onCreate and onNewIntent pass each incoming intent to WxApi, with this activity as the
 * handler. A type-5 response reports true for errCode 0 and false otherwise, then closes the
 * activity.
 */
package cn.jalvador.ecstore.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.home.Logger;

import wxapi.WxApiEventHandler;
import wxapi.WxApiFactory;

import wxresp.WxAuthResponse;
import wxresp.WxPayResponse;

import wxapi.WxApi;

public class WXPayEntryActivity extends Activity implements WxApiEventHandler {
    private WxApi wxApi;

    /**
     * Static, so it can be set before this activity exists. It is never cleared here, so it also
     * answers later payments until it is replaced.
     */
    private static PayResultCallback pendingCallback;

    public static void setPayResultCallback(PayResultCallback callback) {
        pendingCallback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = new View(this);
        // -1 is MATCH_PARENT for both width and height, which gives the activity a blank
        // full-screen view.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
        v.setLayoutParams(params);
        setContentView(v);
        wxApi = WxApiFactory.create(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that getIntent returns it.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onAuthResponse(WxAuthResponse resp) {
        Toast.makeText(this, "openid = " + resp.openid, Toast.LENGTH_SHORT).show();
        resp.getType();
    }

    @Override
    public void onPayResponse(WxPayResponse resp) {
        Log.e("onResp",
                "onPayFinish, errCode = " + resp.errCode + "  " + resp.errStr);
        // 5: payment response
        if (resp.getType() == 5) {
            int errCode = resp.errCode;
            String errMsg = resp.errStr;
            Logger.instance.trace(errMsg);
            // Any non-zero errCode reports failure.
            if (0 == errCode) {
                if (pendingCallback != null) {
                    pendingCallback.payResult(true);
                }
            } else if (pendingCallback != null) {
                pendingCallback.payResult(false);
            }
            // Only payment responses finish the activity.
            finish();
        }
    }

    public interface PayResultCallback {
        public void payResult(boolean isSuccess);
    }

}
