/*
 * Shows the user's collected forum posts in a pull-to-refresh list, with paging when the list is
 * scrolled to its end, plus praise, report and collect actions on each row.
 * GetCollectionOfPostsTask fetches page page_no: page 1 replaces mForumModelList and later pages
 * are appended, and the ForumListAdapter displays the list after notifyDataSetChanged.
 * isLoadingMore and isNoMoreData decide whether a scroll may request another page. Each row action
 * runs its own RequestListener that updates the tapped ForumModel in place. A collect toggle also
 * reloads the list from page 1.
 */
package com.dalrador.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.google.gson.Gson;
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

/**
 * 收藏的帖子
 */

public class CollectionOfPostsFragment extends BaseFragment {

    private PullToRefreshListView mCollectionListview;
    private ForumListAdapter collectionListviewAdapter;
    /**
     * One-based page to request; onRefreshMore increments it before loading, and a failed page
     * above 1 is rolled back so the next scroll asks for it again.
     */
    private int page_no = 1;
    /**
     * True while a request is pending; set in task_request and by the row action listeners,
     * cleared in every task_response, and it blocks scroll paging.
     */
    private boolean isLoadingMore = false;

    private CommonTextView forumNoData;
    /**
     * Passed to the adapter at construction; every change is followed by notifyDataSetChanged.
     */
    private List<ForumModel> mForumModelList = new ArrayList<>();

    /**
     * Set when a page comes back empty, which stops scroll-triggered paging until a pull-to-refresh
     * clears it.
     */
    private boolean isNoMoreData =false;
    /**
     * Kept so the confirm button's handler can dismiss the report dialog that showConfirmDialog
     * returned.
     */
    private Dialog mDialog;


    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.init(inflater, container, savedInstanceState);
        // Inflated with a null parent, so the layout is not attached here.
        rootView = inflater.inflate(R.layout.fragment_collection_of_posts_list, null);
        // Calls this class's private no-argument method, which binds the list and starts the first
        // load; setListener must come after it because it uses mCollectionListview.
        findViewById();
        setListener();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setTitle("我的收藏");
        mActionBar.getRightImageButton().setVisibility(View.GONE);
    }

    private void findViewById() {
        mCollectionListview = (PullToRefreshListView) findViewById(R.id.collection_listview);
        collectionListviewAdapter = new ForumListAdapter(getActivity(), mForumModelList);
        mCollectionListview.getRefreshableView().setAdapter(collectionListviewAdapter);
        // Row taps do nothing; the actions come from the adapter's listeners set in
        // adapterListener.
        mCollectionListview.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            }
        });
        // The list is empty on first init, so the loading dialog appears at once; task_request
        // shows it again when it runs.
        if (mForumModelList.size() == 0) {
            showCancelableLoadingDialog();
        }
        forumNoData = (CommonTextView) findViewById(R.id.forum_no_data);
        // Starts loading with page_no still at its initial value of 1.
        onLoadNextPageData();
        // mOnRefreshListener is a field initialized at construction, so it is already non-null
        // when init runs.
        mCollectionListview.setOnRefreshListener(mOnRefreshListener);

        adapterListener();
    }

    private void adapterListener() {
        collectionListviewAdapter.setPraiseListener(new ForumListAdapter.OnPraiseListener() {
            @Override
            public void OnPraise(ForumModel modle, int position) {//点赞
                // Set before the task runs, so a scroll to the bottom cannot start a page load
                // while the praise call is pending.
                isLoadingMore = true;
                TaskExecutor.execute(new RequestTask(),new PraiseTask(modle));
            }
        });

        collectionListviewAdapter.setInformListener(new ForumListAdapter.OnInformListener() {
            @Override
            public void OnInform(final ForumModel modle, int position) {//举报
                // The handler reads mDialog only when clicked, after this assignment has finished.
                mDialog = DialogUtil.showConfirmDialog(mActivity, getString(R.string.forum_inform), R.string.cancel, R.string.ok,
                        null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDialog.dismiss();
                                isLoadingMore = true;
                                TaskExecutor.execute(new RequestTask(),new InformTask(modle));
                            }
                        }, false, null);
            }
        });

        collectionListviewAdapter.setCollectionListener(new ForumListAdapter.OnCollectionListener() {
            @Override
            public void OnCollection(ForumModel modle, int position) {//收藏
                isLoadingMore = true;
                TaskExecutor.execute(new RequestTask(),new CollectionTask(modle));
            }
        });

    }


    //  获取收藏列表的下一页
    private void onLoadNextPageData() {
        // For page 1 the list is emptied only when the response arrives, together with adding
        // the new rows.
        TaskExecutor.execute(new RequestTask(), new GetCollectionOfPostsTask());
    }

    /**
     * 设置监听
     */
    private void setListener() {
        // Pages on idle at the end of the list: with 20 rows, a last visible position of 19 equals
        // getCount() - 1, so onRefreshMore runs unless a load is pending or the last page came
        // back empty.
        mCollectionListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                {
                    // 滑到底部后自动加载，判断listview已经停止滚动并且最后可视的条目等于adapter的条目
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                            && mCollectionListview.getRefreshableView().getLastVisiblePosition() == collectionListviewAdapter
                            .getCount() - 1
                            && !isLoadingMore && !isNoMoreData) {
                        // 触发获取下一页数据
                        PullToRefreshBase.OnRefreshListener mOnRefreshListener = CollectionOfPostsFragment.this.mOnRefreshListener;
                        // The local variable copies the field of the same name, and it is
                        // null-checked before use.
                        if (mOnRefreshListener != null) {
                            mOnRefreshListener.onRefreshMore();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    public PullToRefreshBase.OnRefreshListener mOnRefreshListener = new PullToRefreshBase.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // A pull-to-refresh returns to page 1 and clears isNoMoreData, which is the only way,
            // apart from a collect toggle, to re-enable scroll paging.
            page_no = 1;
            isNoMoreData = false;
            onLoadNextPageData();
        }

        @Override
        public void onRefreshMore() {

            page_no++;
            onLoadNextPageData();

        }

    };

    public class GetCollectionOfPostsTask implements RequestListener {


        @Override
        public ApiRequest task_request() {
            // The flag is set when the request is built, so it also covers calls that do not come
            // from a scroll.
            showCancelableLoadingDialog();
            isLoadingMore = true;
            ApiRequest request = new ApiRequest("circle.collect.get_list");
            request.addParam("page", String.valueOf(page_no));

            return request;
        }

        @Override
        public void task_response(String body) {

            hideLoadingDialog_mt();
            // Ends the pull-to-refresh indicator whether or not the response is valid.
            mCollectionListview.onRefreshComplete();
            isLoadingMore = false;
            try {
                JSONObject response = new JSONObject(body);
                if (ResponseChecker.checkResponseResult(getActivity(), response, true)) {
                    // Old rows are cleared only after a valid page-1 response, so a failed refresh
                    // keeps the current list.
                    if (page_no == 1) {
                        mForumModelList.clear();
                    }
                    Gson gson = new Gson();
                    // The raw body is parsed a second time with Gson into the typed list model.
                    ForumListModel forumListModel = gson.fromJson(body, ForumListModel.class);
                    if (forumListModel.data.size() > 0) {
                        mForumModelList.addAll(forumListModel.data);
                        collectionListviewAdapter.notifyDataSetChanged();
                    } else {
                        // An empty page stops further scroll paging; page_no stays at that page
                        // number until the next refresh resets it.
                        isNoMoreData = true;
                        collectionListviewAdapter.notifyDataSetChanged();
                    }
                } else if (page_no > 1) {
                    // Rolls back the increment: a failed page 3 sets page_no to 2, so the next
                    // onRefreshMore asks for 3 again.
                    page_no--;
                }
            } catch (JSONException e) {
                // The same rollback as a rejected response, applied when the body is not valid
                // JSON.
                if (page_no > 1) {
                    page_no--;
                }
                e.printStackTrace();
            }
        }
    }

    public class CollectionTask implements RequestListener{

        /**
         * The row's model, changed in place so the adapter shows the new state after
         * notifyDataSetChanged.
         */
        public ForumModel mModel;

        public CollectionTask(ForumModel model){
            mModel = model;
        }

        @Override
        public ApiRequest task_request() {
            showCancelableLoadingDialog();
            ApiRequest request = new ApiRequest("circle.collect.set_collect");
            request.addParam("topic_id",mModel.getTopic_id());
            return request;
        }

        @Override
        public void task_response(String body) {
            hideLoadingDialog_mt();
            mCollectionListview.onRefreshComplete();
            isLoadingMore = false;
            try {
                JSONObject response = new JSONObject(body);
                if (ResponseChecker.checkResponseResult(getActivity(), response, true)) {
                    JSONObject data = response.optJSONObject("data");
                    // The server's "is_collect" value replaces the row's flag before the list is
                    // reloaded.
                    mModel.setIs_collect(data.optString("is_collect"));
                    collectionListviewAdapter.notifyDataSetChanged();

                    // Resets paging and reloads from page 1; that response then clears and refills
                    // mForumModelList.
                    page_no =1;
                    isNoMoreData = false;
                    onLoadNextPageData();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public class InformTask implements RequestListener{

        public ForumModel mModel;

        public InformTask(ForumModel model){
            mModel = model;
        }

        @Override
        public ApiRequest task_request() {
            showCancelableLoadingDialog();
            ApiRequest request = new ApiRequest("circle.inform.set_inform");
            request.addParam("topic_id",mModel.getTopic_id());
            return request;
        }

        @Override
        public void task_response(String body) {
            hideLoadingDialog_mt();
            mCollectionListview.onRefreshComplete();
            isLoadingMore = false;
            try {
                JSONObject response = new JSONObject(body);
                if (ResponseChecker.checkResponseResult(getActivity(), response, true)) {
                    String data = response.optString("data");
                    // The row is marked as reported only when the returned "data" text contains
                    // 成功; the text is shown as a toast either way.
                    if(!TextUtils.isEmpty(data)&&data.contains("成功")){
                        mModel.setIs_inform("true");
                        collectionListviewAdapter.notifyDataSetChanged();
                    }
                    ToastUtils.showMessage(response.optString("data"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    public class PraiseTask implements RequestListener{

        public ForumModel mModel;

        public PraiseTask(ForumModel model){
            mModel = model;
        }

        @Override
        public ApiRequest task_request() {
            showCancelableLoadingDialog();
            ApiRequest request = new ApiRequest("circle.praise.set_praise");
            request.addParam("topic_id",mModel.getTopic_id());
            return request;
        }

        @Override
        public void task_response(String body) {
            hideLoadingDialog_mt();
            mCollectionListview.onRefreshComplete();
            isLoadingMore = false;
            try {
                JSONObject response = new JSONObject(body);
                if (ResponseChecker.checkResponseResult(getActivity(), response, true)) {
                    JSONObject data = response.optJSONObject("data");
                    // Both the praise flag and the count come from the response, not from a local
                    // toggle or increment.
                    mModel.setIs_praise(data.optString("is_praise"));
                    mModel.setPraises_count(data.optString("praises_count"));
                    collectionListviewAdapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
