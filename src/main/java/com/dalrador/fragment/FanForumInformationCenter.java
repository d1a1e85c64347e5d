/*
 * Shows two unread counters read from shared preferences and sends three tappable rows to
 * AgentActivity pages. init inflates the layout, keeps both count labels and registers the
 * fragment itself as the click listener of the rows. onResume rereads both counts each time the
 * tab returns, so a count changed elsewhere shows on return. onClick maps the tapped row's id to
 * the page number handed to AgentActivity.createIntent.
 */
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
 * The forum's message tab: the unread comment and praise counts FanForumActivity stores, and the
 * ways to the comments on my posts (793), the praises of them (791) and my collected posts (792).
 */
public class FanForumInformationCenter extends BaseFragment {

    private TextView commentCountView;
    private TextView praiseCountView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setTitle("消息");
    }

    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.init(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_forum_information_center, null);
        commentCountView = (TextView) findViewById(R.id.forum_info_comment_count);
        praiseCountView = (TextView) findViewById(R.id.forum_info_praise_count);
        findViewById(R.id.forum_info_comments).setOnClickListener(this);
        findViewById(R.id.forum_info_praises).setOnClickListener(this);
        findViewById(R.id.forum_info_collections).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read in onResume rather than in init, so the badges refresh every time the fragment
        // becomes visible again.
        showCount(commentCountView, PrefsStore.getInstance().getInt(PrefsStore.COMMENT_KEY));
        showCount(praiseCountView, PrefsStore.getInstance().getInt(PrefsStore.PRAISE_KEY));
    }

    private void showCount(TextView view, int count) {
        view.setText(String.valueOf(count));
        // A zero or negative count hides the badge with GONE, so it takes no space: 3 shows "3",
        // while 0 hides it.
        view.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The base handling runs first for every click; an id not matched below starts nothing
        // more.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.forum_info_comments:
                startActivity(AgentActivity.createIntent(mActivity, 793));
                break;
            case R.id.forum_info_praises:
                startActivity(AgentActivity.createIntent(mActivity, 791));
                break;
            case R.id.forum_info_collections:
                startActivity(AgentActivity.createIntent(mActivity, 792));
                break;
        }
    }
}
