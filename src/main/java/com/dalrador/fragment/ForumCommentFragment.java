/*
 * Shows the comments on one forum topic, which the hosting activity passes in its intent, and lets
 * the user like the topic, comment on it or reply to a comment. init() has to run first: it reads
 * the topic, wires the adapter, the dialog and the listeners, and starts loading page 1. Clicks
 * store the reply target in topic_id, comment_id and relate_comment, then open
 * CommentFragmentDialog. The dialog's callback runs AddCommentListTask, which reads those fields
 * when it builds its request. pageCount, isRefreshing and mNoMoreData are shared by the scroll
 * listener and GetForumCommentListTask, which together load one page of pageSize comments at a
 * time.
 */
package com.dalrador.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalrador.bean.ForumCommentListModel;
import com.dalrador.bean.ForumCommentModel;
import com.dalrador.bean.ForumModel;
import com.zjsjtz.ecstore.R;

import app.base.BaseFragment;
import app.base.ResponseChecker;

import app.forum.ForumDetailAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;

import app.util2.ToastUtils;

import app.home.TaskExecutor;
import app.home.Logger;

/**
 * Acts as the click handler for the like and write buttons, and as the comment and reply listener
 * of ForumDetailAdapter, so every way of opening the comment dialog passes through this class.
 */
public class ForumCommentFragment extends BaseFragment implements View.OnClickListener, ForumDetailAdapter.OnCommentClickListener, ForumDetailAdapter.OnReplyClickListener {

    /**
     * Intent extra key under which init() reads a Serializable ForumModel; init() uses the model
     * straight away, so callers must always supply one.
     */
    public static String FORUM_COMMENT_ID = "comment_model";
    private ImageView mGoodImage;
    private RecyclerView mCommentListView;
    private TextView mGoodText;
    private List<ForumCommentModel> mCommentList = new ArrayList<>();
    private ForumDetailAdapter mForumCommentAdapter = null;
    private CommentFragmentDialog mDialog;
    private FragmentManager fm;
    private TextView mCommentBut;
    private LinearLayout mGoodForumBut;

    /**
     * Reply target read by AddCommentListTask when it builds its request; every path that opens
     * the dialog sets it first.
     */
    private String topic_id;
    /**
     * An empty value leaves the last_comment parameter out, which makes the post a top-level
     * comment on the topic.
     */
    private String comment_id;
    private String relate_comment;
    private ForumModel mForumModel;
    /**
     * Set by the scroll listener when it requests the next page and cleared in the list response,
     * so only one page request runs at a time.
     */
    private boolean isRefreshing = false;
    private ImageView backTopImageview;
    /**
     * Updated on every onScrolled and read when scrolling goes idle.
     */
    private int lastVisibleItem;
    private RecyclerView.LayoutManager mLayoutManager;
    private final int pageSize = 10;
    /**
     * One-based page to fetch; a failed page request steps it back so the next scroll asks for the
     * same page again.
     */
    private int pageCount = 1;
    /**
     * Set when the last response held fewer than pageSize comments; stops further page requests.
     */
    private boolean mNoMoreData = false;

    /**
     * Only the exact string "true" shows the pressed icon and label; any other value shows the
     * ordinary state. getIs_praise() must not return null, because equals is called on it.
     */
    private  void setForumSelectModel(){
        if (mForumModel.getIs_praise().equals("true")) {
            mGoodImage.setImageResource(R.drawable.icon_zan_pressed);
            mGoodText.setText("已赞");
        }else {
            mGoodImage.setImageResource(R.drawable.icon_zan_ordinary);
            mGoodText.setText("点赞");
        }
    }

    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.init(inflater, container, savedInstanceState);
        // ADJUST_RESIZE shrinks the window when the soft keyboard opens, so the keyboard for the
        // comment dialog does not cover the content.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // init() looks up its views, so the layout is inflated first.
        rootView = inflater.inflate(R.layout.fragment_forum_comment, null);
        init();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.forum_comment_good_layout:
                // The like state is not flipped here; PraiseTask takes is_praise and the count
                // from the server response.
                TaskExecutor.execute(new RequestTask(), new PraiseTask(mForumModel));
                break;
            case R.id.forum_writer_comment_but:
                topic_id = mForumModel.getTopic_id();
                // Cleared so the new comment goes to the topic and not to a comment chosen
                // earlier.
                comment_id = "";
                relate_comment = "";
                // Showing only when not already visible keeps the same DialogFragment from being
                // shown twice.
                if (mDialog != null && !mDialog.isVisible()) {
                    mDialog.setCommentEidtHint("请在这里输入");
                    mDialog.show(fm, "dialog");
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onItemClick(String topic_id, String relate_comment, String comment_id, String username) {
        this.topic_id = topic_id;
        this.relate_comment = relate_comment;
        this.comment_id = comment_id;
        if (mDialog != null && !mDialog.isVisible()) {
            mDialog.setCommentEidtHint("回复 " + username+ ":");
            mDialog.show(fm, "dialog");
        }
    }

    @Override
    public void onClickReply(String topic_id, String relate_comment, String comment_id, String username) {
        this.topic_id = topic_id;
        this.relate_comment = relate_comment;
        this.comment_id = comment_id;
        if (mDialog != null && !mDialog.isVisible()) {
            mDialog.setCommentEidtHint("回复" + username+ ":");
            mDialog.show(fm, "dialog");
        }
    }

    /**
     * Builds its request from pageCount when the request is made, so pageCount must already hold
     * the wanted page.
     */
    public class GetForumCommentListTask implements RequestListener {
        private GetForumCommentListTask() {}

        @Override
        public ApiRequest task_request() {
            ApiRequest request = new ApiRequest("circle.comment.get_list");
            request.addParam("topic_id", mForumModel.getTopic_id());
            request.addParam("page", pageCount + "");
            request.addParam("page_limit", pageSize + "");
            return request;
        }

        @Override
        public void task_response(final String string) {
            // The loading dialog and the refresh flag are cleared before parsing, so they are
            // reset whether the response succeeds or fails.
            hideLoadingDialog_mt();
            isRefreshing = false;
            try {
                JSONObject paGer = new JSONObject(string);
                if (ResponseChecker.checkResponse(getActivity(), paGer, true)) {
                    ForumCommentListModel forumCommentListModel = new Gson().fromJson(paGer.optString("data"), ForumCommentListModel.class);
                    // mForumModel is the same object the adapter was given, so the new total shows
                    // after notifyDataSetChanged.
                    mForumModel.setComments_count(forumCommentListModel.total+"");
                    // Page 1 replaces the list, for example after a new comment or a like; later
                    // pages append.
                    if (pageCount == 1){
                        mCommentList.clear();
                    }
                    // a short page means the last page has been reached
                    if (forumCommentListModel.comments.size() < pageSize){
                        mNoMoreData = true;
                    }else {
                        mNoMoreData = false;
                    }
                    mCommentList.addAll(forumCommentListModel.comments);
                    mForumCommentAdapter.notifyDataSetChanged();
                } else if (pageCount > 1) {
                    pageCount--;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (pageCount > 1) {
                    pageCount--;
                }
            }


        }
    }

    /**
     * Holds the text the dialog passed through setContent; the reply target comes from the
     * fragment fields.
     */
    public class AddCommentListTask implements RequestListener {
        private String content;

        public AddCommentListTask(String content) {
            this.content = content;
        }

        @Override
        public ApiRequest task_request() {
            // The loading dialog shown here is hidden first thing in task_response.
            showCancelableLoadingDialog();
            ApiRequest request = new ApiRequest("circle.comment.create");
            request.addParam("topic_id", topic_id);
            request.addParam("content", content);
            if (!TextUtils.isEmpty(comment_id)){
                request.addParam("last_comment", comment_id);
            }
            // relate_comment is sent only when an adapter callback set it; the write button clears
            // it.
            if (!TextUtils.isEmpty(relate_comment)){
                request.addParam("relate_comment", relate_comment);
            }
            return request;
        }

        @Override
        public void task_response(final String string) {
            hideLoadingDialog_mt();
            try {
                JSONObject paGer = new JSONObject(string);
                if (ResponseChecker.checkResponse(getActivity(), paGer, true)) {
                    ToastUtils.showMessage("评论成功");
                    // Resets to page 1 so the reload clears the list and shows the new comment in
                    // place.
                    pageCount = 1;
                    TaskExecutor.execute(new RequestTask(), new GetForumCommentListTask());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Reports its result through the model it was given, which is the fragment's mForumModel.
     */
    public class PraiseTask implements RequestListener {
        public ForumModel mModel;

        public PraiseTask(ForumModel model) {
            mModel = model;
        }

        @Override
        public ApiRequest task_request() {
            showCancelableLoadingDialog();
            ApiRequest request = new ApiRequest("circle.praise.set_praise");
            request.addParam("topic_id", mModel.getTopic_id());
            return request;
        }

        @Override
        public void task_response(final String string) {
            hideLoadingDialog_mt();
            try {
                JSONObject paGer = new JSONObject(string);
                if (ResponseChecker.checkResponse(getActivity(), paGer, true)) {
                    JSONObject data = paGer.optJSONObject("data");
                    // The server's values replace the local ones, then the like button is redrawn
                    // and page 1 of the comments is reloaded.
                    mModel.setIs_praise(data.optString("is_praise"));
                    mModel.setPraises_count(data.optString("praises_count"));
                    setForumSelectModel();
                    pageCount = 1;
                    TaskExecutor.execute(new RequestTask(), new GetForumCommentListTask());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Order matters: the model is read first because the adapter and setForumSelectModel use it,
     * and mDialog and fm are set before any click can need them.
     */
    private void init() {
        mForumModel = (ForumModel) getActivity().getIntent().getSerializableExtra(FORUM_COMMENT_ID);
        if (mForumModel.getType() != null){
            String name = mForumModel.getType().name;
        }
        mActionBar.setTitle("评论详情");
        backTopImageview = (ImageView) findViewById(R.id.back_top_imageview);
        mCommentBut = (TextView) findViewById(R.id.forum_writer_comment_but);
        mGoodForumBut = (LinearLayout) findViewById(R.id.forum_comment_good_layout);
        mCommentListView = (RecyclerView) findViewById(R.id.forum_info_comment_list);
        mGoodText = (TextView) findViewById(R.id.forum_good_comment_text);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mCommentListView.setLayoutManager(mLayoutManager);
        mGoodImage = (ImageView) findViewById(R.id.forum_good_comment_image);
        mForumCommentAdapter = new ForumDetailAdapter(getActivity(), mCommentList, mForumModel);
        mCommentListView.setAdapter(mForumCommentAdapter);
        mForumCommentAdapter.setOnCommentClickListener(this);
        mForumCommentAdapter.setOnReplyClickListener(this);
        mCommentBut.setOnClickListener(this);
        mGoodForumBut.setOnClickListener(this);

        setForumSelectModel();
        // One dialog instance is reused for every comment; only its hint changes.
        mDialog = CommentFragmentDialog.newInstance("");
        fm = getChildFragmentManager();
        mDialog.setmCommitComment(new CommentFragmentDialog.CommitComment() {
            @Override
            public void setContent(String content) {
                TaskExecutor.execute(new RequestTask(), new AddCommentListTask(content));
            }
        });

        mCommentListView.addOnScrollListener(new VideoListOnScrollListener());

        // First load of page 1; pageCount is still at its starting value of 1 here.
        showCancelableLoadingDialog();
        TaskExecutor.execute(new RequestTask(), new GetForumCommentListTask());

        backTopImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCommentListView.smoothScrollToPosition(0);
            }
        });
    }

    /**
     * Handles paging and the back-to-top button for the comment list.
     */
    public class VideoListOnScrollListener extends RecyclerView.OnScrollListener {
        private VideoListOnScrollListener() {}

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // load the next page once scrolling stops at the end of a full list
            if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && lastVisibleItem + 1 == mForumCommentAdapter.getItemCount()
                    && mForumCommentAdapter.getItemCount() >= pageSize
                    && !mNoMoreData
                    && !isRefreshing) {
                // Advances the page before the task runs, because GetForumCommentListTask reads
                // pageCount when it builds the request.
                pageCount++;
                isRefreshing = true;
                TaskExecutor.execute(new RequestTask(), new GetForumCommentListTask());
            }

            if (newState == RecyclerView.SCROLL_STATE_IDLE){
                Logger.instance.debugWithTag("lastVisibleItem","lastVisibleItem=>"+lastVisibleItem);
                // The back-to-top button shows once the last visible position is past 2, for
                // example at position 3, and hides again at 2 or below.
                if(lastVisibleItem > 2){
                    if(backTopImageview.getVisibility()==View.GONE){
                        backTopImageview.setVisibility(View.VISIBLE);
                    }
                }else{
                    if(backTopImageview.getVisibility()==View.VISIBLE){
                        backTopImageview.setVisibility(View.GONE);
                    }
                }

            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The cast holds because init() always sets a LinearLayoutManager.
            lastVisibleItem = ((LinearLayoutManager)mLayoutManager).findLastVisibleItemPosition();
        }
    }
}
