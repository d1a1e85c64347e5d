/*
 * Shows a single code-entry form whose texts all come from a HuiYuanTaoCanInfo passed in the host
 * activity's intent, and submits the trimmed code for verification. onCreate reads that info and
 * must run before init, which uses it to fill the views. A click sends the request only for the
 * tag tao_can_huiyuan. The response shows the server's message and, on success, returns to the
 * main tabs after a delay.
 */
package com.dalrador.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvador.westore.activity.MainTabFragmentActivity;
import com.dalrador.bean.HuiYuanTaoCanInfo;
import com.zjsjtz.ecstore.R;

import app.base.BaseFragment;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.ApiRequest;
import app.net.RequestTask;
import app.net.RequestListener;

import app.util2.ToastUtils;
import app.home.TaskExecutor;

public class HuiYuanTaoCanFragment extends BaseFragment {
	private TextView shuRuTv;
	private EditText cardNumEt;
	private TextView cardSubmit;
	private HuiYuanTaoCanInfo huiYuanTaoCanInfo;
	/**
	 * Created with the fragment, so the delayed navigation runs on the looper of the thread that
	 * constructed it.
	 */
	private Handler handler = new Handler();

	@Override
	public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.init(inflater, container, savedInstanceState);

		rootView = inflater.inflate(R.layout.fragment_sheng_tai_card_add, container, false);
		shuRuTv = (TextView) findViewById(R.id.shu_ru_tv);
		cardNumEt = (EditText) findViewById(R.id.sheng_tai_card_num);
		cardSubmit = (TextView) findViewById(R.id.sheng_tai_card_submit);

		// The prompt is hidden when isShowTitle() returns true and visible when it returns false.
		shuRuTv.setVisibility(huiYuanTaoCanInfo.isShowTitle() ? View.GONE : View.VISIBLE);
		shuRuTv.setText(huiYuanTaoCanInfo.getTitle_text());
		cardNumEt.setHint(huiYuanTaoCanInfo.getEdit_Hint());
		cardSubmit.setText(huiYuanTaoCanInfo.getConfirm_button_text());

		// The fragment itself handles the click, in onClick below.
		cardSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if ("tao_can_huiyuan".equals(huiYuanTaoCanInfo.getTag())) {
			// Whitespace-only input counts as empty and shows the prompt text as a toast instead
			// of sending.
			if (!TextUtils.isEmpty(cardNumEt.getText().toString().trim())) {
				TaskExecutor.execute(new RequestTask(), new RequestHuiYuanTaoCan());
			} else {
				ToastUtils.show(mActivity, huiYuanTaoCanInfo.getTitle_text());
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		huiYuanTaoCanInfo = (HuiYuanTaoCanInfo) mActivity.getIntent().getSerializableExtra("page_info");
		mActionBar.setTitle(huiYuanTaoCanInfo.getTitle_bar_text());
	}

	public class RequestHuiYuanTaoCan implements RequestListener {

		private RequestHuiYuanTaoCan() {
		}

		@Override
		public ApiRequest task_request() {
			showCancelableLoadingDialog();
			return new ApiRequest("cscec3b.member.package_verify")
					.addParam("verifyCode", cardNumEt.getText().toString().trim());
		}

		@Override
		public void task_response(String responseString) {
			hideLoadingDialog_mt();
			try {
				JSONObject mJsonObject = new JSONObject(responseString);
				// Any rsp other than succ ends here with no message shown.
				if ("succ".equals(mJsonObject.optString("rsp"))) {
					JSONObject data = mJsonObject.optJSONObject("data");
					// getString throws when status or message is missing, which lands in the catch
					// and shows the generic error toast.
					String status = data.getString("status");
					String message = data.getString("message");
					if ("success".equals(status)) {
						ToastUtils.show(mActivity, message);
						// Waits 1000 ms so the success message can show first. Then it returns to
						// the main tabs at position 1, clearing activities above it, unless the
						// page has been left meanwhile.
						handler.postDelayed(new Runnable() {
							public void run() {
								if (!isAdded()) {
									return;
								}
								Intent mIntent = new Intent(getActivity(), MainTabFragmentActivity.class);
								mIntent.putExtra("com.jalvador.westore.EXTRA_TAB_POSITION", 1);
								mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(mIntent);
							}
						}, 1000);
					} else {
						// A non-success status shows the server's message and leaves the form open
						// for another try.
						ToastUtils.show(mActivity, message);
					}
				}
			} catch (JSONException e) {
				ToastUtils.show(mActivity, "出现未知错误！");
				e.printStackTrace();
			}
		}
	}
}
