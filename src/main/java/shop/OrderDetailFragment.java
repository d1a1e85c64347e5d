/*
 * Lists goods page by page. init sets up the ListView and asks for page 1, the scroll listener
 * asks for the next page when the last row shows, and load's callback puts rows into the shared
 * goods list that GoodsAdapter draws. addFilters turns intent extras into request parameters and
 * load sends the request, and subclasses override either one. The loading flag and total keep
 * duplicate or needless requests from being sent.
 */
package shop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseFragment;
import app.base.ResponseChecker;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;

/**
 * A list of goods (id 258): of a category (EXTRA_CLASS_ID), a virtual category
 * (EXTRA_VITUAL_CATE), a home module (module_id or module, with the item's id) or a brand
 * (DETAIL_BRAND), as the caller's extras say, page by page from mobileapi.goods.get_all_list.
 * A row opens the goods detail (259).
 */
public class OrderDetailFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private static final String EXTRA = "com.jalvador.westore.";

    protected final List<JSONObject> goods = new ArrayList<JSONObject>();
    protected GoodsAdapter adapter;
    protected TextView emptyView;
    /**
     * The last page loaded successfully; it advances only in the callback, so a failed page is
     * asked for again on the next scroll.
     */
    private int pageNo = 1;
    /**
     * total_results from the last accepted answer; paging stops once goods holds that many.
     */
    private int total;
    /**
     * True from sending a request until its answer arrives, so scrolling does not fire the same
     * page twice.
     */
    private boolean loading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = mActivity.getIntent().getStringExtra(EXTRA + "EXTRA_TITLE");
        // EXTRA_TITLE takes precedence, and callers that pass only title still get a heading.
        mActionBar.setTitle(title != null ? title : mActivity.getIntent().getStringExtra("title"));
    }

    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_goods_list, null);
        emptyView = (TextView) findViewById(R.id.goods_list_empty);
        ListView listView = (ListView) findViewById(R.id.goods_list_view);
        listView.setEmptyView(emptyView);
        adapter = new GoodsAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last row is visible: 20 rows with the first visible at 15 and 5
                // visible gives 20 >= 20. It stops once goods.size() reaches total, and
                // totalItemCount > 0 keeps an empty list from triggering it.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                        && goods.size() < total && !loading) {
                    load(pageNo + 1);
                }
            }
        });
        // Goes through the overridable load, so a subclass that refuses to load without a keyword
        // shows nothing at the start.
        load(1);
    }

    /**
     * The filters the list is asked for; a page that lists by another filter adds its own.
     */
    protected void addFilters(ApiRequest request) {
        // Each row maps an intent extra to a request parameter; module_id and module both feed
        // module_id.
        String[][] filters = {
                {EXTRA + "EXTRA_CLASS_ID", "cat_id"},
                {EXTRA + "EXTRA_VITUAL_CATE", "virtual_cat_id"},
                {EXTRA + "DETAIL_BRAND", "brand_id"},
                {"module_id", "module_id"},
                {"module", "module_id"},
                {"id", "id"},
        };
        for (String[] filter : filters) {
            String value = mActivity.getIntent().getStringExtra(filter[0]);
            // Absent or empty extras add no parameter, so only the filters the caller set narrow
            // the list.
            if (!TextUtils.isEmpty(value)) {
                request.addParam(filter[1], value);
            }
        }
    }

    protected void load(final int page) {
        loading = true;
        new RequestTask().execute(new RequestListener() {
            @Override
            public ApiRequest task_request() {
                ApiRequest request = new ApiRequest("mobileapi.goods.get_all_list")
                        .addParam("page_no", String.valueOf(page))
                        .addParam("son_object", "json");
                // Filters go on top of the paging parameters, from this method or from a
                // subclass's override.
                addFilters(request);
                return request;
            }

            @Override
            public void task_response(String data) {
                // Cleared before parsing, so an unparsable answer does not block paging.
                loading = false;
                try {
                    JSONObject json = new JSONObject(data);
                    // A first page replaces the list, which is how a new search or a reload starts
                    // over; later pages append.
                    if (page == 1) {
                        goods.clear();
                    }
                    if (ResponseChecker.checkResponse(mActivity, json)) {
                        JSONObject result = json.optJSONObject("data");
                        total = result.optInt("total_results");
                        JSONObject items = result.optJSONObject("items");
                        JSONArray array = items != null ? items.optJSONArray("item") : null;
                        for (int i = 0; array != null && i < array.length(); i++) {
                            goods.add(array.getJSONObject(i));
                        }
                        pageNo = page;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Called even when the answer is rejected, so a cleared first page shows the empty
                // view.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the goods detail with the row's iid in EXTRA_CLASS_ID; the position matches goods
        // because the adapter draws that list directly.
        startActivity(AgentActivity.createIntent(mActivity, 259)
                .putExtra(EXTRA + "EXTRA_CLASS_ID", goods.get(position).optString("iid")));
    }

    protected class GoodsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return goods.size();
        }

        @Override
        public JSONObject getItem(int position) {
            return goods.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            JSONObject item = getItem(position);
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(item.optString("title"));
            JSONArray skus = item.optJSONArray("skus");
            // The price of the first sku, or empty when there is none, formatted through
            // routing_price.
            String price = skus != null && skus.optJSONObject(0) != null ? skus.optJSONObject(0).optString("price") : "";
            ((TextView) convertView.findViewById(android.R.id.text2)).setText(getString(R.string.routing_price, price));
            return convertView;
        }
    }
}
