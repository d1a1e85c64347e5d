/*
 * Drives a recharge screen. It asks the server for the payment methods, inflates one selectable
 * item per method into a container, and checks the typed amount against membership rules. It then
 * routes the charge to WeChat Pay, to Alipay or a generic dopayment request, or to a
 * card-and-password recharge. Results arrive through the ui message handler, the payResult
 * callback, preferences read in onResume and several task responses, and they all meet in
 * mPaymentStatus and resetPaymentStatusView. The chosen method is shared through payInfo, obj,
 * etInput, etPass and rlPass, which every item click rewrites, and the page also hosts three
 * collapsible sections for binding a card, redeeming a package code and recharging.
 */
package com.dalrador.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.Log;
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

import com.drararia.westore.activity.BaseWXPayEntryActivity;
import com.jalvador.westore.AgentApplication;
import com.jalvador.westore.activity.AgentActivity;
import com.dalrador.homepage.MyConifg;
import com.zjsjtz.ecstore.R;

import app.base.UserSession;
import app.base.ResponseChecker;
import app.pay.PayFragment;
import app.pay.AliPayResult;
import app.net.ApiRequest;
import app.net.RequestTask;
import app.net.RequestListener;
import app.util.ActivityLauncher;
import app.util2.FormatUtils;
import app.util2.ToastUtils;
import app.home.TaskExecutor;
import app.home.Logger;
import image.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment registers itself as the WeChat payment callback only when a WeChat charge starts,
 * so payResult is reached through BaseWXPayEntryActivity rather than through any call made here.
 */
public class ChargeFragment extends PayFragment implements BaseWXPayEntryActivity.PayCallback {
    private CheckBox mVisiblePasswordBox;
    private EditText etInput, etPass;
    private LayoutInflater mInflater;
    private LinearLayout llPay, mContainer;
    /**
     * payInfo is the method last chosen by tapping an item, and it decides the payment branch in
     * onClick. obj is the method whose check box was last ticked, and it only guards that a method
     * exists. Both start at the first method once the list is built.
     */
    private JSONObject payInfo = null;
    private JSONObject obj = null;
    /**
     * Holds the whole select_payment response. The item click listener indexes its data array by
     * child position, so it must be set before any item can be tapped.
     */
    public JSONObject all = null;
    private RelativeLayout rlPass;
    private View payItemView;
    private TextView memberInfo;
    private TextView btnNext;
    private CheckBox cbWeChat;
    private CheckBox cbAliPay;

    private TextView tvChooseBank;
    private MyConifg myConifg;
    private UserSession mLoginedUser;
    /**
     * True once a payment is confirmed. onPause, GetIsMember and resetPaymentStatusView read it to
     * decide on RESULT_OK and on the outcome shown.
     */
    private boolean mPaymentStatus = false;    //记录支付状态
    private boolean isFromBuyHousePersonCenter = false;

    /**
     * Sets the session, the config and the person-center flag that init reads when it picks the
     * header button and the member text.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setTitle(R.string.charge);
        mLoginedUser = AgentApplication.requestManagerOf(mActivity);
        myConifg = AgentApplication.configFrom(mActivity);
        // Defaults to false when the launching intent lacks the extra, which gives members the
        // agent button instead of a close button.
        isFromBuyHousePersonCenter = mActivity.getIntent().getBooleanExtra("is_from_person_center", false);
    }

    /**
     * Builds the view in a set order: inflate the layout, wire the header by membership, fire the
     * payment method request, then bind the section views and their listeners. initView must run
     * before setListener, because the listeners are set on the fields initView fills.
     */
    @Override
    public void init(LayoutInflater inflater, ViewGroup contanier, Bundle savedInstanceState) {
        super.init(inflater, contanier, savedInstanceState);
        mInflater = inflater;
        rootView = mInflater.inflate(R.layout.fragment_charge, null);
        mContainer = (LinearLayout) rootView.findViewById(R.id.fragment_charge_methods_container);

        memberInfo = (TextView) findViewById(R.id.member_info_tv);
        btnNext = (TextView) findViewById(R.id.go_to_charge);
        btnNext.setOnClickListener(this);

        // Non-members see the join-fee line and a button to the account center. Members get either
        // a close button, when opened from the person center, or the agent button, and the fee
        // line is hidden.
        if (!mLoginedUser.isMember()) {
            mActionBar.setRightImageButton(R.drawable.personal_button, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(AgentActivity.createIntent(mActivity, 400)
                            .putExtra("com.drararia.westore.EXTRA_ACCOUNT_HOME_TITLE",
                                    mActivity.getString(R.string.account_center)));
                }
            });
            // The fee text is built straight from the configured member price, so a price of 100
            // is shown as a 100 yuan fee.
            memberInfo.setText("缴纳" + myConifg.memberPrice + "元入会费，马上开启品质生活");
            memberInfo.setVisibility(View.VISIBLE);
        } else {
            if (isFromBuyHousePersonCenter) {
                mActionBar.setRightImageButton(R.drawable.personal_button, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mActivity.finish();
                    }
                });
            } else {
                mActionBar.setRightImageButton(R.drawable.transparent_kefu, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        new ActivityLauncher().openAgent(mActivity);
                    }
                });
            }

            memberInfo.setVisibility(View.GONE);
        }
        /** 后台请求数据*/
        GetChargeTerms task1 = new GetChargeTerms();
        // The method items are built only in GetChargeTerms' response. Until then payInfo and obj
        // stay null, and onClick refuses the check-out with a hint.
        new RequestTask().execute(task1);

        initView();
        setListener();
    }

    /** 给处理添加事件*/
    private void setListener() {
        // Both submit buttons reject blank or whitespace-only codes locally with a toast. Only
        // otherwise do they send a request, which reads the trimmed text again when it is built.
        sheng_tai_card_submit_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(sheng_tai_edittext.getText().toString().trim())) {
                    RequestTask requestTask = new RequestTask();
                    AddShengTaiCard addShengTaiCard = new AddShengTaiCard();
                    TaskExecutor.runTask(requestTask, addShengTaiCard);

                } else {
                    ToastUtils.showMessage("卡密不能为空");
                }
            }
        });
        /** 领取会员套餐*/
        huiyuan_submit_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(huiyuan_edittext.getText().toString().trim())) {
                    RequestTask requestTask = new RequestTask();
                    RequestHuiYuanTaoCan requestHuiYuanTaoCan = new RequestHuiYuanTaoCan();
                    TaskExecutor.runTask(requestTask, requestHuiYuanTaoCan);

                } else {
                    ToastUtils.showMessage("卡密不能为空");
                }
            }
        });

        /** 生态卡*/
        add_shengtai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three headers act as an accordion: the tapped section toggles, the other two
                // are hidden and their arrows are reset to point right. For example, with the card
                // section open, tapping the package header hides the card section, resets its
                // arrow, and opens the package section with a down arrow.
                hideOrShowView(shengtaika_linearlayout, shengtaika_arrow_imageview);
                setOtherViewsGone(huiyuantaocan_linearlayout, chongzhi_linearlayout);
                setArrowNormal(yucunkuan_arrow_imageview);
                setArrowNormal(huiyuan_arrow_imageview);
            }
        });
        /** 会员套餐*/
        add_huiyuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideOrShowView(huiyuantaocan_linearlayout, huiyuan_arrow_imageview);
                setOtherViewsGone(shengtaika_linearlayout, chongzhi_linearlayout);
                setArrowNormal(yucunkuan_arrow_imageview);
                setArrowNormal(shengtaika_arrow_imageview);
            }
        });
        /**预存款 充值*/
        yucunkuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideOrShowView(chongzhi_linearlayout, yucunkuan_arrow_imageview);
                setOtherViewsGone(shengtaika_linearlayout, huiyuantaocan_linearlayout);
                setArrowNormal(shengtaika_arrow_imageview);
                setArrowNormal(huiyuan_arrow_imageview);
            }
        });

    }

    /** 设置其余view隐藏*/
    private void setOtherViewsGone(View... views) {
        // Only hides the views. Arrows are reset separately by setArrowNormal, so callers pair
        // both calls.
        for (View view : views) {
            view.setVisibility(View.GONE);
        }
    }

    /** 小箭头默认为向右*/
    private void setArrowNormal(View imageView) {
        imageView.setBackgroundResource(R.drawable.arrow_right_small);
    }

    /** 对view进行匹配显示  隐藏*/
    private void hideOrShowView(View view, ImageView imageView) {
        // Visibility is the only state kept. A visible section becomes gone with a right arrow;
        // anything else, gone or invisible, becomes visible with a down arrow.
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
            imageView.setBackgroundResource(R.drawable.arrow_right_small);
        } else {
            view.setVisibility(View.VISIBLE);
            imageView.setBackgroundResource(R.drawable.forum_arrow_down);
        }
    }

    /**
     * Section views for binding a card, redeeming a package code and recharging. All are filled by
     * initView from rootView and are null until it runs.
     */
    private LinearLayout add_shengtai, add_huiyuan, yucunkuan;
    private LinearLayout huiyuantaocan_linearlayout, chongzhi_linearlayout, shengtaika_linearlayout;
    private ImageView yucunkuan_arrow_imageview, shengtaika_arrow_imageview, huiyuan_arrow_imageview;
    private EditText huiyuan_edittext, sheng_tai_edittext;
    private TextView sheng_tai_card_submit_textview;
    private TextView huiyuan_submit_textview;

    /** 对控件匹配*/
    private void initView() {
        /**找到添加*/
        add_shengtai = (LinearLayout) rootView.findViewById(R.id.add_shengtai);
        add_huiyuan = (LinearLayout) rootView.findViewById(R.id.add_huiyuan);
        yucunkuan = (LinearLayout) rootView.findViewById(R.id.yucunkuan);
        //布局文件view的隐藏和显示
        huiyuantaocan_linearlayout = (LinearLayout) rootView.findViewById(R.id.huiyuantaocan_linearlayout);
        chongzhi_linearlayout = (LinearLayout) rootView.findViewById(R.id.chongzhi_linearlayout);
        shengtaika_linearlayout = (LinearLayout) rootView.findViewById(R.id.shengtaika_linearlayout);
        //三个小图片显示
        yucunkuan_arrow_imageview = (ImageView) rootView.findViewById(R.id.yucunkuan_arrow_imageview);
        shengtaika_arrow_imageview = (ImageView) rootView.findViewById(R.id.shengtaika_arrow_imageview);
        huiyuan_arrow_imageview = (ImageView) rootView.findViewById(R.id.huiyuan_arrow_imageview);
        //套餐输入
        huiyuan_edittext = (EditText) rootView.findViewById(R.id.huiyuan_edittext);
        //套餐提交按钮
        huiyuan_submit_textview = (TextView) rootView.findViewById(R.id.huiyuan_submit_textview);
        //生态卡输入
        sheng_tai_edittext = (EditText) rootView.findViewById(R.id.sheng_tai_edittext);
        //生态卡提交按钮
        sheng_tai_card_submit_textview = (TextView) rootView.findViewById(R.id.sheng_tai_card_submit_textview);
    }

    @Override
    public void onClick(View v) {
        // The check-out button is the only view handled here. Every click, this one included, then
        // falls through to the parent's onClick at the end.
        if (v == btnNext) {
            // The request is built before any validation. It is null when the amount does not
            // parse or no method is chosen, but every path that returns early never uses it, and
            // the deposit path ignores it.
            ApiRequest bean = buildCreateOrderRequestBean(payInfo);
            // optString gives an empty string for a missing key. So this rejects both a method
            // list that never arrived and a method without an app_id.
            if (obj == null || obj.optString("app_id").isEmpty()) {
                app.util2.ToastUtils.showRes(mActivity, R.string.charge_amt_hint_meth);
                return;

            }

            // A deposit method uses the amount field for the card number and sends it together
            // with the password. It skips every money check below.
            if (payInfo.optString("app_id").equalsIgnoreCase("deposit")) {
                String cardNum = etInput.getText().toString().trim();
                String cardPass = etPass.getText().toString().trim();
                TaskExecutor.runTask(new RequestTask(), new DalraDorPayTask(cardNum, cardPass));
            } else {
                if (TextUtils.isEmpty(etInput.getText().toString().trim())) {
                    app.util2.ToastUtils.showRes(mActivity, R.string.charge_amt_hint);
                    return;
                }

                String str = etInput.getText().toString().trim();

                //先进行小数验证
                boolean isDecimal = FormatUtils.isDecimal(str);

                // Text that FormatUtils does not accept as a decimal is rejected before parsing,
                // so parseDouble below only sees checked input.
                if (!isDecimal) {
                    app.util2.ToastUtils.showStringRes(R.string.please_input_right_money);
                    return;
                }

                double money = Double.parseDouble(str);
                //非会员充值金额须大于入会费

                if (mLoginedUser.isMember()) {
                    // Members may charge any positive amount, while non-members must strictly
                    // exceed the member price. With a price of 100, an input of 100 is refused and
                    // 100.5 passes; a member's 0 is refused.
                    if ( money <= 0) {
                        app.util2.ToastUtils.showRes(mActivity, R.string.charge_amt_hint_new);
                        return;
                    }
                } else {
                    if (money <= Double.valueOf(myConifg.memberPrice)) {
                        Toast.makeText(mActivity, getString(R.string.charge_amt_hint_first) + myConifg.memberPrice + getString(R.string.money_unit), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // WeChat Pay is started on the device with a JSON holding the amount, the pay
                // object and the app id. The callback is set first so the later result reaches
                // payResult. Alipay and every other method go through DoPaymentTask with the built
                // request.
                if (payInfo.optString("app_id").equalsIgnoreCase("wxpaysdk")) {//微信支付
                    try {
                        JSONObject json = new JSONObject();
                        json.put("payment_cur_money", String.valueOf(money));
                        json.put("pay_object", "recharge");
                        // The app id comes from obj, the ticked method, while the branch was
                        // chosen from payInfo. A tap on an item sets both to the same method.
                        json.put("payment_pay_app_id", obj.optString("app_id"));
                        BaseWXPayEntryActivity.setPayCallback(this);
                        callWXPay(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (payInfo.optString("app_id").equalsIgnoreCase("malipay")) {//支付宝
                    TaskExecutor.runTask(new RequestTask(), new DoPaymentTask(bean));
                } else {
                    TaskExecutor.runTask(new RequestTask(), new DoPaymentTask(bean));
                }
            }
        }
        super.onClick(v);
    }

    /**
     * Maps the chosen method onto a mobileapi.paycenter.dopayment request with the parsed amount
     * as a string; for example, input " 50 " gives payment_cur_money "50.0". Any exception, such
     * as an empty or non-numeric amount or a null payInfo, returns null instead.
     */
    private ApiRequest buildCreateOrderRequestBean(JSONObject payInfo) {
        try {
            double money = Double.parseDouble(etInput.getText().toString().trim());
            JSONObject total = new JSONObject();
            total.put("pay_app_id", payInfo.optString("app_id"));
            total.put("app_pay_type", payInfo.optString("app_pay_type"));
            total.put("payment_name", payInfo.optString("app_display_name"));

            ApiRequest request = new ApiRequest("mobileapi.paycenter.dopayment");
            request.addParam("pay_object", "recharge");
            request.addParam("payment_pay_app_id", payInfo.optString("app_id"));
            request.addParam("payment_cur_money", String.valueOf(money));

            {
                AgentApplication.fromContext(mActivity)
                        .username = String.valueOf(money);
            }

            return request;
        } catch (Exception exp) {
            return null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads preferences written outside this class after a WeChat payment. WXPayResult is
        // cleared first, so the result is handled once even if onResume runs again.
        if (TaskExecutor.getBooleanPref(mActivity, "WXPayResult", false)) {
            TaskExecutor.savePref(mActivity, "WXPayResult", false);
            // On success it opens the orders screen, marks RESULT_OK and finishes the activity. It
            // then still queues GetIsMember, whose response refreshes the session's member flag.
            if (TaskExecutor.getBooleanPref(mActivity, "PayResult", false)) {
                startActivity(AgentActivity.createIntent(mActivity, 279)
                        .putExtra("com.jalvador.westore.EXTRA_VALUE", R.id.account_orders_shipping));
                mPaymentStatus = true;
                mActivity.setResult(-1, new Intent());
                getActivity().finish();
                RequestTask requestTask1 = new RequestTask();
                GetIsMember getIsMember = new GetIsMember();
                TaskExecutor.runTask(requestTask1, getIsMember);
            } else {
                mPaymentStatus = false;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // -1 is Activity.RESULT_OK. It is also set before the activity finishes, and only when a
        // payment was marked successful.
        if (mPaymentStatus) {
            Intent intent = new Intent();
            mActivity.setResult(-1, intent);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Resets the "isChecked" preference to 0 whenever the fragment stops.
        TaskExecutor.savePref(mActivity, "isChecked", 0);
    }

    @Override
    public void ui(int requestCode, Message msg) {
        // Only messages with what equal to 1 carry an Alipay result string; all others are
        // ignored.
        if (msg.what == 1) {
            AliPayResult payResult = new AliPayResult((String) msg.obj);
            payResult.parseResult();

            String resultStatus = payResult.getResultStatus();
            // Status "9000" marks success. Status "8000" shows a pending toast and leaves
            // mPaymentStatus as it was, and any other status marks failure. Every case then
            // switches to the result view.
            if (TextUtils.equals(resultStatus, "9000")) {
                Toast.makeText(mActivity, "支付成功", Toast.LENGTH_SHORT).show();
                mPaymentStatus = true;
            } else {
                if (TextUtils.equals(resultStatus, "8000")) {
                    Toast.makeText(mActivity, "支付结果确认中", Toast.LENGTH_SHORT).show();
                } else {
                    mPaymentStatus = false;
                }
            }

            resetPaymentStatusView();
        }
    }

    /**
     * 重置支付Fragment的状态显示
     */
    private void resetPaymentStatusView() {
        // Swaps the method list and the button for the result panel. Failure sets the failure
        // text; success sets no text here, and only a deposit method triggers GetIsMember, which
        // sets the text and closes the screen.
        findViewById(R.id.fragment_charge_methods_container).setVisibility(View.GONE);
        findViewById(R.id.confirm_order_paystate).setVisibility(View.VISIBLE);
        btnNext.setVisibility(View.GONE);
        if (!mPaymentStatus) {
            //失败
            ((TextView) findViewById(R.id.confirm_order_pay_state_text)).setText(R.string.confirm_order_pay_failed);
        } else {
            //成功
            if (ResponseChecker.isDepositPayment(payInfo)) {
                TaskExecutor.runTask(new RequestTask(), new GetIsMember());
            }
        }
    }

    @Override
    public void payResult(boolean result) {
        // On success, the amount and the sign from the WeChat order are sent back to dopayment for
        // checking. The result view is shown as successful at once, without waiting for
        // CheckPayTask, which redraws it when it answers.
        if (result) {
            ApiRequest bean = new ApiRequest("mobileapi.paycenter.dopayment");
            bean.addParam("payment_cur_money", wxpayMoney);
            bean.addParam("payment_pay_app_id", "wxpaysdk");
            bean.addParam("wx_sign", wxpaySign);
            TaskExecutor.runTask(new RequestTask(), new CheckPayTask(bean));

            //这里设置已经支付成功
            mPaymentStatus = true;
            resetPaymentStatusView();
        } else {
            resetPaymentStatusView();
        }
    }

    // 获取支付方式配置
    public class GetChargeTerms implements RequestListener {

        private GetChargeTerms() {
        }

        /**
         * Asks for the methods of the wap platform behind a cancelable dialog. The response is
         * kept in all even when checkResponse fails, and only a non-empty data array builds the
         * list.
         */
        @Override
        public ApiRequest task_request() {
            showCancelableLoadingDialog();
            ApiRequest request = new ApiRequest("mobileapi.order.select_payment");
            request.addParam("platform", "wap");
            return request;
        }

        @Override
        public void task_response(String response) {

            hideLoadingDialog_mt();
            try {
                JSONObject object = new JSONObject(response);
                all = object;

                // checkResponse gates the list, so a rejected response leaves the container empty
                // and payInfo and obj null.
                if (ResponseChecker.checkResponse(mActivity, object)) {
                    JSONArray methods = object.optJSONArray("data");
                    if (methods != null && methods.length() > 0) {
                        updatePayView(methods);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * On a tap, every item is collapsed, unticked and given a tick listener tied to its position,
     * and then the tapped item is expanded and ticked. That tick fires its listener and sets obj,
     * so the listeners must be installed before setChecked(true), or obj would keep the old
     * method. The shared etInput, etPass and rlPass fields end up pointing at the tapped item's
     * views.
     */
    private View.OnClickListener mPayListener = new View.OnClickListener() {
        private LinearLayout llPay;//添加金额项
        private RelativeLayout rlPass;

        public void onClick(View v) {
            if (v.getTag() != null) {
                final JSONObject payInfo = (JSONObject) v.getTag();
                rlPass = (RelativeLayout) v.findViewById(R.id.rl_dalraDor_pass);
                // mContainer has this same id, so the lookup returns the container itself.
                ViewGroup tagParent = (ViewGroup) mContainer.findViewById(R.id.fragment_charge_methods_container);
                ChargeFragment.this.payInfo = payInfo;
                final JSONArray data = all.optJSONArray("data");

                for (int i = 0, j = tagParent.getChildCount(); i < j; i++) {
                    llPay = (LinearLayout) tagParent.getChildAt(i).findViewById(R.id.ll_pay_num);
                    rlPass = (RelativeLayout) tagParent.getChildAt(i).findViewById(R.id.rl_dalraDor_pass);
                    llPay.setVisibility(View.GONE);
                    rlPass.setVisibility(View.GONE);
                    CheckBox cbox = (CheckBox) tagParent.getChildAt(i).findViewById(R.id.cb_account_choose_alipay);
                    etInput = (EditText) tagParent.getChildAt(i).findViewById(R.id.charge_count);
                    cbox.setChecked(false);
                    final int cur = i;
                    cbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                // Position cur in the container matches index cur in data, because
                                // updatePayView adds one child per entry in the same order. For
                                // example, tapping the third item ticks child 2 and sets obj to
                                // data[2].
                                obj = data.optJSONObject(cur);

                            }
                        }
                    });
                }

                // Overwrites the etInput left by the loop, which pointed at the last item, so
                // onClick reads the tapped item's field.
                etInput = (EditText) v.findViewById(R.id.charge_count);
                etPass = (EditText) v.findViewById(R.id.dalraDor_pass);
                rlPass = (RelativeLayout) v.findViewById(R.id.rl_dalraDor_pass);
                // Deposit shows the password row and asks for a card number. Other methods hide
                // the row and ask for an amount, and the hint tells non-members the member price
                // they must exceed.
                if (TextUtils.equals("deposit", payInfo.optString("app_id"))) {
                    rlPass.setVisibility(View.VISIBLE);
                    etInput.setHint(getString(R.string.card_num_amt_hint));
                } else {
                    if (mLoginedUser.isMember()) {
                        etInput.setHint(getString(R.string.charge_amt_hint));
                    } else {
                        etInput.setHint(getString(R.string.charge_amt_hint_is_no_member) + myConifg.memberPrice + getString(R.string.money_unit));
                    }
                    rlPass.setVisibility(View.GONE);
                }
                CheckBox cbox = (CheckBox) v.findViewById(R.id.cb_account_choose_alipay);
                cbox.setChecked(true);
                llPay = (LinearLayout) v.findViewById(R.id.ll_pay_num);
                llPay.setVisibility(View.VISIBLE);

            }
        }
    };


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Inflates one item per method in response order and tags each with its JSON, so the click
     * listener can read it. It then preselects the first item.
     */
    private void updatePayView(JSONArray methods) {

        List<Object> items = new ArrayList<Object>();
        JSONObject object;
        for (int i = 0, j = methods.length(); i < j; i++) {
            object = methods.optJSONObject(i);
            Logger.instance.debug(object.optString("app_name"));
            payItemView = mInflater.inflate(R.layout.pay_info_item, null);
            ImageView icon = (ImageView) payItemView.findViewById(R.id.view_charge_item_pay_icon);
            TextView labelName=(TextView) payItemView.findViewById(R.id.pay_info_head);
            labelName.setText(getString(R.string.charge_num));
            //充值金额
            llPay = (LinearLayout) payItemView.findViewById(R.id.ll_pay_num);
            llPay.setVisibility(View.GONE);
            etInput = (EditText) payItemView.findViewById(R.id.charge_count);

            etPass = (EditText) payItemView.findViewById(R.id.dalraDor_pass);
            rlPass =  (RelativeLayout) payItemView.findViewById(R.id.rl_dalraDor_pass);
            rlPass.setVisibility(View.GONE);
            mVisiblePasswordBox = (CheckBox) payItemView.findViewById(R.id.account_login_password_visible);
            mVisiblePasswordBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Shows the password as plain text while ticked and masked otherwise, then
                    // puts the cursor at the end. It acts on whatever etPass holds at tap time,
                    // which is the selected item's field.
                    TransformationMethod tran = isChecked ? SingleLineTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance();
                    etPass.setTransformationMethod(tran);
                    etPass.setSelection(etPass.getText().length());
                    etPass.postInvalidate();
                }
            });
            TextView tv = (TextView) payItemView.findViewById(R.id.view_charge_item_pay_name);
            TextView tvInfo = (TextView) payItemView.findViewById(R.id.view_charge_item_pay_info);
            tv.setText(object.optString("app_name"));
            tvInfo.setText(object.optString("app_info"));

            // Known app ids get bundled icons. Deposit also clears the amount label, shows the
            // password toggle and gets a fixed name, and any other id loads its icon from
            // icon_src.
            if (TextUtils.equals("wxpaysdk", object.optString("app_id"))) {
                icon.setImageResource(R.drawable.icon_weixin_pay);
            } else if (TextUtils.equals("malipay", object.optString("app_id"))) {
                icon.setImageResource(R.drawable.icon_zhifubao_pay);
            } else if (TextUtils.equals("wapupacp", object.optString("app_id"))) {
                icon.setImageResource(R.drawable.icon_yinlian_pay);
            } else if(TextUtils.equals("deposit", object.optString("app_id"))){
                labelName.setText("");
                mVisiblePasswordBox.setVisibility(View.VISIBLE);
                icon.setImageResource(R.drawable.icon_dalrador);
                tv.setText("中建乐购卡充值");
            } else {
                ImageLoader2.displayImage(object.optString("icon_src"), icon);
            }

            icon.setTag(i);

            items.add(object);
            /** 给XML文件添加tag数据*/

            payItemView.setTag(object);
            mContainer.addView(payItemView);
            payItemView.setOnClickListener(mPayListener);
        }

        // Preselection sets obj and payInfo together to the first method and points the shared
        // fields at its views. Its check box is ticked before any listener exists, which is why
        // obj is assigned here directly. Unlike a tap, it changes the hint only for deposit.
        if (mContainer.getChildCount() > 0) {
            obj = payInfo = (JSONObject) items.get(0);

            ((CheckBox) mContainer.getChildAt(0).findViewById(R.id.cb_account_choose_alipay)).setChecked(true);
            etInput = (EditText) mContainer.getChildAt(0).findViewById(R.id.charge_count);
            etPass = (EditText) mContainer.getChildAt(0).findViewById(R.id.dalraDor_pass);
            rlPass = (RelativeLayout) mContainer.getChildAt(0).findViewById(R.id.rl_dalraDor_pass);
            if (TextUtils.equals("deposit", obj.optString("app_id"))) {
                rlPass.setVisibility(View.VISIBLE);
                etInput.setHint(getString(R.string.card_num_amt_hint));
            }
            mContainer.getChildAt(0).findViewById(R.id.ll_pay_num).setVisibility(View.VISIBLE);

        }
    }

    /**
     * Binds the entered card number through card.user.bind and shows a success toast when
     * checkResponse passes. Failed responses are left to checkResponse.
     */
    public class AddShengTaiCard implements RequestListener {
        private AddShengTaiCard() {
        }

        @Override
        public ApiRequest task_request() {
            showCancelableLoadingDialog();
           return  new ApiRequest("card.user.bind").addParam("card_no", sheng_tai_edittext.getText().toString().trim());
        }

        @Override
        public void task_response(String result) {
            hideLoadingDialog_mt();
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (ResponseChecker.checkResponse(mActivity, jsonObject)) {

                    app.util2.ToastUtils.showText(mActivity, getString(R.string.account_add_sheng_tai_card_succese));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Redeems a package code. A passing response may still carry status "error", in which case the
     * server's message is shown instead of the success toast. A body that is not JSON shows a
     * generic error toast.
     */
    public class RequestHuiYuanTaoCan implements RequestListener {
        private RequestHuiYuanTaoCan() {
        }

        @Override
        public ApiRequest task_request() {
            showCancelableLoadingDialog();
            return new ApiRequest("cscec3b.member.package_verify").addParam("verifyCode", huiyuan_edittext.getText().toString().trim());
        }

        @Override
        public void task_response(String result) {
            hideLoadingDialog_mt();
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (ResponseChecker.checkResponse(mActivity, jsonObject)) {

                    String status = jsonObject.optJSONObject("data").optString("status");
                    String message = jsonObject.optJSONObject("data").optString("message");
                    if ("error".equals(status)) {
                        ToastUtils.showMessage(message);
                    } else {
                        ToastUtils.showMessage("成为套餐会员成功");
                    }

                }
            } catch (JSONException e) {
                app.util2.ToastUtils.showText(mActivity, "出现未知错误！");
                e.printStackTrace();
            }
        }


    }

    /**
     * 第三方支付的校验接口
     */
    public class CheckPayTask implements RequestListener {
        /**
         * Sends a prebuilt check request behind a cancelable dialog. A null result only hides the
         * dialog. Otherwise deposit methods get a fixed success toast and other methods the
         * server's msg, and the result view is redrawn even when parsing throws.
         */
        private ApiRequest bean;

        public CheckPayTask(ApiRequest bean) {
            this.bean = bean;
        }

        @Override
        public ApiRequest task_request() {

            showCancelableLoadingDialog();

            return bean;
        }

        @Override
        public void task_response(String result) {
            JSONObject jsonObject;
            hideLoadingDialog_mt();
            if (result != null) {
                try {
                    jsonObject = new JSONObject(result);
                    JSONObject dataObj = jsonObject.optJSONObject("data");
                    if (ResponseChecker.isDepositPayment(payInfo)) {
                        app.util2.ToastUtils.showText(getActivity(), "支付成功");
                    } else {
                        app.util2.ToastUtils.showText(getActivity(), dataObj.optString("msg"));
                    }
                    resetPaymentStatusView();

                } catch (Exception e) {
                    resetPaymentStatusView();
                }
            }

        }
    }

    /**
     * Recharges from a card number and password through card.card.recharge, without a loading
     * dialog. A passing response marks success and queues GetIsMember to close the screen.
     */
    public class DalraDorPayTask implements RequestListener{
        private String cardNum, cardPass;
        public DalraDorPayTask(String num, String pass){
            this.cardNum = num;
            this.cardPass = pass;
        }

        @Override
        public ApiRequest task_request() {
            return new ApiRequest("card.card.recharge").
                    addParam("card_code", cardNum).
                    addParam("password", cardPass);
        }

        @Override
        public void task_response(String result) {

            try {
                JSONObject jsonObject = new JSONObject(result);
                if (ResponseChecker.checkResponse(mActivity, jsonObject)) {
                    mPaymentStatus = true;
                    RequestTask requestTask1 = new RequestTask();
                    GetIsMember getIsMember = new GetIsMember();
                    TaskExecutor.runTask(requestTask1, getIsMember);
                } else {
                    mPaymentStatus = false;
                }
                // The data value is shown as a toast on both success and failure. optString turns
                // a missing value into an empty string.
                String msg = jsonObject.optString("data");
                app.util2.ToastUtils.showText(mActivity, msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //提交订单的请求
    public class DoPaymentTask implements RequestListener {
        /**
         * Sends the built dopayment request. When the answer names malipay, its data is handed to
         * callAliPay, whose result returns through ui. Other pay app ids are not acted on, and any
         * exception is swallowed.
         */
        private ApiRequest bean;

        public DoPaymentTask(ApiRequest bean) {
            this.bean = bean;
        }

        @Override
        public ApiRequest task_request() {
            showLoadingDialog();
            Log.e("XD", "" + bean);
            return bean;
        }

        @Override
        public void task_response(String result) {
            try {
                hideLoadingDialog_mt();
                JSONObject jsonObject = new JSONObject(result);
                if (ResponseChecker.checkResponse(mActivity, jsonObject)) {

                    JSONObject dataArray = jsonObject.optJSONObject("data");
                    if (dataArray.optString("pay_app_id").equals("malipay")) {
                        Log.e("XD", "DATA" + dataArray);
                        callAliPay(jsonObject.optJSONObject("data"));
                        return;
                    }

                } else {
                    ResponseChecker.showErrorMessage(mActivity, jsonObject);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Refreshes the session's member flag from is_pay and sets the offline text on the result
     * panel. It reports RESULT_OK only when a payment succeeded, but it finishes the activity on
     * every passing response, paid or not.
     */
    public class GetIsMember implements RequestListener {

        private GetIsMember() {
        }

        @Override
        public ApiRequest task_request() {
            return new ApiRequest("cscec3b.member.isMember");
        }

        @Override
        public void task_response(String response) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (ResponseChecker.checkResponse(mActivity, jsonObject)) {
                    JSONObject dataObj = jsonObject.optJSONObject("data");
                    boolean isPay = dataObj.optBoolean("is_pay");
                    mLoginedUser.setMember(isPay);
                    TextView tvPayResult = ((TextView) findViewById(R.id.confirm_order_pay_state_text));
                    tvPayResult.setText(R.string.confirm_order_pay_offline);
                    if (mPaymentStatus) {
                        mActivity.setResult(-1, new Intent());
                    }
                    mActivity.finish();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
