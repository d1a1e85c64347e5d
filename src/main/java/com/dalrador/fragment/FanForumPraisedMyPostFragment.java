/*
 * Lists the praises given to the user's posts in a pull-to-refresh list, fetched page by page from
 * circle.praise.my. A pull-down reloads page 1, and a scroll that comes to rest on the last row
 * asks for the next page. loadPage sets the shared page_no and a busy flag, then starts the
 * request task, which reads page_no to build its request. The response clears the flag and
 * replaces the list on page 1 or appends otherwise. When a later page fails, page_no steps back so
 * the next attempt asks for the same page again.
 */
package com.dalrador.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.google.gson.Gson;
import com.drararia.westore.ui.pulltorefresh.lib.PullToRefreshBase;
import com.drararia.westore.ui.pulltorefresh.lib.PullToRefreshListView;
import com.dalrador.bean.ForumPraisedMyPostInfo;
import com.dalrador.bean.ForumPraisedMyPostInfoList;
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

import app.forum.ZanListAdapter;

import app.home.TaskExecutor;

/**
 * 赞我的: the praises of my posts, a page at a time, as BBSCommentsFragment lists the comments on
 * them.
 */
public class FanForumPraisedMyPostFragment extends BaseFragment {

    private PullToRefreshListView pullToRefreshListView;
    private ZanListAdapter listAdapter;
    /**
     * 1-based page number, sent as "page"; a refresh asks for page 1 again.
     */
    private int page_no = 1;
    /**
     * True from the start of a request until its response arrives, so that two requests never
     * overlap while they share page_no.
     */
    private boolean isLoadingMore = false;
    /**
     * Handed to the adapter once; responses change this list in place and then notify the adapter.
     */
    private List<ForumPraisedMyPostInfo> praiseInfo = new ArrayList<ForumPraisedMyPostInfo>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setTitle(R.string.forum_info_praises);
    }

    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.init(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_praised_my_post, null);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.zan_listview);
        listAdapter = new ZanListAdapter(getActivity());
        listAdapter.setItems(praiseInfo);
        pullToRefreshListView.getRefreshableView().setAdapter(listAdapter);
        pullToRefreshListView.setOnRefreshListener(mOnRefreshListener);
        //上拉监听
        pullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Reaching the bottom loads more only once scrolling comes to rest, not on every
                // scroll frame.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() == listAdapter.getCount() - 1) {
                    mOnRefreshListener.onRefreshMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // The first load goes through loadPage, so a pull made before its reply arrives is
        // dropped.
        loadPage(1);
    }

    public PullToRefreshBase.OnRefreshListener mOnRefreshListener = new PullToRefreshBase.OnRefreshListener() {
        @Override
        public void onRefresh() {
            loadPage(1);
        }

        @Override
        public void onRefreshMore() {
            loadPage(page_no + 1);
        }
    };

    /**
     * A call made while a page is loading is dropped.
     */
    private void loadPage(int page) {
        if (isLoadingMore) return;
        isLoadingMore = true;
        // Set before the task starts because task_request reads it to build the request and
        // task_response reads it to choose between clearing and appending; on page 2, a load-more
        // sets it to 3.
        page_no = page;
        TaskExecutor.execute(new RequestTask(), new GetPraisedMyPostListTask());
    }

    /**
     * 赞我的列表
     */
    public class GetPraisedMyPostListTask implements RequestListener {

        @Override
        public ApiRequest task_request() {
            ApiRequest apiRequest = new ApiRequest("circle.praise.my");
            apiRequest.addParam("page", String.valueOf(page_no));
            return apiRequest;
        }

        @Override
        public void task_response(String content) {
            // The refresh indicator is stopped and the busy flag cleared before parsing, so
            // neither stays stuck when the reply is rejected or unparsable.
            pullToRefreshListView.onRefreshComplete();
            isLoadingMore = false;
            boolean loaded = false;
            try {
                JSONObject objData = new JSONObject(content);
                if (ResponseChecker.checkResponse(getActivity(), objData, true)) {
                    ForumPraisedMyPostInfoList list = new Gson().fromJson(content, ForumPraisedMyPostInfoList.class);
                    // Page 1 (the first load or a pull-down) replaces the list; later pages append
                    // to it.
                    if (page_no == 1) {
                        praiseInfo.clear();
                    }
                    praiseInfo.addAll(list.data);
                    listAdapter.notifyDataSetChanged();
                    loaded = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A rejected or unparsable later page undoes the step: if page 3 fails, page_no
            // returns to 2 and the next load-more asks for 3 again. A failure on page 1 leaves
            // page_no at 1.
            if (!loaded && page_no > 1) {
                page_no--;
            }
        }
    }
}
