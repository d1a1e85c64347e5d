/*
 * Second step of changing the phone number: the user types a new number, requests a "reset" SMS
 * code for it, and submits the code for verification. Clicks are validated in onClick and
 * verifyPhone, then run as RequestListener tasks through TaskExecutor. Both tasks read phoneEt at
 * the moment the request is built. Once a code is sent, the field is locked, so the verified
 * number matches the one the code went to. On success the new number is saved as the login
 * username, the session is reset, and the app returns to the main tab activity.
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
import com.jalvador.westore.activity.MainTabFragmentActivity;
import com.zjsjtz.ecstore.R;

import app.base.BaseFragment;
import app.base.ResponseChecker;

import app.balance.DialogUtil;

import org.json.JSONObject;

import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;

import app.util2.ToastUtils;
import app.home.TaskExecutor;

public class ChangeMyPhoneNumSecond extends BaseFragment {

    private EditText vCodeEt;
    private TextView getCodeTv, confirmTv;
    /**
     * Holds the new number; it is not prefilled here, unlike the first step.
     */
    private EditText phoneEt;

    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.init(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_change_my_phone_second, container, false);

        phoneEt = ((EditText) findViewById(R.id.phone_num_et));
        vCodeEt = ((EditText) findViewById(R.id.vcode_num_et));
        getCodeTv = (TextView) findViewById(R.id.account_change_phone_first_tv);
        confirmTv = (TextView) findViewById(R.id.confirm_tv);


        getCodeTv.setOnClickListener(this);
        confirmTv.setOnClickListener(this);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setTitle(getString(R.string.account_verify));

    }


    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.account_change_phone_first_tv){//获取验证码
            String phone = phoneEt.getText().toString();

            // Moving focus to the field lets the user correct the number straight after closing
            // the dialog.
            if (TextUtils.isEmpty(phone) || !ResponseChecker.isPhoneNumber(phone)){
               // Focus moves to the phone field before the alert dialog is shown.
               phoneEt.requestFocus();
                DialogUtil.showAlertDialog(mActivity,"请输入11位手机号码","",
                        "OK",null,null,false,null);
            }else {
                TaskExecutor.execute(new RequestTask(), new GetVerifyCodeTask());
            }
        }else if (v.getId() == R.id.confirm_tv){//验证新手机号码
            verifyPhone();
        }
    }

    private void verifyPhone() {
        String phone = phoneEt.getText().toString();
        String vCode = vCodeEt.getText().toString();

        // Checks the field text, because this step verifies the newly entered number rather than
        // the session username.
        if (TextUtils.isEmpty(phone) || !ResponseChecker.isPhoneNumber(phone)) {
            ToastUtils.showErrorRes(mActivity,R.string.account_regist_phone_number_invalid);
            phoneEt.requestFocus();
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

        private GetVerifyCodeTask() {
        }

        @Override
        public ApiRequest task_request() {
            showCancelableLoadingDialog();
            ApiRequest request = new ApiRequest("mobileapi.passport.send_vcode_sms");
            // Reads the field text at request time; the field is still editable until a send
            // succeeds.
            request.addParam("uname", phoneEt.getText().toString());
            request.addParam("type", "reset");
            return request;
        }

        @Override
        public void task_response(String body) {
            hideLoadingDialog_mt();
            try {
                JSONObject response = new JSONObject(body);
                if (ResponseChecker.checkResponse(mActivity,response)) {
                    // Locks the number after a successful send, and nothing in this fragment
                    // unlocks it, so the verified number matches the one the code went to.
                    phoneEt.setEnabled(false);
                    // Overwrites the timestamp shared with the first step, which restarts the
                    // 60-second countdown from now.
                    ResponseChecker.verifyCodeSentTime = System.currentTimeMillis();
                    enableVreifyCodeButton(); // 显示倒数60秒，倒数期间按钮不可用
                }
            } catch (Exception e) {
                ToastUtils.showError(mActivity,"验证码下发失败！");
            }
        }

    }

    private void enableVreifyCodeButton() {
        // Same countdown as the first step: 59.9 s after sending, 60 - 59 = 1 second is shown; at
        // 60 s, 60 - 60 = 0 and the button is enabled again.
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

        // Each tick recomputes from the shared timestamp and stops posting once delay is 0 or
        // less.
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

            // Uses the verify_vcode2 endpoint, which takes "uname" and "vcode" instead of the
            // first step's "mobile" and "vcode[mobile]".
            ApiRequest request = new ApiRequest("mobileapi.member.verify_vcode2");
            request.addParam("verifyType", "setmobile");
            request.addParam("send_type", "reset");
            request.addParam("uname", phoneEt.getText().toString());
            request.addParam("vcode", vCodeEt.getText().toString());


            return request;
        }

        @Override
        public void task_response(String body) {
            hideLoadingDialog_mt();
            try {

                JSONObject response = new JSONObject(body);

                if (ResponseChecker.checkResponse(mActivity,response)) {

                    String ret = response.optString("res");

                    if ("success".equals(ret)){

                        // Stores the new number under the "logined_username" key through
                        // TaskExecutor.saveString.
                        TaskExecutor.saveString(mActivity, "logined_username",
                                phoneEt.getText().toString());

                        // Turns off auto-login and sets the session's user data to null, after the
                        // new username has been saved.
                        AgentApplication.requestManagerOf(mActivity).setAutoLogin(false);
                        AgentApplication.requestManagerOf(mActivity).setUserData(null);

                        Intent intent = new Intent(getActivity(),MainTabFragmentActivity.class);
                        // Asks the main activity for tab position 4.
                        intent.putExtra("com.jalvador.westore.EXTRA_TAB_POSITION",4);
                        // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing
                        // MainTabFragmentActivity in the task, so these fragments' screens are
                        // removed.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }else {
                        // Unlike the first step, a "res" other than "success" shows an error toast
                        // here.
                        ToastUtils.showError(mActivity,getString(R.string.account_change_error));
                    }
                }

            } catch (Exception e) {
                // Any exception, including a parse failure, is printed and reported with the same
                // error toast.
                e.printStackTrace();
                ToastUtils.showError(mActivity,getString(R.string.account_change_error));
            }

        }

    }

}
