/*
 * Shows the details of one after-sales return. onCreate reads the id from the launching intent,
 * and init looks up the views and fires a details request that sends that id as return_id. The
 * callback fills the order number, up to three evidence thumbnails, a stack of conversation rows
 * and a goods list from the response. init must run before the response arrives, because the
 * callback writes into the views that init looks up. Tapping a filled evidence image opens a
 * viewer activity with the URL stored in that view's tag.
 */
package app.aftersales;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvador.westore.activity.AccountAfterShowImageActivity;
import com.zjsjtz.ecstore.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import app.base.BaseFragment;
import app.base.ResponseChecker;
import app.home.TaskExecutor;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;
import image.ImageLoader2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AfterSalesDetailsFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Read from the intent extra named orderId but sent as the return_id parameter; it stays null
     * if the activity has no intent.
     */
    private String returnId = null;
    /**
     * Kept from init so that addConversation can inflate rows later, when the response callback
     * runs.
     */
    private LayoutInflater inflater;
    /**
     * Always two decimals, e.g. 12.5 formats as 12.50; every goods row uses it for its line total.
     */
    private DecimalFormat formatter = new DecimalFormat("0.00");

    /**
     * Each evidence view carries its image URL as its tag once the response has filled it, and
     * onClick reads that tag.
     */
    private ImageView evidence1View, evidence2View, evidence3View;
    private TextView    orderIdView;
    private ListView    goodsList;
    /**
     * Holds one inflated row for each conversation entry with non-empty content; it is emptied
     * before each fill.
     */
    private LinearLayout returnReasonLayout;

    private OrderItemAdapter itemAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setTitle(R.string.after_sales_details);
        Intent intent = mActivity.getIntent();
        if (intent != null)
            returnId = intent.getStringExtra("orderId");
    }


    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActionBar.setTitle(R.string.after_sales_details);
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.fragment_after_sales_details, null);
        orderIdView = (TextView) findViewById(R.id.order_id);
        goodsList = (ListView) findViewById(R.id.goods_list);
        returnReasonLayout = (LinearLayout) findViewById(R.id.return_reason);
        evidence1View = (ImageView) findViewById(R.id.evidence1);
        evidence2View = (ImageView) findViewById(R.id.evidence2);
        evidence3View = (ImageView) findViewById(R.id.evidence3);

        // The click handler depends on the tag that task_response sets, so a view that was never
        // filled has no URL to pass on.
        evidence1View.setOnClickListener(this);
        evidence2View.setOnClickListener(this);
        evidence3View.setOnClickListener(this);

        // Starts the details request. The callback's task_request supplies the call, and
        // task_response fills the views looked up above.
        TaskExecutor.execute(new RequestTask(), new AfterSalesCallback());
    }


    @Override
    public void onClick(View v) {
        // Only the three evidence views are handled; a click on any other view does nothing.
        if (v == evidence1View || v == evidence2View || v == evidence3View) {
            // The tag is the URL stored when the evidence loaded; it is null for a view that was
            // never filled.
            String url = (String) ((ImageView) v).getTag();
            Intent intent = new Intent(mActivity, AccountAfterShowImageActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    /**
     * Inflates one conversation row and appends it to returnReasonLayout only when its content is
     * non-empty. This lets the caller tell from the child count whether anything was shown. A
     * conversation_type of 0 gives the system label in red, and any other value gives the user
     * label in the conversation colour. optInt reads a missing type as 0, so such an entry is
     * shown as a system message.
     */
    public void addConversation(JSONObject jsonObject) {
        View view = inflater.inflate(R.layout.fragment_after_sales_detalis_conver_item, null);
        TextView type = (TextView) view.findViewById(R.id.conver_type);
        TextView content = (TextView) view.findViewById(R.id.conver_content);

        // optString yields an empty string for a missing key, and the check below then drops the
        // row.
        content.setText(jsonObject.optString("conversation_content"));

        if (!jsonObject.optString("conversation_content").equals("")) {
            if (jsonObject.optInt("conversation_type") == 0) {
                type.setText("系统:");
                type.setTextColor(getResources().getColor(R.color.red));
                content.setTextColor(getResources().getColor(R.color.red));
            } else {
                type.setText("用户:");
                type.setTextColor(getResources().getColor(R.color.after_conversation_type));
                content.setTextColor(getResources().getColor(R.color.after_conversation_type));
            }
            returnReasonLayout.addView(view);
        }
    }

    /**
     * Supplies the details request and handles its reply. task_request shows a cancelable loading
     * dialog, and task_response hides it before parsing.
     */
    public class AfterSalesCallback implements RequestListener {

        @Override
        public ApiRequest task_request() {
            showCancelableLoadingDialog();
            ApiRequest request = new ApiRequest("mobileapi.aftersales.details");
            request.addParam("return_id", returnId);
            return request;
        }

        @Override
        public void task_response(String response) {
            hideLoadingDialog();
            try {
                JSONObject responseObject = new JSONObject(response);
                // The response is applied only if it passes ResponseChecker; otherwise every view
                // is left as it was.
                if (ResponseChecker.checkResponse(mActivity, responseObject)) {
                    JSONObject dataObject = responseObject.optJSONObject("data");
                    orderIdView.setText(dataObject.optString("order_id"));

                    // Each of the three slots is filled on its own. A non-empty URL loads the
                    // image, stores the URL as the tag for onClick and makes the view visible. An
                    // empty or missing URL leaves that view untouched, so evidence2 can show while
                    // evidence1 does not.
                    JSONObject evObject = dataObject.optJSONObject("evidence");
                    if (evObject != null) {
                        String evidence1Url = evObject.optString("evidence1");
                        String evidence2Url = evObject.optString("evidence2");
                        String evidence3Url = evObject.optString("evidence3");
                        if (evidence1Url != null && !TextUtils.isEmpty(evidence1Url)) {
                            ImageLoader2.displayImage(evidence1Url, evidence1View);
                            evidence1View.setTag(evidence1Url);
                            evidence1View.setVisibility(View.VISIBLE);
                        }
                        if (evidence2Url != null && !TextUtils.isEmpty(evidence2Url)) {
                            ImageLoader2.displayImage(evidence2Url, evidence2View);
                            evidence2View.setVisibility(View.VISIBLE);
                            evidence2View.setTag(evidence2Url);
                        }
                        if (evidence3Url != null && !TextUtils.isEmpty(evidence3Url)) {
                            ImageLoader2.displayImage(evidence3Url, evidence3View);
                            evidence3View.setVisibility(View.VISIBLE);
                            evidence3View.setTag(evidence3Url);
                        }
                    }
                    JSONArray conversationArray = dataObject.optJSONArray("conversation");
                    // Emptied first so that a repeated response does not stack new rows under the
                    // earlier ones.
                    returnReasonLayout.removeAllViews();
                    if (conversationArray != null && conversationArray.length() != 0) {
                        for (int i = 0; i < conversationArray.length(); i++) {
                            JSONObject jsonObject = conversationArray.optJSONObject(i);
                            addConversation(jsonObject);
                        }
                        // Entries with blank content add no row, so visibility follows the real
                        // child count and not the array length. For example, two entries that are
                        // both blank leave the layout GONE.
                        if (returnReasonLayout.getChildCount() > 0) {
                            returnReasonLayout.setVisibility(View.VISIBLE);
                        } else {
                            returnReasonLayout.setVisibility(View.GONE);
                        }
                    } else {
                        returnReasonLayout.setVisibility(View.GONE);
                    }

                    // getJSONArray throws when items is missing. The catch below then only logs
                    // it, after the sections above are already filled.
                    JSONArray array = dataObject.getJSONArray("items");
                    goodsList.setAdapter(new OrderItemAdapter(array));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the items array into a list of JSONObjects. A null or empty array leaves the list
     * empty. An element that is not an object stops the copy, and the elements before it are kept.
     */
    public class OrderItemAdapter extends BaseAdapter {
        public List<JSONObject> items = new ArrayList<JSONObject>();

        public OrderItemAdapter(JSONArray array) {
            if (array != null)
                try {
                    if (array.length() > 0) {
                        items.clear();
                        for (int i = 0; i < array.length(); i++) {
                            items.add(array.getJSONObject(i));
                        }
                    }
                } catch (Exception e) {

                }
        }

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

        /**
         * A single holder field is reassigned on each getView call, so it points only to the row
         * being bound at that moment.
         */
        private OrderItemHolder holder;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                holder = new OrderItemHolder();
                convertView = View.inflate(mActivity, R.layout.item_order_statue_child, null);
                holder.iconView = (ImageView) convertView.findViewById(R.id.order_iv_shopp_icon);
                holder.nameView = (TextView) convertView.findViewById(R.id.order_tv_shopp_name);
                holder.totalPriceView = (TextView) convertView.findViewById(R.id.order_tv_shopp_total_price);
                holder.numberView = (TextView) convertView.findViewById(R.id.order_tv_shopp_number);
                holder.statusLayout = (LinearLayout) convertView.findViewById(R.id.order_statue_ll);
                holder.infoView = (TextView) convertView.findViewById(R.id.order_tv_shopp_info);
                convertView.setTag(holder);
            } else {
                holder = (OrderItemHolder) convertView.getTag();
            }
            final JSONObject object = ((JSONObject) getItem(position));
            JSONObject prod = object.optJSONObject("products");
            holder.statusLayout.setTag(prod);
            // Only the last row hides its separator. With 3 items, position 2 hides it while
            // positions 0 and 1 show it. Both branches set the visibility because a recycled row
            // keeps its earlier state.
            if (position >= items.size() - 1) {
                convertView.findViewById(R.id.order_view).setVisibility(View.GONE);
            } else {
                convertView.findViewById(R.id.order_view).setVisibility(View.VISIBLE);
            }
            ImageLoader2.displayImage(object.optString("thumbnail_pic_src"), holder.iconView);
            holder.nameView.setText(object.optString("name"));
            // The line total is price times quantity, e.g. price 19.9 and quantity 3 gives 59.70.
            // A missing quantity reads as 0 and gives 0.00.
            holder.totalPriceView.setText(mActivity.getString(R.string.shopping_car_price, formatter.format(object.optDouble("price") * object.optInt("quantity"))));
            holder.totalPriceView.setTextColor(getResources().getColor(R.color.red));
            // The quantity is shown as its raw string, so a missing field leaves just "x ".
            holder.numberView.setText("x " + object.optString("quantity"));
            holder.numberView.setPadding(0, 5, 20, 0);
            prod = object.optJSONObject("products");

            return convertView;
        }

        /**
         * Caches a row's child views in the row's tag, so a recycled row skips findViewById.
         */
        public class OrderItemHolder {
            public ImageView iconView;
            public TextView nameView;
            public TextView totalPriceView;
            public TextView numberView;
            public TextView infoView;
            public LinearLayout statusLayout;
        }
    }
}
