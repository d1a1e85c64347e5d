/*
 * Shows shipment tracking for one order, one tab per parcel. The fragment takes orderId from the
 * host activity's intent in onCreate, and init starts an ExpressTask with it through TaskExecutor.
 * The response fills parcels and the ship status fields, and then buildParcelTabs builds the tab
 * row and shows the first parcel. A tab click goes through onClick to showParcel, which rebuilds
 * the info view and adds one addRouteItem row per timeline entry. addRouteItem reads routes, which
 * showParcel must fill first, to find the last entry.
 */
package app.balance;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.base.BaseFragment;
import app.base.ResponseChecker;
import app.home.TaskExecutor;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;
import app.util2.DisplayUtils;

/**
 * 物流 fragment
 */
@SuppressLint("ResourceAsColor")
public class LogisticsFragment extends BaseFragment {

    private RadioGroup topGroup;
    private TextView companyText;
    private TextView numberText;
    private TextView statusText;
    private ViewGroup routeContainer;
    private RelativeLayout goodsLayout;
    /**
     * The tab now highlighted and its indicator view; they start as the first tab built and are
     * swapped on each tab click.
     */
    private RadioButton selectedButton;
    private View selectedIndicator;
    private String orderId;
    private String shipStatus;
    private String deliveryCount;
    private LayoutInflater inflater;
    /**
     * Timeline entries of the parcel now shown. addRouteItem reads only its size, to spot the last
     * entry.
     */
    private List<JSONObject> routes = new ArrayList<>();
    /**
     * Parcel objects keyed by their 0-based position in the response's "exp" array, so key i
     * matches the index tag on tab i.
     */
    private HashMap<Integer, JSONObject> parcels = new HashMap<>();
    private View infoView;

    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // Inflated with no parent; the BaseFragment's rootView is what findViewById searches
        // below.
        rootView = inflater.inflate(R.layout.fragment_logistics, null);
        topGroup = (RadioGroup) findViewById(R.id.top_rg);
        routeContainer = (ViewGroup) findViewById(R.id.linter_contain);

        // 拉取物流信息
        TaskExecutor.execute(new RequestTask(), new ExpressTask(orderId));
    }

    private void buildParcelTabs() {

        // No tabs are built when ship_status and dly_count are both "1", that is one delivery. The
        // first parcel is still shown below.
        if (parcels.size() > 0 && !("1".equals(shipStatus) && "1".equals(deliveryCount))) {

            // Counting from 0 to size-1 works because task_response stores keys 0..n-1 with no
            // gaps.
            for (int i = 0; i < parcels.size(); i++) {
                View view = inflater.inflate(R.layout.logistics_top_item, null);
                RadioButton rb_top_tab = (RadioButton) view.findViewById(R.id.top_radiobutton);
                View view_top = view.findViewById(R.id.top_view);
                // With fewer than 6 parcels the screen width is split evenly, e.g. 3 parcels on a
                // 1080 px screen give 360 px each. From 6 parcels on, each tab takes a fifth (216
                // px), so the row is wider than the screen.
                RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                        (int) (parcels.size() < 6 ? DisplayUtils.getScreenWidth() / (float) parcels.size()
                                : DisplayUtils.getScreenWidth() / 5.0f), ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                view.setLayoutParams(layoutParams);
                view.setPadding(20, 10, 20, 10);
                rb_top_tab.setText("包裹" + (i + 1));
                rb_top_tab.setSingleLine(true);
                // onClick reads these tags back: the parcel index and the indicator view to show.
                rb_top_tab.setTag(R.id.tag_first, i);
                rb_top_tab.setTag(R.id.tag_object, view_top);
                rb_top_tab.setOnClickListener(this);
                // Tab 0 starts selected, to match the parcel 0 that is shown below.
                if (i == 0) {
                    view_top.setVisibility(View.VISIBLE);
                    rb_top_tab.setTextColor(getResources().getColor(R.color.title_choose));
                    selectedIndicator = view_top;
                    selectedButton = rb_top_tab;
                } else {
                    rb_top_tab.setTextColor(getResources().getColor(R.color.text_textcolor_gray1));
                    view_top.setVisibility(View.GONE);
                }
                topGroup.addView(view);
            }
        }
        // Parcel 0 is shown whether or not tabs were built.
        if (parcels.size() > 0) {
            showParcel(parcels.get(0));
        }
    }

    private void showParcel(JSONObject obj) {
        final JSONObject parcel = obj;

        obj.toString();
        // Clearing routes and the container makes a tab switch replace the old timeline instead of
        // adding to it.
        routes.clear();
        routeContainer.removeAllViews();

        // 订单信息展示
        infoView = inflater.inflate(R.layout.fragment_logistics_main, null);
        companyText = (TextView) infoView.findViewById(R.id.account_logistics_name);
        numberText = (TextView) infoView.findViewById(R.id.account_logistics_id);
        statusText = (TextView) infoView.findViewById(R.id.account_logistics_info);
        goodsLayout = (RelativeLayout) infoView.findViewById(R.id.logistics_goods_info_layout);
        companyText.setText("快递公司：" + parcel.optString("company"));
        numberText.setText("运单编号：" + parcel.optString("number"));
        // The "info" array may be missing or empty. Then only the company and number header is
        // shown.
        final JSONArray timeline = parcel.optJSONArray("info");

        goodsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens AgentActivity with this order's id and this parcel's delivery_id.
                startActivity(AgentActivity.createIntent(getActivity(), 775).putExtra("orderId", orderId).putExtra("deliveryId", parcel.optString("delivery_id")));
            }
        });

        if ((null != timeline) && (timeline.length() > 0)) {
            // 先收集全部节点，以便识别最后一个节点
            for (int i = 0; i < timeline.length(); i++) {
                // optJSONObject gives null for an entry that is not an object, and that null is
                // still counted in routes.
                routes.add(timeline.optJSONObject(i));
            }
            // This second pass must come after routes is fully filled, so that routes.size() - 1
            // marks the true last entry.
            for (int i = 0; i < timeline.length(); i++) {
                addRouteItem(timeline.optJSONObject(i), i, infoView);
            }

        }

        // The info view is attached last, after all route rows are in its contain_item.
        routeContainer.addView(infoView);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // The old indicator is hidden first. The clicked tab's tags then give the parcel index and
        // the new indicator.
        selectedIndicator.setVisibility(View.GONE);
        if (selectedButton != null) {
            selectedButton.setTextColor(getResources().getColor(R.color.text_textcolor_gray1));
            int index = (Integer) v.getTag(R.id.tag_first);
            View indicator = (View) v.getTag(R.id.tag_object);
            selectedButton = (RadioButton) v;
            selectedButton.setTextColor(getResources().getColor(R.color.title_choose));
            selectedIndicator = indicator;
            selectedIndicator.setVisibility(View.VISIBLE);
            // Rebuilds the whole detail view for the chosen parcel.
            showParcel(parcels.get(index));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setTitle(R.string.account_logitics_info_title);
        // Read here so that init can pass it to ExpressTask.
        orderId = mActivity.getIntent().getStringExtra("orderId");
    }

    /**
     * Request and response pair run by TaskExecutor: task_request builds the API call and
     * task_response parses the reply into the fragment's fields.
     */
    public class ExpressTask implements RequestListener {

        private String orderId;

        public ExpressTask(String orderId) {
            this.orderId = orderId;
        }

        @Override
        public ApiRequest task_request() {

            // Shown when the request is built and hidden as the first step of task_response.
            showCancelableLoadingDialog();
            ApiRequest request = new ApiRequest("mobileapi.express.order_exp");
            request.addParams("order_id", orderId);

            return request;
        }

        @Override
        public void task_response(String response) {
            hideLoadingDialog_mt();
            try {
                JSONObject res = new JSONObject(response);

                // Only responses that pass ResponseChecker are read. If "data" or "exp" is
                // missing, buildParcelTabs still runs and finds no parcels, so nothing is shown.
                if (ResponseChecker.checkResponse(mActivity, res)) {
                    JSONObject data = res.optJSONObject("data");
                    if (data != null) {
                        JSONArray exp = data.optJSONArray("exp");
                        shipStatus = data.optString("ship_status");
                        deliveryCount = data.optString("dly_count");
                        if ((null != exp) && (exp.length() > 0)) {
                            for (int i = 0; i < exp.length(); i++) {
                                // Unlike optJSONObject, getJSONObject throws on a non-object
                                // entry, which ends parsing in the catch below.
                                parcels.put(i, exp.getJSONObject(i));
                            }
                        }
                    }
                    buildParcelTabs();
                }
            } catch (Exception e) {
                // Bad JSON is only printed; no tabs or timeline appear.
                e.printStackTrace();
            }
        }
    }

    /**
     * count is the entry's index in the timeline. contentView is the info view whose contain_item
     * takes the new row.
     */
    public void addRouteItem(JSONObject item, int count, View contentView) {
        View convertView = inflater.inflate(R.layout.view_route_item, null);
        ImageView iv_route_icon = (ImageView) convertView.findViewById(R.id.iv_route_icon);
        View tv_top_line = convertView.findViewById(R.id.icon_top_line);
        View tv_bottom_line = convertView.findViewById(R.id.icon_bottom_line);
        LinearLayout ll_bottom_line = (LinearLayout) convertView.findViewById(R.id.ll_bottom_line);
        TextView tv_route_info = (TextView) convertView.findViewById(R.id.tv_route_info);
        tv_route_info.setAutoLinkMask(Linkify.ALL);
        TextView tv_route_time = (TextView) convertView.findViewById(R.id.tv_route_time);
        TextView tv_route_address = (TextView) convertView.findViewById(R.id.tv_route_address);

        // Index 0 gets the arrive icon, no line above and a darker address color. For 3 entries, 0
        // takes this branch, 2 is last (no line below) and 1 is middle. A single entry takes this
        // first branch, so it keeps its bottom line.
        if (0 == count) {
            iv_route_icon.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.logistics_track_arrive));// 设置图标
            tv_top_line.setVisibility(View.INVISIBLE);// 上部分不显示
            tv_bottom_line.setVisibility(View.VISIBLE);// 下部分显示
            ll_bottom_line.setVisibility(View.VISIBLE);
            tv_route_address.setTextColor(Color.parseColor("#222222"));
        } else if (count == routes.size() - 1) {
            iv_route_icon.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.logistics_track_point));
            tv_bottom_line.setVisibility(View.INVISIBLE);
            ll_bottom_line.setVisibility(View.INVISIBLE);
            tv_top_line.setVisibility(View.VISIBLE);
        } else {
            iv_route_icon.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.logistics_track_point));
            tv_top_line.setVisibility(View.VISIBLE);
            tv_bottom_line.setVisibility(View.VISIBLE);
            ll_bottom_line.setVisibility(View.VISIBLE);
        }
        // Time and place come from the entry's "AcceptTime" and "AcceptStation" keys, or empty
        // text when a key is absent.
        tv_route_time.setText(item.optString("AcceptTime"));
        tv_route_address.setText(item.optString("AcceptStation"));

        // Rows are added in call order, so the timeline shows in array order.
        ViewGroup contentLayout = (ViewGroup) contentView.findViewById(R.id.contain_item);
        contentLayout.addView(convertView);
    }
}
