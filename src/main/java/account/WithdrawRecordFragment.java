/*
 * Collects a name, mobile number, area and street address in four fields and saves them with
 * mobileapi.member.save_rec. onCreate reads the intent before init runs, so address is known
 * before the fields are filled. onClick checks the trimmed text and sends the request, adding the
 * address's addr_id only when one is being edited. When a reply arrives the loading dialog is
 * hidden, and only a reply that ResponseChecker accepts ends the page with RESULT_OK.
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
 * Adds or edits an address (id 272, from the address book). A new address comes with the add
 * button's text in EXTRA_FILE_NAME, an edit with the address JSON in EXTRA_DATA and EXTRA_VALUE
 * true. A saved address returns RESULT_OK.
 */
public class WithdrawRecordFragment extends BaseFragment {

    /**
     * The four form fields are bound in init and read back by onClick when the submit button is
     * tapped.
     */
    private EditText nameEdit;
    private EditText mobileEdit;
    private EditText areaEdit;
    private EditText addrEdit;
    /** The address being edited, or null for a new one. */
    private JSONObject address;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mActivity.getIntent().getBooleanExtra("com.jalvador.westore.EXTRA_VALUE", false)) {
            try {
                // If the data extra cannot be parsed, the catch leaves address null. init then
                // leaves the form empty and saving sends no addr_id, while the title below still
                // shows the edit wording.
                address = new JSONObject(mActivity.getIntent().getStringExtra("com.jalvador.westore.EXTRA_DATA"));
            } catch (Exception e) {
                address = null;
            }
            mActionBar.setTitle(R.string.routing_edit_address);
        } else {
            // A new address takes its title from the text the opener passed in.
            mActionBar.setTitle(mActivity.getIntent().getStringExtra("com.drararia.westore.EXTRA_FILE_NAME"));
        }
    }

    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; BaseFragment.onCreateView places rootView under the title bar.
        rootView = inflater.inflate(R.layout.fragment_edit_address, null);
        nameEdit = (EditText) findViewById(R.id.edit_address_name);
        mobileEdit = (EditText) findViewById(R.id.edit_address_mobile);
        areaEdit = (EditText) findViewById(R.id.edit_address_area);
        addrEdit = (EditText) findViewById(R.id.edit_address_addr);
        // optString yields an empty string for a missing key, so an edited address without, say,
        // an area shows an empty field.
        if (address != null) {
            nameEdit.setText(address.optString("name"));
            mobileEdit.setText(address.optString("mobile"));
            areaEdit.setText(address.optString("area"));
            addrEdit.setText(address.optString("addr"));
        }
        // The fragment itself is the click listener, so taps arrive in onClick below.
        findViewById(R.id.edit_address_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any other view goes to BaseFragment's handler.
        if (v.getId() != R.id.edit_address_submit) {
            super.onClick(v);
            return;
        }
        final String name = nameEdit.getText().toString().trim();
        final String mobile = mobileEdit.getText().toString().trim();
        final String area = areaEdit.getText().toString().trim();
        final String addr = addrEdit.getText().toString().trim();
        // All four fields are required after trimming, so a field holding only spaces counts as
        // empty and stops the save.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(mobile) || TextUtils.isEmpty(area)
                || TextUtils.isEmpty(addr)) {
            ToastUtils.showToast(mActivity, getString(R.string.routing_address_empty));
            return;
        }
        showCancelableLoadingDialog();
        new RequestTask().execute(new RequestListener() {
            @Override
            public ApiRequest task_request() {
                ApiRequest request = new ApiRequest("mobileapi.member.save_rec")
                        .addParam("name", name)
                        .addParam("mobile", mobile)
                        .addParam("area", area)
                        .addParam("addr", addr);
                // Only an edit sends addr_id; a new address sends the four fields alone.
                if (address != null) {
                    request.addParam("addr_id", address.optString("addr_id"));
                }
                return request;
            }

            @Override
            public void task_response(String data) {
                // The dialog is hidden before parsing, so it also goes away when the reply is not
                // JSON.
                hideLoadingDialog();
                try {
                    // Only an accepted reply closes the page; otherwise the page stays open with
                    // the typed values so the member can retry.
                    if (ResponseChecker.checkResponse(mActivity, new JSONObject(data))) {
                        mActivity.setResult(Activity.RESULT_OK);
                        mActivity.finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
