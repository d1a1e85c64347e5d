package com.dalrador.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import app.base.BaseFragment;
import app.util.PrefsStore;

/**
 * The forum's message tab: the unread comment and praise counts that the forum stores in
 * PrefsStore. The comments row opens the comment list (793).
 */
public class FanForumInformationCenter extends BaseFragment {

    private TextView commentCount;
    private TextView praiseCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setTitle(R.string.routing_forum_messages);
    }

    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_forum_messages, null);
        commentCount = (TextView) findViewById(R.id.forum_messages_comment_count);
        praiseCount = (TextView) findViewById(R.id.forum_messages_praise_count);
        findViewById(R.id.forum_messages_comments).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        commentCount.setText(String.valueOf(PrefsStore.getInstance().getInt(PrefsStore.COMMENT_KEY)));
        praiseCount.setText(String.valueOf(PrefsStore.getInstance().getInt(PrefsStore.PRAISE_KEY)));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.forum_messages_comments) {
            startActivity(AgentActivity.createIntent(mActivity, 793));
        } else {
            super.onClick(v);
        }
    }
}
