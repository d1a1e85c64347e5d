/*
 * Collects the login password and a new pay password typed twice, checks them locally, then sends
 * the login and pay passwords to "mobileapi.member.setpaypassword". The boolean in the response is
 * written into the shared session's hasPayPassword. When it is true, the form is swapped for a
 * success panel and the activity closes two seconds later. mLoginedUser is assigned only in
 * onCreate, so the response handler and the back handlers depend on onCreate having run first.
 */
package com.dalrador.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvador.westore.AgentApplication;
import com.zjsjtz.ecstore.R;

import app.base.BaseFragment;
import app.base.ResponseChecker;
import app.base.UserSession;
import app.util2.ToastUtils;
import app.home.TaskExecutor;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets the pay password after the login password is entered. Every way out, whether success, back
 * button or back key, returns RESULT_OK with the current hasPayPassword flag under
 * "com.jalvador.westore.EXTRA_DATA".
 */
public class ResetPayPassWordFragment extends BaseFragment
{
	/**
	 * Form container, hidden once setting the password succeeds.
	 */
	private LinearLayout setPassWordLl;
	/**
	 * Success panel, shown only after the server confirms the pay password.
	 */
	private FrameLayout setPassWordFl;
	private EditText checkoutLoginPasswordEt;
	private EditText setPayPasswordEt;
	private EditText repeatPayPasswordEt;
	private TextView submitTv;
	private UserSession mLoginedUser;

	@Override
	public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.init(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.fragment_reset_pay_password, null);
		setPassWordLl = (LinearLayout) findViewById(R.id.set_pass_word_ll);
		setPassWordFl = (FrameLayout) findViewById(R.id.set_pass_word_fl);
		checkoutLoginPasswordEt = (EditText) findViewById(R.id.checkout_login_password_et);
		setPayPasswordEt = (EditText) findViewById(R.id.set_pay_password_et);
		repeatPayPasswordEt = (EditText) findViewById(R.id.repeat_pay_password_et);
		submitTv = (TextView) findViewById(R.id.submit_tv);
		submitTv.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// click submit button
				if (TextUtils.isEmpty(checkoutLoginPasswordEt.getText().toString().trim()))
				{
					ToastUtils.showToast(mActivity, "登录密码不能为空");
				}
				else if (TextUtils.isEmpty(setPayPasswordEt.getText().toString().trim()) || TextUtils.isEmpty(repeatPayPasswordEt.getText().toString().trim()))
				{
					ToastUtils.showToast(mActivity, "支付密码不能为空");

				}
				else if (!TextUtils.equals(setPayPasswordEt.getText().toString().trim(), repeatPayPasswordEt.getText().toString().trim()))
				{
					ToastUtils.showToast(mActivity, "两次输入的支付密码不一样");
				}
				else
				{
					// Reached only when the login password and both pay fields are non-empty after
					// trimming and the two pay fields match after trimming; for example, " 123 "
					// matches "123". Each earlier branch toasts only the first rule that fails.
					TaskExecutor.execute(new RequestTask(), new ResetPayPassWordTask());
				}
			}
		});
	}

	public class ResetPayPassWordTask implements RequestListener
	{

		private ResetPayPassWordTask()
		{
		}

		@Override
		public ApiRequest task_request()
		{
			showCancelableLoadingDialog();
			ApiRequest request = new ApiRequest("mobileapi.member.setpaypassword");
			// Only the first pay field is sent; the repeat field serves only the local equality
			// check.
			request.addParam("login_password", checkoutLoginPasswordEt.getText().toString().trim()).addParam("pay_password", setPayPasswordEt.getText().toString()
					.trim());
			return request;
		}

		@Override
		public void task_response(String raw_result)
		{
			hideLoadingDialog_mt();
			JSONObject json;
			try
			{
				json = new JSONObject(raw_result);
				if (ResponseChecker.isResponseOk(mActivity, json))
				{
					// data is read as a boolean and stored in the shared session, so other screens
					// that read hasPayPassword see the new state.
					mLoginedUser.hasPayPassword = json.optBoolean("data");
					if (mLoginedUser.hasPayPassword)
					{
						submitTv.setVisibility(View.GONE);
						setPassWordLl.setVisibility(View.GONE);
						setPassWordFl.setVisibility(View.VISIBLE);
						// Fires once after 2000 ms. onTick does nothing, so the one-second
						// interval has no effect beyond the finish time.
						new CountDownTimer(2000, 1000)
						{

							@Override
							public void onTick(long millisUntilFinished)
							{
							}

							@Override
							public void onFinish()
							{
								Intent intent = new Intent();
								intent.putExtra("com.jalvador.westore.EXTRA_DATA", mLoginedUser.hasPayPassword);
								mActivity.setResult(Activity.RESULT_OK, intent);
								mActivity.finish();
							}
						}.start();
					}
					else
					{
						ToastUtils.showToast(mActivity, "设置支付密码失败了,请重试");
					}
				}
				else
				{
					// When the response check fails, the server's data field is shown as the
					// message text.
					ToastUtils.showToast(mActivity, json.optString("data"));
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				// A malformed response gets the same retry message as a false result.
				ToastUtils.showToast(mActivity, "设置支付密码失败了,请重试");
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mActionBar.setTitle("支付密码");
		mActionBar.setShowRightButton(false);
		// Must be assigned before any response handler or back handler reads hasPayPassword.
		mLoginedUser = AgentApplication.requestManagerOf(mActivity);

		// Replaces the action bar's back behaviour so that it returns the same result as the back
		// key.
		mActionBar.getBackButton().setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.putExtra("com.jalvador.westore.EXTRA_DATA", mLoginedUser.hasPayPassword);
				mActivity.setResult(Activity.RESULT_OK, intent);
				mActivity.finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the first press of the back key is handled, and returning true consumes it;
		// repeated key events go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			Intent intent = new Intent();
			intent.putExtra("com.jalvador.westore.EXTRA_DATA", mLoginedUser.hasPayPassword);
			mActivity.setResult(Activity.RESULT_OK, intent);
			mActivity.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
