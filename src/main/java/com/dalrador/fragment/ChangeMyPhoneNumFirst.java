/*
 * Lets the logged-in user confirm their current phone number by requesting an SMS code for the
 * session username and then submitting that code. A tap in onClick is validated first; then
 * TaskExecutor runs a RequestTask, with a RequestListener that builds the ApiRequest in
 * task_request and handles the reply in task_response. mLoginedUser is set in onCreate and read by
 * init and by both tasks, so init relies on onCreate having run first. The resend countdown is
 * worked out from the static ResponseChecker.verifyCodeSentTime, which ChangeMyPhoneNumSecond also
 * writes.
 */
package com.dalrador.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvador.westore.AgentApplication;
import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import app.base.BaseFragment;
import app.base.ResponseChecker;
import app.base.UserSession;

import app.balance.DialogUtil;

import org.json.JSONObject;

import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;

import app.util2.ToastUtils;
import app.home.TaskExecutor;

public class ChangeMyPhoneNumFirst extends BaseFragment{

    private EditText vCodeEt;
    private TextView getCodeTv, confirmTv;
    private EditText phoneEt;
    /**
     * Session of the logged-in user, taken from AgentApplication in onCreate; its username is the
     * phone number used by both server requests.
     */
    private UserSession mLoginedUser;

    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.init(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_change_my_phone_first, container, false);

        phoneEt = ((EditText) findViewById(R.id.phone_num_et));
        vCodeEt = ((EditText) findViewById(R.id.vcode_num_et));
        getCodeTv = (TextView) findViewById(R.id.account_change_phone_first_tv);
        confirmTv = (TextView) findViewById(R.id.confirm_tv);

        // Prefills the field with the session username; this dereference fails if onCreate has not
        // yet assigned mLoginedUser.
        phoneEt.setText(mLoginedUser.getUsername());

        getCodeTv.setOnClickListener(this);
        confirmTv.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setTitle(getString(R.string.account_verify));

        mLoginedUser = AgentApplication.requestManagerOf(getActivity());
    }



    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.account_change_phone_first_tv){
            String phone = phoneEt.getText().toString();

            // Empty or non-phone input only shows the dialog and sends nothing; the field text is
            // checked here, but the request itself sends the session username.
            if (TextUtils.isEmpty(phone) || !ResponseChecker.isPhoneNumber(phone)){
                DialogUtil.showAlertDialog(mActivity,"请输入11位手机号码","",
                        "OK",null,null,false,null);
            }else {
                // The RequestTask performs the call, while GetVerifyCodeTask supplies the request
                // and consumes the response body.
                TaskExecutor.execute(new RequestTask(), new GetVerifyCodeTask());
            }
        }else if (v.getId() == R.id.confirm_tv){//验证手机号
            verifyPhone();
        }
    }

    private void verifyPhone() {
        String vCode = vCodeEt.getText().toString();


        // Validates the session username rather than the editable field, because that username is
        // what VerifyPhoneTask submits.
        if (TextUtils.isEmpty(mLoginedUser.getUsername()) || !ResponseChecker.isPhoneNumber(mLoginedUser.getUsername())) {
            ToastUtils.showErrorRes(mActivity,R.string.account_regist_phone_number_invalid);
            return;
        } else if (TextUtils.isEmpty(vCode)) {
            ToastUtils.showErrorRes(mActivity, R.string.account_regist_verify_code_error);
            return;
        }

        // 验证手机号
        TaskExecutor.execute(new RequestTask(), new VerifyPhoneTask());
    }

    // 获取验证码
    public class GetVerifyCodeTask implements RequestListener {

        /**
         * Private, so only the enclosing fragment can create the task.
         */
        private GetVerifyCodeTask() {
        }

        @Override
        public ApiRequest task_request() {
            // The loading dialog shown here is hidden again at the start of task_response.
            showCancelableLoadingDialog();
            ApiRequest request = new ApiRequest("mobileapi.passport.send_vcode_sms");
            request.addParam("uname", mLoginedUser.getUsername());
            // Type "activation" for this step; the second step asks for type "reset" on the same
            // endpoint.
            request.addParam("type", "activation");
            return request;
        }

        @Override
        public void task_response(String body) {
            hideLoadingDialog_mt();
            try {
                JSONObject response = new JSONObject(body);
                if (ResponseChecker.checkResponse(mActivity,response)) {

                    // Stores the send time in a static field, so the countdown survives being
                    // recomputed on each tick and is shared with the second step.
                    ResponseChecker.verifyCodeSentTime = System.currentTimeMillis();
                    enableVreifyCodeButton(); // 显示倒数60秒，倒数期间按钮不可用
                }
            } catch (Exception e) {
                // Any exception, including an unparsable body, ends in this toast, with no
                // countdown started.
                ToastUtils.showError(mActivity,"验证码下发失败！");
            }
        }

    }

    private void enableVreifyCodeButton() {
        // Remaining seconds, using integer division: a send 12.5 s ago gives 60 - 12500/1000 = 60
        // - 12 = 48; at 60 s or later the result is 0 or less and the button is restored.
        long delay = 60 - ((System.currentTimeMillis() - ResponseChecker.verifyCodeSentTime) / 1000);
        if (delay <= 0) {
            getCodeTv.setEnabled(true);
            getCodeTv.setText(R.string.account_regist_get_verify_code);
            getCodeTv.setBackgroundResource(R.drawable.bg_verify_code_red);
            getCodeTv.setTextColor(Color.WHITE);
            return;
        }

        getCodeTv.setBackgroundResource(R.drawable.bg_verify_code);
        getCodeTv.setTextColor(mActivity.getResources().getColor(R.color.default_page_bgcolor_3));
        getCodeTv.setEnabled(false);
        getCodeTv.setText(mActivity.getString(R.string.account_regist_verify_code_countdown, delay));

        // Re-posts itself once a second until delay reaches 0; each tick recomputes from the
        // stored timestamp, so late ticks do not add up to drift.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                enableVreifyCodeButton();
            }

        }, 1000);
    }


    public class VerifyPhoneTask implements RequestListener {

        private VerifyPhoneTask() {
        }

        @Override
        public ApiRequest task_request() {
            showCancelableLoadingDialog();

            ApiRequest request = new ApiRequest("mobileapi.member.verify_vcode");
            request.addParam("verifyType", "setmobile");
            request.addParam("send_type", "mobile");
            request.addParam("mobile", mLoginedUser.getUsername());
            // The code entered by the user is read when the request is built and sent under the
            // key "vcode[mobile]".
            request.addParam("vcode[mobile]", vCodeEt.getText().toString());


            return request;
        }

        @Override
        public void task_response(String body) {
            hideLoadingDialog_mt();
            try {

                JSONObject response = new JSONObject(body);

                if (ResponseChecker.checkResponse(mActivity,response)) {

                    // Only an exact "success" in "res" moves on; any other value passes the check
                    // silently, with no message.
                    String ret = response.optString("res");

                    if ("success".equals(ret)){

                        // Opens AgentActivity with the screen selected by the fixed value passed
                        // to createIntent.
                        Intent intent = AgentActivity.createIntent(mActivity, 516);
                        startActivity(intent);

                    }

                }

            } catch (Exception e) {
                // Failures are logged and the user is shown an error message.
                e.printStackTrace();
                ToastUtils.showErrorRes(mActivity, R.string.account_change_error);
            }

        }

    }



}
