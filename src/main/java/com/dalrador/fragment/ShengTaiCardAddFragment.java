/*
 * Adds a card by number or, when the hosting activity's intent sets a boolean extra, runs the
 * isJiFenDuiHuan variant. onCreate reads the flag and sets the title; init must run after it,
 * since it picks the visibility, hint and button text from the same flag. The submit click checks
 * the number and starts the matching listener through TaskExecutor, which sends card.user.bind or
 * card.user.exchange with the trimmed number.
 */
package com.dalrador.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zjsjtz.ecstore.R;

import app.base.BaseFragment;
import app.base.ResponseChecker;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;

import app.home.TaskExecutor;
import app.util2.ToastUtils;

public class ShengTaiCardAddFragment extends BaseFragment {

    private TextView shuRuTv;
    private EditText cardNumEt;
    private TextView cardSubmit;

    /**
     * False unless the intent extra says otherwise; false selects the card-add texts and
     * AddShengTaiCard.
     */
    private boolean isJiFenDuiHuan;

    @Override public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.init(inflater, container, savedInstanceState);
        // Inflated against the container without attaching, so the container's layout parameters
        // apply.
        rootView = inflater.inflate(R.layout.fragment_sheng_tai_card_add, container, false);
        shuRuTv = (TextView) findViewById(R.id.shu_ru_tv);
        cardNumEt = (EditText) findViewById(R.id.sheng_tai_card_num);
        cardSubmit = (TextView) findViewById(R.id.sheng_tai_card_submit);

        shuRuTv.setVisibility(isJiFenDuiHuan ? View.GONE : View.VISIBLE);
        cardNumEt.setHint(getString(isJiFenDuiHuan ? R.string.account_shu_ru_ji_fen_dui_huan : R.string.sheng_tai_card_hint));
        cardSubmit.setText(getString(isJiFenDuiHuan ? R.string.account_dui_huan : R.string.account_add_sheng_tai_card));

        cardSubmit.setOnClickListener(this);
    }

    @Override public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.sheng_tai_card_submit:
                // An empty or all-space number shows a mode-specific hint and sends nothing. Each
                // listener reads the field again when it builds the request.
                if (!TextUtils.isEmpty(cardNumEt.getText().toString().trim())) {
                    TaskExecutor.execute(new RequestTask() , isJiFenDuiHuan ? new DuiHuanJiFenTask() : new AddShengTaiCard());
                }else{
                    ToastUtils.show(mActivity, getString(isJiFenDuiHuan ? R.string.ji_fen_dui_huan_info : R.string.sheng_tai_card_info));
                }
                break;

        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = mActivity.getIntent();
        // An absent extra falls back to false, the card-add mode.
        isJiFenDuiHuan = intent.getBooleanExtra("com.jalvador.westore.EXTRA_DATA", false);
        mActionBar.setTitle(getString(isJiFenDuiHuan ? R.string.account_ji_fen_dui_huan : R.string.account_add_sheng_tai_card_title));
    }

    /**
     * Binds the entered card number to the user via card.user.bind; a success toast appears only
     * when ResponseChecker accepts the reply.
     */
    public class AddShengTaiCard implements RequestListener {

        private AddShengTaiCard() {}

        @Override public ApiRequest task_request() {
            showCancelableLoadingDialog();
            return new ApiRequest("card.user.bind")
                    .addParam("card_no" , cardNumEt.getText().toString().trim());
        }

        @Override public void task_response(String data) {
            // The dialog is hidden before parsing, so it also closes when the reply is not valid
            // JSON.
            hideLoadingDialog_mt();
            try {
                JSONObject json = new JSONObject(data);
                if (ResponseChecker.checkResponse(mActivity, json)) {
                    ToastUtils.show(mActivity, getString(R.string.account_add_sheng_tai_card_succese));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Sends the number to card.user.exchange. Unlike AddShengTaiCard, it shows no loading dialog,
     * and a parse failure is only logged.
     */
    public class DuiHuanJiFenTask implements RequestListener {

        private DuiHuanJiFenTask() {}

        @Override public ApiRequest task_request() {
            return new ApiRequest("card.user.exchange")
                    .addParam("card_no" , cardNumEt.getText().toString().trim());
        }

        @Override public void task_response(String data) {
            try {
                JSONObject json = new JSONObject(data);
                if (ResponseChecker.checkResponse(mActivity, json)) {
                    ToastUtils.show(mActivity, getString(R.string.account_ji_fen_dui_huan_succes));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
