/*
 * Changes the login password. init inflates the form and sends the submit button to onClick.
 * onClick requires both fields to be non-empty, then posts them to mobileapi.member.setpassword on
 * a RequestTask. A passing response shows a saved toast and finishes the page. A failing check
 * keeps the form open for another try.
 */
package account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zjsjtz.ecstore.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.base.BaseFragment;
import app.base.ResponseChecker;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;
import app.util2.ToastUtils;

/**
 * Changes the login password (id 277, from the personal information page): the current password
 * and the new one.
 */
public class ConsumeDetailFragment extends BaseFragment {

    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setTitle(R.string.routing_change_password);
    }

    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_change_password, null);
        oldPasswordEdit = (EditText) findViewById(R.id.change_password_old);
        newPasswordEdit = (EditText) findViewById(R.id.change_password_new);
        findViewById(R.id.change_password_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks other than submit are left to the base class.
        if (v.getId() != R.id.change_password_submit) {
            super.onClick(v);
            return;
        }
        // Passwords are not trimmed, so leading or trailing spaces are sent as typed.
        final String oldPassword = oldPasswordEdit.getText().toString();
        final String newPassword = newPasswordEdit.getText().toString();
        // Only emptiness is checked here; no length or match rule applies before the request.
        if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)) {
            ToastUtils.showToast(mActivity, getString(R.string.routing_password_empty));
            return;
        }
        // The dialog opened here is closed in task_response.
        showCancelableLoadingDialog();
        new RequestTask().execute(new RequestListener() {
            @Override
            public ApiRequest task_request() {
                return new ApiRequest("mobileapi.member.setpassword")
                        .addParam("old_password", oldPassword)
                        .addParam("new_password", newPassword);
            }

            @Override
            public void task_response(String data) {
                // The dialog is hidden before parsing, so a malformed body still clears it.
                hideLoadingDialog();
                try {
                    if (ResponseChecker.checkResponse(mActivity, new JSONObject(data))) {
                        ToastUtils.showToast(mActivity, getString(R.string.routing_saved));
                        mActivity.finish();
                    }
                } catch (JSONException e) {
                    // An unparseable body is only logged. The page stays open and shows no
                    // message.
                    e.printStackTrace();
                }
            }
        });
    }
}
