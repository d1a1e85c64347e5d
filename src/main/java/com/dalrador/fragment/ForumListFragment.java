/*
 * Shows a paged list of forum topics in a pull-to-refresh list, with per-topic actions to like,
 * report and collect. Each network call is a RequestListener run by TaskExecutor: task_request
 * builds an ApiRequest, and task_response parses the JSON, checks it with ResponseChecker, then
 * updates mForumModelList or one ForumModel and notifies ForumListAdapter. The refresh listener,
 * the scroll listener and the task responses share mCurrentPage and isLoadingMore, which decide
 * which page is requested and whether a load-more may start. Scroll-state events are also
 * forwarded to an optional OnListViewOnScrollListener.
 */
package com.dalrador.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.drararia.westore.ui.CommonTextView;
import com.drararia.westore.ui.pulltorefresh.lib.PullToRefreshBase;
import com.drararia.westore.ui.pulltorefresh.lib.PullToRefreshListView;
import com.dalrador.bean.ForumListModel;
import com.dalrador.bean.ForumModel;
import com.zjsjtz.ecstore.R;

import app.base.BaseFragment;
import app.base.ResponseChecker;

import java.util.ArrayList;
import java.util.List;

import app.balance.DialogUtil;

import app.forum.ForumListAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;

import app.util2.ToastUtils;

import app.home.TaskExecutor;

public class ForumListFragment extends BaseFragment {
    private PullToRefreshListView mForumListView;
    private ForumListAdapter mForumListAdapter;
    private PullToRefreshBase.OnRefreshListener mOnRefreshListener;
    /**
     * Optional; when null, scroll events are not forwarded.
     */
    private OnListViewOnScrollListener listener;
    private ImageLoader imageLoader;
    /**
     * Set when a load-more starts and also when a like, report or collect request starts; every
     * task response clears it. While it is true, reaching the last row starts no further page
     * request.
     */
    private boolean isLoadingMore;
    /**
     * Kept in a field so the confirm button's handler can dismiss the dialog it belongs to.
     */
    private Dialog mDialog;
    private List<ForumModel> mForumModelList = new ArrayList<>();
    /**
     * Page most recently requested; each GetForumListTask copies it when it is created.
     */
    private int mCurrentPage = 1;
    private ImageView backTopImageview;

    private ImageView mFanBack;
    private CommonTextView mActionBarTitle;
    private ImageView mRightIv;

    /**
     * Sets up the layout's own title bar, since onCreate hides the base one; the back button
     * finishes the host activity.
     */
    private void findViewById() {
        mFanBack = (ImageView) findViewById(R.id.fan_back);
        TextView fanTitle = (TextView) findViewById(R.id.action_bar_title);
        mRightIv = (ImageView) findViewById(R.id.right_iv);
        fanTitle.setText("生粉论坛");
        mFanBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.init(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_forum_list, null);
        imageLoader = ImageLoader.getInstance();
        findViewById();
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK page 1 is reloaded; the loading dialog shows only when the list is empty,
        // so rows already shown stay visible while it reloads.
        if (resultCode == Activity.RESULT_OK){
            if (mForumModelList.size() == 0) {
                showCancelableLoadingDialog();
            }
            mCurrentPage = 1;
            TaskExecutor.execute(new RequestTask(), new GetForumListTask());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setShowTitleBar(false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void init() {
        // Looked up on rootView directly; every other view goes through findViewById.
        backTopImageview = (ImageView) rootView.findViewById(R.id.back_top_imageview);
        mForumListView = (PullToRefreshListView) findViewById(R.id.forum_listview);
        mForumListAdapter = new ForumListAdapter(getActivity(), mForumModelList);
        mForumListView.getRefreshableView().setAdapter(mForumListAdapter);
        mForumListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        // Initial load of page 1, with the same empty-list rule for the loading dialog as
        // onActivityResult.
        if (mForumModelList.size() == 0) {
            showCancelableLoadingDialog();
        }
        mCurrentPage = 1;
        TaskExecutor.execute(new RequestTask(), new GetForumListTask());


        mOnRefreshListener = new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mCurrentPage = 1;
                TaskExecutor.execute(new RequestTask(), new GetForumListTask());
            }

            @Override
            public void onRefreshMore() {
                // Incremented before the task is created, because the task's constructor copies
                // mCurrentPage.
                mCurrentPage += 1;
                TaskExecutor.execute(new RequestTask(), new GetForumListTask());
            }
        };
        mForumListView.setOnRefreshListener(mOnRefreshListener);
        mForumListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The back-to-top button shows once the first visible row is past index 4, that is
                // from index 5, and hides again at 4 or below.
                if(firstVisibleItem > 4){
                    if(backTopImageview.getVisibility()==View.GONE){
                        backTopImageview.setVisibility(View.VISIBLE);
                    }
                }else{
                    if(backTopImageview.getVisibility()==View.VISIBLE){
                        backTopImageview.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // load more when scrolling stops on the last item
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Requests the next page only when the last visible position is the adapter's
                    // last item and no other request holds isLoadingMore.
                    if (mForumListView.getRefreshableView().getLastVisiblePosition() == mForumListAdapter.getCount() - 1 && !isLoadingMore) {
                        isLoadingMore = true;
                        if (mOnRefreshListener != null) {
                            mOnRefreshListener.onRefreshMore();
                        }
                    }
                }
                if (listener != null) {
                    // Forwards every state change, with isScrollLast worked out by the same
                    // last-item test as the load-more check.
                    boolean isScrollLast = mForumListView.getRefreshableView().getLastVisiblePosition() == mForumListAdapter.getCount() - 1;
                    listener.onScrollState(view, scrollState, isScrollLast);
                }
                // pause image loading while the list is moving
                if (imageLoader != null) {
                    // Image loading resumes when idle and is paused while touch-scrolling or
                    // flinging; other states leave it unchanged.
                    switch (scrollState) {
                        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                            imageLoader.resume();
                            break;

                        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                            imageLoader.pause();
                            break;

                        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                            imageLoader.pause();
                            break;
                    }
                }
            }
        });
        mForumListAdapter.setPraiseListener(new ForumListAdapter.OnPraiseListener() {
            @Override
            public void OnPraise(ForumModel model, int Position) {
                // Holding isLoadingMore keeps a load-more from starting while the like request is
                // in flight; the response clears it.
                isLoadingMore = true;
                TaskExecutor.execute(new RequestTask(), new PraiseTask(model));
            }
        });
        mForumListAdapter.setInformListener(new ForumListAdapter.OnInformListener() {
            @Override
            public void OnInform(final ForumModel model, int Position) {
                // The report request is sent only after the user confirms in this dialog.
                mDialog = DialogUtil.showConfirmDialog(mActivity, getString(R.string.forum_inform), R.string.cancel, R.string.ok, null,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDialog.dismiss();
                                isLoadingMore = true;
                                TaskExecutor.execute(new RequestTask(), new InformTask(model));
                            }
                        },
                        false, null);
            }
        });
        mForumListAdapter.setCollectionListener(new ForumListAdapter.OnCollectionListener() {
            @Override
            public void OnCollection(ForumModel model, int Position) {
                isLoadingMore = true;
                TaskExecutor.execute(new RequestTask(), new CollectionTask(model));
            }
        });

        backTopImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Notifies the adapter and then moves the list to its first row.
                mForumListAdapter.notifyDataSetChanged();
                mForumListView.getRefreshableView().setSelection(0);
            }
        });
        }



    /**
     * Tied to one page number so that a late response can be matched against the page now wanted.
     */
    public class GetForumListTask implements RequestListener {
        private final int mPage;

        private GetForumListTask() {
            mPage = mCurrentPage;
        }

        @Override
        public ApiRequest task_request() {
            ApiRequest request = new ApiRequest("circle.topic.get_list");
            request.addParam("page", mPage + "");
            return request;
        }

        @Override
        public void task_response(final String string) {
            hideLoadingDialog_mt();
            // Ends any pull or load-more indicator and clears isLoadingMore before parsing,
            // whatever the result.
            mForumListView.onRefreshComplete();
            isLoadingMore = false;
            boolean loaded = false;
            try {
                JSONObject paGer = new JSONObject(string);
                if (ResponseChecker.checkResponse(getActivity(), paGer, true)) {
                    loaded = true;
                    // Late responses are dropped. Example: page 2 is in flight when a
                    // pull-to-refresh resets mCurrentPage to 1; the page 2 response has mPage 2
                    // and mCurrentPage 1, so it changes nothing.
                    if (mPage == 1 || mPage == mCurrentPage) {
                        // The whole response body is parsed again with Gson, and its data field
                        // holds the topics of this page.
                        ForumListModel forumListModel = new Gson().fromJson(string, ForumListModel.class);
                        if (mPage == 1){
                            mForumModelList.clear();
                        }
                        mForumModelList.addAll(forumListModel.data);
                        mForumListAdapter.notifyDataSetChanged();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Only a failed request for the current page above 1 rolls back. Example: page 3 fails
            // while mCurrentPage is 3, so it becomes 2 and the next load-more asks for 3 again. A
            // dropped stale response counts as loaded and does not roll back.
            if (!loaded && mPage > 1 && mPage == mCurrentPage) {
                mCurrentPage = mPage - 1;
            }
        }
    }
    /**
     * Updates the topic it was given in place, so the adapter row that shares that object changes
     * on notify.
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
            // Also ends the refresh indicator and clears isLoadingMore, which the like handler
            // set.
            mForumListView.onRefreshComplete();
            isLoadingMore = false;
            try {
                JSONObject paGer = new JSONObject(string);
                if (ResponseChecker.checkResponse(getActivity(), paGer, true)) {
                    JSONObject data = paGer.optJSONObject("data");
                    mModel.setIs_praise(data.optString("is_praise"));
                    mModel.setPraises_count(data.optString("praises_count"));
                    mForumListAdapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();



            }
        }
    }

    /**
     * Reports one topic; the data field of the response is a message string, not an object.
     */
    public class InformTask implements RequestListener {
        public ForumModel mModel;

        public InformTask(ForumModel model) {
            mModel = model;
        }

        @Override
        public ApiRequest task_request() {
            showCancelableLoadingDialog();
            ApiRequest request = new ApiRequest("circle.inform.set_inform");
            request.addParam("topic_id", mModel.getTopic_id());
            return request;
        }

        @Override
        public void task_response(final String string) {
            hideLoadingDialog_mt();
            mForumListView.onRefreshComplete();
            isLoadingMore = false;
            try {
                JSONObject paGer = new JSONObject(string);
                if (ResponseChecker.checkResponse(getActivity(), paGer, true)) {
                    String information = paGer.optString("data");
                    // The topic is marked as reported only when the message contains the text
                    // checked here; the message is shown as a toast either way.
                    if (!TextUtils.isEmpty(information) && information.contains("成功")){
                        mModel.setIs_inform("true");
                        mForumListAdapter.notifyDataSetChanged();
                    }
                    ToastUtils.showMessage(paGer.optString("data"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the collect state of one topic from the server's is_collect value.
     */
    public class CollectionTask implements RequestListener {
        public ForumModel mModel;

        public CollectionTask(ForumModel model) {
            mModel = model;
        }

        @Override
        public ApiRequest task_request() {
            showCancelableLoadingDialog();
            ApiRequest request = new ApiRequest("circle.collect.set_collect");
            request.addParam("topic_id", mModel.getTopic_id());
            return request;
        }

        @Override
        public void task_response(final String string) {
            hideLoadingDialog_mt();
            mForumListView.onRefreshComplete();
            isLoadingMore = false;
            try {
                JSONObject paGer = new JSONObject(string);
                if (ResponseChecker.checkResponse(getActivity(), paGer, true)) {
                    JSONObject data = paGer.optJSONObject("data");
                    mModel.setIs_collect(data.optString("is_collect"));
                    mForumListAdapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * isScrollLast is true when the last visible position is the adapter's last item.
     */
    public interface OnListViewOnScrollListener {
        public void onScrollState(AbsListView view, int scrollState, boolean isScrollLast);
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setOnListViewOnScrollListener(OnListViewOnScrollListener listener) {
        this.listener = listener;
    }
}
