package com.dalrador.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvador.westore.AgentApplication;
import com.jalvador.westore.DoActivity;
import com.dalrador.fragment.FanForumInformationCenter;
import com.dalrador.fragment.ForumAddNewFragmentUse;
import com.dalrador.fragment.ForumListFragment;
import com.zjsjtz.ecstore.R;

import app.base.AnimationEndListener;
import app.base.ResponseChecker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.PrefsStore;

import app.net.ApiRequest;
import app.net.RequestTask;
import app.net.RequestListener;

import app.home.TaskExecutor;

public class FanForumActivity extends DoActivity implements
                RadioGroup.OnCheckedChangeListener, ForumListFragment.OnListViewOnScrollListener { //提示有多少评论和赞
    public static FanForumActivity instance;
    private RadioGroup tabGroup;
    private RadioButton tabHome;
    private RadioButton tabPost;
    private RadioButton tabMessage;
    private List<Fragment> fragments;
    private int currentTab = 0;
    private Animation showAnimation;
    private TextView countView;
    private RelativeLayout bottomTabBar;
    
    private void initViews() {
        tabGroup = (RadioGroup)findViewById(R.id.radioGroup);
        tabHome = (RadioButton)findViewById(R.id.fan_tab_shouye);
        tabPost = (RadioButton)findViewById(R.id.fan_tab_fatie);
        tabMessage = (RadioButton)findViewById(R.id.fan_tab_xiaoxi);
        countView = (TextView)findViewById(R.id.zan_count_tv);
        bottomTabBar = (RelativeLayout)findViewById(R.id.forum_bottom_tab_rl);
        tabGroup.setOnCheckedChangeListener(this);
        ((RadioButton)tabGroup.getChildAt(0)).setChecked(true);
        ((ForumListFragment)fragments.get(0)).setOnListViewOnScrollListener(this);
    }
    private void showFragment(int checkedId) {
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        switch(checkedId) {
        case R.id.fan_tab_shouye:
            trans.replace(R.id.fan_frame_layout, fragments.get(0));
            break;
        case R.id.fan_tab_fatie:
            trans.replace(R.id.fan_frame_layout, fragments.get(1));
            break;
        case R.id.fan_tab_xiaoxi:
            trans.replace(R.id.fan_frame_layout, fragments.get(2));
            break;
        }
        trans.commit();
    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton rb = (RadioButton)group.findViewById(checkedId);
        showFragment(rb.getId());
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_fan_forum);
        fragments = createFragments();
        initViews();
        initData();
    }
    private void initData() {
    }
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
        if (AgentApplication.requestManagerOf(this).isLoggedIn())
            TaskExecutor.execute(new RequestTask(), new MessageCountTask());
        currentTab = getIntent().getIntExtra(ResponseChecker.TAB_INDEX_EXTRA, 0);
        if (currentTab != 0)
            ((RadioButton)tabGroup.getChildAt(currentTab)).setChecked(true);
    }
    public class MessageCountTask implements RequestListener {
        private MessageCountTask() {
        }

        @Override
        public ApiRequest task_request() {
            ApiRequest request = new ApiRequest("circle.message.get_message");
            return request;
        }

        @Override
        public void task_response(String data) {
            try {
                JSONObject responseObject = new JSONObject(data);
                if (ResponseChecker.checkResponse(FanForumActivity.this, responseObject, true)) {
                    JSONObject object = responseObject.optJSONObject("data");
                    int commentCount = object.optInt("comment");
                    int praiseCount = object.optInt("praise");
                    PrefsStore.getInstance().putInt(PrefsStore.COMMENT_KEY, commentCount);
                    PrefsStore.getInstance().putInt(PrefsStore.PRAISE_KEY, praiseCount);
                    int count = commentCount + praiseCount;
                    getCountView(FanForumActivity.this).setText(String.valueOf(count));
                    getCountView(FanForumActivity.this).setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }
    @Override
    public void onScrollState(AbsListView view, int scrollState, boolean isMove) {
        if (isMove) {
            showBottomTab();
        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            showBottomTab();
        } else {
            bottomTabBar.setVisibility(View.GONE);
        }
    }
    public List<Fragment> createFragments() {
        List<Fragment> list = new ArrayList<>();
        list.add(new ForumListFragment());
        list.add(new ForumAddNewFragmentUse());
        list.add(new FanForumInformationCenter());
        return list;
    }
    public void showBottomTab() {
        showAnimation = AnimationUtils.loadAnimation(this, R.anim.show_view);
        showAnimation.setAnimationListener(new AnimationEndListener(){
            @Override
            public void onAnimationEnd(Animation animation) {
                getBottomTabBar(FanForumActivity.this).setVisibility(View.VISIBLE);
            }
        });
        bottomTabBar.startAnimation(showAnimation);
    }
    public static RelativeLayout getBottomTabBar(FanForumActivity a) {
        return a.bottomTabBar;
    }
    public static TextView getCountView(FanForumActivity a) {
        return a.countView;
    }
}
