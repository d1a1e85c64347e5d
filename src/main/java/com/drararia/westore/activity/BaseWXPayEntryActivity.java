/*
 * Receives result intents from the wx API and hands them to wxApi.handleIntent, which calls back
 * onAuthResponse or onPayResponse on this activity. A pay result becomes a boolean for the static
 * PayCallback registered through setPayCallback, and the activity then closes itself.
 */
package com.drararia.westore.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.home.Logger;
import wxapi.WxApi;
import wxapi.WxApiEventHandler;
import wxapi.WxApiFactory;
import wxresp.WxAuthResponse;
import wxresp.WxPayResponse;

/**
 * 微信支付回调处理类
 */
public class BaseWXPayEntryActivity extends Activity implements WxApiEventHandler {
	
	/**
	 * Static, so it can be registered before a payment starts and found by the activity that the
	 * result opens. It is not cleared after delivery, so later pay responses reach the same
	 * callback.
	 */
	private static PayCallback pendingCallback;
	
	private WxApi wxApi;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// An empty full-size view keeps the activity blank while it relays results.
		View contentView = new View(this);
		contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(contentView);
		
		// onNewIntent relies on this instance, so it must be created before any later intent is
		// handled.
		wxApi = WxApiFactory.create(this, "WX_APP_ID_PLACEHOLDER");
		wxApi.handleIntent(this.getIntent(), this);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stored so that getIntent returns the latest result intent rather than the one that
		// started the activity.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onAuthResponse(WxAuthResponse resp) {
		// Only shows the openid, then closes the response after it has been read.
		Toast.makeText(this, "openid = " + resp.openid, Toast.LENGTH_SHORT).show();
        resp.close();
	}

	@Override
	public void onPayResponse(WxPayResponse resp) {
		Logger.instance.traceWithTag("test", "onPayFinish, errCode = " + resp.errCode + "  " + resp.errStr);

		// 5 为支付类型的响应
		if (resp.getType() == 5) {
			int errCode = resp.errCode;
			String errStr = resp.errStr;
			Logger.instance.trace(errStr);
			
			// errCode 0 reports success and any other code reports failure. With no callback
			// registered, the result is only logged.
			if (errCode == 0 && pendingCallback != null) {
					pendingCallback.payResult(true);
			}else if (pendingCallback != null) {
				pendingCallback.payResult(false);
			}
			// Only pay-type responses close the activity; responses of other types leave it open.
			finish();
		}
	}
	
	public static void setPayCallback(PayCallback callback) {
		pendingCallback = callback;
	}
	
	// 微信支付后的回调接口
	public interface PayCallback {
		public void payResult(boolean isSuccess);
	}
}
