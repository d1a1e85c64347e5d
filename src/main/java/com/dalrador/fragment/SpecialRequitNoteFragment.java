/*
 * Screen where the user types a special-requirements note. Tapping choose_tv returns text of at
 * most 100 characters to the calling activity as EXTRA_DATA with RESULT_OK and closes it. Longer
 * text only shows a toast, and the screen stays open.
 */
package com.dalrador.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zjsjtz.ecstore.R;

import app.base.BaseFragment;

import app.util2.ToastUtils;

public class SpecialRequitNoteFragment extends BaseFragment {

    private EditText specialEt;
    private TextView tvChoose;

    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.init(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_special_requit_note,container,false);
        specialEt = (EditText) findViewById(R.id.special_requit_et);
        tvChoose = (TextView) findViewById(R.id.choose_tv);
        // The fragment itself handles the click, through its onClick override.
        tvChoose.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.choose_tv:
                String data = specialEt.getText().toString();
                // The limit is inclusive: 100 characters pass and 101 are rejected. An empty note
                // is allowed and returned as an empty string.
                if(data.length()>100){
                    ToastUtils.show(mActivity,"字数不得大于100");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("com.jalvador.westore.EXTRA_DATA",data);
                mActivity.setResult(Activity.RESULT_OK,intent);
                mActivity.finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setTitle("特别要求");
    }
}
