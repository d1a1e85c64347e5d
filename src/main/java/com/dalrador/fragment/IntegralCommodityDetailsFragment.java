/*
 * Displays the detail page for an item bought with points and lets the user add it to the cart.
 * init wires the click handlers, queues the gift detail request for the product id from the
 * intent, and loads the first comments. The detail response fills the header, the counters, the
 * banner and the description, and it queues a request for related goods. Those related goods are
 * built into a container by an adapter that acts only as a view factory. Every network step is a
 * RequestListener that TaskExecutor runs: task_request builds the ApiRequest and usually shows a
 * loading dialog, and task_response parses the JSON and hides it. mGoodsIID starts from the
 * intent, and each detail response replaces it.
 */
package com.dalrador.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drararia.westore.ui.CommonButton;
import com.drararia.westore.ui.NotifyChangedScrollView;
import com.jalvador.westore.AgentApplication;
import com.jalvador.westore.DoActivity;
import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import app.base.BaseFragment;
import app.base.UserSession;
import app.base.ResponseChecker;
import app.detail.GoodsDetailView;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;
import app.util2.ToastUtils;
import app.home.TaskExecutor;
import image.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives scroll callbacks from the page's scroll view and detail callbacks from GoodsDetailView,
 * and handles every click registered in init through onClick.
 */
public class IntegralCommodityDetailsFragment extends BaseFragment implements NotifyChangedScrollView.ScrollChangedListener, GoodsDetailView.DetailListener {
    private NotifyChangedScrollView myScrollView;
    /**
     * Quantity that the add-to-cart request sends. It starts at 1, and the minus button never
     * lowers it below 1.
     */
    private int mQuantity = 1;
    private ViewGroup mRecomentView1;
    private JSONObject mSelectedSku;
    private ArrayList<JSONObject> skus_list = new ArrayList<JSONObject>();
    /**
     * Collects the image objects from every detail fill. It only grows, because nothing here
     * clears it.
     */
    private ArrayList<JSONObject> item_imgs = new ArrayList<JSONObject>();
    private Resources mResources;
    private LayoutInflater mLayoutInflater;
    private LinearLayout ll_add_count_view;
    private LinearLayout ll_parent_container;

    /**
     * Expects the response's "data" array of related goods. An empty array, or any exception
     * (getJSONArray throws when "data" is missing), makes the section title INVISIBLE, so its
     * space stays. Otherwise one view per entry is appended.
     */
    protected void fillRecomendGoods(JSONObject jsonObject) {
        try {
            JSONArray array = jsonObject.getJSONArray("data");
            if (array == null || array.length() <= 0) {
                findViewById(R.id.good_detail_recommend_title).setVisibility(View.INVISIBLE);
                return;
            }
            // The adapter is never attached to a list. getView is called directly with a null
            // convertView, so each entry gets a freshly inflated row.
            GelleryAdapter adapter = new GelleryAdapter(array);
            for (int idx = 0; idx < array.length(); idx++) {
                mRecomentView1.addView(adapter.getView(idx, null, null));
            }
        } catch (Exception e) {
            e.printStackTrace();
            findViewById(R.id.good_detail_recommend_title).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Set first from the intent's "goodId" extra, then replaced by the detail's "goods_id" in
     * parseGoodsDetail. It keys comment loading, the related-goods request and the favorite
     * requests.
     */
    private String mGoodsIID;

    // 添加&取消收藏
    @Override
    public void onCollectionOfGoods(View v) {

        // With no id yet, this falls back to the detail's "iid". Before the detail has loaded, the
        // tap is ignored.
        if (TextUtils.isEmpty(mGoodsIID)) {
            if (mGoodsDetailJsonObject == null) {
                return;
            }
            mGoodsIID = mGoodsDetailJsonObject.optString("iid");
        }
        // Chooses a remove or an add request from the current flag. The flag changes only when
        // that request succeeds.
        if (isFavorite) {

            TaskExecutor.execute(new RequestTask(), new RemoveFavoriteTask(mGoodsIID));
            return;
        }
        TaskExecutor.execute(new RequestTask(), new AddFavoriteTask(mGoodsIID));
    }

    /**
     * Starts false. Only the favorite tasks change it, and only after a successful response.
     */
    private boolean isFavorite;

    @Override
    public void onShareGoods(View v) {
    }

    private boolean isLoadedData = false;

    @Override
    public void onExpansionUpdate(float newRatio, int newState) {
        // Only state 3 hides the loading dialog that fillupItemView opens just before
        // loadDescription.
        if (newState == 3) {
            hideLoadingDialog_mt();
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
    }

    /**
     * Builds one row per related-goods entry, showing the image, the name and the price, and opens
     * that item's page when the row is tapped.
     */
    public class GelleryAdapter extends BaseAdapter implements View.OnClickListener {
        private JSONArray list;

        public GelleryAdapter(JSONArray lists) {
            this.list = lists;
        }

        @Override
        public int getCount() {
            return this.list == null ? 0 : this.list.length();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is reused when one is passed in; fillRecomendGoods always passes null.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.fragment_detail_recomend_item, null);
            }

            JSONObject object = list.optJSONObject(position);

            ImageLoader2.display(object.optString("image_default"), ((ImageView) convertView.findViewById(R.id.item_recomend_img1)));
            TextView tv = (TextView) convertView.findViewById(R.id.item_recomend_title);
            tv.setText(object.optString("name"));

            tv = (TextView) convertView.findViewById(R.id.item_recomend_price1);
            // Puts a currency sign before the raw price string, with no formatting. For example,
            // "9.90" is shown as "￥9.90".
            tv.setText("￥" + object.optString("price"));
            // Stores the entry's JSON on the row so that onClick can read its goods_id.
            convertView.setTag(object);
            convertView.setOnClickListener(this);
            return convertView;
        }

        @Override
        public void onClick(View v) {
            // Opens AgentActivity screen 259, passing the tapped entry's goods_id as the class-id
            // extra. Rows without a tag are ignored.
            if (v.getTag() != null) {
                startActivity(AgentActivity.createIntent(mActivity, 259)
                        .putExtra("com.jalvador.westore.EXTRA_CLASS_ID", ((JSONObject) v.getTag()).optString("goods_id")));
            }
        }

    }// end GelleryAdapter

    /**
     * Requests goods linked to the given id and hands a valid response to fillRecomendGoods.
     */
    public class GetRecomendGoods implements RequestListener {
        private String goodsId;

        public GetRecomendGoods(String goodsId) {
            this.goodsId = goodsId;
        }

        @Override
        public ApiRequest task_request() {
            ApiRequest request = new ApiRequest("mobileapi.goods.goodslink");
            request.addParam("iid", goodsId);
            return request;
        }

        @Override
        public void task_response(String responseString) {
            try {
                JSONObject jsonObject = new JSONObject(responseString);

                // A response that fails the check removes the title with GONE. Errors inside
                // fillRecomendGoods leave it INVISIBLE instead.
                if (ResponseChecker.isResponseOk(mActivity, jsonObject)) {
                    fillRecomendGoods(jsonObject);
                } else {
                    findViewById(R.id.good_detail_recommend_title).setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private ViewGroup mPointArea;

    /**
     * The private constructor means only this fragment builds the task. init queues it once.
     */
    public class GoodsDetailTask implements RequestListener {

        private GoodsDetailTask() {
        }

        @Override
        public ApiRequest task_request() {
            showCancelableLoadingDialog();
            ApiRequest request = new ApiRequest("gift.goods.detail");
            // Keyed by the product id read from the intent in onCreate. When that extra was
            // absent, the value is null.
            request.addParam("product_id", mProductIID);
            return request;
        }

        @Override
        public void task_response(String responseString) {
            // The root view is shown and the dialog hidden whatever the outcome, so a failed
            // request still shows the empty layout.
            hideLoadingDialog_mt();
            rootView.setVisibility(View.VISIBLE);
            try {
                JSONObject result = new JSONObject(responseString);
                if (ResponseChecker.isResponseOk(mActivity, result)) {
                    // Only data.gift is parsed. A response without "data" leaves the page
                    // unfilled.
                    JSONObject dataObject = result.optJSONObject("data");
                    if (dataObject != null) {
                        JSONObject goodsDetailJsonObject = dataObject.optJSONObject("gift");
                        parseGoodsDetail(goodsDetailJsonObject);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Adds the goods with the given id to the member's favorites and marks the button as selected
     * on success.
     */
    public class AddFavoriteTask implements RequestListener {

        private String product_id;

        public AddFavoriteTask(String product_id) {
            super();
            this.product_id = product_id;
        }

        @Override
        public ApiRequest task_request() {
            showCancelableLoadingDialog();
            ApiRequest request = new ApiRequest("mobileapi.member.add_fav");
            request.addParam("gid", this.product_id);
            return request;
        }

        @Override
        public void task_response(String responseString) {
            hideLoadingDialog_mt();
            try {
                JSONObject result = new JSONObject(responseString);
                if (ResponseChecker.isResponseOk(mActivity, result)) {
                    // Shows the server's "data" string as the message.
                    ToastUtils.showText(mActivity, result.optString("data"));
                    isFavorite = true;
                    viewHoler.collectionButton.setImageResource(R.drawable.goods_collection_select);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private String mProductIID;
    private String mUserId;
    private GoodsDetailView viewHoler;

    /**
     * Reads the product id, the goods id and the "store" flag from the hosting activity's intent.
     * init later checks the flag.
     */
    @Override
    public void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);

        mResources = mActivity.getResources();
        mInflater = mActivity.getLayoutInflater();

        Intent intent = mActivity.getIntent();
        mProductIID = intent.getStringExtra("com.jalvador.westore.PRODUCT_ID");
        mGoodsIID = intent.getStringExtra("goodId");
        store = intent.getStringExtra("store");
        // Hides the shared title bar because the page supplies its own top bar.
        mActionBar.setShowTitleBar(false);
    }

    private UserSession mLoginedUser;
    private LinearLayout mCountLayout;
    private TextView mQuantityTV;
    private TextView mGoodsCarCountTV;
    private String store;

    @Override
    public void init(LayoutInflater inflater, ViewGroup container,
                     Bundle savedInstanceState) {
        super.init(inflater, container, savedInstanceState);

        mLayoutInflater = mActivity.getLayoutInflater();
        // The inflated layout becomes rootView, and the later findViewById calls search inside it.
        rootView = inflater.inflate(R.layout.test_detail_goods, null);
        viewHoler = new GoodsDetailView(rootView, mActivity);
        viewHoler.setListener(this);
        myScrollView = (NotifyChangedScrollView) rootView.findViewById(R.id.goods_detail_scollview);
        myScrollView.setOnScrollChangedListener(this);
        ll_add_count_view = (LinearLayout) findViewById(R.id.ll_add_count_view);
        ll_parent_container = (LinearLayout) findViewById(R.id.ll_parent_container);
        CommonButton btn = (CommonButton) findViewById(R.id.zan_wei_btn);
        CommonButton btn1 = (CommonButton) findViewById(R.id.goods_detail_addto_shopcar);
        // The second action button is always hidden here.
        btn.setVisibility(View.INVISIBLE);
        // A store value of "0" greys out and disables add-to-cart. Any other value, or no extra,
        // leaves it enabled.
        if ("0".equals(store)) {
            btn1.setBackground(mActivity.getResources().getDrawable(R.drawable.btn_join_the_shopping_cart_disabled));
            btn1.setEnabled(false);
        }
        btn1.setOnClickListener(this);
        findViewById(R.id.goods_detail_justbuy).setVisibility(View.GONE);
        findViewById(R.id.rel_brand_view).setOnClickListener(this);
        rootView.findViewById(R.id.goods_detail_topbar_shoppingcar).setOnClickListener(this);
        mCountLayout = (LinearLayout) rootView.findViewById(R.id.fragment_goods_detail_select_layout);
        rootView.findViewById(R.id.fragment_goods_detail_comfirm).setOnClickListener(this);
        rootView.findViewById(R.id.fragment_goods_detail_cancel).setOnClickListener(this);

        findViewById(R.id.goods_detail_buy_qminus).setOnClickListener(this);
        findViewById(R.id.goods_detail_buy_qplus).setOnClickListener(this);

        findViewById(R.id.goods_detail_search).setOnClickListener(this);
        findViewById(R.id.goods_detail_button_category).setOnClickListener(this);

        findViewById(R.id.goods_detail_buy_confirm).setOnClickListener(this);
        findViewById(R.id.goods_detail_buy_cancel).setOnClickListener(this);

        mQuantityTV = (TextView) findViewById(R.id.goods_detail_buy_quantity);
        mQuantityTV.setOnClickListener(this);

        mGoodsCarCountTV = (TextView) findViewById(R.id.goods_detail_topbar_shoppingcar_count);

        findViewById(R.id.goods_detail_radio_onsale).setOnClickListener(this);
        findViewById(R.id.goods_detail_order_onsale).setOnClickListener(this);

        // Pages comments as the list nears its end. It waits until at least 3 items exist and init
        // has set isShowCommentData. For example, with 20 items, the first visible item at 15 and
        // 3 visible, 20 − 18 = 2, which is within 3, so the next batch is requested. Every scroll
        // callback inside that window calls loadComments again.
        viewHoler.evaluationList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // 判断是否滚动到底部
                if (totalItemCount < 3) {
                    return;
                }
                if (!isShowCommentData) {
                    return;
                }

                if (totalItemCount - (firstVisibleItem + visibleItemCount) <= 3) {
                    viewHoler.evaluationAdapter.loadComments(mGoodsIID);
                }
            }
        });
        mRecomentView1 = (ViewGroup) findViewById(R.id.good_detail_recommend_comtain);
        mPointArea = (ViewGroup) findViewById(R.id.goods_detail_point_area);
        // Gives the point area list-style layout params, width MATCH_PARENT and height
        // WRAP_CONTENT, before ResponseChecker sets it up.
        mPointArea.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        ResponseChecker.setupView(mPointArea);

        mLoginedUser = AgentApplication.requestManagerOf(getActivity());
        mUserId = mLoginedUser.getUserId();
        // Order matters: the detail request is queued, comments load with the intent's goods id,
        // and only then does the flag let the scroll listener page. Later pages use the goods_id
        // from the detail once parseGoodsDetail has run.
        TaskExecutor.execute(new RequestTask(), new GoodsDetailTask());
        viewHoler.evaluationAdapter.loadComments(mGoodsIID);
        isShowCommentData = true;

    }

    /**
     * Gates comment paging in the scroll listener. It is set true at the end of init.
     */
    private boolean isShowCommentData;
    private LayoutInflater mInflater;
    private JSONObject mGoodsDetailJsonObject;

    /**
     * Saves the detail, replaces mGoodsIID with its goods_id, queues the related-goods request,
     * hides the favorite, like and promotion views, and then fills the page.
     */
    private void parseGoodsDetail(JSONObject goodsDetailJsonObject) {

        this.mGoodsDetailJsonObject = goodsDetailJsonObject;
        mGoodsIID = this.mGoodsDetailJsonObject.optString("goods_id");
        TaskExecutor.execute(new RequestTask(), new GetRecomendGoods(mGoodsIID));
        // For these goods the collection buttons and both promotion sections are always hidden.
        viewHoler.collectionButton.setVisibility(View.GONE);
        findViewById(R.id.goods_detail_like).setVisibility(View.GONE);
        ((ViewGroup) findViewById(R.id.goods_detail_promotion)).setVisibility(View.GONE);
        ((ViewGroup) findViewById(R.id.goods_detail_order_promotion)).setVisibility(View.GONE);
        fillupItemView(mGoodsDetailJsonObject);

    }

    /**
     * Adds a quantity of a product to the cart with type "gift". It keeps its own DoActivity,
     * which hides the fragment's mActivity inside this class and drives the loading dialog.
     */
    public class AddCartTask implements RequestListener {

        private String product_id;
        private int quantity;
        private DoActivity mActivity;

        public AddCartTask(DoActivity mActivity, String product_id, int quantity) {
            super();
            this.mActivity = mActivity;
            this.product_id = product_id;
            this.quantity = quantity;
        }

        @Override
        public ApiRequest task_request() {
            mActivity.showCancelableLoading();

            ApiRequest request = new ApiRequest("mobileapi.cart.add");
            // The quantity is sent as a decimal string. For example, mQuantity 3 becomes num "3".
            request.addParam("product_id", this.product_id)
                    .addParam("num", String.valueOf(this.quantity)).addParam("type", "gift");
            return request;
        }

        @Override
        public void task_response(String responseString) {
            mActivity.dismissLoading();
            try {
                JSONObject result = new JSONObject(responseString);
                // On success this shows a toast and queues GetCarCountTask so the badge reflects
                // the new item. A parse failure is swallowed with no message.
                boolean success = ResponseChecker.isResponseOk(mActivity, result);
                if (success) {
                    ToastUtils.show(mActivity, R.string.add_to_shoping_car_success);
                    TaskExecutor.execute(new RequestTask(), new GetCarCountTask());
                }
            } catch (Exception e) {

            }

        }
    }

    /**
     * Fetches the cart summary and shows its gift_subtotal on the top-bar badge.
     */
    public class GetCarCountTask implements RequestListener {

        private GetCarCountTask() {
        }

        @Override
        public ApiRequest task_request() {
            return new ApiRequest("mobileapi.cart.get_list_group_by_tip");
        }

        @Override
        public void task_response(String responseString) {
            try {
                JSONObject result = new JSONObject(responseString);
                if (ResponseChecker.isResponseOk(mActivity, result)) {
                    JSONObject data = result.optJSONObject("data");
                    // Saves the count in ResponseChecker's shared cartCount field. The badge is
                    // visible only when the count is above 0. A count of 0 keeps its space but
                    // hides it.
                    ResponseChecker.cartCount = data.optInt("gift_subtotal");
                    mGoodsCarCountTV.setVisibility(ResponseChecker.cartCount > 0 ? View.VISIBLE
                            : View.INVISIBLE);
                    mGoodsCarCountTV.setText(String.valueOf(ResponseChecker.cartCount));

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Dispatches on view id, and each handled branch returns. Clicks from other registered views,
     * such as search, category or the confirm and cancel buttons, match no branch and do nothing.
     */
    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.rel_brand_view) {
            if (view.getTag() == null) {
                return;
            }
            JSONObject object = (JSONObject) view.getTag();
            // The brand view's tag must hold a JSON object with brand_name and brand_id, which
            // become the title and brand extras for screen 353.
            mActivity.startActivity(AgentActivity.createIntent(mActivity, 353).putExtra("com.jalvador.westore.EXTRA_TITLE", object.optString("brand_name")).putExtra("com.jalvador.westore.DETAIL_BRAND", object.optString("brand_id")));
            return;
        }
        if (view.getId() == R.id.goods_detail_topbar_shoppingcar) {// 【购物车按钮】
            // Opens screen 531 from the top-bar cart icon.
            startActivity(AgentActivity.createIntent(mActivity, 531));
            return;
        }
        if (view.getId() == R.id.goods_detail_buy_qminus) {// 【减少数量】
            // Floor of 1. From 2, one tap shows 1, and further taps change nothing.
            if (mQuantity <= 1) {
                return;
            }
            mQuantityTV.setText(String.valueOf(--mQuantity));
            return;
        }
        if (view.getId() == R.id.goods_detail_buy_qplus) {// 【增加数量】
            // No upper limit is applied here.
            mQuantityTV.setText(String.valueOf(++mQuantity));
            return;
        }
        if (view.getId() == R.id.goods_detail_addto_shopcar) {// 【加入购物车】
            // Without a product id from the intent, the user is asked to choose properties and no
            // request is sent.
            if (this.mProductIID == null) {
                ToastUtils.show(mActivity, R.string.please_choose_goods_properties);
                return;
            }

            // 添加到购物车
            TaskExecutor.execute(new RequestTask(), new AddCartTask(mActivity, mProductIID, mQuantity));
            return;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cart badge refreshes on every resume, but only for a logged-in user. viewHoler is
        // then resumed as well.
        UserSession user = AgentApplication.requestManagerOf(mActivity);
        if (user.isLoggedIn()) {
            TaskExecutor.execute(new RequestTask(), new GetCarCountTask());
        }
        viewHoler.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passes the pause on to the detail view so it can pause its own work.
        viewHoler.onPause();
    }

    /**
     * Removes the goods id from favorites and resets the button icon on success.
     */
    public class RemoveFavoriteTask implements RequestListener {
        private String iid;

        public RemoveFavoriteTask(String iid) {
            this.iid = iid;
        }

        @Override
        public ApiRequest task_request() {
            showCancelableLoadingDialog();
            ApiRequest request = new ApiRequest("mobileapi.member.del_fav");
            request.addParam("gid", iid);
            return request;
        }

        @Override
        public void task_response(String responseString) {
            hideLoadingDialog_mt();
            try {
                JSONObject result = new JSONObject(responseString);
                if (ResponseChecker.isResponseOk(mActivity, result)) {
                    ToastUtils.showText(mActivity, result.optString("data"));
                    isFavorite = false;
                    viewHoler.collectionButton.setImageResource(R.drawable.goods_collection_ordinary);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the detail view when the fragment is destroyed. Task responses that arrive later
        // still reach code that uses viewHoler.
        viewHoler = null;
    }

    /**
     * The detail's "feature" controls the quantity row: "subscribe" hides it, and any other value
     * shows it. Price is set from consume_score, and the name and subtitle come from the nested
     * "goods" object.
     */
    private void fillupItemView(JSONObject item) {
        viewHoler.tipContainer.setVisibility(View.GONE);
        ll_add_count_view.setVisibility("subscribe".equals(item.optString("feature")) ? View.GONE : View.VISIBLE);
        viewHoler.setIntegralText(viewHoler.priceText, item.optString("consume_score"));
        JSONObject object = item.optJSONObject("goods");
        viewHoler.titleText.setText(object.optString("name"));
        viewHoler.setSubtitle(object.optString("subtitle"));

        int color = mResources.getColor(R.color.westore_dark_textcolor);
        String totalSales = item.optString("buy_count");
        // Colors only the number, then adds the label before it and the unit after it. For
        // example, buy_count "12" gives label + "12" + unit. The span moves with the insert and
        // stays on "12" because it is exclusive at both ends.
        SpannableStringBuilder string = new SpannableStringBuilder(totalSales);
        string.setSpan(new ForegroundColorSpan(color), 0, totalSales.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 一种样式
        string.insert(0, mActivity.getString(R.string.total_sales));
        string.append(mActivity.getString(R.string.total_sales_unit));
        ((TextView) findViewById(R.id.goods_detail_total_sales)).setText(string);

        totalSales = item.optString("comments_count");
        string = new SpannableStringBuilder(totalSales);
        string.setSpan(new ForegroundColorSpan(color), 0, totalSales.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 一种样式
        string.insert(0, mActivity.getString(R.string.total_rates));
        string.append(mActivity.getString(R.string.total_rates_unit));
        ((TextView) findViewById(R.id.goods_detail_total_rate)).setText(string);

        TextView mPriceTV = (TextView) findViewById(R.id.goods_detail_oldprice);
        // setFlags replaces the paint's whole flag set with strike-through, rather than adding
        // that flag to the existing ones.
        mPriceTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        mQuantityTV.setText(String.valueOf(mQuantity));

        JSONArray array = null;
        try {
            // item_imgs arrives as a string and is parsed here. If parsing fails, array stays null
            // and the banner is skipped.
            array = new JSONArray(item.optString("item_imgs"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (array != null && array.length() > 0) {
            int len = array.length();
            List<String> banners = new ArrayList<String>();
            for (int i = 0; i < len; i++) {
                // The banner uses each image's big_url in order. The full objects are then kept in
                // item_imgs.
                banners.add(array.optJSONObject(i).optString("big_url"));
            }
            viewHoler.showBanner(banners);
            for (int i = 0; i < len; i++) {
                item_imgs.add(array.optJSONObject(i));
            }
        }
        // This dialog stays open until onExpansionUpdate reports state 3.
        showCancelableLoadingDialog();
        viewHoler.loadDescription(object);
    }
}
