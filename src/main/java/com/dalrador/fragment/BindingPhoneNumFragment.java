/*
 * Shows the phone number from the UserSession that AgentApplication.requestManagerOf returns in
 * onCreate, and opens AgentActivity with code 515 when the next button is tapped.
 */
package com.dalrador.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvador.westore.AgentApplication;
import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import app.base.BaseFragment;
import app.base.UserSession;

public class BindingPhoneNumFragment extends BaseFragment {

    private TextView mPhoneTv;
    private TextView nextTv;
    private UserSession mLoginedUser;

    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.init(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_binding_phone, container, false);
        mPhoneTv = ((TextView) findViewById(R.id.my_phone_tv));
        nextTv = (TextView)findViewById(R.id.next_tv);
        // Reads mLoginedUser, so this depends on onCreate having already set it.
        mPhoneTv.setText(mLoginedUser.getPhoneNumber());
        nextTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(AgentActivity.createIntent(mActivity, 515));
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLoginedUser = AgentApplication.requestManagerOf(getActivity());
        mActionBar.setTitle(getString(R.string.account_binding_phone_title));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on every resume, so a number changed on the next screen shows after
        // returning.
        mPhoneTv.setText(mLoginedUser.getPhoneNumber());
    }
}
