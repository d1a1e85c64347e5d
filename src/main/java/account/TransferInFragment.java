/*
 * Registers a new account. init inflates the mobile, code and password fields and sends both
 * buttons to onClick. The send-code button posts the mobile number to send_vcode_sms with type
 * signup. Submit posts all three fields to mobileapi.passport.signup. A passing signup stores the
 * response's data as the session's login data, marks the session logged in, returns RESULT_OK and
 * finishes.
 */
package account;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jalvador.westore.AgentApplication;
import com.zjsjtz.ecstore.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.base.BaseFragment;
import app.base.ResponseChecker;
import app.base.UserSession;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;
import app.util2.ToastUtils;

/**
 * Registration (id 263): a mobile number, the SMS code sent to it, and a password. The server
 * answers a new account with its member data, which becomes the session; the page returns
 * RESULT_OK, which the registration terms (152) pass on to the login page.
 */
public class TransferInFragment extends BaseFragment {

    private EditText mobileEdit;
    private EditText vcodeEdit;
    private EditText passwordEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setTitle(R.string.routing_register);
    }

    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_register, null);
        mobileEdit = (EditText) findViewById(R.id.register_mobile);
        vcodeEdit = (EditText) findViewById(R.id.register_vcode);
        passwordEdit = (EditText) findViewById(R.id.register_password);
        // Both buttons share this fragment's onClick, which branches on the view id.
        findViewById(R.id.register_send_vcode).setOnClickListener(this);
        findViewById(R.id.register_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read and trimmed once, before the branch, because both buttons need it.
        final String mobile = mobileEdit.getText().toString().trim();
        if (v.getId() == R.id.register_send_vcode) {
            // Only presence is checked before sending the code; there is no format check.
            if (TextUtils.isEmpty(mobile)) {
                ToastUtils.showToast(mActivity, getString(R.string.routing_register_empty));
                return;
            }
            // No loading dialog is shown here, so the form stays usable while the code is sent.
            // Each tap sends another request.
            new RequestTask().execute(new RequestListener() {
                @Override
                public ApiRequest task_request() {
                    // type signup marks the code as a registration code.
                    return new ApiRequest("mobileapi.passport.send_vcode_sms")
                            .addParam("uname", mobile)
                            .addParam("type", "signup");
                }

                @Override
                public void task_response(String data) {
                    try {
                        if (ResponseChecker.checkResponse(mActivity, new JSONObject(data))) {
                            ToastUtils.showToast(mActivity, getString(R.string.routing_vcode_sent));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (v.getId() == R.id.register_submit) {
            final String vcode = vcodeEdit.getText().toString().trim();
            // The password is not trimmed, unlike the mobile number and code.
            final String password = passwordEdit.getText().toString();
            // All three fields are required for submit.
            if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(vcode) || TextUtils.isEmpty(password)) {
                ToastUtils.showToast(mActivity, getString(R.string.routing_register_empty));
                return;
            }
            showCancelableLoadingDialog();
            new RequestTask().execute(new RequestListener() {
                @Override
                public ApiRequest task_request() {
                    return new ApiRequest("mobileapi.passport.signup")
                            .addParam("uname", mobile)
                            .addParam("vcode", vcode)
                            .addParam("password", password);
                }

                @Override
                public void task_response(String data) {
                    hideLoadingDialog();
                    try {
                        JSONObject json = new JSONObject(data);
                        if (ResponseChecker.checkResponse(mActivity, json)) {
                            UserSession session = AgentApplication.requestManagerOf(mActivity);
                            // The data object becomes the login data, and the session is then
                            // flagged as logged in.
                            session.setLoginData(json.optJSONObject("data"));
                            session.setLogin(true);
                            // RESULT_OK tells the caller that registration succeeded and the
                            // session is set.
                            mActivity.setResult(Activity.RESULT_OK);
                            mActivity.finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // Clicks on any other view go to the base class.
            super.onClick(v);
        }
    }
}
