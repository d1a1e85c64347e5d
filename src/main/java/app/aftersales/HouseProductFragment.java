/*
 * Shows a pull-to-refresh grid of products for one of two areas, chosen by the key extra of the
 * launching intent. The discount key and the member key each set their own title and API method.
 * init picks the method, creates the adapter and starts the request. The callback appends the
 * returned goods to the shared items list, attaches the adapter to the grid's inner view and
 * refreshes it. Tapping a cell opens AgentActivity with that product's goods_id as the class-id
 * extra.
 */
package app.aftersales;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.drararia.westore.ui.CommonTextView;
import com.drararia.westore.ui.pulltorefresh.lib.PullToRefreshGridView;
import com.drararia.westore.ui.pulltorefresh.lib.PullToRefreshListView;
import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import java.util.ArrayList;

import app.base.BaseFragment;
import app.base.ResponseChecker;
import app.home.TaskExecutor;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;
import image.ImageLoader2;

import org.json.JSONArray;
import org.json.JSONObject;

public class HouseProductFragment extends BaseFragment {
    private PullToRefreshListView refreshListView;
    /**
     * Set only in init from the key extra and read by the callback's task_request, so it must be
     * chosen before the request starts.
     */
    private String apiMethod;

    /**
     * Each successful response appends to this list and nothing here clears it.
     */
    private ArrayList<JSONObject> items = new ArrayList<JSONObject>();
    private PullToRefreshGridView gridView;
    private BaseAdapter adapter;

    public HouseProductFragment() {
    }

    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_house_product_list, null);
        rootView.setVisibility(View.VISIBLE);

        String key = getActivity().getIntent().getStringExtra("key");
        // Only the discount and member keys set a title and a method; any other key leaves both
        // unchanged.
        switch (key) {
            case "discount":
                mActionBar.setTitle(R.string.discount_area);
                apiMethod = "mobileapi.property.get_discount_area_list";
                break;
            case "member":
                mActionBar.setTitle(R.string.house_member);
                apiMethod = "mobileapi.property.get_member_area_list";
                break;
            default:
                break;
        }
        adapter = new ProductGridAdapter();
        // The adapter is attached to this grid's refreshable view only when the response arrives.
        gridView = (PullToRefreshGridView) findViewById(R.id.house_product_list_listview);
        TaskExecutor.execute(new RequestTask(), new ProductListCallback());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }


    public class ProductGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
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
            // A fresh holder is made on each call, but a recycled cell replaces it with the holder
            // stored in its tag.
            ProductItemHolder holder = new ProductItemHolder();
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.house_product_item, null);
                holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.house_product_item);
                holder.iconView = (ImageView) convertView.findViewById(R.id.house_product_item_img);
                holder.titleView = (CommonTextView) convertView.findViewById(R.id.house_product_item_title);
                holder.subtitleView = (CommonTextView) convertView.findViewById(R.id.house_product_item_desc);
                holder.priceView = (CommonTextView) convertView.findViewById(R.id.house_product_item_price);
                convertView.setTag(holder);
            } else {
                holder = (ProductItemHolder) convertView.getTag();
            }

            final JSONObject item = (JSONObject) getItem(position);
            final String goodsId = item.optString("goods_id");
            convertView.setTag(R.id.tag_object, item);
            holder.titleView.setText(item.optString("name"));
            holder.subtitleView.setText(item.optString("subtitle"));
            // The price is shown as the raw string from the response, with no formatting.
            holder.priceView.setText(item.optString("price"));
            ImageLoader2.displayImage(item.optString("good_img"), holder.iconView);
            // The listener is set again on each bind, so it captures the goodsId of the item that
            // this cell now shows.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getContext().startActivity(AgentActivity.createIntent(getContext(), 259)
                            .putExtra("com.jalvador.westore.EXTRA_CLASS_ID", goodsId));
                }
            });
            return convertView;
        }


        public class ProductItemHolder {
            public LinearLayout itemLayout;// 整个item选择
            public ImageView iconView;
            public CommonTextView titleView;
            public CommonTextView subtitleView;
            public CommonTextView priceView;

        }
    }

    public class ProductListCallback implements RequestListener {

        @Override
        public ApiRequest task_request() {
            // Uses the method chosen in init and adds no parameters.
            ApiRequest request = new ApiRequest(apiMethod);
            return request;
        }

        @Override
        public void task_response(String response) {
            try {
                JSONObject object = new JSONObject(response);
                if (ResponseChecker.checkResponse(mActivity, object)) {
                    // The goods sit under data.goods in the response.
                    JSONArray areaArray = object.optJSONObject("data").optJSONArray("goods");
                    if (areaArray.length() > 0) {
                        for (int i = 0; i < areaArray.length(); i++) {
                            items.add(areaArray.optJSONObject(i));
                        }
                    }
                    // Set through getRefreshableView because the pull-to-refresh wrapper holds the
                    // actual grid.
                    gridView.getRefreshableView().setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception ex) {
                // Failures are logged and reported to the user, and the grid stays as it was.
                ex.printStackTrace();
                // The toast needs a context, so it is shown only when mActivity is set.
                if (mActivity != null) {
                    Toast.makeText(mActivity, "数据加载失败", Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
