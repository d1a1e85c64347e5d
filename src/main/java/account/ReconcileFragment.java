/*
 * Edits the member's nickname. init prefills the field with the session's current nickname and
 * uses the caller's key_title as hint. Submit trims the text and sends it to
 * mobileapi.member.save_setting. On a passing response, a copy of the session's login info gets
 * the new name and is stored back with setLoginData. The page then shows a toast and finishes.
 */
package account;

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
 * Edits the nickname (id 5143; key_title names the field, "昵称"). The saved name goes into the
 * session's member data, where the personal information page reads it on its next resume.
 */
public class ReconcileFragment extends BaseFragment {

    private EditText nameEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title comes from the caller's key_title extra. The same text is reused as the input
        // hint.
        mActionBar.setTitle(mActivity.getIntent().getStringExtra("key_title"));
    }

    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_edit_nickname, null);
        nameEdit = (EditText) findViewById(R.id.edit_nickname);
        nameEdit.setHint(mActivity.getIntent().getStringExtra("key_title"));
        // Prefilled from the session, so an unchanged submit resends the current name.
        nameEdit.setText(AgentApplication.requestManagerOf(mActivity).getNickname(mActivity));
        findViewById(R.id.edit_nickname_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.edit_nickname_submit) {
            super.onClick(v);
            return;
        }
        final String name = nameEdit.getText().toString().trim();
        // A name that is empty or only whitespace is dropped silently.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        showCancelableLoadingDialog();
        new RequestTask().execute(new RequestListener() {
            @Override
            public ApiRequest task_request() {
                return new ApiRequest("mobileapi.member.save_setting").addParam("name", name);
            }

            @Override
            public void task_response(String data) {
                hideLoadingDialog();
                try {
                    if (ResponseChecker.checkResponse(mActivity, new JSONObject(data))) {
                        UserSession session = AgentApplication.requestManagerOf(mActivity);
                        // The login info is rebuilt from its string form, giving a separate object
                        // to change before setLoginData replaces the stored one.
                        JSONObject member = new JSONObject(session.getLoginInfo().toString());
                        // put replaces any existing name key, so only the name changes and the
                        // other member fields are kept.
                        member.put("name", name);
                        session.setLoginData(member);
                        ToastUtils.showToast(mActivity, getString(R.string.routing_saved));
                        mActivity.finish();
                    }
                } catch (JSONException e) {
                    // An unparseable body is only logged. The session is left unchanged and the
                    // page stays open.
                    e.printStackTrace();
                }
            }
        });
    }
}
