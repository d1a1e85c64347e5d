/*
 * Lists the user's forum comments from "circle.comment.my" in a pull-to-refresh list, loaded page
 * by page and filtered by a popup menu under the title. init inflates the layout, wires the views,
 * starts the first load and builds the filter popup. Changing the filter, pulling down and
 * reaching the end all go through onLoadNextPageData, which runs a GetBBSCommensListTask that
 * appends each page to commenInfo. page_no, isLoadingMore and requestSeq are shared by these
 * paths, and requestSeq lets a response from before a reset be dropped. Tapping a comment fetches
 * its topic to open the detail screen and separately marks the comment read.
 */
package com.dalrador.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.drararia.westore.ui.pulltorefresh.lib.PullToRefreshBase;
import com.drararia.westore.ui.pulltorefresh.lib.PullToRefreshListView;
import com.jalvador.westore.activity.AgentActivity;
import com.dalrador.bean.CircleCommenInfo;
import com.dalrador.bean.CircleCommentList;
import com.dalrador.bean.ForumCommentListModel;
import com.zjsjtz.ecstore.R;

import app.base.BaseFragment;
import app.base.ResponseChecker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.ApiRequest;
import app.net.RequestTask;
import app.net.RequestListener;

import app.forum.CommentListAdapter;

import app.home.TaskExecutor;

/**
 * 我的论坛回复
 *
 */
public class BBSCommentsFragment extends BaseFragment  implements CommentListAdapter.OnItemClickListener{


    private PullToRefreshListView pullToRefreshListView;
    private CommentListAdapter listAdapter;
    private PopupWindow popupWindow;
    private RequestTask task;
    private TextView actionBarTitle;
    /**
     * Page sent by the next request; 1 means start over. onRefreshMore raises it before loading,
     * and a failed response on a later page lowers it again.
     */
    private int page_no = 1;
    private boolean isLoadingMore = false;
    /**
     * Raised on every page-1 load. Each list task keeps the value it was created with, and a
     * response whose value no longer matches is dropped. Example: page 2 is requested with seq 3,
     * then the filter changes and seq becomes 4, so the late page-2 response is ignored instead of
     * being appended to the new list.
     */
    private int requestSeq = 0;
    /**
     * "0" all, "1" started by me, "2" replies to me; set by the popup radio buttons and sent as
     * the type parameter.
     */
    private String commentsType = "0"; //评论类型
    private List<CircleCommenInfo> commenInfo = new ArrayList<CircleCommenInfo>();
    /**
     * Sent as the type parameter of the mark-as-read request; nothing here changes it.
     */
    private String type = "1";

    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.init(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_bbs_comments, null);
        // This no-argument method, not the inherited findViewById(int), wires the views and also
        // starts loading page 1.
        findViewById();
        initPopupWindow();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setShowTitleBar(false);
    }

    private void findViewById() {
        ImageView back = (ImageView) findViewById(R.id.fan_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               mActivity.finish();
            }
        });
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.comments_listview);
        listAdapter = new CommentListAdapter(getActivity());
        pullToRefreshListView.getRefreshableView().setAdapter(listAdapter);
        pullToRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
        listAdapter.setOnItemClickListener(this);
        actionBarTitle = (TextView) findViewById(R.id.action_bar_title);
        // The loading dialog is shown only while the list is empty; the first list response hides
        // it.
        if(commenInfo.size() == 0)
        showCancelableLoadingDialog();
        onLoadNextPageData();
        //刷新监听
        pullToRefreshListView.setOnRefreshListener(mOnRefreshListener);
        // setListener needs actionBarTitle, assigned above, to attach the popup click listener.
        setListener();
    }

    private void initPopupWindow() {

        Context context = mActivity;
        View contentView = (LayoutInflater.from(context)).inflate(R.layout.pop_window, null);
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Dismissal by any route restores the full window alpha that showPopupWindow lowered.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        //设置按钮监听
        RadioGroup rg = (RadioGroup) contentView.findViewById(R.id.rg_comment);
        RadioButton al_comments = (RadioButton) contentView.findViewById(R.id.all_comments);
        RadioButton my_comments = (RadioButton) contentView.findViewById(R.id.my_comments);
        RadioButton respond_to_my_comments = (RadioButton) contentView.findViewById(R.id.respond_to_my_comments);
        // Checked before the listener below is attached, so this default choice does not trigger a
        // reload.
        al_comments.setChecked(true); //默认选择第一个
        //监听
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                String title ="";
                // An id outside the three cases leaves commentsType unchanged and clears the
                // title.
                switch (checkedId) {
                    //所有评论
                    case R.id.all_comments:
                        commentsType = "0";
                        title = "所有评论";

                        break;
                    //我发起的评论
                    case R.id.my_comments:
                        commentsType = "1";
                        title = "我发起的";
                        break;
                    //评论我的
                    case R.id.respond_to_my_comments:
                        commentsType = "2";
                        title = "评论我的";
                        break;
                }
                actionBarTitle.setText(title);
                popupWindow.dismiss();
                //重新加载数据
                page_no = 1;
                // page_no was set to 1 just above, so this load clears the list and raises
                // requestSeq before asking for the first page of the new type.
                onLoadNextPageData();

            }
        });

    }

    public PullToRefreshBase.OnRefreshListener mOnRefreshListener = new PullToRefreshBase.OnRefreshListener() {
        @Override
        public void onRefresh() {
            page_no=1;
            onLoadNextPageData();

        }

        @Override
        public void onRefreshMore() {
            // Returns before page_no is raised, so a skipped load-more does not skip a page.
            if (isLoadingMore) return;
            page_no++;
            onLoadNextPageData();
        }
    };
    private void onLoadNextPageData() {
        // A page-1 call clears the list and always sends a new request; responses to earlier
        // requests are then ignored.
        if (page_no == 1) {
            // Cleared before the request so the new first page replaces the old rows rather than
            // following them.
            commenInfo.clear();
            requestSeq++;
        } else
        //正在刷新
        if(isLoadingMore)return;
        // Reached for page 1 always, and for later pages only while no list request is pending.
        task = new RequestTask();
        TaskExecutor.execute(task, new GetBBSCommensListTask());
    }


    /**
     * 我的评论列表
     */
    public class GetBBSCommensListTask implements RequestListener {

        /**
         * Captured when onLoadNextPageData creates the task, which is after any requestSeq
         * increment for that load.
         */
        private final int seq = requestSeq;

        @Override
        public ApiRequest task_request() {
            // The flag is set when the request is built, not when it is queued, and is cleared
            // first thing in task_response of the current request.
            isLoadingMore = true;
            ApiRequest apiRequest = new ApiRequest("circle.comment.my");
            apiRequest.addParam("type",commentsType)
                    .addParam("page",String.valueOf(page_no));
            return apiRequest;
        }

        @Override
        public void task_response(String content) {
            // A stale response returns before touching the dialog, the list or isLoadingMore; the
            // newer request's response clears the flag.
            if (seq != requestSeq) return;
            hideLoadingDialog_mt();
            pullToRefreshListView.onRefreshComplete();
            isLoadingMore =false;
            try {
                JSONObject objData = new JSONObject(content);
                if (ResponseChecker.checkResponse(getActivity(), objData, true)) {
                    CircleCommentList list = new Gson().fromJson(content, CircleCommentList.class);
                    // Rows are appended, so page 1 relies on onLoadNextPageData having cleared
                    // commenInfo.
                    commenInfo.addAll(list.data);
                    listAdapter.setData(commenInfo,commentsType);
                    listAdapter.notifyDataSetChanged();
                } else if (page_no > 1) {
                    // A failed later page is stepped back so the next load-more asks for it again:
                    // a failed page 3 leaves page_no at 2, and onRefreshMore raises it back to 3.
                    page_no--;
                }
            } catch (JSONException e) {
                    e.printStackTrace();
                    // Same rollback when the content is not valid JSON.
                    if (page_no > 1) page_no--;
            }
        }
    }

    /**
     *监听
     */
    private void setListener(){
        //上拉监听
        pullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // when load the last line,it will auto refresh next page.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && pullToRefreshListView.getRefreshableView().getLastVisiblePosition() == listAdapter.getCount() - 1) {
                    // Unlike a refresh, this path is blocked while isLoadingMore is set by the
                    // pending request's task_request.
                    if (mOnRefreshListener != null && !isLoadingMore) {
                        mOnRefreshListener.onRefreshMore();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {

            }
        });
        //点击标题弹出筛选菜单
        actionBarTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 设置背景颜色变暗
                showPopupWindow(v);
            }
        });

    }

    private void showPopupWindow(View v) {
        setBackgroundAlpha(0.5f);
        WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        int width2 = wm.getDefaultDisplay().getWidth()/2;
        int with = v.getWidth()/2;
        int py = width2 - with;
        int px = px2dip(mActivity,py);
        // The popup hangs below the title, shifted left by the title width less 50 pixels and up
        // 33 pixels; for a 200-pixel title the x offset is -150.
        popupWindow.showAsDropDown(v,-v.getWidth() + 50,-33);
    }

    public static int px2dip( Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before the cast to round to the nearest whole value: 151 px at density 2.0
        // gives 75.5 + 0.5 = 76.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Changes the alpha of the whole activity window: 0.5 while the popup shows, 1 after it
     * closes.
     */
    public void setBackgroundAlpha(float bgAlpha)
    {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mActivity.getWindow().setAttributes(lp);
    }

    /**
     * Item点击监听
     *
     * @param info
     */
    @Override
    public void onItemClick(CircleCommenInfo info) {
        //跳转到评论详情
        TaskExecutor.execute(new RequestTask(), new GetForumCommentListTask(info.getTopic_id()));  //获取数据
        //重置未读消息为1
        TaskExecutor.execute(new RequestTask(), new ResetUnreadMessageNumberTask(info.getComment_id()));
        // The row is marked read locally and redrawn at once, without waiting for either request
        // to answer.
        info.setIs_read("1"); //点击消息已读
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Fetches the comments of one topic and, on a good response, opens AgentActivity with code
     * 774, passing the parsed topic under FORUM_COMMENT_ID.
     */
    public class GetForumCommentListTask implements RequestListener {

        private final String topic_id;
        public GetForumCommentListTask(String topic_id) {
            this.topic_id = topic_id;
        }

        @Override
        public ApiRequest task_request() {
            ApiRequest apiRequest = new ApiRequest("circle.comment.get_list");
            apiRequest.addParam("topic_id",topic_id);
            return apiRequest;
        }

        @Override
        public void task_response(String content) {
            hideLoadingDialog_mt();
            try {
                JSONObject objData = new JSONObject(content);
                if (ResponseChecker.checkResponse(getActivity(), objData, true)) {
                    // The data field is taken as its own JSON string and parsed into the model.
                    ForumCommentListModel model = new Gson().fromJson(objData.optString("data"),ForumCommentListModel.class);
                    Activity activity = mActivity;
                    Intent intent = AgentActivity.createIntent(activity, 774)
                            .putExtra(ForumCommentFragment.FORUM_COMMENT_ID, model.topic);
                    activity.startActivity(intent);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 重置未读消息为1(已读)
     */
    public class ResetUnreadMessageNumberTask implements RequestListener{
        /**
         * Id of the comment to mark read, sent as idnum together with type.
         */
        private final String comment_id;

        public ResetUnreadMessageNumberTask(String comment_id) {
            this.comment_id = comment_id;
        }


        @Override
        public ApiRequest task_request() {
            ApiRequest apiRequest = new ApiRequest("circle.message.set_message");
            apiRequest.addParam("type", type);
            apiRequest.addParam("idnum",comment_id);
            return apiRequest;
        }

        @Override
        public void task_response(String content) {
            try {
                JSONObject object = new JSONObject(content);
                // The result is only checked; nothing in this fragment changes on success or
                // failure.
                ResponseChecker.checkResponse(mActivity,object,true);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
