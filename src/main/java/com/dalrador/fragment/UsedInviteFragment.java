/*
 * Lets the user enter a referral code and submit it to the server. Tapping submit starts
 * UseInviteTask only if the trimmed code is longer than four characters. A reply whose "rsp" is
 * "succ" shows a success toast and closes the screen; otherwise the server's "data" text is shown.
 */
package com.dalrador.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zjsjtz.ecstore.R;

import app.base.BaseFragment;

import app.home.TaskExecutor;

import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;

import app.util2.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UsedInviteFragment extends BaseFragment {
    private EditText mInviteNumber;
    private TextView mSubmitBut;

    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.init(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_use_invite, null);
        mInviteNumber = (EditText) findViewById(R.id.edit_invite_number);
        mSubmitBut = (TextView) findViewById(R.id.invite_submit_but);
        mSubmitBut.setOnClickListener(this);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setTitle(getString(R.string.use_invite_title));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.invite_submit_but) {
            // Trimmed length must be at least 5: "1234" gets the error toast and "12345" is sent.
            if (mInviteNumber.getText().toString().trim().length() > 4) {
                TaskExecutor.execute(new RequestTask(), new UseInviteTask());
            } else {
                ToastUtils.showMessage("请输入正确推荐码");
            }
        }
    }

    public class UseInviteTask implements RequestListener {

        private UseInviteTask() {
        }

        @Override
        public ApiRequest task_request() {
            showCancelableLoadingDialog();
            ApiRequest request = new ApiRequest("cscec3b.member.invited");
            // Reads the field again when the request is built, so the sent code is the text at
            // that moment, trimmed.
            request.addParam("inviteCode", mInviteNumber.getText().toString().trim());
            return request;
        }

        @Override
        public void task_response(String responseString) {
            try {
                JSONObject json = new JSONObject(responseString);
                // Only the exact "rsp" value "succ" counts as success; anything else, even a
                // missing field, shows "data" as the error message.
                if ("succ".equals(json.optString("rsp"))) {
                    ToastUtils.showMessage("恭喜获取支付权限");
                    getActivity().finish();
                } else {
                    ToastUtils.showMessage(json.optString("data"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtils.showMessage("使用推荐码时出错");
            }
            // Runs after every outcome, including a parse failure, because JSONException is caught
            // above.
            hideLoadingDialog_mt();
        }
    }
}
