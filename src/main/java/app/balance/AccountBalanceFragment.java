/*
 * Shows the account's balance totals and a scrolling ledger of balance entries, and opens the
 * charge screens. init wires the pull-to-refresh list to BillAdapter, whose rows come from the
 * shared items list. reloadFirstPage and loadNextPage start list requests; their
 * SerialListCallback appends parsed entries to items and advances the lastLogId cursor.
 * pendingTask holds the in-flight list request: both load paths return early while it is running,
 * and it is cleared once its response is handled. BalanceInfoCallback fills the three total
 * fields. onResume requests the totals and reloads the list, and a return from either charge
 * screen requests the totals again.
 */
package app.balance;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drararia.westore.ui.pulltorefresh.lib.PullToRefreshBase;
import com.drararia.westore.ui.pulltorefresh.lib.PullToRefreshListView;
import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.base.BaseFragment;
import app.base.ResponseChecker;
import app.home.TaskExecutor;
import app.util.StringUtils;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;

/**
 * 余额
 *
 */
public class AccountBalanceFragment extends BaseFragment {

    /**
     * Request codes for the two charge screens. onActivityResult matches either one to refresh the
     * totals after the user comes back, whatever the result code.
     */
    private static final int REQUEST_CODE_ONLINE_CHARGE = 0x1001;
    /**
     * Filter values for the pay_status parameter, which PaymentDetailCallback sends through
     * payStatus; FILTER_ALL is the default.
     */
    public static final String FILTER_ALL = "";
    public static final String FILTER_IN = "in";
    public static final String FILTER_OUT = "out";
    public static final String FILTER_ACT = "act";
    public static final String FILTER_FIN = "fin";
    public static final String FILTER_TX = "tx";
    public static final String FILTER_CZ = "cz";
    /**
     * Paging cursor for the balance list. 0 asks for the first page, and each list response sets
     * it to the log_id of the last entry it received, so the next request continues after that
     * entry. SerialListCallback reads this field, not its own logId, when it builds the request.
     */
    public int lastLogId;
    private PullToRefreshListView listView;
    private BillAdapter adapter;
    /**
     * Page number that PaymentDetailCallback sends as page_no.
     */
    private int pageNo;
    /**
     * The list request in flight, or null once its response has been handled. Both list loads
     * return early while it is running, so overlapping page requests are skipped.
     */
    private RequestTask pendingTask;
    private List<JSONObject> rawItems = new ArrayList<>();
    public final int REQUEST_CODE_CHARGE = 0x1000;
    private String payStatus = FILTER_ALL;
    /**
     * Rows shown by BillAdapter. List responses append to it, and reloadFirstPage clears it before
     * a first-page load.
     */
    private List<BillItem> items = new ArrayList<BillItem>();

    //是否显示等待框
    private boolean showLoading = true;

    /**
     * Starts the request for the next page unless a list request is already running. On this path
     * showLoading is set to false, and nothing here sets it back, so later list and total requests
     * no longer show the cancelable loading dialog.
     */
    private void loadNextPage(final int logId) {
        if (TextUtils.isEmpty(String.valueOf(logId)) && lastLogId == logId) {
            items.clear();
            adapter.notifyDataSetChanged();
        } else {
            showLoading = false;
            if (pendingTask != null && pendingTask.running) {
                return;
            }
        }
        // The callback builds its request from the current lastLogId, which the previous response
        // set, so it fetches the entries that follow.
        pendingTask = new RequestTask();
        TaskExecutor.execute(pendingTask, new SerialListCallback(logId));
    }

    /**
     * pendingTask 请求中则直接返回
     * 否则重置 lastLogId，清空 items
     * 并重新请求第一页
     */
    private void reloadFirstPage() {
        if (pendingTask != null && pendingTask.running) {
            return;
        }
        // The cursor is reset before the task starts because SerialListCallback.task_request reads
        // lastLogId to choose the page. An old value would fetch a later page into the cleared
        // list.
        lastLogId = 0;
        if (items != null) {
            items.clear();
        }
        pendingTask = new RequestTask();
        TaskExecutor.execute(pendingTask, new SerialListCallback(lastLogId));
        // Refreshing at once makes the cleared list show as empty while the first page loads.
        adapter.notifyDataSetChanged();
    }

    /**
     * 初始化
     */
    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_account_balance_new, null);
        listView = (PullToRefreshListView) findViewById(R.id.list_view);
        // All these views route to this fragment's onClick; title1 has no case there, so it falls
        // through to the base class's onClick.
        findViewById(R.id.account_balance_charge).setOnClickListener(this);
        findViewById(R.id.account_balance_online_charge).setOnClickListener(this);
        findViewById(R.id.fragment_balance_cancel).setOnClickListener(this);
        findViewById(R.id.title1).setOnClickListener(this);

        adapter = new BillAdapter();
        listView.setPullToRefreshEnabled(true);
        // The list starts in the refreshing state, so the callbacks' isRefreshing check suppresses
        // the loading dialog for the first load; onRefreshComplete in SerialListCallback ends that
        // state.
        listView.setRefreshing(true);
        listView.getRefreshableView().setAdapter(adapter);
        View emptyView = inflater.inflate(R.layout.balance_empty, container, false);
        listView.setEmptyView(emptyView);
        // Pulling down restarts from the first page. Pulling for more does nothing, because the
        // scroll listener below drives paging.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadFirstPage();
            }

            @Override
            public void onRefreshMore() {
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // A list under 5 rows never pages from scrolling, so a short first page does not
                // trigger an immediate follow-up load.
                if (totalItemCount < 5) {
                    return;
                }
                // 距底部不足 5 项时加载下一页
                if (pendingTask == null || !pendingTask.running) {
                    // Counts the rows left below the visible window. For example, with 20 rows,
                    // first visible 12 and 4 visible, 20 - 16 = 4 is within 5, so the next page is
                    // requested.
                    if (totalItemCount - (firstVisibleItem + visibleItemCount) <= 5) {
                        loadNextPage(lastLogId);
                    }
                }
            }
        });
        // Loads the first page when the view is built. If this task is still marked running when
        // onResume calls reloadFirstPage, that call returns without a second request.
        reloadFirstPage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either charge screen may have changed the balance, so the totals are fetched again
        // regardless of resultCode. These requests are not tracked in pendingTask.
        if (requestCode == REQUEST_CODE_ONLINE_CHARGE || requestCode == REQUEST_CODE_CHARGE) {
            TaskExecutor.execute(new RequestTask(), new InitialLoadCallback(0));
            TaskExecutor.execute(new RequestTask(), new BalanceInfoCallback());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCheckoutHistoryLoaded(String result) {
        // Shows data.total with two decimals; for example "12.5" becomes "12.50". A missing data
        // object or a non-numeric total throws inside the try, and the shown amount stays
        // unchanged.
        hideLoadingDialog_mt();
        try {
            JSONObject object = new JSONObject(result);
            if (ResponseChecker.checkResponse(mActivity, object)) {
                JSONObject jData = object.optJSONObject("data");
                Double totalmoney = Double.parseDouble(jData.optString("total"));
                DecimalFormat format = new DecimalFormat("0.00");
                ((TextView) findViewById(R.id.account_balance_money)).setText(format.format(totalmoney));
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_balance_charge:
                // Each charge screen opens through AgentActivity with its own request code, so
                // onActivityResult can tell which one returned.
                startActivityForResult(AgentActivity.intentForFragment(mActivity, 322), REQUEST_CODE_CHARGE);
                break;
            case R.id.account_balance_online_charge:
                startActivityForResult(AgentActivity.intentForFragment(mActivity, 344), REQUEST_CODE_ONLINE_CHARGE);
                break;
            case R.id.account_balance_withdraw:
                break;
            case R.id.fragment_balance_cancel:
                // Closes the host activity, not just this fragment.
                mActivity.finish();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the shared title bar and home view; the layout supplies its own title and cancel
        // views.
        mActionBar.setShowTitleBar(false);
        mActionBar.setShowHomeView(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("Jordan Test", "onResume()");
        // Every resume requests the totals again and reloads the list from the first page, so
        // balance changes made elsewhere show up on return.
        TaskExecutor.execute(new RequestTask(), new InitialLoadCallback(0));
        TaskExecutor.execute(new RequestTask(), new BalanceInfoCallback());
        reloadFirstPage();
    }

    private class BalanceInfoCallback implements RequestListener {

        @Override
        public ApiRequest task_request() {
            // The dialog is skipped during a pull-to-refresh, which has its own indicator, and
            // once paging has turned showLoading off.
            if (!listView.isRefreshing() && showLoading) {
                showCancelableLoadingDialog();
            }
            return new ApiRequest("mobileapi.deposits.get_info");
        }

        @Override
        public void task_response(String result) {
            hideLoadingDialog_mt();
            try {
                JSONObject object = new JSONObject(result);
                // ResponseChecker decides whether the response counts as a success before any
                // field is read.
                if (ResponseChecker.checkResponse(mActivity, object)) {
                    JSONObject jData = object.getJSONObject("data");
                    String totalMoney = jData.optString("total");
                    String importMoney = jData.optString("import");
                    String explodeMoney = jData.optString("explode");
                    // All three amounts are parsed before any view is set, so one missing or
                    // non-numeric value makes parseDouble throw and leaves all three views
                    // unchanged. For example, a total of "100" is shown as "100.00".
                    Double import_money = Double.parseDouble(importMoney);
                    Double explode_money = Double.parseDouble(explodeMoney);
                    Double totalmoney = Double.parseDouble(totalMoney);
                    DecimalFormat format = new DecimalFormat("0.00");
                    ((TextView) findViewById(R.id.account_balance_money)).setText(format.format(totalmoney));
                    ((TextView) findViewById(R.id.account_balance_import)).setText(format.format(import_money));
                    ((TextView) findViewById(R.id.account_balance_explode)).setText(format.format(explode_money));
                }
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the balance-list request and appends the returned entries to items. The logId passed
     * to the constructor is stored, but task_request sends the fragment's lastLogId. The page
     * requested is therefore whichever one is current when the request is built.
     */
    public class SerialListCallback implements RequestListener {

        public int logId;

        public SerialListCallback() {
        }

        public SerialListCallback(int logId) {
            this.logId = logId;
        }

        @Override
        public ApiRequest task_request() {
            if (!listView.isRefreshing() && showLoading) {
                showCancelableLoadingDialog();
            }
            ApiRequest request = new ApiRequest("mobileapi.deposits.get_serial_list");
            request.addParam("log_id", String.valueOf(lastLogId));
            return request;
        }

        @Override
        public void task_response(String result) {
            rawItems.clear();
            hideLoadingDialog_mt();
            // The refresh indicator stops before parsing, so a failed parse does not leave the
            // list spinning.
            listView.onRefreshComplete();
            try {
                JSONObject object = new JSONObject(result);
                // Unlike the other callbacks, this response is not passed to ResponseChecker. A
                // missing or non-array data field throws JSONException and leaves items as they
                // were.
                JSONArray array = object.getJSONArray("data");
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jItem = array.getJSONObject(i);
                        double import_money = jItem.optDouble("import_money", 0);
                        double explode_money = jItem.optDouble("explode_money", 0);
                        BillItem item = new BillItem();
                        // Status "0" marks money coming in and "1" money going out. An entry with
                        // neither amount positive keeps a null status and null money, and its row
                        // shows no amount.
                        if (import_money > 0) {
                            item.setStatus("0");
                        } else if (explode_money > 0) {
                            item.setStatus("1");
                        }
                        DecimalFormat format = new DecimalFormat("0.00");
                        if (import_money > 0) {
                            // The sign is joined to the two-decimal text; for example, an
                            // import_money of 12.3 is formatted as 12.30.
                            item.setMoney(StringUtils.concat("+", format.format(import_money)));
                        } else if (explode_money > 0) {
                            item.setMoney(StringUtils.concat("-", format.format(explode_money)));
                        }
                        item.setTitle(jItem.optString("message"));
                        item.setTime(jItem.optString("mtime"));
                        // Only the page's last entry moves the cursor, so the next request starts
                        // after it. An unparsable log_id keeps the previous cursor.
                        if (i == array.length() - 1) {
                            try {
                                lastLogId = Integer.parseInt(jItem.optString("log_id"));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        items.add(item);
                    }
                    // An empty page skips this refresh and leaves lastLogId unchanged, so a later
                    // scroll near the end requests the same position again.
                    adapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Cleared after both success and failure, which lets the scroll listener and
            // reloadFirstPage start the next list request.
            pendingTask = null;
        }
    }

    /**
     * Builds a payment-detail request filtered by payStatus and paged by pageNo, then appends its
     * advlogs entries to the same items list the adapter shows. It does not touch pendingTask or
     * lastLogId.
     */
    public class PaymentDetailCallback implements RequestListener {

        @Override
        public ApiRequest task_request() {
            if (!listView.isRefreshing() && showLoading) {
                showCancelableLoadingDialog();
            }
            ApiRequest request = new ApiRequest("mobileapi.member.get_payment_detail");
            request.addParam("pay_status", payStatus);
            request.addParam("page_no", String.valueOf(pageNo));
            return request;

        }

        @Override
        public void task_response(String result) {
            try {
                hideLoadingDialog_mt();
                listView.onRefreshComplete();
                JSONObject object = new JSONObject(result);
                if (ResponseChecker.checkResponse(mActivity, object)) {
                    JSONObject jData = object.getJSONObject("data");
                    JSONArray jAdvlogs = jData.getJSONArray("advlogs");
                    int length = jAdvlogs.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject jItem = jAdvlogs.getJSONObject(i);
                        double import_money = jItem.optDouble("import_money", 0);
                        double explode_money = jItem.optDouble("explode_money", 0);
                        String is_fx = jItem.optString("is_fx");
                        String is_finish = jItem.optString("is_finish");
                        BillItem item = new BillItem();
                        // The is_fx and is_finish flags take precedence over the amounts. Both
                        // "true" gives status "2", and is_finish "false" with is_fx "true" gives
                        // "3". Only otherwise do the import and explode amounts pick "0" or "1".
                        if (TextUtils.equals("true", is_finish) && TextUtils.equals("true", is_fx)) {
                            item.setStatus("2");
                        } else if (TextUtils.equals("false", is_finish) && TextUtils.equals("true", is_fx)) {
                            item.setStatus("3");
                        } else if (import_money > 0) {
                            item.setStatus("0");
                        } else if (explode_money > 0) {
                            item.setStatus("1");
                        }
                        // Here the raw double is joined to the sign without DecimalFormat, unlike
                        // in the serial list.
                        if (import_money > 0) {
                            item.setMoney(StringUtils.concat("+", import_money));
                        } else if (explode_money > 0) {
                            item.setMoney(StringUtils.concat("-", explode_money));
                        }
                        // Entries tied to goods show the goods name; others fall back to the log
                        // message.
                        JSONObject jGoods = jItem.optJSONObject("goods");
                        item.setImgPath(jItem.optString("image"));
                        if (jGoods != null) {
                            item.setTitle(jGoods.optString("name"));
                        } else {
                            item.setTitle(jItem.optString("message"));
                        }
                        item.setTime(jItem.optString("mtime"));
                        items.add(item);
                    }
                }
                // Runs after a success or a failed check, so the list reflects whatever was
                // appended. Any exception, including one from a missing data or advlogs field, is
                // only logged.
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One ledger row as the adapter shows it. status is one of the codes "0" to "3" set by the
     * callbacks, money is preformatted text, and time is a numeric timestamp kept as a string for
     * the adapter to parse.
     */
    public class BillItem {

        public String getImgPath() {
            return imgPath;
        }

        public int getLastId() {
            return lastId;
        }

        public String getTitle() {
            return title;
        }

        public String getMoney() {
            return money;
        }

        public String getTime() {
            return time;
        }

        public String getStatus() {
            return status;
        }

        public int getColor2() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        public void setLastId(int lastId) {
            this.lastId = lastId;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        private String imgPath;
        private String title;
        private String money;
        private String time;
        private String status;
        private int lastId;
        private int color;

        @Override
        public String toString() {
            return "BillPayInfo{" +
                    "imgPath='" + imgPath + '\'' +
                    ", title='" + title + '\'' +
                    ", status='" + status + '\'' +
                    ", money='" + money + '\'' +
                    ", time='" + time + '\'' +
                    ", lastId=" + lastId +
                    ", color=" + color +
                    '}';
        }
    }

    /**
     * Adapter over the fragment's items list. It keeps no copy, so every change to items must be
     * followed by notifyDataSetChanged.
     */
    public class BillAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // getView reads rows straight from items; this returns null and getItemId returns 0
            // for every position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            // Row views are recycled. A new row inflates the layout once and caches its child
            // views in a ViewHolder tag, which later calls reuse.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_my_bill_adapter, null);
                holder = new ViewHolder();
                holder.headImage = (ImageView) convertView.findViewById(R.id.iv_head);
                holder.titleText = (TextView) convertView.findViewById(R.id.tv_goods_title);
                holder.moneyText = (TextView) convertView.findViewById(R.id.tv_goods_money);
                holder.timeText = (TextView) convertView.findViewById(R.id.tv_goods_time);
                holder.statusImage = (ImageView) convertView.findViewById(R.id.iv_bill_statu);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            BillItem billPayInfo = items.get(position);
            String time = billPayInfo.getTime();
            // time must be a numeric string, or Long.parseLong throws; TaskExecutor.formatTime
            // turns it into the displayed text.
            String formatTime = TaskExecutor.formatTime(Long.parseLong(billPayInfo.getTime()));
            holder.timeText.setText(formatTime);
            holder.moneyText.setText(billPayInfo.getMoney());
            holder.titleText.setText(billPayInfo.getTitle());
            // isAdded guards getActivity().getResources(), which needs the fragment attached.
            // Status "3" sets only the icon and other statuses set nothing. Those rows keep the
            // text color left by the recycled view, and rows with an unknown status also keep its
            // icon.
            if (TextUtils.equals("0", billPayInfo.getStatus()) && isAdded()) {
                holder.statusImage.setImageResource(R.drawable.me_item_outlay);
                holder.moneyText.setTextColor(getActivity().getResources().getColor(R.color.fragment_top_bg));
            } else if (TextUtils.equals("1", billPayInfo.getStatus()) && isAdded()) {
                holder.moneyText.setTextColor(getActivity().getResources().getColor(R.color.result_points));
                holder.statusImage.setImageResource(R.drawable.me_item_earning);
            } else if (TextUtils.equals("2", billPayInfo.getStatus()) && isAdded()) {
                holder.moneyText.setTextColor(getActivity().getResources().getColor(R.color.fragment_top_bg));
                holder.statusImage.setImageResource(R.drawable.me_item_earning);
            } else if (TextUtils.equals("3", billPayInfo.getStatus()) && isAdded()) {
                holder.statusImage.setImageResource(R.drawable.me_item_outlay);
            }
            return convertView;
        }

        /**
         * Cached child views of one row, filled once when the row is inflated.
         */
        public class ViewHolder {
            public ImageView headImage;
            public TextView titleText;
            public TextView moneyText;
            public TextView timeText;
            public ImageView statusImage;
        }
    }
}
