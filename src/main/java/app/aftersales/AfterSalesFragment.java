/*
 * Shows a paged list of after-sales applications from the mobileapi.aftersales.getall endpoint,
 * growing it as the user scrolls and restarting it on pull-to-refresh. Every load goes through
 * requestPage and loadNextPage, which advance the page counter and start an AfterSalesLoader on
 * TaskExecutor. The loader appends the returned rows to the shared items list that
 * AfterSalesAdapter renders. The loading, finished and request fields are shared by the scroll
 * listener, loadNextPage and the loader to stop overlapping or surplus requests, and the static
 * accessors give the anonymous listeners that state.
 */
package app.aftersales;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.base.BaseFragment;
import app.base.ResponseChecker;
import app.home.TaskExecutor;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;

import com.drararia.westore.ui.pulltorefresh.lib.PullToRefreshBase;
import com.drararia.westore.ui.pulltorefresh.lib.PullToRefreshListView;
import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AfterSalesFragment extends BaseFragment {
    /**
     * Last page requested, counted from 1, and 0 only before the first load; loadNextPage sets it
     * to the passed page plus one, and the loader reads it when it builds the request.
     */
    private int page = 0;
    private PullToRefreshListView listView = null;
    private AfterSalesAdapter adapter;
    /**
     * Rows from every loaded page in order, cleared only when page 1 is requested; the adapter and
     * the item click listener index into it directly.
     */
    private ArrayList<JSONObject> items = new ArrayList<JSONObject>();
    /**
     * Set by the scroll listener and by a page-1 load, and cleared when the current loader handles
     * its response; while true the scroll listener queues no further page.
     */
    private boolean loading = false;
    /**
     * Set once items reaches the server's total and reset only by a page-1 load.
     */
    private boolean finished = false;
    /**
     * Most recently started task; a loader whose captured task no longer matches this field drops
     * its response.
     */
    private RequestTask request;
    private TextView textView;


    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_after_sales, null);
        mActionBar.setShowTitleBar(true);
        mActionBar.setTitle(R.string.after_sale);
        mActionBar.setShowBackButton(true);

        mActionBar.setRightTextButton(R.string.apply_after_sales, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AgentActivity.createIntent(mActivity, 148));
            }
        });

        listView = (PullToRefreshListView)findViewById(R.id.after_sales_listview);
        listView.setPullToRefreshEnabled(true);

        adapter = new AfterSalesAdapter();

        listView.getRefreshableView().setAdapter(adapter);

        View emptyView = inflater.inflate(R.layout.account_after_sales_empty, container, false);
        listView.setEmptyView(emptyView);
        // Shows the refresh indicator at once for the first load started at the end of init; the
        // loader's onRefreshComplete call hides it.
        listView.setRefreshing(true);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page 1: passing 0 makes loadNextPage clear items
                // and reset finished, and no dialog is shown because the pull indicator is already
                // visible.
                requestPage(AfterSalesFragment.this,0,false);
            }

            @Override
            public void onRefreshMore() {
            }
        });

        /** 单条listview点击事件 */
        listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View v,
                                    int position, long id) {
                // position is used unchanged as an index into items, so it must line up with the
                // adapter's rows.
                JSONObject orderObject = items.get(position);
                String returnId = orderObject.optString("return_id");


                startActivity(AgentActivity.createIntent(mActivity, 151).putExtra("orderId", returnId));
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // lastIndex is one past the last visible row. With firstVisibleItem 5,
                // visibleItemCount 10 and 18 rows, 15 + 3 >= 18 triggers the next page, so loading
                // starts three rows before the end.
                int lastIndex = firstVisibleItem
                        + visibleItemCount;
                if (lastIndex + 3 >= getAdapter(AfterSalesFragment.this).getCount() && !isFinished(AfterSalesFragment.this)
                        && !isLoading(AfterSalesFragment.this)) {
                    // Passing the current page makes loadNextPage request page + 1; loading is set
                    // right after, so further scroll callbacks skip until the response clears it.
                    requestPage(AfterSalesFragment.this, getPage(AfterSalesFragment.this),false);
                    setLoading(AfterSalesFragment.this,true);
                }
            }
        });

       // First load: page 1, with the cancelable loading dialog.
       requestPage(this,0,true);

    }

    public static AfterSalesAdapter getAdapter(AfterSalesFragment afterSalesFragment) {
        return afterSalesFragment.adapter;
    }

    public static boolean isFinished(AfterSalesFragment afterSalesFragment) {
        return afterSalesFragment.finished;
    }

    public static boolean setFinished(AfterSalesFragment afterSalesFragment,boolean isFinish) {
        afterSalesFragment.finished = isFinish;
        return isFinish;
    }

    public static int getPage(AfterSalesFragment afterSalesFragment) {
        return afterSalesFragment.page;
    }

    public static PullToRefreshListView getListView(AfterSalesFragment afterSalesFragment) {
        return afterSalesFragment.listView;
    }

    public static ArrayList getItems(AfterSalesFragment afterSalesFragment) {
        return afterSalesFragment.items;
    }

    public static boolean isLoading(AfterSalesFragment afterSalesFragment) {
        return afterSalesFragment.loading;
    }

    public static boolean setLoading(AfterSalesFragment afterSalesFragment,boolean isLoading) {
        afterSalesFragment.loading = isLoading;
        return isLoading;
    }

    /**
     * 页面变数请求
     * @param isCancelDialog
     */
    public static void requestPage(AfterSalesFragment afterSalesFragment,int currentPage,boolean isCancelDialog) {
        // Static entry point for the listeners; currentPage is the last page loaded, so 0 means
        // reload from the start.
        afterSalesFragment.loadNextPage(currentPage,isCancelDialog);
    }

    private void loadNextPage(int currentPage,boolean isCancel){
        // Page 1 discards everything loaded before and notifies the adapter so the list empties at
        // once. Later pages are skipped while the previous task is still running, which keeps a
        // page from being fetched twice.
        page = currentPage+1;
        if (page == 1) {
            finished = false;
            items.clear();
            loading = true;
            adapter.notifyDataSetChanged();
        }else{
            if(request!=null&&request.running){
                return;
            }
        }
        // request is assigned before the loader is constructed because the loader captures it as
        // its owner.
        request = new RequestTask();
        TaskExecutor.execute(request, new AfterSalesLoader(isCancel));
    }

    /**
     * Builds the request for one page and merges its rows into items; loadNextPage creates one
     * instance per task.
     */
    public class AfterSalesLoader implements RequestListener {
        public boolean showDialog;
        /**
         * Captured at construction, so it holds the task just created in loadNextPage;
         * task_response compares it with request to detect that a newer load has replaced this
         * one.
         */
        private final RequestTask owner = request;

        public AfterSalesLoader() {
        }

        public AfterSalesLoader(boolean isCancelDialog) {
            // Only the initial load in init passes true.
            showDialog = isCancelDialog;
        }

        @Override
        public ApiRequest task_request() {

            // Runs when the task builds its request, before it is sent; hideLoadingDialog in
            // task_response closes it.
            if(showDialog){
                showCancelableLoadingDialog();
            }

            ApiRequest request = new ApiRequest("mobileapi.aftersales.getall");
            // Reads page at build time, so it is the page set by the loadNextPage call that
            // started this task.
            request.addParam("n_page", String.valueOf(getPage(AfterSalesFragment.this)));
            return request;
        }

        @Override
        public void task_response(String response) {
            // A response for a replaced task is dropped without touching items, the refresh
            // indicator or the loading flag.
            if (owner != request) {
                return;
            }
            hideLoadingDialog();
            listView.onRefreshComplete();
            try {
                JSONObject data = new JSONObject(response);

                if (ResponseChecker.checkResponse(mActivity, data)) {
                    JSONObject resultObject = data.optJSONObject("data");
                    // optInt yields 0 when total is missing, which marks the list finished after
                    // the first response.
                    int total_results = resultObject.optInt("total");
                    JSONArray jsonArray = resultObject.getJSONArray("data");
                    if (jsonArray != null && jsonArray.length()>0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            items.add(jsonArray.getJSONObject(i));
                            adapter.notifyDataSetChanged();
                        }
                    }

                    String s="totle"+total_results+"-----"+items.size();

                    // Example: a total of 25 with pages of 10 rows finishes after the third
                    // response, when items reaches 25; finished then stops the scroll listener
                    // from asking for more.
                    if(items.size()>=total_results){
                        setFinished(AfterSalesFragment.this,true);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Cleared after a parse error or a rejected response as well, so a later scroll can
            // try again.
            loading = false;
        }
    }

    /**
     * Renders items directly; each row shows order id, formatted apply time, state, a type label
     * and the reason.
     */
    public class AfterSalesAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count follows items directly, so every change to items must be followed by
            // notifyDataSetChanged.
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            // Recycled rows reuse the TextViews cached in the tag instead of looking them up
            // again.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.fragment_after_sales_list_item, null);
                holder = new ViewHolder();
                holder.orderId = (TextView) convertView.findViewById(R.id.order_id);
                holder.applyTime = (TextView) convertView.findViewById(R.id.apply_time);
                holder.applyState = (TextView) convertView.findViewById(R.id.apply_state);
                holder.applyType = (TextView) convertView.findViewById(R.id.apply_type);
                holder.applyContent = (TextView) convertView.findViewById(R.id.apply_content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            JSONObject orderObject = items.get(position);
            holder.orderId.setText(orderObject.optString("order_id"));
            // apply_time is in seconds; multiplying by 1000 gives the milliseconds Date expects,
            // so 1 becomes 1000.
            Long timeLong = Long.valueOf(orderObject.optString("apply_time"));
            Date date = new Date(timeLong*1000);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            holder.applyTime.setText(formatter.format(date));
            holder.applyState.setText(orderObject.optString("apply_state"));
            // apply_type 1 and 2 each map to a fixed label; any other value, including a missing
            // one read as 0, leaves the label empty.
            int type = orderObject.optInt("apply_type");
            String applyType = "";
            if(type == 2){
                applyType = "换货";
            }else if(type == 1){
                applyType = "退货";
            }
            holder.applyType.setText(applyType);
            holder.applyContent.setText(orderObject.optString("apply_reason"));

            return convertView;
        }

        /**
         * Holds one row's TextViews and is stored as that row view's tag.
         */
        public class ViewHolder{
            public TextView orderId;
            public TextView applyTime;
            public TextView applyState;
            public TextView applyType;
            public TextView applyContent;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


}
