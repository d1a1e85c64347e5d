/*
 * Reuses BillDetailFragment's image-picking page to upload the picked photo as an ID card.
 * Overriding picksImage to true sends the parent's onCreate, init and onClick down the picker
 * branch, so the camera and album buttons appear. The parent's onActivityResult then calls
 * onImagePicked, which here uploads the file instead of returning its path. On a passing response,
 * the card id from data.idcard_id becomes the activity result and the page finishes. A failed
 * check leaves the page open.
 */
package account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zjsjtz.ecstore.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

import app.base.ResponseChecker;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;

/**
 * Uploads an ID card photo for an order's address (id 369, from the confirm order page):
 * EXTRA_DATA is the address id, idcardId the card uploaded before, if any. The picked photo goes
 * to mobileapi.member.upload_idcard; the card's id comes back as idcardId with RESULT_OK.
 */
public class AccountStatisticsFragment extends BillDetailFragment {

    /**
     * Forces the picker branch in every parent method, whatever the extra_fragment argument holds.
     */
    @Override
    protected boolean picksImage() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super, so it replaces the pick-image title the parent has just set.
        mActionBar.setTitle(R.string.routing_idcard);
    }

    @Override
    protected void onImagePicked(final File file) {
        // Captured as a final local because the request itself is built later, inside
        // task_request.
        final Intent intent = mActivity.getIntent();
        showCancelableLoadingDialog();
        new RequestTask().execute(new RequestListener() {
            @Override
            public ApiRequest task_request() {
                ApiRequest request = new ApiRequest("mobileapi.member.upload_idcard")
                        .addParam("addr_id", intent.getStringExtra("com.jalvador.westore.EXTRA_DATA"));
                // idcard_id is sent only when the caller passed an earlier card, so a first upload
                // leaves the parameter out.
                String idcardId = intent.getStringExtra("idcardId");
                if (idcardId != null) {
                    request.addParam("idcard_id", idcardId);
                }
                // The photo goes as a file attached under the key idcard, not as a plain
                // parameter.
                request.files = new File[]{file};
                request.fileKey = "idcard";
                return request;
            }

            @Override
            public void task_response(String data) {
                hideLoadingDialog();
                try {
                    JSONObject json = new JSONObject(data);
                    if (ResponseChecker.checkResponse(mActivity, json)) {
                        mActivity.setResult(Activity.RESULT_OK, new Intent()
                                .putExtra("idcardId", json.optJSONObject("data").optString("idcard_id")));
                        mActivity.finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
