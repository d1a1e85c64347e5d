/*
 * Signs a member in with mobileapi.passport.login using the typed name and password. onClick
 * checks both fields, shows the loading dialog and sends the request; an accepted reply passes its
 * data object to loggedIn, which stores it in the UserSession and closes the page. Register opens
 * page 152 for a result under REQUEST_REGISTER. onActivityResult closes this page too when that
 * flow reports RESULT_OK, so the opener sees one success either way.
 */
package app.balance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jalvador.westore.AgentApplication;
import com.jalvador.westore.activity.AgentActivity;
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
 * The login page (id 262), opened wherever a logged-out member needs an account. A successful
 * login keeps the member data the server answers with as the session and returns RESULT_OK.
 * "Register" goes through the registration terms (152), which pass the new account's RESULT_OK
 * on.
 */
public class LoginFragment extends BaseFragment {

    /**
     * Request code that marks the registration page's result in onActivityResult.
     */
    private static final int REQUEST_REGISTER = 18;

    private EditText unameEdit;
    private EditText passwordEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate because BaseFragment creates mActionBar there first.
        mActionBar.setTitle(R.string.routing_login);
    }

    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_login, null);
        unameEdit = (EditText) findViewById(R.id.login_uname);
        passwordEdit = (EditText) findViewById(R.id.login_password);
        findViewById(R.id.login_submit).setOnClickListener(this);
        findViewById(R.id.login_register).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.login_submit) {
            final String uname = unameEdit.getText().toString().trim();
            // The password is not trimmed, so leading or trailing spaces are sent as typed; only
            // the name is trimmed.
            final String password = passwordEdit.getText().toString();
            if (TextUtils.isEmpty(uname) || TextUtils.isEmpty(password)) {
                ToastUtils.showToast(mActivity, getString(R.string.routing_login_empty));
                return;
            }
            showCancelableLoadingDialog();
            new RequestTask().execute(new RequestListener() {
                @Override
                public ApiRequest task_request() {
                    return new ApiRequest("mobileapi.passport.login")
                            .addParam("uname", uname)
                            .addParam("password", password);
                }

                @Override
                public void task_response(String data) {
                    // Hidden first so that a reply that is not JSON does not leave the dialog up;
                    // on any failure the page stays open for another try.
                    hideLoadingDialog();
                    try {
                        JSONObject json = new JSONObject(data);
                        if (ResponseChecker.checkResponse(mActivity, json)) {
                            // optJSONObject gives null when data is missing or not an object, and
                            // that null is what gets stored.
                            loggedIn(json.optJSONObject("data"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (v.getId() == R.id.login_register) {
            // Opens page 152 through AgentActivity; its result arrives in onActivityResult.
            startActivityForResult(AgentActivity.createIntent(mActivity, 152), REQUEST_REGISTER);
        } else {
            super.onClick(v);
        }
    }

    private void loggedIn(JSONObject member) {
        // The data goes in before the flag, so anything that reads the session after
        // setLogin(true) finds the member data in place.
        UserSession session = AgentApplication.requestManagerOf(mActivity);
        session.setLoginData(member);
        session.setLogin(true);
        // RESULT_OK is what the opener reads as a successful login.
        mActivity.setResult(Activity.RESULT_OK);
        mActivity.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The registration page has already logged the new member in.
        if (requestCode == REQUEST_REGISTER && resultCode == Activity.RESULT_OK) {
            // Passing the result on means the opener of the login page needs no separate handling
            // for registration.
            mActivity.setResult(Activity.RESULT_OK);
            mActivity.finish();
        }
    }
}
