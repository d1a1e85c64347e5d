/*
 * Shows the confirmation screen after a review, with two ways to leave it. init shows the title,
 * inflates the layout into rootView, then calls initView to find the two buttons and set their
 * listeners. Each button starts another screen and finishes the current activity.
 */
package com.dalrador.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvador.westore.activity.AgentActivity;
import com.jalvador.westore.activity.MainTabFragmentActivity;
import com.zjsjtz.ecstore.R;

import app.base.BaseFragment;

/**
 * @describe: 评论成功
 */
public class OrderGoodsCommentSuccessFragment extends BaseFragment{

    private TextView mGoOrderBut;
    private TextView mGoShopping;

    private void initView() {
        mGoOrderBut = (TextView) findViewById(R.id.look_order_but);
        mGoShopping = (TextView) findViewById(R.id.go_shopping_but);

        mGoOrderBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons finish the host activity after starting the next screen, so
                // pressing back does not return here.
                startActivity(AgentActivity.getStartIntentWithFlag(getActivity(), 279, true));
                getActivity().finish();
            }
        });
        mGoShopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MainTabFragmentActivity.class);
                // CLEAR_TOP brings back an existing MainTabFragmentActivity and removes the
                // activities above it, instead of stacking a new copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                getActivity().finish();
            }
        });
    }



    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.init(inflater, container, savedInstanceState);
        mActionBar.setShowTitleBar(true);
        mActionBar.setTitle("评论成功");
        // The layout is inflated before initView, because initView looks up the buttons in it.
        rootView = inflater.inflate(R.layout.fragment_goods_comment_success,null);
        initView();
    }

}
