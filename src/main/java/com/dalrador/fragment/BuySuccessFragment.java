/*
 * Shows the screen after an order is placed: a list whose first row sums up the order passed in
 * the host activity's intent extras, followed by recommended goods fetched from the server for
 * that order id. onCreate copies the extras into fields. init inflates the layout, builds the
 * RecyclerView and its adapter, then starts the recommendation request. The response replaces
 * listRecommendGood and refreshes the adapter, which shifts goods down by one row to make room for
 * the header. Each good's cart button sends its product id in a separate request and shows a toast
 * on success, while the header buttons go back to the main activity's first tab or open the order
 * list.
 */
package com.dalrador.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvador.westore.activity.AgentActivity;
import com.jalvador.westore.activity.MainTabFragmentActivity;
import com.dalrador.bean.RecommendGood;
import com.zjsjtz.ecstore.R;

import image.ImageLoader2;

import app.base.BaseFragment;
import app.base.ResponseChecker;

import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;

import app.util2.GsonUtils;
import app.home.Logger;
import app.home.TaskExecutor;
import app.util2.ToastUtils;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * @ClassName BuySuccessFragment
 * @Description 购买成功
 */
public class BuySuccessFragment extends BaseFragment {

    /**
     * Single list for both the order summary header and the recommended goods; set up in initview.
     */
    private RecyclerView you_like_buy_recyclerview;
    // 是否是积分订单
    private boolean isJiFenOrder = false;
    // 获取的推荐的商品信息
    private List<RecommendGood> listRecommendGood;
    /**
     * View types returned by getItemViewType and used by onCreateViewHolder to choose the layout
     * to inflate.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int HEAD_SIEE = 1;

    /**
     * Created in initview and refreshed by GetRecommendGoodsTask once the recommendations arrive.
     */
    private GoodAdapter goodAdapter;

    /**
     * Copied from the host activity's intent extras in onCreate; each falls back to "" when its
     * extra is absent.
     */
    private String orderId;
    private String address;
    private String orderTotalPrice;
    private String jifen;

    /**
     * Runs the recommendation request through TaskExecutor; GetRecommendGoodsTask builds the
     * request and handles the reply.
     */
    private void initData() {
        // 获取推荐的商品信息
        TaskExecutor.execute(new RequestTask(), new BuySuccessFragment.GetRecommendGoodsTask());
    }

    /**
     * Must run before initData, because the request's response handler calls notifyDataSetChanged
     * on goodAdapter.
     */
    private void initview() {
        you_like_buy_recyclerview = (RecyclerView) rootView.findViewById(R.id.you_like_buy_recyclerview);
        you_like_buy_recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        goodAdapter = new GoodAdapter();
        you_like_buy_recyclerview.setAdapter(goodAdapter);
    }

    public class GoodAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Any type other than TYPE_ITEM gets the header layout, so position 0 becomes the
            // order summary.
            if (viewType == TYPE_ITEM) {
                return new GoodViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_like_buy_good, parent, false));
            } else {
                return new VHHeader(LayoutInflater.from(getContext()).inflate(R.layout.head_buy_success, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder instanceof GoodViewHolder) {

                GoodViewHolder goodViewHolder = (GoodViewHolder) viewHolder;

                // The header takes position 0, so adapter position 1 maps to list index 0,
                // position 2 to index 1, and so on. Item rows exist only when the list is non-null
                // (see getItemCount).
                final RecommendGood recommendGood = listRecommendGood.get(position - 1);

                goodViewHolder.goodname_textview.setText(recommendGood.title);
                goodViewHolder.description1_textview.setText(recommendGood.brief);
                goodViewHolder.description2_textview.setText(recommendGood.unit + " " + recommendGood.explain);
                // Shows the price with different styles before and after the decimal point; see
                // setGoodPriceTextView.
                setGoodPriceTextView(goodViewHolder.price_textview, recommendGood.price);
                ImageLoader2.display(recommendGood.ipad_image_url,  goodViewHolder.good_imageview);


                // A new listener is set on every bind, so a recycled row always adds the good it
                // currently shows. recommendGood is final so the click can capture its product_id.
                goodViewHolder.add_buy_car_imageview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 加到购物车
                        TaskExecutor.execute(new RequestTask(), new BuySuccessFragment.AddCartTask(recommendGood.product_id));
                    }
                });


            } else {
                // Only the header reaches this branch, since position 0 is the only TYPE_HEADER
                // row.
                VHHeader vhHeader = (VHHeader) viewHolder;
                vhHeader.return_main_page_textview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startMainActivity();
                    }
                });
                vhHeader.look_order_textview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens AgentActivity using the value 279 and passes
                        // R.id.account_orders_shipping as the extra value.
                        startActivity(AgentActivity.createIntent(mActivity, 279).putExtra("com.jalvador.westore.EXTRA_VALUE", R.id.account_orders_shipping));
                    }
                });
                // The total, address and points come from the fields filled in onCreate, not from
                // the server response.
                setOrderTotalPriceTextView(vhHeader.total_price_textview);
                vhHeader.address_textview.setText(address);
                // The points row is only ever made visible here, never hidden, so for other orders
                // it keeps the visibility it has when inflated.
                if (isJiFenOrder) {
                    vhHeader.jifen_linearlayout.setVisibility(View.VISIBLE);
                    vhHeader.jifen_textview.setText(jifen);
                }
            }

        }

        @Override
        public int getItemViewType(int position) {
            // Only the first row is the header; every later position is a good.
            if (position == 0)
                return TYPE_HEADER;
            return TYPE_ITEM;
        }

        @Override
        public int getItemCount() {
            // One extra row for the header. Before the recommendations load, or if they fail, the
            // list shows just the header.
            if (listRecommendGood != null)
                return listRecommendGood.size() + 1;
            else {
                return 1;
            }
        }

        public class GoodViewHolder extends RecyclerView.ViewHolder {
            public ImageView good_imageview;
            public ImageView add_buy_car_imageview;

            public TextView goodname_textview;
            public TextView description1_textview;
            public TextView description2_textview;
            public TextView price_textview;

            public GoodViewHolder(View itemView) {
                super(itemView);
                good_imageview = (ImageView) itemView.findViewById(R.id.good_imageview);
                add_buy_car_imageview = (ImageView) itemView.findViewById(R.id.add_buy_car_imageview);

                goodname_textview = (TextView) itemView.findViewById(R.id.goodname_textview);
                description1_textview = (TextView) itemView.findViewById(R.id.description1_textview);
                description2_textview = (TextView) itemView.findViewById(R.id.description2_textview);
                price_textview = (TextView) itemView.findViewById(R.id.price_textview);
            }
        }

        public class VHHeader extends RecyclerView.ViewHolder {

            public TextView total_price_textview;
            public TextView address_textview;
            public TextView look_order_textview;
            public TextView return_main_page_textview;
            public TextView jifen_textview;
            public LinearLayout jifen_linearlayout;

            public VHHeader(View itemView) {
                super(itemView);
                total_price_textview = (TextView) itemView.findViewById(R.id.total_price_textview);
                address_textview = (TextView) itemView.findViewById(R.id.address_textview);
                look_order_textview = (TextView) itemView.findViewById(R.id.look_order_textview);
                return_main_page_textview = (TextView) itemView.findViewById(R.id.return_main_page_textview);
                jifen_textview = (TextView) itemView.findViewById(R.id.jifen_textview);
                jifen_linearlayout = (LinearLayout) itemView.findViewById(R.id.jifen_linearlayout);
            }
        }
    }

    /**
     * Splits the price at its first '.': the integer part gets one style and the '.' plus the
     * decimals get another.
     */
    private void setGoodPriceTextView(TextView textView, String Money) {
        Logger.instance.trace(Money);

        SpannableString spannableString = new SpannableString(Money);//"¥977.7200"
        // For "¥977.7200" the '.' is at index 4, so "¥977" covers 0..4 in the integer style and
        // ".7200" covers 4..9 in the decimal style.
        spannableString.setSpan(new TextAppearanceSpan(getContext(), R.style.good_money_integer_style), 0, Money.indexOf("."), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextAppearanceSpan(getContext(), R.style.good_money_float_style), Money.indexOf("."), Money.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString, TextView.BufferType.SPANNABLE);
    }

    private void setOrderTotalPriceTextView(TextView textView) {
        // Uses the same split as setGoodPriceTextView but with the order-total styles instead of
        // the goods styles.
        SpannableString spannableString = new SpannableString(orderTotalPrice);//"¥977.7200"
        // Same split as the goods price. Without a '.', e.g. a missing "total_price" extra left
        // as "", the text is shown without the styles.
        int point = orderTotalPrice.indexOf(".");
        if (point >= 0) {
            // Exclusive-exclusive spans do not grow when text is inserted at their edges.
            spannableString.setSpan(new TextAppearanceSpan(getContext(), R.style.money_integer_style), 0, point, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new TextAppearanceSpan(getContext(), R.style.money_float_style), point, orderTotalPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannableString, TextView.BufferType.SPANNABLE);
    }

    /**
     * 获取推荐商品
     */
    public class GetRecommendGoodsTask implements RequestListener {

        /**
         * The constructor is private, so only code in this fragment can create the task.
         */
        private GetRecommendGoodsTask() {}

        @Override
        public ApiRequest task_request() {
            // task_request runs when the request starts, so the loading dialog appears first;
            // task_response hides it whether or not the reply is accepted.
            showCancelableLoadingDialog();

            // Asks for recommendations tied to this order, using the order_id extra (possibly "").
            ApiRequest apiRequest = new ApiRequest("mobileapi.order.recommend");
            apiRequest.addParam("order_id", orderId);
            return apiRequest;
        }

        @Override
        public void task_response(String response) {
            hideLoadingDialog_mt();
            try {
                JSONObject obj_all = new JSONObject(response);
                // ResponseChecker decides whether the reply counts as a success; the list is only
                // replaced when it passes.
                if (ResponseChecker.checkResponse(mActivity, obj_all)) {

                    String data = obj_all.optString("data");
                    // Replaces the whole list with a fixed-size view of the parsed array. Any
                    // parse exception is caught below, and the list keeps its previous value.
                    listRecommendGood = Arrays.asList(GsonUtils.fromJson2(data, RecommendGood[].class));

                    // Rebinds every row, so the item count becomes size + 1 and the goods appear
                    // under the header.
                    goodAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class AddCartTask implements RequestListener {
        private String product_id;

        /**
         * Holds the product id of the row that was clicked; one task is created per click.
         */
        public AddCartTask(String product_id) {
            this.product_id = product_id;
        }

        @Override
        public ApiRequest task_request() {
            showCancelableLoadingDialog();
            // Adds one product per request; only product_id is sent.
            return new ApiRequest("mobileapi.cart.add").addParam("product_id", product_id);
        }

        @Override
        public void task_response(String response) {
            hideLoadingDialog_mt();
            try {
                JSONObject dataJson = new JSONObject(response);
                // The success toast appears only after ResponseChecker accepts the reply; a failed
                // reply or bad JSON shows no toast.
                if (ResponseChecker.checkResponse(mActivity, dataJson)) {
                    ToastUtils.show(mActivity, R.string.add_to_shoping_car_success);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. initview needs rootView, and initData needs the adapter that
        // initview creates, so the three calls must stay in this order.
        rootView = inflater.inflate(R.layout.fragment_buy_success_maicai, null);
        initview();
        initData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setTitle("购买成功");
        mActionBar.setShowTitleBar(true);
        mActionBar.setShowHomeView(false);
        // A null extras bundle is swapped for an empty one, so every field below gets its default:
        // "" for the strings and false for the points flag.
        Bundle bundle = mActivity.getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        orderId = bundle.getString("order_id", "");
        Logger.instance.trace("order_id  haha    :" + orderId);
        address = bundle.getString("address", "");
        orderTotalPrice = bundle.getString("total_price", "");
        isJiFenOrder = bundle.getBoolean("is_jifen_order", false);
        jifen = bundle.getString("jifen", "");
    }

    /**
     * Goes back to the main tab activity at tab 0 and finishes the current activity.
     */
    public void startMainActivity() {
        Intent intent = new Intent(getContext(), MainTabFragmentActivity.class);
        intent
                .putExtra("com.jalvador.westore.EXTRA_TAB_POSITION", 0)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        getActivity().finish();
    }

}
