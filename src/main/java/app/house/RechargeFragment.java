/*
 * Drives a recharge screen where the user picks a payment method, enters an amount or a card code,
 * and submits a top-up. init requests the member's balance and the list of payment methods, and
 * updatePayView turns that list into one tappable row per method. Pressing the charge button first
 * re-checks membership status, which may redirect to another page. Otherwise the charge goes
 * through a card recharge, a wxpaysdk payment or a server payment order. Results arrive through
 * request callbacks, the payResult and ui hooks, and shared preference flags read in onResume, and
 * they set paySucceeded, which onPause reports to the host activity.
 */
package app.house;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsavik.bean.membersCheckStatus22.QueryMembersCheckStatusResponse;
import com.jalsavik.bean.queryChargePageInfo42.QueryChargePageInfoResponse;
import com.jalsavik.bean.userInfo.UserInfo;
import com.jalsavik.bean.userInfo.UserInfoResp;
import com.google.gson.Gson;
import com.drararia.westore.activity.BaseWXPayEntryActivity;
import com.jalvador.westore.AgentApplication;
import com.jalvador.westore.activity.AgentActivity;
import com.dalrador.homepage.MyConifg;
import com.zjsjtz.ecstore.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.base.ResponseChecker;
import app.base.UserSession;
import app.home.Logger;
import app.home.TaskExecutor;
import app.util2.ToastUtils;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;
import app.pay.AliPayResult;
import app.pay.PayFragment;

import app.util2.FormatUtils;
import app.util2.GsonUtils;

/**
 * Acts as the payment-result callback for the wxpaysdk flow by registering itself with
 * BaseWXPayEntryActivity just before a payment is started.
 */
public class RechargeFragment extends PayFragment implements
		BaseWXPayEntryActivity.PayCallback {


	/**
	 * Holds the whole payment-method response so the row click listener can later look entries up
	 * by position in its "data" array.
	 */
	public JSONObject payMethodsResponse = null;
	/**
	 * Points at the payment row the user last tapped, or at the first row once updatePayView has
	 * run; SubmitChargeTask branches on its "app_id".
	 */
	private JSONObject selectedPay = null;
	private TextView titleText;
	private TextView tipsText;
	/**
	 * 默认支付方式信息
	 */
	private JSONObject defaultPay = null;
	private UserSession memberManager;
	private View payItemView;
	private TextView goToChargeText;
	private LinearLayout methodsContainer;
	/**
	 * Becomes true after a successful card recharge, wxpaysdk result or "9000" status; onPause
	 * turns it into RESULT_OK for the host activity.
	 */
	private boolean paySucceeded = false;
	/**
	 * Reassigned by updatePayView and the row click listener so that it ends up pointing at the
	 * amount field inside the currently selected row.
	 */
	private EditText amountEdit;
	private LayoutInflater inflater;
	private CheckBox agreeCheck;
	private MyConifg config;
	private String memberId;
	private RelativeLayout dalraDorPassLayout;
	private EditText passwordEdit;
	private TextView memberInfoText;
	private CheckBox passwordVisibleCheck;
	private CheckBox chargeCheck;
	private LinearLayout chargeLayout;
	/**
	 * Filled from each "check_status" response; the isBalanceNormal and isZigeNormal checks read
	 * it and need it to be set first.
	 */
	private QueryMembersCheckStatusResponse membersStatus;
	private UserInfo userInfo;
	private TextView extraText;
	private TextView moneyText;
	private QueryChargePageInfoResponse chargePageInfo;
	/**
	 * Builds the layout, then starts two independent requests: the member balance and the payment
	 * methods. Their callbacks may finish in either order.
	 */
	@Override
	public void init(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.init(inflater, container, savedInstanceState);
		this.inflater = inflater;
		rootView = inflater.inflate(R.layout.fragment_charge_buy_house, null);
		methodsContainer = (LinearLayout) rootView
				.findViewById(R.id.fragment_charge_methods_container);
		memberInfoText = (TextView) findViewById(R.id.member_info_tv);
		tipsText = (TextView) rootView.findViewById(R.id.tipsTextView);
		goToChargeText = (TextView) findViewById(R.id.go_to_charge);
		moneyText = (TextView) findViewById(R.id.tv_money);
		titleText = (TextView) rootView.findViewById(R.id.titleTipsTextView);
		goToChargeText.setOnClickListener(this);
		// Non-members get a shortcut to the account centre and a prompt that shows the membership
		// fee from config; members have the prompt hidden.
		if (!memberManager.isMember()) {
			mActionBar.setRightImageButton(R.drawable.icon_personal_center,
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							startActivity(AgentActivity
									.buildIntent(mActivity, 400)
									.putExtra(
											"com.drararia.westore.EXTRA_ACCOUNT_HOME_TITLE",
											mActivity
													.getString(R.string.account_center)));

						}
					});
			memberInfoText.setText("缴纳" + config.memberPrice + "元入会费，马上开启品质生活");

		}else{
			memberInfoText.setVisibility(View.GONE);
		}
		new RequestTask().execute(new RequestListener[]{new MemberInfoTask(memberId)});
		new RequestTask().execute(new RequestListener[]{new PayMethodsTask()});
	}

	/**
	 * Recharges from a prepaid card: the "deposit" method sends the card code typed into the
	 * amount field, plus the card password.
	 */
	public class CardRechargeTask implements RequestListener{
		private String cardCode;
		private String password;

		public CardRechargeTask(String code, String pass){
			cardCode = code;
			password = pass;
		}
		@Override
		public ApiRequest task_request() {
			return new ApiRequest("card.card.recharge")
					.addParam("card_code", cardCode)
					.addParam("password",password);
		}

		@Override
		public void task_response(String data) {
			try {
				JSONObject jsonObject = new JSONObject(data);
				if(ResponseChecker.checkResponse(mActivity, jsonObject)){
					// On success, refreshes the paid flag, clears both inputs, reloads the balance
					// and re-runs the status check, which can redirect away from this screen.
					paySucceeded = true;
					TaskExecutor.execute(new RequestTask(), new MemberCheckTask());
					amountEdit.setText("");
					passwordEdit.setText("");
					new RequestTask().execute(new RequestListener[]{new MemberInfoTask(memberId)});
					TaskExecutor.execute(new RequestTask(), new MembersStatusTask());
				}else{
					paySucceeded = false;
				}
				// The server's "data" text is shown whether the recharge succeeded or failed.
				ToastUtils.showText(mActivity, jsonObject.optString("data"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * Only the exact string "0" counts as normal; null or any other value returns false.
	 */
	private boolean isBalanceNormal() {
		if ("0".equals(membersStatus.balanceState)) {
			return true;
		}
		return false;
	}

	private boolean isZigeNormal() {
		if ("0".equals(membersStatus.zigeState)) {
			return true;
		}
		return false;
	}

	/**
	 * Only the charge button starts a submission; every click is still passed to the parent
	 * handler afterwards.
	 */
	@Override
	public void onClick(View v) {
		if (v == goToChargeText) {
			TaskExecutor.execute(new RequestTask(), new SubmitChargeTask());
		}
		super.onClick(v);
	}

	/**
	 * Re-checks membership status before every charge, so a member whose status changed on the
	 * server is routed away rather than charged.
	 */
	public class SubmitChargeTask implements RequestListener {

		@Override
		public ApiRequest task_request() {
			showUnCancelableLoadingDialog();
			ApiRequest request = new ApiRequest("hsmisapi.members.check_status");
			request.addParam("loupanid", AgentApplication.currentLouPan.loupanId);
			return request;
		}

		@Override
		public void task_response(String data) {
			hideLoadingDialog_mt();
			try {
				JSONObject jsonObject = new JSONObject(data);
				Logger.instance.trace(data);
				if (ResponseChecker.checkResponse(mActivity, jsonObject)) {
					String dataText = jsonObject.optString("data");
					if (TextUtils.isEmpty(dataText)) {
						return;
					} else {
						membersStatus = GsonUtils.fromJson2(dataText, QueryMembersCheckStatusResponse.class);
					}
					// If the zige state is "0", page 7 opens whatever the balance state is.
					// Otherwise a balance state of "0" opens page 5. Both routes close this
					// activity, and only when both states are non-zero does the charge continue.
					if (isBalanceNormal() || isZigeNormal()) {
						if (isZigeNormal()) {
							startActivity(AgentActivity.buildIntent(getActivity(), 7));
							mActivity.finish();
						} else {
							startActivity(AgentActivity.buildIntent(getActivity(), 5));
							mActivity.finish();
						}
					} else {
						// The order request is built from the current selection before the checks
						// below; it is used only on the non-wxpaysdk paths.
						final ApiRequest request = buildCreateOrderRequestBean(selectedPay);
						// Without a default method that has an app_id, nothing is submitted and a
						// hint to choose a method is shown.
						if (defaultPay == null || defaultPay.optString("app_id").isEmpty()) {
							ToastUtils.showStringRes(mActivity, R.string.charge_amt_hint_meth);
							return;
						}
						// For "deposit" the amount field holds a card code, so the numeric and
						// minimum-amount checks are skipped.
						if(selectedPay.optString("app_id").equalsIgnoreCase("deposit")){
							String cardCode = amountEdit.getText().toString().trim();
							String password = passwordEdit.getText().toString().trim();
							TaskExecutor.execute(new RequestTask(), new CardRechargeTask(cardCode, password));
						}else{
							if (TextUtils.isEmpty(amountEdit.getText().toString().trim())) {
								ToastUtils.showStringRes(mActivity,  R.string.charge_amt_hint);
								return;
							}
							String moneyStr = amountEdit.getText().toString().trim();
							if (!FormatUtils.isDecimal(moneyStr)) {
								ToastUtils.show(R.string.please_input_right_money);
								return;
							}
							double money = Double.parseDouble(moneyStr);
							// Non-members must pay more than the membership fee. For example, with
							// memberPrice "100", an entry of 100 is rejected and 100.01 passes.
							// Members only need an amount above zero.
							if(!memberManager.isMember()){
								if(money <= Double.valueOf(config.memberPrice)){
									Toast.makeText(mActivity, getString(R.string.charge_amt_hint_first) + config.memberPrice+ getString(R.string.money_unit),Toast.LENGTH_SHORT).show();
									return;
								}
							}else{
								if(money<=0){
									ToastUtils.showStringRes(mActivity,  R.string.charge_amt_hint_new);
									return;
								}
							}
					    	// The branch follows selectedPay, but the app id sent in the payment
					    	// object comes from defaultPay.
					    	if(selectedPay.optString("app_id").equalsIgnoreCase("wxpaysdk")){
					    		try {
					    			JSONObject object = new JSONObject();
					    			object.put("payment_cur_money", String.valueOf(money));
					    			object.put("pay_object", "recharge");
					    			object.put("payment_pay_app_id", defaultPay.optString("app_id"));
					    			BaseWXPayEntryActivity.setPayCallback(RechargeFragment.this);
					    			callWXPay(object);
								} catch (JSONException e) {
									e.printStackTrace();
								}
					        }else if(selectedPay.optString("app_id").equalsIgnoreCase("malipay")){
					    		TaskExecutor.execute(new RequestTask(), new AliPayTask(request));
					        }else{
					        	TaskExecutor.execute(new RequestTask(), new AliPayTask(request));
					        }
					    }
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * Reads the amount field and turns it into a "dopayment" request for the given method. Any
	 * exception, such as a non-numeric amount, makes it return null.
	 */
	private ApiRequest buildCreateOrderRequestBean(JSONObject pay) {
		try {
			String moneyStr = amountEdit.getText().toString().trim();
			double money = Double.parseDouble(moneyStr);
			JSONObject object = new JSONObject();
			object.put("pay_app_id", pay.optString("app_id"));
			object.put("app_pay_type", pay.optString("app_pay_type"));
			object.put("payment_name", pay.optString("app_display_name"));
			ApiRequest request = new ApiRequest("mobileapi.paycenter.dopayment")
					.addParam("pay_object", "recharge")
					.addParam("payment_pay_app_id",pay.optString("app_id"))
					.addParam("payment_cur_money",String.valueOf(money));
			AgentApplication.fromContext(mActivity).username=String.valueOf(money);
			return request;
		} catch (Exception e) {
			return null;
		}
	}


	/**
	 * Reports RESULT_OK to the host activity whenever a payment succeeded while this screen was
	 * shown; otherwise the result is left untouched.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if(paySucceeded){
			Intent intent = new Intent();
			mActivity.setResult(Activity.RESULT_OK, intent);
		}
	}


	/**
	 * Refreshes the balance and membership status each time the screen returns, then consumes any
	 * wxpaysdk result that was left in preferences.
	 */
	@Override
	public void onResume() {
		super.onResume();
		new RequestTask().execute(new RequestListener[]{new MemberInfoTask(memberId)});
		Logger.instance.trace("onResume  IsAccountState1Task");
		TaskExecutor.execute(new RequestTask(), new MembersStatusTask());
		// Clearing "WXPayResult" before reading "PayResult" makes one stored result count only
		// once, even if onResume runs again.
		if (TaskExecutor.getPrefBoolean(mActivity, "WXPayResult", false)){
			TaskExecutor.putPref(mActivity, "WXPayResult", false);
			if(TaskExecutor.getPrefBoolean(mActivity, "PayResult", false)){
				paySucceeded = true;

				TaskExecutor.execute(new RequestTask(), new MemberCheckTask());
			}else{
				paySucceeded = false;
			}
		}
	}


	/**
	 * Resets the shared "isChecked" preference to 0 whenever the screen stops.
	 */
	@Override
	public void onStop() {
		super.onStop();
		TaskExecutor.putPref(mActivity, "isChecked", 0);
	}

	/**
	 * Sends a payment-order request and, when the response names "malipay", passes the response
	 * data on to callAliPay.
	 */
	public class AliPayTask implements RequestListener{


		private ApiRequest request;

		public AliPayTask(ApiRequest request){
			this.request = request;
		}

		@Override
		public ApiRequest task_request() {
			showLoadingDialog();
			return request;
		}

		@Override
		public void task_response(String data) {
			try {
				hideLoadingDialog_mt();
				JSONObject jsonObject = new JSONObject(data);
				if (ResponseChecker.checkResponse(mActivity, jsonObject)) {
					// A successful response with any other pay_app_id launches nothing. A missing
					// "data" object throws and falls into the failure toast below.
					if(jsonObject.optJSONObject("data").optString("pay_app_id").equals("malipay")){
						callAliPay(jsonObject.optJSONObject("data"));
					}
				}else{
					ResponseChecker.handleError(mActivity, jsonObject);
				}
			}catch (Exception e) {
				e.printStackTrace();
				resetPaymentStatusView();
			}
		}
	}

	/**
	 * Reports a completed wxpaysdk payment back to the server; payResult creates it.
	 */
	public class PayRequestTask implements RequestListener{

		private ApiRequest request;

		public PayRequestTask(ApiRequest request){
			this.request = request;
		}

		@Override
		public ApiRequest task_request() {
			showUnCancelableLoadingDialog();
			return request;
		}

		@Override
		public void task_response(String data) {
			hideLoadingDialog_mt();
			if (null != data) {
				try {
					JSONObject jsonObject = new JSONObject(data);
					JSONObject jsonObject2 = jsonObject.optJSONObject("data");
					// Whether the payment counts as paid is read from selectedPay, not from the
					// response. If that fails, the response's "msg" is shown instead.
					if(ResponseChecker.isPaid(selectedPay)){
						ToastUtils.showText(getActivity(), "支付成功");
					}else{
						ToastUtils.showText(getActivity(), jsonObject2.optString("msg"));
					}
				} catch (Exception e) {
				}
			}
		}
	}
	/**
	 * Loads the member profile and shows the "advance" balance with two decimals.
	 */
	public class MemberInfoTask implements RequestListener{
		public String memberId;
		public MemberInfoTask(String memberId){
			this.memberId=memberId;
		}
		@Override
		public ApiRequest task_request() {
			ApiRequest request = new ApiRequest("mobileapi.member.get_info");
			request.addParam("member_id", memberId);
			return request;
		}

		@Override
		public void task_response(String data) {
				hideLoadingDialog_mt();
				try {
					UserInfoResp user= new Gson().fromJson(data, UserInfoResp.class);
					userInfo=user.data;
					if(userInfo!=null){
						// For example, an advance of "12.5" is shown as "12.50 " followed by the
						// currency unit. A missing or non-numeric value throws and leaves the
						// label unchanged.
						Double d2 = Double.parseDouble(userInfo.advance);
						DecimalFormat df = new DecimalFormat("0.00");
						String bala = df.format(d2);
						moneyText.setText(bala+" "+getString(R.string.money_unit));
					}
				} catch (Exception e) {

				}
		}
	}
	/**
	 * 更新支付方式列表
	 */
	private void updatePayView(JSONArray jsonArray) {
		// Kept in step with the rows added to the container, so index 0 of this list matches child
		// 0.
		final List<JSONObject> payEntities = new ArrayList<JSONObject>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject content = jsonArray.optJSONObject(i);
			// Each method gets its own inflated row, with its own amount and password fields; the
			// shared fields are overwritten on every pass.
			payItemView = inflater.inflate(R.layout.pay_info_item, null);
			ImageView icon = (ImageView) payItemView
					.findViewById(R.id.view_charge_item_pay_icon);
			TextView payHead = (TextView) payItemView.findViewById(R.id.pay_info_head);
			payHead.setText(getString(R.string.charge_num));
			payItemView.findViewById(R.id.ll_pay_num).setVisibility(View.GONE);
			amountEdit = (EditText) payItemView.findViewById(R.id.charge_count);
			passwordEdit = (EditText) payItemView.findViewById(R.id.dalraDor_pass);
			RelativeLayout rl_pass = (RelativeLayout) payItemView.findViewById(R.id.rl_dalraDor_pass);
			// The card password block starts hidden in every row and is shown only for the
			// selected "deposit" row.
			rl_pass.setVisibility(View.GONE);
			passwordVisibleCheck = (CheckBox) payItemView.findViewById(R.id.account_login_password_visible);
		/* 设置是否显示密码 */
			passwordVisibleCheck
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton view,
								boolean payItemFlag) {
							// A checked box shows the password as plain single-line text and an
							// unchecked box masks it. The cursor is then moved to the end so it
							// stays in place after the switch.
							TransformationMethod method;
							if (payItemFlag) {
								method = SingleLineTransformationMethod
										.getInstance();
							} else {
								method = PasswordTransformationMethod
										.getInstance();
							}
							// 设置EditText的显示方式为可见或不可见
							passwordEdit.setTransformationMethod(method);
							// 设置光标状态
							passwordEdit.setSelection(passwordEdit.getText()
									.length());
							passwordEdit.postInvalidate();
						}
					});
			TextView title = (TextView) payItemView
					.findViewById(R.id.view_charge_item_pay_name);
			TextView body = (TextView) payItemView
					.findViewById(R.id.view_charge_item_pay_info);
			title.setText(content.optString("app_name"));
			body.setText(content.optString("app_info"));
			// Four app ids are recognised. "deposit" also clears the heading, shows the password
			// toggle and uses a fixed title.
			if (TextUtils.equals("wxpaysdk", content.optString("app_id"))) {
				icon.setImageResource(R.drawable.icon_weixin_pay);
			} else if (TextUtils.equals("malipay",
					content.optString("app_id"))) {
				icon.setImageResource(R.drawable.icon_zhifubao_pay);
			} else if (TextUtils.equals("wapupacp",
					content.optString("app_id"))) {
				icon.setImageResource(R.drawable.icon_yinlian_pay);
			} else if (TextUtils.equals("deposit",
					content.optString("app_id"))) {
				payHead.setText("");
				passwordVisibleCheck.setVisibility(View.VISIBLE);
				icon.setImageResource(R.drawable.icon_dalrador);
				title.setText("示例购物卡充值");
			} else {
				// The first unrecognised app_id stops the loop, so that entry and every entry
				// after it get no row.
				break;
			}
			icon.setTag(i);
			payEntities.add(content);
			payItemView.setTag(content);
			methodsContainer.addView(payItemView);
			payItemView.setOnClickListener(payItemClickListener);
		}

			// The first row becomes both the selected and the default method, and the shared field
			// references are pointed back at that row's fields.
			if (methodsContainer.getChildCount() > 0) {
				selectedPay = payEntities.get(0);
				defaultPay = payEntities.get(0);
				CheckBox payCb = (CheckBox) methodsContainer.getChildAt(0).findViewById(R.id.cb_account_choose_alipay);
				payCb.setChecked(true);
				amountEdit = (EditText) methodsContainer.getChildAt(0).findViewById(R.id.charge_count);
				passwordEdit = (EditText) methodsContainer.getChildAt(0).findViewById(R.id.dalraDor_pass);
				dalraDorPassLayout = (RelativeLayout) methodsContainer.getChildAt(0).findViewById(R.id.rl_dalraDor_pass);
				// When the first method is "deposit", its password block is shown and the amount
				// hint asks for a card number.
				if (TextUtils.equals("deposit", defaultPay.optString("app_id"))) {
					dalraDorPassLayout.setVisibility(View.VISIBLE);
					amountEdit.setHint(getString(R.string.card_num_amt_hint));
				}
				View child = methodsContainer.getChildAt(0);
				child.findViewById(R.id.ll_pay_num).setVisibility(View.VISIBLE);
			}

	}

	/**
	 * 选择支持方式点击事件监听
	 */
	private View.OnClickListener payItemClickListener = new View.OnClickListener() {
				private RelativeLayout passLayout;
				private LinearLayout payNumLayout;

				@Override
				public void onClick(final View v) {
					// Only rows tagged with their method JSON react to taps; that tag was set in
					// updatePayView.
					if (v.getTag() != null) {
						JSONObject object = (JSONObject) v.getTag();
						passLayout = (RelativeLayout) v.findViewById(R.id.rl_dalraDor_pass);
						ViewGroup methodsContainer = (ViewGroup) RechargeFragment.this.methodsContainer
								.findViewById(R.id.fragment_charge_methods_container);
						// The selection changes right away, while defaultPay changes only when a
						// row's checkbox is checked.
						selectedPay = object;
						final JSONArray methods=payMethodsResponse.optJSONArray("data");
						int count = methodsContainer.getChildCount();
						CheckBox payCb;
						// Collapses and unchecks every row first, so that only the tapped row ends
						// up expanded and checked.
						for (int i = 0; i < count; i++){
							payNumLayout =(LinearLayout) methodsContainer.getChildAt(i).findViewById(R.id.ll_pay_num);
							payNumLayout.setVisibility(View.GONE);
							passLayout = (RelativeLayout) methodsContainer.getChildAt(i).findViewById(R.id.rl_dalraDor_pass);
							passLayout.setVisibility(View.GONE);
							payCb = (CheckBox) methodsContainer.getChildAt(i).findViewById(R.id.cb_account_choose_alipay);
							amountEdit = (EditText) methodsContainer.getChildAt(i).findViewById(R.id.charge_count);
							payCb.setChecked(false);
							final int ii = i;
							// Each checkbox maps its row position to the same position in the raw
							// "data" array, so it relies on rows and array entries staying in the
							// same order.
							payCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
										@Override
										public void onCheckedChanged(
												CompoundButton buttonView,
												boolean isChecked) {
											if (isChecked) {
												defaultPay = methods.optJSONObject(ii);
											}
										}
									});

						}
						amountEdit = (EditText) v.findViewById(R.id.charge_count);
						passwordEdit = (EditText) v.findViewById(R.id.dalraDor_pass);
						passLayout = (RelativeLayout) v.findViewById(R.id.rl_dalraDor_pass);
						// "deposit" asks for a card number and shows the password block. Other
						// methods show an amount hint, which for non-members includes the
						// membership fee.
						if (TextUtils.equals("deposit", object.optString("app_id"))) {
							passLayout.setVisibility(View.VISIBLE);
							amountEdit.setHint(getString(R.string.card_num_amt_hint));
						}else{
							if(memberManager.isMember()){
								amountEdit.setHint(getString(R.string.charge_amt_hint));
							}else{
								amountEdit.setHint(getString(R.string.charge_amt_hint_is_no_member) + config.memberPrice+ getString(R.string.money_unit));
							}
							passLayout.setVisibility(View.GONE);
						}
				        ((CheckBox) v.findViewById(R.id.cb_account_choose_alipay)).setChecked(true);
						payNumLayout = (LinearLayout) v.findViewById(R.id.ll_pay_num);
						payNumLayout.setVisibility(View.VISIBLE);
					}
				}
			};

	/**
	 * Sets up the session, config and member id that init and the request tasks read later.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar.setTitle(R.string.my_charge);
		memberManager = AgentApplication.requestManagerOf(mActivity);
		config = AgentApplication.configFrom(mActivity);
		memberId=memberManager.getMemberId();
	}

	/**
	 * A successful wxpaysdk payment is reported to the server with the stored amount and signature
	 * from the parent class, and marks the payment as successful.
	 */
	@Override
	public void payResult(boolean status) {
		if(status){
			ApiRequest request = new ApiRequest("mobileapi.paycenter.dopayment")
			.addParam("payment_cur_money", wxpayMoney)
			.addParam("payment_pay_app_id", "wxpaysdk")
			.addParam("wx_sign", wxpaySign);
			TaskExecutor.execute(new RequestTask(), new PayRequestTask(request));
	    	paySucceeded = true;
		}else{
			resetPaymentStatusView();
		}
	}

	/**
	 * Shows the generic payment-failed message; it changes no other state.
	 */
	private void resetPaymentStatusView() {
		ToastUtils.showStringRes(mActivity, R.string.confirm_order_pay_failed);
	}


	/**
	 * Handles only messages with what == 1, which carry a payment result string in msg.obj.
	 */
	@Override
	public void ui(int requestCode, Message msg) {
		if (msg.what == 1) {
			AliPayResult payResult = new AliPayResult((String) msg.obj);
			payResult.getResult();
			String resultStatus = payResult.getResultStatus();
			// resultStatus 为“9000”代表支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				Toast.makeText(mActivity, "支付成功",
						Toast.LENGTH_SHORT).show();
				paySucceeded = true;
			} else if (TextUtils.equals(resultStatus, "8000")) {
				Toast.makeText(mActivity, "支付结果确认中",
						Toast.LENGTH_SHORT).show();
			} else {
				// 其他状态视为支付失败
				paySucceeded = false;
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Fetches the payment methods for the "wap" platform; a missing or empty list leaves the
	 * container empty.
	 */
	public class PayMethodsTask implements RequestListener {

		@Override
		public ApiRequest task_request() {
			showUnCancelableLoadingDialog();
			ApiRequest request = new ApiRequest(
					"mobileapi.order.select_payment");
			request.addParam("platform", "wap");
			return request;
		}

		@Override
		public void task_response(String data) {
			hideLoadingDialog_mt();
			try {
				payMethodsResponse = new JSONObject(data);
				if (ResponseChecker.checkResponse(mActivity, payMethodsResponse)) {
					JSONArray payMethodArray = payMethodsResponse
							.optJSONArray("data");
					if (payMethodArray != null && payMethodArray.length() > 0) {
						updatePayView(payMethodArray);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Runs on resume and after a card recharge. Unlike SubmitChargeTask, it redirects only when
	 * the balance state is "0" and never starts a charge.
	 */
	public class MembersStatusTask implements RequestListener {
		@Override
		public ApiRequest task_request() {
			showUnCancelableLoadingDialog();
			ApiRequest request = new ApiRequest(
					"hsmisapi.members.check_status");
			request.addParam("loupanid", AgentApplication.currentLouPan.loupanId);
			return request;
		}

		@Override
		public void task_response(String data) {
			hideLoadingDialog_mt();
			try {
				JSONObject jsonObject = new JSONObject(data);
				Logger.instance.trace(data);
				if (ResponseChecker.checkResponse(mActivity, jsonObject)) {
					String dataText = jsonObject.optString("data");
					if (TextUtils.isEmpty(dataText)) {
						return;
					} else {
						membersStatus = GsonUtils.fromJson2(dataText, QueryMembersCheckStatusResponse.class);
					}
					// With a normal balance, a normal zige state opens page 7 and any other zige
					// state opens page 5; this activity is closed in both cases.
					if (isBalanceNormal()) {
						if (isZigeNormal()) {
							startActivity(AgentActivity.buildIntent(getActivity(), 7));
							mActivity.finish();
						} else {
							startActivity(AgentActivity.buildIntent(getActivity(), 5));
							mActivity.finish();
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Asks the server whether the member has paid and stores the answer in the session.
	 */
	public class MemberCheckTask implements RequestListener {

		@Override
		public ApiRequest task_request() {
			return new ApiRequest("cscec3b.member.isMember");
		}

		@Override
		public void task_response(String data) {
			try {
				JSONObject jsonObject = new JSONObject(data);
				if (ResponseChecker.checkResponse(mActivity, jsonObject)) {
					JSONObject dataJsonObject = jsonObject.optJSONObject("data");
					// A missing "is_pay" key reads as false, which marks the member as unpaid.
					boolean isPaid = dataJsonObject.optBoolean("is_pay");
					memberManager.setPaid(isPaid);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Loads the page title and tips for the current property id.
	 */
	public class ChargePageInfoTask implements RequestListener {

		@Override
		public ApiRequest task_request() {
			ApiRequest request = new ApiRequest(
					"hsmisapi.members.get_members");
			request.addParam("loupanid", AgentApplication.currentLouPan.loupanId);
			return request;
		}

		@Override
		public void task_response(String data) {
			try {
				JSONObject jsonObject = new JSONObject(data);
				if (ResponseChecker.checkResponse(mActivity, jsonObject)) {
					String dataText = jsonObject.optString("data");
					if (TextUtils.isEmpty(dataText)) {
						return;
					} else {
						chargePageInfo = GsonUtils.fromJson2(dataText, QueryChargePageInfoResponse.class);
					}
					// A response code of "0" fills the title and tips; any other code shows the
					// server's message instead.
					if ("0".equals(chargePageInfo.responseCode)) {
						titleText.setText(chargePageInfo.title);
						tipsText.setText(chargePageInfo.tips);
					} else {
						ToastUtils.showText(mActivity, chargePageInfo.responseMsg);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
