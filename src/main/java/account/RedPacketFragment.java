/*
 * Tops up the balance with a recharge card. init inflates a code field, a password field and a
 * submit button. onClick trims both values, requires them to be non-empty, and posts them to
 * card.card.recharge. A passing response shows the server's text from data, sets RESULT_OK so the
 * caller can refresh, and finishes. A failed check keeps the form open.
 */
package account;

import android.app.Activity;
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
 * Tops the balance up with a recharge card (id 322, the balance page's non-online charge): the
 * card's code and password. The server's message is shown; a top-up returns RESULT_OK.
 */
public class RedPacketFragment extends BaseFragment {

    private EditText codeEdit;
    private EditText passwordEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setTitle(R.string.routing_card_charge);
    }

    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_card_charge, null);
        codeEdit = (EditText) findViewById(R.id.card_charge_code);
        passwordEdit = (EditText) findViewById(R.id.card_charge_password);
        findViewById(R.id.card_charge_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks other than submit go to the base class.
        if (v.getId() != R.id.card_charge_submit) {
            super.onClick(v);
            return;
        }
        // Both values are trimmed, so spaces pasted around a card code or password are not sent.
        final String code = codeEdit.getText().toString().trim();
        final String password = passwordEdit.getText().toString().trim();
        // Both fields are required. If either is blank, a toast is shown and nothing is sent.
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(password)) {
            ToastUtils.showToast(mActivity, getString(R.string.routing_card_empty));
            return;
        }
        // The dialog is cancelable and is hidden again in task_response.
        showCancelableLoadingDialog();
        new RequestTask().execute(new RequestListener() {
            @Override
            public ApiRequest task_request() {
                return new ApiRequest("card.card.recharge")
                        .addParam("card_code", code)
                        .addParam("password", password);
            }

            @Override
            public void task_response(String data) {
                hideLoadingDialog();
                try {
                    JSONObject json = new JSONObject(data);
                    if (ResponseChecker.checkResponse(mActivity, json)) {
                        // The data field holds the server's message as plain text, shown as is.
                        ToastUtils.showToast(mActivity, json.optString("data"));
                        // RESULT_OK goes only with a passing check, so the caller refreshes only
                        // after a top-up.
                        mActivity.setResult(Activity.RESULT_OK);
                        mActivity.finish();
                    }
                } catch (JSONException e) {
                    // An unparseable body is only logged, and the page stays open.
                    e.printStackTrace();
                }
            }
        });
    }
}
