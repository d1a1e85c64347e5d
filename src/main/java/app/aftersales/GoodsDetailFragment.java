/*
 * Loads one goods item from the server and runs its detail screen and buy panel. onCreate reads
 * the intent extras, and init uses them to pick the first request. A scanned code is first turned
 * into an item id. A missing item id or a given product id goes through the starbuy detail call.
 * Otherwise the item is fetched directly, after its group-buy record in group mode. Each path ends
 * in parseGoodsDetail, which fills the sku and spec lists and then calls fillupItemView and
 * renderBuyPanel. Spec taps store one value per spec_id and, once every spec has one, look up the
 * sku by its joined properties. Delivery days are kept as a weekly bit mask in selectedTimeBits
 * and sent with the sku and quantity to the cart call, from which a fast buy or group buy goes on
 * to checkout.
 */
package app.aftersales;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.drararia.westore.ui.CircleImageView;
import com.drararia.westore.ui.FlowRadioGroup;
import com.drararia.westore.ui.NotifyChangedScrollView;
import com.drararia.westore.ui.RushBuyCountDownTimerView;
import com.drararia.westore.ui.ShareView;
import com.jalvador.westore.AgentApplication;
import com.jalvador.westore.DoActivity;
import com.jalvador.westore.activity.AgentActivity;
import com.jalvador.westore.activity.MainTabFragmentActivity;
import com.zjsjtz.ecstore.R;

import app.base.AnimationEndListener;
import app.base.BaseFragment;
import app.base.ResponseChecker;
import app.base.UserSession;
import app.detail.GoodsDetailView;
import app.home.BitmapUtil;
import app.home.TaskExecutor;
import app.util2.ToastUtils;
import app.util.StringUtils;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;
import app.widget.SharePopupWindow;
import image.ImageLoader2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click listener, share-info source and detail-view listener, so every
 * button in the layout lands in onClick below. The nested request classes change the fragment's
 * fields directly from their task_response callbacks.
 */
public class GoodsDetailFragment extends BaseFragment implements ShareView.ShareInfoProvider,
        NotifyChangedScrollView.ScrollChangedListener, GoodsDetailView.DetailListener {
    /** 最小购买数量 */
    private static final int MIN_QUANTITY = 1;

    /**
     * Item id sent as iid. It comes from the intent or from GoodsIdTask, and parseGoodsDetail
     * replaces it with the parsed item's iid. Favorites, recommendations, evaluations and the
     * share address all key on it.
     */
    private String itemId;
    /**
     * Last parsed item object. It stays null until parseGoodsDetail runs, which the favorite and
     * detail-tab handlers check before using it.
     */
    private JSONObject goodsDetail;
    /**
     * Group-buy activity record. It is set only in MODE_GROUP, before the item fetch starts, and
     * renderBuyPanel and fillupItemView read its product id and prices from it.
     */
    private JSONObject groupDetail;
    /**
     * Drives whether a tap on the like control sends the add or the remove request. It is set from
     * is_faved and flipped only when the server accepts a change.
     */
    private boolean isFavorite;
    /**
     * Switches on evaluation paging in the list's scroll listener. It is set true only after the
     * first evaluation page has been requested.
     */
    private boolean hasMore;

    /**
     * Activity inflater used for every promotion row, spec row, recommendation row, tip cell and
     * week cell built in this class.
     */
    private LayoutInflater layoutInflater;

    private UserSession userSession;
    private GoodsDetailView detailView;
    private Resources resources;

    /**
     * Dialog for choosing custom weekdays. A new one is built on each custom_button tap, and
     * customOkListener dismisses it.
     */
    private Dialog customDialog;
    private LinearLayout customDialogLayout;
    private String shareUrl;

    /**
     * Top-bar badge showing the cart goods count. It is shown only while the count is above zero.
     */
    private TextView cartCountView;
    /**
     * Shows the current quantity. It is refreshed on each plus or minus tap and on each render.
     */
    private TextView quantityView;
    private LayoutInflater inflater;
    /**
     * Quantity row. renderBuyPanel detaches it from parentContainer and appends it after the spec
     * rows, because Android refuses to add a view that still has a parent.
     */
    private LinearLayout addCountView;
    private LinearLayout parentContainer;
    private NotifyChangedScrollView scrollView;
    /**
     * Selection sheet that the cancel and confirm buttons slide out and then hide.
     */
    private LinearLayout selectLayout;
    private ShareView shareView;
    /**
     * Receives one inflated row per recommended goods entry. The rows are added directly instead
     * of through a list view.
     */
    private ViewGroup recommendContainer;
    /**
     * Promotion object from the item, holding goods and order arrays. While it is null, both
     * promotion lists stay empty and their toggle buttons do nothing.
     */
    private JSONObject promotionInfo;

    /** 购买商品数量 */
    private int quantity = 1;
    private boolean isPending = false;

    /**限购数量*/
    private int buyLimit=-1;
    /** 存储已选择的规格项信息 */
    private HashMap<String, JSONObject> selectedSpecs = new HashMap<String, JSONObject>();
    /** 存储和规格项匹配的产品信息 */
    private HashMap<String, JSONObject> skuByProperties = new HashMap<String, JSONObject>();

    /** 存储商品ID和具体产品详情之间的映射 */
    private HashMap<String, JSONObject> skuById = new HashMap<String, JSONObject>();

    /**
     * Every sku parsed, in response order. onClick falls back to the sole entry when nothing is
     * selected and the list holds exactly one sku.
     */
    private ArrayList<JSONObject> skus = new ArrayList<JSONObject>();
    /**
     * Spec groups from spec_info, sorted by spec_id. Its size is the number of spec choices a sku
     * match needs.
     */
    private ArrayList<JSONObject> specs = new ArrayList<JSONObject>();
    private ArrayList<JSONObject> propValues = new ArrayList<JSONObject>();

    /** 用户选择的产品对象 */
    private JSONObject selectedSku;

    /**
     * Image objects from item_imgs. The first entry's big_url is the share image.
     */
    private ArrayList<JSONObject> itemImages = new ArrayList<JSONObject>();

    /** 商品详情类型 */
    private int detailType = 0;
    /**
     * act_id for the group-buy detail request, read from the EXTRA_VALUE extra.
     */
    private String activityId;

    /**
     * Values of detailType and of ItemDetailTask's actType. MODE_GROUP switches to the group-buy
     * request, the group-buy purchase and the group price display.
     */
    public final int MODE_NORMAL = 0;
    public final int MODE_GROUP = 1;
    public final int MODE_SPECIAL = 2;

    /** 从Intent获取的货品ID */
    private String productId;

    /** 附近自提列表 */
    private JSONArray fromExtract;
    /**
     * Preset delivery-time labels built from spec_time, one per value. specTimeValues maps each
     * label back to the bit mask it came from.
     */
    private ArrayList<String> specTimeList=new ArrayList<String>();
    /**
     * Label-to-mask map filled by getSpecTimeList. Two values that give the same label keep the
     * later mask.
     */
    private HashMap<String,Integer> specTimeValues=new HashMap<String,Integer>();
    /**
     * Area set up through ResponseChecker.setupPointArea during init.
     */
    private ViewGroup pointArea;

    /**
     * Text "1" marks package goods. It turns on the weekday checks before buying, adds the pack
     * price for members, and enables the jump to tab 4 after payment.
     */
    private String isPackage;
    private String packageMember;
    /**
     * info object from the starbuy response. When present, its buy_limit and price take the place
     * of the item's own in fillupItemView.
     */
    private JSONObject productInfo;
    private String memberId;
    private String discount = "0.0";

    /**
     * Returns the first image's big_url, or null before any images are parsed. onShareGoods uses
     * this null to refuse sharing.
     */
    @Override
    public String getShareImageUrl() {
        if (!itemImages.isEmpty()) {
            return itemImages.get(0).optString("big_url");
        }
        return null;
    }

    /**
     * Builds the product page address from itemId, so it is only meaningful after an item id is
     * known.
     */
    @Override
    public String getShareUrl() {
        return "https://www.shop.example/wap/product-" + itemId + ".html";
    }

    /**
     * Maps the share image URL to its cache file name through BitmapUtil. It returns null when
     * there is no image URL.
     */
    @Override
    public String getShareImagePath() {
        String url = getShareImageUrl();
        if (!TextUtils.isEmpty(url)) {
            return BitmapUtil.toCacheFileNameAlt(url);
        }
        return null;
    }

    /**
     * Joins the item title and brief with a dash. It returns null until an item is parsed.
     */
    @Override
    public String getShareText() {
        if (goodsDetail != null) {
            return goodsDetail.optString("title") + "-" + goodsDetail.optString("brief");
        }
        return null;
    }

    /**
     * First step when the screen is opened from a scan. It exchanges the scanned pid for an item
     * id, then starts the normal item load.
     */
    public class GoodsIdTask implements RequestListener {

        private GoodsIdTask() {

        }

        @Override
        public ApiRequest task_request() {
            // Sends scanResult as pid. init starts this task only when scanResult is non-empty.
            ApiRequest request = new ApiRequest("mobileapi.goods.get_gid");
            request.addParam("pid", scanResult);
            return request;
        }

        @Override
        public void task_response(String response) {
            try {
                JSONObject object = new JSONObject(response);
                if (ResponseChecker.checkResponse(mActivity, object)) {
                    // The data field is the item id. It must be stored before ItemDetailTask is
                    // built, because that task's request reads itemId.
                    itemId = object.optString("data");
                    TaskExecutor.execute(new RequestTask(), new ItemDetailTask(detailType));
                    // The cart buttons are shown only after a successful lookup, so a rejected
                    // code leaves them as the layout had them.
                    findViewById(R.id.goods_detail_shoppingcar).setVisibility(View.VISIBLE);
                    findViewById(R.id.goods_detail_addto_shopcar).setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Loads either the group-buy record or the goods item. A group request chains to a normal one,
     * so groupDetail is stored before parseGoodsDetail needs it.
     */
    public class ItemDetailTask implements RequestListener {

        private int actType = 0;
        /**
         * When false, task_request skips the loading dialog. The starbuy fallback uses this
         * because its own dialog is still showing.
         */
        private boolean showLoading = true;

        public ItemDetailTask(int actType) {
            this.actType = actType;
        }

        public ItemDetailTask(int actType, boolean showLoading) {
            this.actType = actType;
            this.showLoading = showLoading;
        }

        @Override
        public ApiRequest task_request() {
            if (showLoading) {
                showCancelableLoadingDialog();
            }
            // Group mode asks for the activity by act_id. Every other mode asks for the item by
            // iid, with JSON sub-objects and brand details.
            if (actType == MODE_GROUP) {
                return new ApiRequest("groupactivity.index.get_detail").addParam("act_id", activityId);
            }
            return new ApiRequest("mobileapi.goods.get_item").addParam("iid", itemId).addParam("son_object", "json")
                    .addParam("brand_detail", "1");
        }

        @Override
        public void task_response(String response) {
            // The dialog is hidden before parsing, so a rejected or unparsable response still
            // drops it.
            hideLoadingDialog_mt();
            rootView.setVisibility(View.VISIBLE);
            try {
                JSONObject rsp = new JSONObject(response);
                if (ResponseChecker.checkResponse(mActivity, rsp)) {
                    JSONObject dataRsp = rsp.optJSONObject("data");
                    if (actType == MODE_GROUP) {
                        if (dataRsp != null && !dataRsp.isNull("data")) {
                            groupDetail = dataRsp.optJSONObject("data");
                            // The normal fetch starts only after groupDetail is set. In group mode
                            // both activityId and itemId must be present for the item request that
                            // follows.
                            TaskExecutor.execute(new RequestTask(), new ItemDetailTask(MODE_NORMAL));
                        }
                    } else {
                        // Parsing happens only when the item object is present. A rejected
                        // response leaves the screen showing its empty views.
                        if (dataRsp != null && !dataRsp.isNull("item")) {
                            parseGoodsDetail(dataRsp.optJSONObject("item"));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 商品详细信息查询
     */
    public class StarbuyDetailTask implements RequestListener {
        /**
         * Created by init when no item id is given, or when a product id is given. It loads the
         * item by product id.
         */
        private StarbuyDetailTask() {

        }

        @Override
        public ApiRequest task_request() {
            // This dialog is hidden in the success branch. On failure it stays up until the
            // fallback ItemDetailTask's response hides it.
            showCancelableLoadingDialog();
            ApiRequest request = new ApiRequest("starbuy.index.getDetail");
            request.addParam("product_id", productId);
            request.addParam("son_object", "json");
            return request;
        }

        @Override
        public void task_response(String response) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (ResponseChecker.checkResponse(mActivity, jsonObject)) {
                    hideLoadingDialog_mt();
                    rootView.setVisibility(View.VISIBLE);
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data != null) {
                        // from_extract is kept for checkout. When it is present, CheckoutTask
                        // starts the order screen without waiting for a result.
                        if (!data.isNull("from_extract")) {
                            fromExtract = data.optJSONArray("from_extract");
                        }
                        if (!data.isNull("info")) {
                            productInfo = data.optJSONObject("info");
                        }
                        // productInfo has to be set before parseGoodsDetail, because
                        // fillupItemView reads its buy_limit and price.
                        if (!data.isNull("goods")) {
                            // Opened with only a product id, the item id is known from here on,
                            // so its evaluations start now.
                            boolean itemUnknown = TextUtils.isEmpty(itemId);
                            parseGoodsDetail(data.optJSONObject("goods"));
                            if (itemUnknown) {
                                detailView.evaluationAdapter.loadEvaluations(itemId);
                                hasMore = true;
                            }
                        }
                    }
                } else {
                    // A rejected starbuy response falls back to a plain item load by itemId. That
                    // load runs without a second loading dialog.
                    findViewById(R.id.goods_detail_shoppingcar).setVisibility(View.VISIBLE);
                    findViewById(R.id.goods_detail_addto_shopcar).setVisibility(View.VISIBLE);
                    TaskExecutor.execute(new RequestTask(), new ItemDetailTask(detailType, false));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** 解析商品详细信息 */
    private void parseGoodsDetail(JSONObject item) {
        // Stores the item and rebuilds the data behind the buy panel, then calls fillupItemView
        // and renderBuyPanel in that order. Only specs and skuByProperties are cleared here. skus,
        // skuById, propValues and itemImages are appended to, so a second parse adds to their
        // entries.
        JSONArray array;
        int len;
        int promotionLen;
        goodsDetail = item;
        // Overwrites itemId with the response's iid, so later favorites and evaluations use the
        // server's id even if the screen was opened by product id.
        itemId = item.optString("iid");
        TaskExecutor.execute(new RequestTask(), new RecommendTask(itemId));
        specs.clear();
        skuByProperties.clear();
        // optString never returns null. A JSON null reads back as the text "null", and only that
        // case resets selectedTimeBits to 0. A missing key gives an empty string and leaves
        // specTimeList as it was.
        if (item.optString("spec_time") != null && !"null".equals(item.optString("spec_time"))) {
            String spec_time = item.optString("spec_time");
            if (spec_time.length() > 0) {
                specTimeList = getSpecTimeList(spec_time);
            }
        } else {
            selectedTimeBits = 0;
        }
        // Sets the like icon from is_faved, defaulting to not favorited.
        isFavorite = goodsDetail.optBoolean("is_faved", false);
        detailView.setCollectionState(isFavorite);
        // optInt gives 0 when buy_limit is absent. Only a positive value caps the plus button.
        buyLimit = item.optInt("buy_limit");
        shareUrl = item.optString("share_url");
        promotionInfo = item.optJSONObject("promotion");
        // Goods-level promotions go into this container and order-level promotions into the next
        // one. Each is rebuilt from empty and shown only when its array has entries.
        ViewGroup promotionLayout = (ViewGroup) findViewById(R.id.goods_detail_promotion);
        promotionLayout.removeAllViews();
        JSONArray promotionGoods = promotionInfo == null ? null : promotionInfo.optJSONArray("goods");
        if (promotionGoods == null) {
            promotionLen = 0;
        } else {
            promotionLen = promotionGoods.length();
        }
        for (int i = 0; i < promotionLen; i++) {
            View view = layoutInflater.inflate(R.layout.item_detail_promotion_view, null);
            ((TextView) view.findViewById(R.id.item_detail_promotion_tag)).setText(promotionGoods.optJSONObject(i)
                    .optString("tag"));
            ((TextView) view.findViewById(R.id.item_detail_promotion_name)).setText(promotionGoods.optJSONObject(i)
                    .optString("name"));
            promotionLayout.addView(view);
        }
        promotionLayout.setVisibility(promotionLen > 0 ? View.VISIBLE : View.GONE);
        ViewGroup priceLayout = (ViewGroup) findViewById(R.id.goods_detail_order_promotion);
        priceLayout.removeAllViews();
        JSONArray order = promotionInfo == null ? null : promotionInfo.optJSONArray("order");
        if (order == null) {
            promotionLen = 0;
        } else {
            promotionLen = order.length();
        }
        for (int j = 0; j < promotionLen; j++) {
            View view = layoutInflater.inflate(R.layout.item_detail_promotion_view, null);
            ((TextView) view.findViewById(R.id.item_detail_promotion_tag)).setText(order.optJSONObject(j).optString(
                    "tag"));
            ((TextView) view.findViewById(R.id.item_detail_promotion_name)).setText(order.optJSONObject(j).optString(
                    "name"));
            priceLayout.addView(view);
        }
        priceLayout.setVisibility(promotionLen > 0 ? View.VISIBLE : View.GONE);
        // Each sku is indexed twice: by its properties string, for matching spec selections, and
        // by sku_id, for the group product lookup. A later sku with the same key replaces the
        // earlier one in these maps.
        array = item.optJSONArray("skus");
        if (array != null && array.length() > 0) {
            len = array.length();
            for (int i = 0; i < len; i++) {
                try {
                    JSONObject obj = array.getJSONObject(i);
                    skuByProperties.put(obj.optString("properties"), obj);
                    skuById.put(obj.optString("sku_id"), obj);
                    skus.add(obj);
                } catch (Exception e) {

                }
            }
        }
        array = item.optJSONArray("props_values");
        len = (array == null) ? 0 : array.length();
        for (int i = 0; i < len; i++) {
            try {
                JSONObject obj = array.getJSONObject(i);
                propValues.add(obj);
            } catch (Exception e) {

            }
        }
        // An entry that is not an object is skipped with a printed stack trace, so specs may hold
        // fewer groups than spec_info.
        array = item.optJSONArray("spec_info");
        if (array != null && array.length() > 0) {
            len = array.length();
            for (int i = 0; i < len; i++) {
                try {
                    JSONObject obj = array.getJSONObject(i);
                    specs.add(obj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Sorts by spec_id as text, not as a number. For example, ids "10" and "2" come out as
        // "10" then "2". Rows are added to the panel in this order.
        Collections.sort(specs, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject lhs, JSONObject rhs) {
                return lhs.optString("spec_id").compareTo(rhs.optString("spec_id"));
            }
        });
        // fillupItemView sets isPackage and packageMember, which updateSelectedSku reads when
        // renderBuyPanel auto-selects the first values.
        fillupItemView(goodsDetail);
        renderBuyPanel(goodsDetail);
    }

    /**
     * 将二进制串反序，返回其中为1的位对应的星期名称，0代表周一，6代表周日
     */
    private String transferString(String value) {
        // Reverses value so that character i is bit i of the number. For example, toBinary(6)
        // passes "110", which becomes "011"; indexes 1 and 2 are set, giving weekNames[1] and
        // weekNames[2], each followed by a space.
        StringBuffer buffer = new StringBuffer(value);
        int len = value.length();
        // Each pass reads from the unchanged value and writes both ends into buffer. The middle
        // character of an odd length is written onto itself, so running one pass past the midpoint
        // leaves the result unchanged.
        for (int i = 0; i < len / 2 + 1; i++) {
            char a = value.charAt(i);
            char b = value.charAt(len - i - 1);
            buffer.replace(i, i + 1, String.valueOf(b));
            buffer.replace(len - i - 1, len - i, String.valueOf(a));
        }
        String string = new String(buffer);
        String string2 = "";
        // Position i of the reversed text matches weekNames[i] and weekBits[i]. Any character
        // other than 1 is skipped.
        for (int i = 0; i < string.length(); i++) {
            if (String.valueOf(string.charAt(i)).equals("1")) {
                string2 += weekNames[i] + " ";
            }
        }

        return string2;
    }

    /**
     * 判断是否含有配送频次
     */
    public boolean hasDeliveryFrequency(){
        // Returns true when any spec's confirm_alias contains 配送频次. renderBuyPanel adds the week
        // grid only in that case.
        boolean result = false;
        for(JSONObject object : specs){
            if(object.optString("confirm_alias").contains("配送频次")){
                result = true;
            }
        }
        return result;
    }

    /**
     * Fetches linked goods for the item. parseGoodsDetail starts it on every parse.
     */
    public class RecommendTask implements RequestListener {

        private String itemId;

        public RecommendTask(String itemId) {
            this.itemId = itemId;
        }

        @Override
        public ApiRequest task_request() {
            ApiRequest request = new ApiRequest("mobileapi.goods.goodslink");
            request.addParam("iid", itemId);
            return request;
        }

        @Override
        public void task_response(String response) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // A rejected response removes the recommendation title from the layout.
                // fillRecomendGoods only makes it invisible.
                if (ResponseChecker.checkResponse(mActivity, jsonObject)) {
                    fillRecomendGoods(jsonObject);
                } else {
                    findViewById(R.id.good_detail_recommend_title).setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /** 收藏商品请求类 */
    public class AddFavoriteTask implements RequestListener {
        /**
         * Goods id sent as gid. The caller fills it from goodsDetail when itemId is empty.
         */
        private String itemId;

        public AddFavoriteTask(String id) {
            itemId = id;
        }

        @Override
        public ApiRequest task_request() {
            showCancelableLoadingDialog();
            return new ApiRequest("mobileapi.member.add_fav").addParam("gid", itemId);
        }

        @Override
        public void task_response(String response) {
            hideLoadingDialog_mt();
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (ResponseChecker.checkResponse(mActivity, jsonObject)) {
                    // The server's data text is shown as the toast. isFavorite and the icon change
                    // only after the server accepts the request.
                    ToastUtils.showToastText(mActivity, jsonObject.optString("data"));
                    isFavorite = true;
                    detailView.collectionButton.setImageResource(R.drawable.goods_collection_select);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /** 取消收藏商品的网络请求类 */
    public class RemoveFavoriteTask implements RequestListener {
        /**
         * Goods id sent as gid to the removal call.
         */
        private String goodsId;

        public RemoveFavoriteTask(String id) {
            goodsId = id;
        }

        @Override
        public ApiRequest task_request() {
            showCancelableLoadingDialog();
            ApiRequest request = new ApiRequest("mobileapi.member.del_fav");
            request.addParam("gid", goodsId);
            return request;
        }

        @Override
        public void task_response(String response) {
            hideLoadingDialog_mt();
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (ResponseChecker.checkResponse(mActivity, jsonObject)) {
                    // The server's data text is shown as the toast. The state is reset and the
                    // icon reverts only after the server accepts the request.
                    ToastUtils.showToastText(mActivity, jsonObject.optString("data"));
                    isFavorite = false;
                    detailView.collectionButton.setImageResource(R.drawable.goods_collection_ordinary);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** 加入购物车请求类 */
    public class AddToCartTask implements RequestListener {
        /**
         * Runs only after the cart call succeeds. The fragment passes cartCallback, which chooses
         * between checkout and a cart refresh.
         */
        private ApiRequest.ApiCallback callback;
        private DoActivity activity;
        private String productId;
        private int quantity;
        private String buyType;
        /**
         * Weekly day mask sent as spec_time. A value of 0 leaves the parameter out of the request.
         */
        private int specTime;

        public AddToCartTask(DoActivity activity, ApiRequest.ApiCallback callback, String productId, int quantity,
                String buyType, int specTime) {
            this.callback = callback;
            this.activity = activity;
            this.productId = productId;
            this.quantity = quantity;
            this.buyType = buyType;
            this.specTime = specTime;
        }

        @Override
        public ApiRequest task_request() {
            // Uses the activity's progress indicator instead of the fragment's loading dialog.
            // task_response hides it before parsing.
            activity.showProgress();
            ApiRequest request;
            if (specTime == 0) {
                request = new ApiRequest("mobileapi.cart.add").addParam("product_id", productId).addParam("num",
                        String.valueOf(quantity));
            } else {
                request = new ApiRequest("mobileapi.cart.add").addParam("product_id", productId).addParam("num",
                        String.valueOf(quantity)).addParam("spec_time", String.valueOf(specTime));
            }
            // btype is added only when non-empty. onClick passes is_fastbuy for the buy-now button
            // and an empty string for add to cart.
            if (!TextUtils.isEmpty(buyType)) {
                request.addParam("btype", buyType);
            }
            return request;
        }

        @Override
        public void task_response(String response) {
            activity.hideProgress();
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Checked against the activity, not mActivity. A parse failure is swallowed
                // without notifying the callback.
                if (ResponseChecker.checkResponse(activity, jsonObject)) {
                    ApiRequest.ApiCallback listener = callback;
                    if (listener != null) {
                        listener.task_response(response);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /** 拼团购买 */
    public class GroupBuyTask implements RequestListener {

        /**
         * Sku id and quantity sent to the group purchase call.
         */
        private String productId;
        private int quantity;

        public GroupBuyTask(String id, int quantity) {
            productId = id;
            this.quantity = quantity;
        }

        @Override
        public ApiRequest task_request() {
            showCancelableLoadingDialog();
            return new ApiRequest("groupactivity.index.buy").addParam("product_id", productId).addParam("num",
                    String.valueOf(quantity));
        }

        @Override
        public void task_response(String response) {
            hideLoadingDialog_mt();
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (ResponseChecker.checkResponse(mActivity, jsonObject)) {
                    // Runs the cancel branch of onClick to slide the buy panel away, then checks
                    // out with isfastbuy set to group.
                    onClick(findViewById(R.id.goods_detail_buy_cancel));
                    CheckoutTask task = new CheckoutTask("group");
                    TaskExecutor.execute(new RequestTask(), task);
                }
            } catch (Exception e) {
            }
        }
    }

    /** 购买商品信息界面的初始化和更新 */
    private void renderBuyPanel(JSONObject itemView) {
        // Builds the buy panel: one row per spec, then the optional week grid, preset times, the
        // quantity row and a divider. In group mode it only picks the group's product and returns,
        // before any spec rows or the quantity row are added.
        parentContainer.removeView(addCountView);
        ((TextView) findViewById(R.id.goods_detail_buy_title)).setText(itemView.optString("title"));
        if (detailType == MODE_GROUP) {
            // The group's product_id is looked up in skuById, so the group record and the item's
            // skus must share ids.
            JSONObject product = groupDetail.optJSONObject("product");
            updateSelectedSku(skuById.get(product.optString("product_id")));
            return;
        }
        // Rows are appended to the existing container without clearing it first.
        ViewGroup container = (ViewGroup) findViewById(R.id.goods_detail_buy_specinfos);
        for (int i = 0; i < specs.size(); i++) {
            JSONObject spec = specs.get(i);
            try {
                View view = layoutInflater.inflate(R.layout.fragment_goods_detail_buy_specs, null);
                ((TextView) view.findViewById(R.id.goods_detai_buy_specs_title)).setText(spec.optString("spec_name"));
                RadioGroup radioGroup = ((FlowRadioGroup) view.findViewById(R.id.goods_detai_buy_specs_container));
                JSONArray array = spec.optJSONArray("spec_values");
                // Image-type specs get a circle image with a name under it. Every other type gets
                // a plain radio button. Both carry the same tags that specClickListener reads.
                if (TextUtils.equals(spec.optString("spec_type"), "image")) {
                    try {
                        if (array != null && array.length() > 0) {
                            int len = array.length();
                            for (int j = 0; j < len; j++) {
                                JSONObject specObj = array.getJSONObject(j);
                                View specView = layoutInflater.inflate(R.layout.item_specs_group, null);
                                ((CircleImageView) (specView.findViewById(R.id.goods_detail_buy_specs)))
                                        .setBorderColor(mActivity.getResources().getColor(R.color.red));
                                ImageLoader2.displayImage(specObj.optString("spec_goods_images"),
                                        (CircleImageView) (specView.findViewById(R.id.goods_detail_buy_specs)));
                                ((TextView) (specView.findViewById(R.id.tv_color_name)))
                                        .setText(specObj.optString("spec_value"));
                                // The clickable part is ll_container, which specClickListener
                                // treats as a direct child of the radio group. The listener also
                                // expects ll_container's first child to be the image and its
                                // second the name.
                                LinearLayout img_layout=(LinearLayout) specView.findViewById(R.id.ll_container);
                                img_layout.setPadding(0, 0, 10, 0);
                                img_layout.setOnClickListener(specClickListener);
                                img_layout.setTag(R.id.tag_spec_jsonobject, specObj);
                                // The index j is the view id, so specClickListener can tell the
                                // tapped swatch from its siblings when it recolors them.
                                img_layout.setId(j);
                                img_layout.setTag(R.id.tag_spec_id, spec.optString("spec_id"));
                                radioGroup.addView(specView);
                                // The first swatch is selected by code, so each spec starts with a
                                // value and a sku can be matched without any tap.
                                if (j == 0) {
                                    specClickListener.onClick(img_layout);
                                }
                            }
                            container.addView(view);
                            View divider = new View(mActivity);
                            divider.setBackgroundResource(R.color.goods_detail_secondary_textcolor);
                            divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                            container.addView(divider);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (array != null && array.length() > 0) {
                        int len = array.length();
                        for (int j = 0; j < len; j++) {
                            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                                    RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                            // Margins and padding are raw pixel values and do not scale with
                            // screen density.
                            params.rightMargin = 30;
                            params.bottomMargin = 30;
                            JSONObject radioObj = array.getJSONObject(j);
                            RadioButton radio = new RadioButton(mActivity, null,
                                    R.attr.goodsDetailBuySpecTextStyle);
                            radio.setLayoutParams(params);
                            radio.setPadding(40, 20, 40, 20);
                            radio.setText(radioObj.optString("spec_value"));
                            radio.setOnClickListener(specClickListener);
                            radio.setTag(R.id.tag_spec_jsonobject, radioObj);
                            radio.setTag(R.id.tag_spec_id, spec.optString("spec_id"));
                            // Only text specs carry confirm_alias. This tag lets the listener
                            // detect the delivery-frequency spec.
                            radio.setTag(R.id.confirm_alias, spec.optString("confirm_alias"));
                            radioGroup.addView(radio);
                        }
                        // Selects the first value of each text spec, the same way the image branch
                        // does. After the loop every spec with values has an entry in
                        // selectedSpecs.
                        specClickListener.onClick(radioGroup.getChildAt(0));
                        container.addView(view);
                        View divider = new View(mActivity);
                        divider.setBackgroundResource(R.color.goods_detail_secondary_textcolor);
                        divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                        container.addView(divider);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //配送频次
        View view = layoutInflater.inflate(R.layout.weeks_choose_layout, null);
        // The week grid and its adapter are always created, so toggleSelection can refresh
        // weekAdapter. The grid is added to the panel only when a delivery-frequency spec exists.
        weekGridView = (GridView) view.findViewById(R.id.week_gv);
        weekAdapter = new WeekAdapter();
        weekGridView.setAdapter(weekAdapter);

        if(hasDeliveryFrequency()){
            container.addView(view);
        }
        // One radio per preset time. The label is the list of day names and the tag is the label,
        // which TimeOptionClickListener maps back to its mask.
        if(specTimeList.size()>0){
            View timeView = layoutInflater.inflate(R.layout.fragment_goods_detail_buy_specs, null);
            ((TextView)timeView.findViewById(R.id.goods_detai_buy_specs_title)).setText(mActivity.getString(R.string.spec_time));
            RadioGroup radioGroup = ((FlowRadioGroup)timeView.findViewById(R.id.goods_detai_buy_specs_container));
            TimeOptionClickListener onTimeClickListener = new TimeOptionClickListener();
            for(int i=0;i<specTimeList.size();i++){
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
                        RadioGroup.LayoutParams.WRAP_CONTENT);
                params.rightMargin = 30;
                params.bottomMargin = 30;
                RadioButton radio = new RadioButton(mActivity, null,
                        R.attr.goodsDetailBuySpecTextStyle);
                radio.setId(i);
                radio.setLayoutParams(params);
                radio.setPadding(40, 20, 40, 20);
                radio.setText(specTimeList.get(i));
                radio.setOnClickListener(onTimeClickListener);
                radio.setTag(i);
                radio.setTag(R.id.tag_spec_jsonobject, specTimeList.get(i));
                radioGroup.addView(radio);
                // Pre-checks the option whose mask equals the current selectedTimeBits.
                // specTimeValues holds every label in specTimeList, so the lookup finds a value.
                if(selectedTimeBits == specTimeValues.get(specTimeList.get(i))){
                    onTimeClickListener.onClick(radio);
                }
            }
            container.addView(timeView);
        }

        // The quantity row goes after all option rows, followed by a 5dp divider.
        container.addView(addCountView);
        View divider = new View(mActivity);
        divider.setBackgroundResource(R.color.goods_line_color);
        divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, TaskExecutor.dip2px(
                mActivity, 5.0F)));
        container.addView(divider);
    }

    //执行套餐时间选择监听器类，设置参数
    private int selectedTimeBits=-1;
    /**
     * Handles taps on preset delivery times. It checks the button and sets selectedTimeBits to
     * that option's mask.
     */
    public class TimeOptionClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            if(v instanceof RadioButton){
                RadioButton btn =  (RadioButton)v;
                btn.setChecked(true);
            }
            // Views without the label tag leave the current selection unchanged.
            if(v.getTag(R.id.tag_spec_jsonobject) == null){
                return;
            }
            String timeStr = (String) v.getTag(R.id.tag_spec_jsonobject);
            // The label is mapped back to its mask. For example, the label built from 5 sets
            // selectedTimeBits to 5.
            selectedTimeBits = specTimeValues.get(timeStr);
        }

    }

    /** 选择销售项属性操作 */
    private View.OnClickListener specClickListener = new View.OnClickListener() {

        // Records the tapped value for its spec, updates styling and the thumbnail, and once every
        // spec has a value, resolves the sku whose properties match the joined selection.
        @Override
        public void onClick(View v) {
            if (v instanceof RadioButton) {
                RadioButton btn =  ((RadioButton)v);
                btn.setChecked(true);
            }else if(v instanceof LinearLayout){
                // Image swatches recolor the whole group by id: the tapped one gets the pink text
                // and a 1px border, and the others go back to the normal color with no border.
                RadioGroup group = (RadioGroup) v.getParent();
                int count = group.getChildCount();
                for (int i = 0; i < count; i++) {
                    LinearLayout child = (LinearLayout) group.getChildAt(i);
                    TextView text = (TextView) child.getChildAt(1);
                    CircleImageView img = (CircleImageView) child.getChildAt(0);
                    if (v.getId() == child.getId()) {
                        text.setTextColor(getResources().getColor(R.color.goods_detail_pink_textcolor));
                        img.setBorderWidth(1);
                    } else {
                        text.setTextColor(getResources().getColor(R.color.goods_detail_primary_textcolor));
                        img.setBorderWidth(0);
                    }
                }
            }
            String Id;
            // Views without the spec id or value tag stop here, after their styling has been
            // applied.
            if( v.getTag(R.id.tag_spec_id) == null || v.getTag(R.id.tag_spec_jsonobject) == null){
                return;
            }
            final JSONObject specObj = (JSONObject) v.getTag(R.id.tag_spec_jsonobject);
            String confirm_alias = (String) v.getTag(R.id.confirm_alias);
            Id = (String) v.getTag(R.id.tag_spec_id);
            // One entry per spec_id, so a new tap in the same spec replaces the earlier value.
            selectedSpecs.put(Id, specObj);
            // Picking a frequency sets comboCount, the number of days allowed, from spec_alias. It
            // also drops the day flags, so the next grid draw starts with all days cleared.
            if("配送频次".equals(confirm_alias)){
                comboCount = specObj.optInt("spec_alias");
                selectedFlags = null;        //每次修改配送频次时重置选中标志
                if(weekAdapter != null){
                    weekAdapter.notifyDataSetChanged();  //刷新周选择列表
                }
            }
            // Only image swatches with a non-empty image URL replace the buy-panel thumbnail.
            if (specObj.has("spec_goods_images")&&!TextUtils.isEmpty(specObj.optString("spec_goods_images"))&&v instanceof LinearLayout) {
                CircleImageView img = ((CircleImageView) findViewById(R.id.goods_detail_buy_thumb));
                img.setBorderColor(getActivity().getResources().getColor(R.color.red));
                img.setBorderWidth(1);
                ImageLoader2.displayImage(specObj.optString("spec_goods_images"), img);
            }
            // 代表当前已选择了全部销售属性，可以确定购买的产品了
            if (selectedSpecs.size() >= specs.size()) {
                // Spec ids are sorted as numbers before joining. For example, spec 1 with
                // properties "1:3" and spec 2 with "2:7" give the key "1:3;2:7", which must equal
                // a sku's properties text exactly.
                Object[] list = selectedSpecs.keySet().toArray();
                Arrays.sort(list, new Comparator<Object>() {
                    @Override
                    public int compare(Object lhs, Object rhs) {
                        return Integer.parseInt(lhs.toString()) - Integer.parseInt(rhs.toString());
                    }
                });
                String key = "";
                for (Object object : list) {
                    JSONObject obj = selectedSpecs.get(object);
                    key = StringUtils.concat(key, ((key.isEmpty()) ? "" : ";"), obj.optString("properties"));
                }
                // When no sku has that exact properties text, selectedSku keeps its earlier value.
                JSONObject matchedSku = skuByProperties.get(key);
                if (matchedSku != null) {
                    updateSelectedSku(matchedSku);
                }
            }
        }
    };

    /**
     * Shows the sku's price and stock and makes it the sku used for buying. For package goods
     * bought by a package member, the formatted pack price is appended to the price.
     */
    private void updateSelectedSku(JSONObject matchedSku) {
        String pack_price = getString(R.string.tao_can_hui_yuan_jia,matchedSku.optString("pack_price"));
        if("1".equals(isPackage)&&"1".equals(packageMember)){
            detailView.setPriceText(detailView.priceText, StringUtils.concat(matchedSku.optString("price"),TextUtils.isEmpty(pack_price) ? "" : pack_price));
        }else{
            detailView.setPriceText(detailView.priceText, StringUtils.concat(matchedSku.optString("price")));
        }
        ((TextView) findViewById(R.id.goods_detail_buy_stock)).setText(mActivity.getString(
                R.string.goods_detail_buy_stock, matchedSku.optString("quantity")));
        selectedSku = matchedSku;
    }
    /**
     * Called once the cart add succeeds. actionId, set in onClick before the cart task starts,
     * decides whether to check out at once or refresh the cart badge.
     */
    private ApiRequest.ApiCallback cartCallback = new ApiRequest.ApiCallback() {

        @Override
        public void task_response(String response) {
            if (actionId == R.id.goods_detail_justbuy) {
                CheckoutTask task = new CheckoutTask();
                TaskExecutor.execute(new RequestTask(), task);
            } else {
                ToastUtils.showToast(mActivity, R.string.add_to_shoping_car_success);
                // 刷新购物车中商品数量信息
                TaskExecutor.execute(new RequestTask(), new CartCountTask());
            }
        }
    };

    /**
     * Requests checkout data and opens the order screen with it. isFastBuy is "true" by default
     * and "group" after a group purchase.
     */
    public class CheckoutTask implements RequestListener {

        private String isFastBuy = "true";

        @Override
        public ApiRequest task_request() {
            showCancelableLoadingDialog();
            return new ApiRequest("mobileapi.cart.checkout").addParam("isfastbuy", isFastBuy);
        }

        @Override
        public void task_response(String response) {
            hideLoadingDialog_mt();
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (ResponseChecker.checkResponse(mActivity, jsonObject)) {
                    if (!jsonObject.isNull("data")) {
                        String couponData = "";
                        JSONObject checkData = jsonObject.optJSONObject("data");
                        // coupon_lists is passed as JSON text, or as an empty string when absent.
                        if (checkData.optJSONArray("coupon_lists") != null) {
                            couponData = checkData.optJSONArray("coupon_lists").toString();
                        }
                        // With pickup points from the starbuy response, the order screen is
                        // started without a result. Otherwise request code 1 is used, and
                        // isPackage travels as page_info.
                        if (fromExtract != null) {
                            startActivity(AgentActivity.buildIntent(mActivity, 288)
                                    .putExtra("com.jalvador.westore.EXTRA_DATA", checkData.toString())
                                    .putExtra("com.jalvador.westore.EXTRA_VALUE", isFastBuy)
                                    .putExtra("com.jalvador.westore.FROM_EXTRACT", fromExtract.toString())
                                    .putExtra("com.jalvador.westore.COUPON_DATA", couponData));
                        } else {
                            startActivityForResult(AgentActivity.buildIntent(mActivity, 288)
                                    .putExtra("com.jalvador.westore.EXTRA_DATA", checkData.toString())
                                    .putExtra("com.jalvador.westore.EXTRA_VALUE", isFastBuy)
                                    .putExtra("com.jalvador.westore.COUPON_DATA", couponData).putExtra("page_info", isPackage), 1);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

        public CheckoutTask() {

        }

        public CheckoutTask(String fastBuy) {
            isFastBuy = fastBuy;
        }
    }

    /**
     * Any request code is handled. A successful result for package goods with paystate true jumps
     * to main tab 4, clearing the activities above it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if ("1".equals(isPackage) && data.getBooleanExtra("paystate", false)){
            Intent intent = new Intent(getActivity(),MainTabFragmentActivity.class);
            intent.putExtra("com.jalvador.westore.EXTRA_TAB_POSITION", 4);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            }
        }
    }

    /** 商品推荐条目适配器 */
    public class RecommendAdapter extends BaseAdapter implements View.OnClickListener {
        /**
         * Linked goods array. Each element must be an object, because getView reads it without a
         * null check.
         */
        private JSONArray items;

        public RecommendAdapter(JSONArray items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return (items == null) ? 0 : items.length();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A passed view is reused. fillRecomendGoods always passes null, so each row is
            // inflated fresh.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.fragment_detail_recomend_item, null);
            }
            JSONObject jsonObject = items.optJSONObject(position);
            ImageLoader2.displayImage(jsonObject.optString("image_default"),
                    (ImageView) convertView.findViewById(R.id.item_recomend_img1));
            ((TextView) convertView.findViewById(R.id.item_recomend_title)).setText(jsonObject.optString("name"));
            ((TextView) convertView.findViewById(R.id.item_recomend_price1)).setText("￥" + jsonObject.optString(
                    "price"));
            // The goods object is stored as the row tag, so onClick can read its goods_id.
            convertView.setTag(jsonObject);
            convertView.setOnClickListener(this);
            return convertView;
        }

        @Override
        public void onClick(View v) {
            if (v.getTag() != null) {
                startActivity(AgentActivity.buildIntent(mActivity, 259).putExtra(
                        "com.jalvador.westore.EXTRA_CLASS_ID", ((JSONObject) v.getTag()).optString("goods_id")));
            }
        }
    }

    /**
     * Adds one row per recommended entry to recommendContainer. An empty array, or a data field
     * that is missing or not an array, makes the title invisible.
     */
    private void fillRecomendGoods(JSONObject object) {
        try {
            JSONArray jsonArray = object.getJSONArray("data");
            if (jsonArray != null && jsonArray.length() > 0) {
                RecommendAdapter adapter = new RecommendAdapter(jsonArray);
                for (int i = 0; i < jsonArray.length(); i++) {
                    recommendContainer.addView(adapter.getView(i, null, null));
                }
            } else {
                findViewById(R.id.good_detail_recommend_title).setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            findViewById(R.id.good_detail_recommend_title).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reads the cart goods total into the shared ResponseChecker.cartGoodsCount and updates the
     * badge.
     */
    public class CartCountTask implements RequestListener {

        private CartCountTask() {

        }

        @Override
        public ApiRequest task_request() {
            return new ApiRequest("mobileapi.cart.get_list_group_by_tip");
        }

        @Override
        public void task_response(String response) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (ResponseChecker.checkResponse(mActivity, jsonObject)) {
                    // A missing data object throws inside the try and is only printed, leaving the
                    // badge as it was.
                    ResponseChecker.cartGoodsCount = jsonObject.optJSONObject("data").optInt("goods_subtotal");
                    cartCountView.setVisibility((ResponseChecker.cartGoodsCount > 0) ? View.VISIBLE : View.INVISIBLE);
                    cartCountView.setText(String.valueOf(ResponseChecker.cartGoodsCount));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Grid of tip texts. An entry that reads "null" shows empty text and hides its icon.
     */
    public class TipAdapter extends BaseAdapter {
        private JSONArray tips;

        public TipAdapter(JSONArray tips) {
            this.tips = tips;
        }

        @Override
        public int getCount() {
            return (tips == null) ? 0 : tips.length();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each cell is inflated fresh and convertView is ignored.
            View view = layoutInflater.inflate(R.layout.item_shopping_tip, null);
            TextView name = (TextView) view.findViewById(R.id.tv_tip_name);
            ImageView image = (ImageView) view.findViewById(R.id.iv_tip_image);
            try {
                name.setText("null".equals(tips.getString(position)) ? "" : tips.getString(position));
                image.setVisibility(("null".equals(tips.getString(position))) ? View.GONE : View.VISIBLE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return view;
        }

    }


    /**
     * 初始化区域数据
     */
    private void fillupItemView(JSONObject item) {
        // Fills the upper detail area: package flags, tips, brand, price, the countdown for
        // starbuy skus, the sales and rate counts, the banner images and the description. The tip
        // object must be present, or the next lines fail.
        isPackage=item.optString("is_package");
        packageMember=item.optString("package_member");//是否是套餐会员
        discount = item.optString("discount");
        detailView.tipText.setText(item.optString("brief"));
        detailView.tipGrid.setNumColumns(2);
        detailView.tipGrid.setAdapter(new TipAdapter(item.optJSONObject("tip").optJSONArray("tip_text")));
        // Subscribe items hide the tips and the quantity row, and make the add-to-cart area
        // invisible while keeping its space.
        detailView.tipContainer.setVisibility("subscribe".equals(item.optString("feature")) ? View.GONE : View.VISIBLE);
        findViewById(R.id.goods_detail_add_shoppingcart_ll).setVisibility(
                ("subscribe".equals(item.optString("feature"))) ? View.INVISIBLE : View.VISIBLE);

        addCountView.setVisibility(("subscribe".equals(item.optString("feature"))) ? View.GONE : View.VISIBLE);
        // Without a brand object, the brand row's tag stays null, and onClick then ignores taps on
        // it.
        if(item.optJSONObject("brand")!=null){
            ((TextView)(findViewById(R.id.detail_brand_name))).setText("品牌："+item.optJSONObject("brand").optString("brand_name"));
            findViewById(R.id.rel_brand_view).setTag(item.optJSONObject("brand"));
            ImageLoader2.displayImage(item.optJSONObject("brand").optString("logo_src"), (ImageView)findViewById(R.id.img_brand_logo));
        }else{
            ((TextView)(findViewById(R.id.detail_brand_name))).setText("品牌："+"未知");
        }
        if (detailType == MODE_GROUP) {
            mHandler.sendEmptyMessage(0);
            JSONObject groupDeail = groupDetail;
            // In group mode the title view is moved to index 1 of its parent layout.
            View titleView = findViewById(R.id.goods_detail_title);
            LinearLayout parent = (LinearLayout) titleView.getParent();
            parent.removeView(titleView);
            parent.addView(titleView, 1);
            ((TextView) findViewById(R.id.goods_detail_oldprice)).setText(StringUtils.concat("￥",
                    groupDeail.optString("old_price")));
            detailView.setPriceText(detailView.priceText, groupDeail.optString("price"));
        } else {
            String price = "";
            if(productInfo!=null){
                // This replaces the buy_limit set in parseGoodsDetail, since this method runs
                // after it. The limit text is shown only for a positive value.
                buyLimit = productInfo.optInt("buy_limit");
                if (buyLimit > 0) {
                    ((TextView) rootView.findViewById(R.id.goods_detail_limit_quantity)).setText(mActivity.getString(
                            R.string.activity_limit_quantity,
                            buyLimit));
                }
                price = productInfo.optString("price");
            }
            JSONArray skus = item.optJSONArray("skus");
            if (skus != null && skus.length() > 0) {
                JSONObject sku = skus.optJSONObject(0);
                // Only the first sku decides whether the starbuy countdown and market price are
                // shown. Its promotion price takes precedence over productInfo's price.
                if (sku.optBoolean("is_starbuy", false)) {
                    JSONObject starbuy_info = sku.optJSONObject("starbuy_info");
                    findViewById(R.id.goods_detail_layout).setVisibility(View.VISIBLE);
                    if (starbuy_info != null) {
                        price = starbuy_info.optString("promotion_price");
                    }
                    // The remaining time is end_time minus system_time. For example, 3725 gives
                    // minutes 62 and seconds 5, and then hours 1 and minutes 2. The hour split
                    // runs whenever system_time exceeds 60.
                    long endTime = starbuy_info.optLong("end_time") - item.optLong("system_time");
                    long systemTime = item.optLong("system_time");
                    int minutes = 0, hour = 0;
                    int seconds = (int) endTime;
                    if (seconds > 60) {
                        minutes = seconds / 60;
                        seconds = seconds % 60;
                    }
                    if (systemTime > 60) {
                        hour = minutes / 60;
                        minutes = minutes % 60;
                    }
                    ((RushBuyCountDownTimerView) findViewById(R.id.goods_detail_time)).setTime(hour,
                            minutes, seconds);
                    ((RushBuyCountDownTimerView) findViewById(R.id.goods_detail_time)).start();
                    ((TextView) findViewById(R.id.goods_detail_oldprice)).setText(StringUtils.concat("￥",
                            item.optString("market_price")));
                }
                // The price is set only when skus exist. An empty chosen price falls back to the
                // item's own price.
                detailView.setPriceText(detailView.priceText,
                        TextUtils.isEmpty(price) ? item.optString("price") : price);
            }
        }
        detailView.titleText.setText(item.optString("title"));
        detailView.setSubtitle(item.optString("subtitle"));
        int primaryColor = resources.getColor(R.color.westore_dark_textcolor);
        String buyCount = item.optString("buy_count");
        // Only the count is colored. Text inserted before the span moves it along, so the prefix
        // and suffix keep the default color.
        SpannableStringBuilder sb = new SpannableStringBuilder(buyCount);
        sb.setSpan(new ForegroundColorSpan(primaryColor), 0, buyCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.insert(0, mActivity.getString(R.string.total_sales));
        sb.append(mActivity.getString(R.string.total_sales_unit));
        ((TextView) findViewById(R.id.goods_detail_total_sales)).setText(sb);

        sb = new SpannableStringBuilder(item.optString("comments_count"));
        sb.setSpan(new ForegroundColorSpan(primaryColor), 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.insert(0, mActivity.getString(R.string.total_rates));
        sb.append(mActivity.getString(R.string.total_rates_unit));
        ((TextView) (findViewById(R.id.goods_detail_total_rate))).setText(sb);

        ((TextView) findViewById(R.id.goods_detail_oldprice)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Shows the current quantity, which is 1 until the user changes it.
        quantityView.setText(String.valueOf(quantity));

        JSONArray array = null;
        // Reading item_imgs as text and parsing it accepts either a JSON array or a string that
        // holds one.
        try {
            array = new JSONArray(item.optString("item_imgs"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (array != null && array.length() > 0) {
            int len = array.length();
            List<String> images = new ArrayList<String>();
            for (int i = 0; i < len; i++) {
                images.add(array.optJSONObject(i).optString("big_url"));
            }
            detailView.showBanner(images);
            // Images are appended without clearing, so the share image stays the first image ever
            // parsed.
            for (int i = 0; i < len; i++) {
                itemImages.add(array.optJSONObject(i));
            }
        }
        // The dialog stays up while the description loads. onExpansionUpdate hides it when its
        // state is 3.
        showCancelableLoadingDialog();
        detailView.loadDescription(goodsDetail);
    }

    /**
     * Dispatches every click routed to this fragment by view id. Ids not handled here go to
     * BaseFragment.
     */
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.rel_brand_view){
            if(v.getTag()==null){
                return;
            }
            JSONObject josnobject = (JSONObject) v.getTag();
            mActivity.startActivity(AgentActivity.buildIntent(mActivity, 353).putExtra("com.jalvador.westore.EXTRA_TITLE", josnobject.optString("brand_name")).putExtra("com.jalvador.westore.DETAIL_BRAND", josnobject.optString("brand_id")));
        }else if(v.getId()==R.id.goods_detail_like){
            // If itemId is empty, it is taken from the parsed item. Before any item has loaded,
            // the tap is ignored.
            if(TextUtils.isEmpty(itemId)){
                if(goodsDetail==null){
                    return;
                }else{
                    itemId=goodsDetail.optString("iid");
                }
            }
            if (isFavorite) {
                TaskExecutor.execute(new RequestTask(), new RemoveFavoriteTask(itemId));
            } else {
                TaskExecutor.execute(new RequestTask(), new AddFavoriteTask(itemId));
            }
        }else if(v.getId()==R.id.goods_detail_radio_images||v.getId()==R.id.goods_detail_radio_props||v.getId()==R.id.goods_detail_radio_comments){
            if (goodsDetail == null) {
                return;
            }
            // Opens the detail tabs screen with the tapped view's id, the item id and the whole
            // item as JSON text.
            startActivity(AgentActivity.buildIntent(mActivity, 313).putExtra(
                    "com.jalvador.westore.EXTRA_VALUE", v.getId()).putExtra("com.jalvador.westore.EXTRA_CLASS_ID", itemId)
                    .putExtra("com.jalvador.westore.EXTRA_DATA", goodsDetail.toString()));
        }else if (v.getId() == R.id.goods_detail_topbar_shoppingcar) {
            Intent intent = new Intent(getActivity(), MainTabFragmentActivity.class);
            intent.putExtra("com.jalvador.westore.EXTRA_TAB_POSITION", 3);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (v.getId() == R.id.goods_detail_buy_cancel) {
            // The overlay and panel are hidden only when the slide-out ends, so the animation
            // stays visible.
            final View parent = findViewById(R.id.goods_detail_buy_parent);
            Animation out = AnimationUtils.loadAnimation(mActivity, R.anim.push_down_out);
            out.setAnimationListener(new AnimationEndListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    findViewById(R.id.translucent).setVisibility(View.GONE);
                    parent.setVisibility(View.GONE);
                }
            });
            parent.startAnimation(out);
        } else if (v.getId() == R.id.goods_detail_buy_qminus) {
            // The minus button stops at MIN_QUANTITY, so the quantity never drops below 1.
            if (quantity <= MIN_QUANTITY) {
                return;
            }
            quantityView.setText(String.valueOf(--quantity));
        } else if (v.getId() == R.id.goods_detail_buy_qplus) {
            // With a positive buyLimit, the plus button stops at it. For example, a limit of 3 and
            // quantity 3 leaves it at 3. With 0 or -1 there is no cap.
            if (buyLimit > 0) {
                if (quantity < buyLimit) {
                    quantityView.setText(String.valueOf(++quantity));
                }
            } else {
                quantityView.setText(String.valueOf(++quantity));
            }
        } else if (v.getId() == R.id.goods_detail_addto_shopcar || v.getId() == R.id.goods_detail_justbuy) {
            // A single-sku item can be bought without any spec tap.
            if (selectedSku == null && skus.size() == 1) {
                selectedSku = skus.get(0);
            }
            if (selectedSku == null) {
                ToastUtils.showToast(mActivity, R.string.please_choose_goods_properties);
                return;
            }
            // Must run before the package checks, because they read selectedIndexes and
            // selectedTimeBits, which this call refreshes from the day flags.
            computeSelectedTimeBits();
            if("1".equals(isPackage)){
                // For package goods, a zero day mask or, once the week grid is shown, fewer flagged
                // days than comboCount blocks purchase with the same prompt.
                if(selectedTimeBits == 0){
                    ToastUtils.showToast(mActivity,R.string.choose_combo_time);
                    return;
                }
                if(selectedFlags != null && selectedIndexes.size()<comboCount){
                    ToastUtils.showToast(mActivity, R.string.choose_combo_time);
                    return;
                }
            }
            // Stored before the request starts, because cartCallback reads it when the response
            // arrives.
            actionId = v.getId();
            if (selectedSku != null) {
                String productId = selectedSku.optString("sku_id");
                RequestListener task = null;
                // Group mode skips the cart and buys through the group call. Every other mode adds
                // to the cart and checks out only for the buy-now button.
                if (detailType == MODE_GROUP) {
                    task = new GroupBuyTask(productId, quantity);
                }else {
                    task = new AddToCartTask(mActivity, cartCallback, productId, quantity,
                            (actionId == R.id.goods_detail_justbuy ? "is_fastbuy" : ""),
                            selectedTimeBits);
                }
                TaskExecutor.execute(new RequestTask(), task);
            }
        } else if (v.getId() == R.id.goods_detail_radio_onsale) {
            // Toggles the goods promotion list. Rows are built only when the container is empty,
            // so reopening reuses the existing rows.
            if (promotionInfo != null) {
                ViewGroup promotionLayout = (ViewGroup) findViewById(R.id.goods_detail_promotion);
                if (promotionLayout.getVisibility() == View.VISIBLE) {
                    promotionLayout.setVisibility(View.GONE);
                } else {
                    if (promotionLayout.getChildCount() < 1) {
                        int promotionLen;
                        JSONArray promotionGoods = promotionInfo.optJSONArray("goods");
                        if (promotionGoods == null) {
                            promotionLen = 0;
                        } else {
                            promotionLen = promotionGoods.length();
                        }
                        for (int i = 0; i < promotionLen; i++) {
                            View view = layoutInflater.inflate(R.layout.item_detail_promotion_view, null);
                            ((TextView) view.findViewById(R.id.item_detail_promotion_tag)).setText(promotionGoods
                                    .optJSONObject(i).optString("tag"));
                            ((TextView) view.findViewById(R.id.item_detail_promotion_name)).setText(promotionGoods
                                    .optJSONObject(i).optString("name"));
                            promotionLayout.addView(view);
                        }
                        promotionLayout.setVisibility(promotionLen > 0 ? View.VISIBLE : View.GONE);
                    } else {
                        promotionLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else if (v.getId() == R.id.goods_detail_search) {
            startActivity(AgentActivity.buildIntent(mActivity, 260));
        } else if (v.getId() == R.id.goods_detail_button_category) {
            // The tab is set on the shared MainTabFragmentActivity instance before the intent
            // brings that activity to the front.
            Intent intent = new Intent(mActivity, MainTabFragmentActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            MainTabFragmentActivity.instance.setCurrentTab(1);
            startActivity(intent);
        }else if(v==quantityView){
            // 点击数量不做处理
        }else if (v.getId() == R.id.fragment_goods_detail_cancel) {
            Animation out = AnimationUtils.loadAnimation(mActivity, R.anim.push_down_out);
            out.setAnimationListener(new AnimationEndListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    selectLayout.setVisibility(View.GONE);
                }
            });
            selectLayout.startAnimation(out);
        } else if (v.getId() == R.id.fragment_goods_detail_comfirm) {
            // Confirm refreshes the shown quantity, then slides the sheet away. The sheet is
            // hidden when the animation ends.
            quantityView.setText(String.valueOf(quantity));
            Animation out = AnimationUtils.loadAnimation(mActivity, R.anim.push_down_out);
            out.setAnimationListener(new AnimationEndListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    selectLayout.setVisibility(View.GONE);
                }
            });
            selectLayout.startAnimation(out);
        } else if (v.getId() == R.id.goods_detail_order_onsale) {
            // Same toggle as the goods promotions, but built from the order array into the order
            // container.
            if (promotionInfo != null) {
                ViewGroup priceLayout = (ViewGroup) findViewById(R.id.goods_detail_order_promotion);
                if (priceLayout.getVisibility() == View.VISIBLE) {
                    priceLayout.setVisibility(View.GONE);
                } else {
                    if (priceLayout.getChildCount() < 1) {
                        int promotionLen;
                        JSONArray promotionGoods = promotionInfo.optJSONArray("order");
                        if (promotionGoods == null) {
                            promotionLen = 0;
                        } else {
                            promotionLen = promotionGoods.length();
                        }
                        for (int i = 0; i < promotionLen; i++) {
                            View view = layoutInflater.inflate(R.layout.item_detail_promotion_view, null);
                            ((TextView) view.findViewById(R.id.item_detail_promotion_tag)).setText(promotionGoods
                                    .optJSONObject(i).optString("tag"));
                            ((TextView) view.findViewById(R.id.item_detail_promotion_name)).setText(promotionGoods
                                    .optJSONObject(i).optString("name"));
                            priceLayout.addView(view);
                        }
                        priceLayout.setVisibility(promotionLen > 0 ? View.VISIBLE : View.GONE);
                    } else {
                        priceLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
      else if (v.getId() == R.id.custom_button){
          // Builds a bottom dialog with its own week grid. weekGridView now points at this grid,
          // so toggleSelection refreshes it along with the panel's grid.
          customDialog = new Dialog(mActivity, R.style.my_dialog);
          customDialogLayout = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.custom_dialog_time,null);
          weekGridView = (GridView) customDialogLayout.findViewById(R.id.custon_gv);
          weekGridView.setAdapter(new WeekAdapter());        //适配器第二次创建
          customDialog.setContentView(customDialogLayout);
          // The tapped button carries the frequency radio group under tag_first and, as its plain
          // tag, the label that shows the chosen days. Both are handed to the OK button.
          FlowRadioGroup frequencys = (FlowRadioGroup) v.getTag(R.id.tag_first);
          customDialogLayout.findViewById(R.id.custom_ok).setTag(R.id.tag_object, frequencys);
          customDialogLayout.findViewById(R.id.custom_ok).setTag(v.getTag());
          customDialogLayout.findViewById(R.id.custom_ok).setOnClickListener(customOkListener);
          Window dialogWindow = customDialog.getWindow();
          dialogWindow.setGravity(Gravity.BOTTOM);
          dialogWindow.setWindowAnimations(R.style.my_dialog_style);
          WindowManager.LayoutParams lp = dialogWindow.getAttributes();
          lp.x = 0;
          lp.y = -20;
          lp.width = getResources().getDisplayMetrics().widthPixels;
          // The layout is measured without limits, so the dialog window gets its natural height
          // and the full screen width.
          customDialogLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
          lp.height = customDialogLayout.getMeasuredHeight();
          lp.alpha = 9.0f;
          dialogWindow.setAttributes(lp);
          customDialog.setCanceledOnTouchOutside(true);
          customDialog.show();
      }else {
            super.onClick(v);
        }

    }

    /**
     * On OK, the dialog closes, selectedTimeBits is rebuilt from the day flags, the label shows
     * the chosen days or hides when none are chosen, and the frequency radios are cleared.
     */
    private View.OnClickListener customOkListener =new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.custom_ok){
                if(customDialog != null && customDialog.isShowing()){
                    customDialog.dismiss();
                }
                FlowRadioGroup frequencys = (FlowRadioGroup) v.getTag(R.id.tag_object);
                String selectday = "";
                selectedTimeBits = 0;
                // Sums weekBits over the flagged days. For example, Tue and Fri give 2 + 16 = 18.
                // No flags leave the mask at 0. The grid creates selectedFlags the first time it
                // draws its cells.
                for(int i=0;i<selectedFlags.size();i++){
                    if(selectedFlags.get(i)){
                        selectday = selectday+weekNames[i]+" ";
                        selectedTimeBits = selectedTimeBits + weekBits[i];
                    }
                }
                TextView selectTime = (TextView) v.getTag();
                if(("").equals(selectday)){
                    selectTime.setVisibility(View.GONE);
                }else{
                    selectTime.setText(mActivity.getString(R.string.custom)+"："+selectday);
                    selectTime.setVisibility(View.VISIBLE);
                }
                frequencys.clearCheck();
            }
        }
    };


    /**
     * Indexes of the flagged days, rebuilt by computeSelectedTimeBits. The package check compares
     * its size with comboCount.
     */
    private ArrayList<Integer> selectedIndexes;
    /** 计算所选时间对应的二进制数*/
    public void computeSelectedTimeBits(){
        // With any day flagged, selectedTimeBits becomes the sum of the flagged days' bit values,
        // in place of a preset time or an earlier tap's mask. For example, Mon and Wed flagged
        // gives indexes [0, 2] and 1 + 4 = 5. With no day flagged it keeps what it holds, such as
        // a preset time or the 0 onResume sets. If selectedFlags is null, selectedIndexes is left
        // unchanged.
        if(selectedFlags != null){
            selectedIndexes =new ArrayList<Integer>();
            for(int i=0;i<selectedFlags.size();i++){
                if(selectedFlags.get(i)){
                    selectedIndexes.add(i);
                }
            }
            if(!selectedIndexes.isEmpty()){
                selectedTimeBits = 0;
            }
            for(int i:selectedIndexes){
                selectedTimeBits = selectedTimeBits+weekBits[i];
            }
        }

    }


    /**
     * Scanned pid from the intent. When present, init resolves it with GoodsIdTask before anything
     * else.
     */
    private String scanResult;

    /**
     * Called by the detail view's collect control. It shares the like button's rule: fill itemId
     * from the parsed item, then add or remove based on isFavorite.
     */
    @Override
    public void onCollectionOfGoods(View v) {
        if(TextUtils.isEmpty(itemId)){
            if(goodsDetail==null){
                return;
            }else{
                itemId=goodsDetail.optString("iid");
            }
        }
        if (isFavorite) {
            TaskExecutor.execute(new RequestTask(), new RemoveFavoriteTask(itemId));
        } else {
            TaskExecutor.execute(new RequestTask(), new AddFavoriteTask(itemId));
        }
    }

    /**
     * Sharing needs both a title text and an image URL, so it does nothing before the item and its
     * images are parsed.
     */
    @Override
    public void onShareGoods(View v) {
        if (TextUtils.isEmpty(getShareText()) || TextUtils.isEmpty(getShareImageUrl())) {
            return;
        }
        SharePopupWindow shareView = new SharePopupWindow(mActivity);
        shareView.setShareListener(this);
        shareView.show(mActionBar.getRightImageButton());
    }

    /**
     * Builds the layout and wires every click target to this fragment, then starts the first
     * request based on the ids onCreate read. Evaluations are requested here only when an item id
     * is already known.
     */
    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.init(inflater, container, savedInstanceState);
        layoutInflater = mActivity.getLayoutInflater();
        rootView = inflater.inflate(R.layout.test_detail_goods, null);
        detailView = new GoodsDetailView(rootView, mActivity);
        detailView.setListener(this);
        scrollView = (NotifyChangedScrollView) rootView.findViewById(R.id.goods_detail_scollview);
        scrollView.setOnScrollChangedListener(this);
        // addCountView and parentContainer are looked up here, because renderBuyPanel moves the
        // quantity row between them later.
        addCountView = (LinearLayout) findViewById(R.id.ll_add_count_view);
        parentContainer = (LinearLayout) findViewById(R.id.ll_parent_container);
        findViewById(R.id.goods_detail_addto_shopcar).setOnClickListener(this);
        findViewById(R.id.goods_detail_justbuy).setOnClickListener(this);
       findViewById(R.id.rel_brand_view).setOnClickListener(this);
        rootView.findViewById(R.id.goods_detail_topbar_shoppingcar).setOnClickListener(this);
        selectLayout = (LinearLayout) rootView.findViewById(R.id.fragment_goods_detail_select_layout);
        rootView.findViewById(R.id.fragment_goods_detail_comfirm).setOnClickListener(this);
        rootView.findViewById(R.id.fragment_goods_detail_cancel).setOnClickListener(this);
        findViewById(R.id.goods_detail_buy_qminus).setOnClickListener(this);
        findViewById(R.id.goods_detail_buy_qplus).setOnClickListener(this);
        findViewById(R.id.goods_detail_search).setOnClickListener(this);
        findViewById(R.id.goods_detail_button_category).setOnClickListener(this);
        findViewById(R.id.goods_detail_buy_confirm).setOnClickListener(this);
        findViewById(R.id.goods_detail_buy_cancel).setOnClickListener(this);
        quantityView = ((TextView) (findViewById(R.id.goods_detail_buy_quantity)));
        quantityView.setOnClickListener(this);
        cartCountView = (TextView) findViewById(R.id.goods_detail_topbar_shoppingcar_count);
        findViewById(R.id.goods_detail_radio_onsale).setOnClickListener(this);
        findViewById(R.id.goods_detail_order_onsale).setOnClickListener(this);
        findViewById(R.id.goods_detail_radio_images).setOnClickListener(this);
        findViewById(R.id.goods_detail_radio_props).setOnClickListener(this);
        findViewById(R.id.goods_detail_radio_comments).setOnClickListener(this);
        // Evaluations load page by page from this listener once hasMore is true.
        detailView.evaluationList.setOnScrollListener(new AbsListView.OnScrollListener(){

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
               // Requests more evaluations once the first page is asked for (hasMore) and the list
               // has more than 2 rows, once the last visible row is within 3 of the end.
               if(totalItemCount > 2&&hasMore&&((totalItemCount-(firstVisibleItem+visibleItemCount)<=3))){
                 detailView.evaluationAdapter.loadEvaluations(itemId);
               }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
          });
        recommendContainer = (ViewGroup) findViewById(R.id.good_detail_recommend_comtain);
        pointArea = (ViewGroup) findViewById(R.id.goods_detail_point_area);
        pointArea.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        ResponseChecker.setupPointArea(pointArea);
        // The member id is read once, when the view is built.
        userSession = AgentApplication.requestManagerOf(getActivity());
        memberId = userSession.getMemberId();
        // Group items and items opened by product id hide the add-to-cart button. Some later load
        // paths show it again.
        if (detailType == MODE_GROUP) {
            rootView.findViewById(R.id.goods_detail_addto_shopcar).setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(productId)) {
            rootView.findViewById(R.id.goods_detail_addto_shopcar).setVisibility(View.INVISIBLE);
        }
        // The scan path returns early, so the evaluation load at the end is skipped.
        if (!TextUtils.isEmpty(scanResult)) {
            TaskExecutor.execute(new RequestTask(), new GoodsIdTask());
            return;
        } else {
            // With no item id, or with a product id, the starbuy call loads the goods first.
            // StarbuyDetailTask starts evaluations once the id is known.
            if(TextUtils.isEmpty(itemId)){
                TaskExecutor.execute(new RequestTask(), new StarbuyDetailTask());
            }else{
                if(TextUtils.isEmpty(productId)){
                    TaskExecutor.execute(new RequestTask(), new ItemDetailTask(detailType));
                    findViewById(R.id.goods_detail_shoppingcar).setVisibility(View.VISIBLE);
                    findViewById(R.id.goods_detail_addto_shopcar).setVisibility(View.VISIBLE);
                }else{
                    TaskExecutor.execute(new RequestTask(), new StarbuyDetailTask());
                }
            }
        }

        // Sets hasMore only after the first page request, so scrolling cannot request pages for an
        // empty id.
        if (!TextUtils.isEmpty(itemId)) {
            detailView.evaluationAdapter.loadEvaluations(itemId);
            hasMore = true;
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        // No time chosen yet; computeSelectedTimeBits keeps 0 when no day is flagged.
        selectedTimeBits = 0;
        UserSession session = AgentApplication.requestManagerOf(mActivity);
        // The cart badge is refreshed only for a logged-in session.
        if (session.isLoggedIn()) {
            TaskExecutor.execute(new RequestTask(), new CartCountTask());
        }
        detailView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        detailView.onPause();
    }

    /**
     * detailView is cleared after the base teardown. Any later callback that touches it would find
     * it null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        detailView = null;
    }

    @Override
    public void onScrollChanged(int x, int y, int oldX, int oldY) {

    }

    /**
     * Hides the loading dialog that fillupItemView opened before the description load, but only
     * when the detail view reports state 3.
     */
    @Override
    public void onExpansionUpdate(float expansionFraction, int state) {
        if (state == 3) {
            hideLoadingDialog_mt();
        }
    }

    /**
     * Reads the intent extras that decide the first request. This must happen before init, which
     * branches on detailType, itemId, productId and scanResult.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resources = mActivity.getResources();
        inflater = mActivity.getLayoutInflater();
        Intent intent = mActivity.getIntent();
        // A missing detail type defaults to 0, which is MODE_NORMAL.
        detailType = intent.getIntExtra("com.jalvador.westore.EXTRA_DETAIL_TYPE", 0);
        itemId = intent.getStringExtra("com.jalvador.westore.EXTRA_CLASS_ID");
        productId = intent.getStringExtra("com.jalvador.westore.PRODUCT_ID");
        activityId = intent.getStringExtra("com.jalvador.westore.EXTRA_VALUE");
        scanResult = intent.getStringExtra("com.jalvador.westore.SCAN_REZULT");
        mActionBar.setShowTitleBar(false);
    }
    /**
     * 存储套餐周频次下标
     */
    private ArrayList<Boolean> selectedFlags;
     /**
      * 判断已选中的天数减一是否等于给定值
      */
     public boolean isSelectedIndex(int index){
           // The count starts at -1, so the method returns true when the number of flagged days
           // minus one equals index. For example, two flagged days match index 1.
           int  selectedCount = -1;
             for(int i=0;i<selectedFlags.size();i++){
                 if(selectedFlags.get(i)){
                     selectedCount ++;
                 }
             }
             if(selectedCount == index){
                 return true;
             }else{
                 return false;
             }
         }

     /**
      * 配送频次，即每周可选的天数
      */
    private int comboCount=1;
    private ArrayList<Integer> numbers = new ArrayList<>();
    /**
      * 判断自定义被点击之后，不能超过配送频次，否则都不执行设置成选中操作
      * comboCount   配送频次；
      */
    private int currentIndex=0;
    /**
     * Flips the day at currentIndex within the comboCount limit, then redraws the grid built last,
     * which is the custom-time dialog's once it has opened, and the in-panel grid.
     */
    public void toggleSelection(){
        // A flagged day is always cleared. An unflagged day is flagged only while fewer than
        // comboCount days are flagged. For example, with comboCount 2 and Mon and Wed flagged,
        // tapping Fri changes nothing.
        if(selectedFlags.get(currentIndex)){
            selectedFlags.set(currentIndex, false);
        }else{
            if(!isSelectedIndex(comboCount-1)){
                selectedFlags.set(currentIndex, !selectedFlags.get(currentIndex));
            }
        }
        // Both grids are redrawn, because each cell restyles itself from selectedFlags when it is
        // drawn.
        lastClickedIndex = currentIndex;
        ((BaseAdapter) weekGridView.getAdapter()).notifyDataSetChanged();
        if(weekAdapter != null){
            weekAdapter.notifyDataSetChanged();
        }
    }

    private int lastClickedIndex = 0;
    /**
     * Seven-cell weekday grid. Both the panel's grid and the custom dialog's grid read and write
     * the shared selectedFlags, so a tap in one shows in the other after a redraw.
     */
    public class WeekAdapter extends BaseAdapter{
        private CheckBox checkBox;
        private String tool;

        private WeekAdapter() {

        }

        @Override
        public int getCount() {
            return weekNames.length;
        }

        @Override
        public String getItem(int position) {
            return weekNames[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            final ViewGroup parent) {
            // Each cell is inflated fresh. The checkBox field only holds the cell most recently
            // built.
            View view = layoutInflater.inflate(R.layout.custom_gridview_item, null);
            checkBox = (CheckBox) view.findViewById(R.id.custom_cb);
            String item = getItem(position);
            checkBox.setTag(position);
            // The first cell drawn creates seven false flags. This happens again after a frequency
            // change sets selectedFlags to null.
            if(selectedFlags == null){
                selectedFlags = new ArrayList<Boolean>();
                for(int i=0;i<weekNames.length;i++){
                    selectedFlags.add(i,false);
                }
            }
            // Styling comes from selectedFlags, not from the CheckBox's own checked state.
            piSontTimeUiUdapter(selectedFlags.get(position), checkBox);
            checkBox.setOnClickListener(new View.OnClickListener() {  //设置选中监听
                @Override
                public void onClick(View view) {
                      currentIndex = position;
                      // Only comboCount values 1, 2 and 3 reach toggleSelection. Any other value
                      // leaves the tap without effect.
                      switch(comboCount){
                        case 1:
                            toggleSelection();
                            break;
                        case 2:
                            toggleSelection();
                            break;
                        case 3:
                            toggleSelection();
                            break;
                      }
                }

            });
            checkBox.setText(item);
            return view;
        }

    }
    /**
     * Styles a day cell: a selected day gets the true background with white text, and other days
     * get the false background with gray text.
     */
    public void piSontTimeUiUdapter(boolean isSelected,View v){
        if(isSelected){
            CheckBox cb = (CheckBox) v;
            cb.setBackgroundDrawable(getResources().getDrawable(R.drawable.radiobuttontrue));
            cb.setTextColor(getResources().getColor(R.color.white));
        }else{
            CheckBox cb = (CheckBox) v;
            cb.setBackgroundDrawable(getResources().getDrawable(R.drawable.radiobuttonfalse));
            cb.setTextColor(getResources().getColor(R.color.text_textcolor_gray1));
        }

    }
    /**
     * Index i names the day whose mask bit is weekBits[i]. Index 0 is the first day in the
     * transferString rule.
     */
    private String[] weekNames = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };   //周频次的名称数组
    /**
     * Bit values summed into selectedTimeBits. Each day adds 2 to the power of its index.
     */
    private int[] weekBits={1,2,4,8,16,32,64};   //每天对应的二进制位值
    /**
     * Id of the button that started the last buy action. cartCallback reads it after the cart add
     * succeeds.
     */
    private int actionId;
    /**
     * Splits spec_time on & and parses each piece as an integer mask. Each mask becomes a day-name
     * label and is stored in specTimeValues. For example, "5&6" gives two labels, mapped back to 5
     * and 6.
     */
    public ArrayList<String> getSpecTimeList(String spec_time){
        ArrayList<String> list = new ArrayList<String>();
        String[] strings =  spec_time.split("&");
        for(int i=0;i<strings.length;i++){
            int value = Integer.valueOf(strings[i]);
            String result = toBinary(value);
            list.add(result);
            specTimeValues.put(result, value);
        }
        return list;
    }
    /**
     * Grid most recently built, either the panel's or the custom dialog's. toggleSelection
     * refreshes this one's adapter.
     */
    private  GridView weekGridView;
    private WeekAdapter weekAdapter;
    /**十进制转换成二进制后返回对应的星期名称**/
    public String toBinary(int num) {
        // Collects base-2 digits on a stack, so popping yields the most significant digit first.
        // For example, 5 gives "101". transferString then turns the digits into day names.
        Stack<Integer> stack = new Stack<>();
        while (num != 0) {
            stack.push(num % 2);
            num /= 2;
        }
        String number =  "";
        while (!stack.empty()) {
            number += stack.pop();
        }

        return transferString(number);
    }
}
