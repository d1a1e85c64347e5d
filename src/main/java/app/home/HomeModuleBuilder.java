/*
 * Builds the home page's module views and fills them from server JSON. createItemView turns an
 * integer module type into a freshly inflated or constructed view and records the context in a
 * static field. Most bind methods then parse a JSON string whose "data" member holds the module's
 * items, fill child views found by id, and attach handlers that open a target screen, mostly
 * through openLinkTarget. Shortcut and quick-entry cells instead use touch listeners that match
 * titles or link types. Shared state lives in static fields: the latest context, the tab switch
 * listener, the last bound header layouts and a bitmap cache keyed by URL. createItemView must
 * therefore run before any click reaches openLinkTarget or a "more" link, and margin strings must
 * follow the "top,left,bottom,right,spacing" format read by the small helpers at the end.
 */
package app.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvador.westore.AgentApplication;
import com.jalvador.westore.activity.AgentActivity;
import com.jalvador.westore.activity.PrivacyActivity;
import com.jalvador.westore.modle.AbnormalShape;
import com.jalvador.westore.modle.AbnormalShapeList;
import com.jalvador.westore.modle.Shortcut;
import com.jalvador.westore.modle.ShortcutList;
import com.jalvador.westore.util.MainHouseNewsUtils;
import com.jalvador.westore.util.MainHouseProductsUtils;
import com.dalrador.activity.FanForumActivity;
import com.dalrador.bean.CommonType;
import com.dalrador.bean.Info;
import com.zjsjtz.ecstore.R;

import image.ImageLoader2;

import app.util.PrefsStore;
import app.util2.DisplayUtils;
import app.util2.GsonUtils;

import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页模块构建器
 * 负责根据模块类型创建对应的 View，并绑定数据
 */
public class HomeModuleBuilder {

    // 模块类型常量
    private static final int MODULE_TYPE_AD_PRODUCT = 0;
    /**
     * Module type codes 1 to 11 each select one branch of createItemView's switch. A caller that
     * passes a code not handled there gets a null view back, so the codes used to build a module
     * and to pick its bind method must agree.
     */
    private static final int MODULE_TYPE_ADS = 1;             // 广告模块
    private static final int MODULE_TYPE_SHORTCUT = 2;        // 快捷入口
    private static final int MODULE_TYPE_NEWS = 3;            // 资讯模块
    private static final int MODULE_TYPE_GOODS = 4;           // 商品推荐
    private static final int MODULE_TYPE_BANNER = 5;          // 商品滑动模块
    private static final int MODULE_TYPE_HOT = 6;             // 热门商品
    private static final int MODULE_TYPE_BENEFIT = 7;         // 福利专区
    private static final int MODULE_TYPE_THEME = 8;           // 主题专区
    private static final int MODULE_TYPE_FEATURE = 9;         // 特色专区
    private static final int MODULE_TYPE_BRAND = 10;          // 品牌专区
    private static final int MODULE_TYPE_COMMON = 11;         // 通用类型模块

    // 首页底部
    private static final int MODULE_TYPE_BOTTOM = 99;

    /**
     * The nine-grid style codes 30 to 33 share createItemView's switch with the module types, so a
     * new code must differ from 1 to 11, from 99 and from these four. Only style D is public.
     */
    private static final int NINE_GRID_STYLE_A = 30;
    private static final int NINE_GRID_STYLE_B = 31;
    private static final int NINE_GRID_STYLE_C = 32;
    public static final int NINE_GRID_STYLE_D = 33;

    /**
     * Every createItemView call overwrites this field, so it always holds the context passed most
     * recently. openLinkTarget and the "more" click handlers start activities from it, and it
     * stays null until the first createItemView call.
     */
    private static Context appContext;
    /**
     * Static, yet written by the instance method setTabSwitchListener. It is read when a shortcut
     * whose link_type is "6" is released, so one listener serves every builder instance.
     */
    private static TabSwitchListener tabSwitchListener;

    /**
     * 获取最近一次创建模块时使用的上下文
     */
    public static Context getAppContext() {
        // Returns null before the first createItemView call. After that it returns the context of
        // the latest call, which may differ from the context of the view being clicked.
        return appContext;
    }

    /**
     * 获取Tab切换监听器
     */
    public static TabSwitchListener getTabSwitchListener() {
        // A released shortcut with link_type "6" calls switchTo on this result without a null
        // check, so setTabSwitchListener must have run on some instance before such a shortcut is
        // touched.
        return tabSwitchListener;
    }

    /**
     * 创建模块 View
     *
     * @param moduleType 模块类型
     * @param parent     父容器
     * @param context    上下文
     * @return 创建的 View
     */
    public static View createItemView(int moduleType, ViewGroup parent, Context context) {
        // The context is stored before the view is built. As a result, click handlers from every
        // module read the context of the most recently created module, not that of the module
        // holding the clicked view.
        appContext = context;

        // Stays null for any type without a case, including 0, so the caller has to handle a null
        // return.
        View view = null;
        // Four of the cases build the view through a helper's createView or inflate2, and the rest
        // inflate a layout. Inflating with a null root drops the root element's layout_ attributes
        // until a container assigns parameters. Inflating with parent and attachToRoot false
        // builds LayoutParams from the parent without adding the view to it.
        switch (moduleType) {
            case MODULE_TYPE_ADS:
                // 广告模块
                view = new AdsBanner().createView(context);
                break;
            case MODULE_TYPE_SHORTCUT:
                // 快捷入口
                view = LayoutInflater.from(context).inflate(R.layout.shortcut_entrance, null);
                break;
            case MODULE_TYPE_NEWS:
                // 资讯模块
                view = new NewsAds().createView(context);
                break;
            case MODULE_TYPE_GOODS:
                // 商品推荐
                view = new GoodsGridSection().inflate2(context, parent);
                break;
            case MODULE_TYPE_BANNER:
                // 商品滑动模块
                view = new GoodsSlidingSection().createView(context);
                break;
            case MODULE_TYPE_HOT:
                // 热门商品
                view = LayoutInflater.from(context).inflate(R.layout.abnormalsharp_hot_item, null);
                break;
            case MODULE_TYPE_BENEFIT:
                // 福利专区
                view = LayoutInflater.from(context).inflate(R.layout.abnormalsharp_benefits_item, null);
                break;
            case MODULE_TYPE_THEME:
                // 主题专区
                view = LayoutInflater.from(context).inflate(R.layout.abnormalsharp_theme_item, null);
                break;
            case MODULE_TYPE_FEATURE:
                // 特色专区
                view = LayoutInflater.from(context).inflate(R.layout.abnormalsharp_feature_item, null);
                break;
            case MODULE_TYPE_BRAND:
                // 品牌专区
                view = LayoutInflater.from(context).inflate(R.layout.abnormalsharp_brand_item, null);
                break;
            case MODULE_TYPE_COMMON:
                // 通用类型模块
                view = LayoutInflater.from(context).inflate(R.layout.layout_common_type, parent, false);
                break;
            case MODULE_TYPE_BOTTOM:
                // 首页底部
                view = LayoutInflater.from(context).inflate(R.layout.main_page_bottom, parent, false);
                break;
            // Style A reuses the ads banner and style B the shortcut layout. That layout is the
            // one bindShortcutGrid later fills through R.id.linear. Styles C and D are built by
            // the news and products helpers.
            case NINE_GRID_STYLE_A:
                view = new AdsBanner().createView(context);
                break;
            case NINE_GRID_STYLE_B:
                view = LayoutInflater.from(context).inflate(R.layout.shortcut_entrance, null);
                break;
            case NINE_GRID_STYLE_C:
                view = new MainHouseNewsUtils().createView(context);
                break;
            case NINE_GRID_STYLE_D:
                view = new MainHouseProductsUtils().createView(context);
                break;
            // Unmatched codes leave view null, and null is returned.
            default:
                break;
        }

        return view;
    }

    /**
     * 处理模块点击跳转
     * 根据 link_type 和 link_url 执行相应的跳转逻辑
     *
     * @param linkType  跳转类型（1、2、3、4）
     * @param title     标题
     * @param linkUrl   跳转URL
     * @param moduleId  模块ID
     * @param itemId    子项ID
     */
    public static void openLinkTarget(final String linkType, final String title,
                                      String linkUrl, String moduleId, String itemId) {
        // Types are compared with "x".equals(linkType), so a null linkType matches no branch and
        // nothing opens. Type "3" with a URL passes it as the class id to screen code 259. Type
        // "3" without a URL opens screen 258 with module_id, id and isMoreGood. Type "4" passes
        // the URL to 307. Types "1" and "2" open 258. Any other type does nothing.
        if ("3".equals(linkType)) {
            // TextUtils.isEmpty is true for null as well as for an empty string, so a missing link
            // URL and a blank one both take the module-and-item branch.
            if (!TextUtils.isEmpty(linkUrl)) {
                // Uses the static appContext, so createItemView must already have run. The title
                // extra travels with every branch of this method.
                appContext.startActivity(AgentActivity.createIntent(appContext, 259).putExtra("com.jalvador.westore.EXTRA_CLASS_ID", linkUrl).putExtra("title", title));
            } else {
                appContext.startActivity(AgentActivity.createIntent(appContext, 258).putExtra("module_id", moduleId).putExtra("id", itemId).putExtra("isMoreGood", true).putExtra("title", title));
            }
        } else if ("4".equals(linkType)) {
            // Type "4" forwards linkUrl under the URL extra with no emptiness check, unlike type
            // "3".
            appContext.startActivity(AgentActivity.createIntent(appContext, 307).putExtra("com.jalvador.westore.EXTRA_URL", linkUrl).putExtra("title", title));
        } else if ("1".equals(linkType)) {
            // Types "1" and "2" open the same screen code and differ only in the extra key that
            // carries linkUrl. Both also pass linkType as "type" so the target can tell them
            // apart.
            appContext.startActivity(AgentActivity.createIntent(appContext, 258)
                    .putExtra("com.jalvador.westore.EXTRA_CLASS_ID", linkUrl).putExtra("title", title).putExtra("type", linkType).putExtra("module_id", moduleId).putExtra("id", itemId));
        } else if ("2".equals(linkType)) {
            appContext.startActivity(AgentActivity.createIntent(appContext, 258)
                    .putExtra("com.jalvador.westore.EXTRA_VITUAL_CATE", linkUrl).putExtra("title", title).putExtra("type", linkType).putExtra("module_id", moduleId).putExtra("id", itemId));
        }
    }

    /**
     * 绑定大标题模块数据
     *
     * @param result         JSON 数据
     * @param weight         高度
     * @param commonMargin   边距配置
     * @param itemView       模块 View
     */
    public static void bindBigTitle(String result, double weight, String commonMargin,
                                    View itemView) {
        try {
            // JSONObject.optString returns a nested object under "data" as its JSON text.
            // fromJson2 then maps that text onto CommonType.
            JSONObject obj = new JSONObject(result);
            String jsonString = obj.optString("data");
            // Only the first info entry is used. An empty list throws IndexOutOfBoundsException,
            // which the JSONException catch below does not handle.
            Info info = GsonUtils.fromJson2(jsonString, CommonType.class).info.get(0);
            ImageView bigTitleImage = itemView.findViewById(R.id.big_title_imageview);
            // 设置边距
            applyMargins(bigTitleImage, commonMargin);
            // 设置高度
            setViewHeight(bigTitleImage, (float) weight);
            // 加载图片
            ImageLoader2.load(info.item_img, bigTitleImage);
        } catch (JSONException e) {
            // Only JSON parse failures are caught, and the image view keeps whatever margins,
            // height and image it had before.
            e.printStackTrace();
        }
    }

    /**
     * 绑定商品行模块数据
     * 根据商品数量自动切换布局：1个/2个/3个商品
     *
     * @param result       JSON 数据
     * @param weight       高宽比
     * @param commonMargin 边距配置
     * @param itemView     模块 View
     */
    public static void bindGoodsRow(String result, double weight, String commonMargin, View itemView) {
        // Screen width in pixels drives every row height below, as height = screenWidth × weight.
        // For example, 1080 × 0.45 = 486.
        float screenWidth = DisplayUtils.getScreenWidth();

        int productsCount;

        // 一个商品的容器布局
        ImageView oneImageView = itemView.findViewById(R.id.one_good_imageview);
        // 两个商品的容器布局
        LinearLayout twoLinearLayout = itemView.findViewById(R.id.two_good_linearlayout);
        // 三个商品的容器布局
        LinearLayout threeLinearLayout = itemView.findViewById(R.id.three_good_linearlayout);

        try {
            // 根据商品数量加载对应数量的图片
            if (TextUtils.isEmpty(result)) {
                return;
            }
            JSONObject obj = new JSONObject(result);
            String jsonString = obj.optString("data");
            CommonType info = GsonUtils.fromJson2(jsonString, CommonType.class);
            // The layout is chosen from totalSize, not from the list's length. info must hold at
            // least totalSize entries, or get(1) or get(2) throws IndexOutOfBoundsException, which
            // is not caught. A totalSize other than 1, 2 or 3 changes nothing.
            productsCount = info.totalSize;
            final Info item;
            if (productsCount == 1) {
                // 单商品模式
                applyMargins(oneImageView, commonMargin);
                item = info.info.get(0);
                show(oneImageView);
                hide(twoLinearLayout);
                hide(threeLinearLayout);
                // Clearing the background leaves only the loaded image showing. Of the three
                // branches, only the single-image one does this.
                oneImageView.setBackground(null);
                // 设置高度
                setViewHeight(oneImageView, multiply(screenWidth, (float) weight));
                ImageLoader2.loadInto(item.item_img, oneImageView);
                // The listener captures the final item. A later bind on the same view replaces the
                // listener with one bound to the new data rather than adding a second one.
                oneImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openLinkTarget(item.link_type, item.item_title, item.link_url, item.module_id, item.id);
                    }
                });

            } else if (productsCount == 2) {
                // 双商品模式
                applyMargins(twoLinearLayout, commonMargin);
                ImageView two_goods_imageview_one = twoLinearLayout.findViewById(R.id.good1_imageview);
                ImageView two_goods_imageview_two = twoLinearLayout.findViewById(R.id.good2_imageview);
                // 设置左边距
                applyLeftMargin(two_goods_imageview_two, commonMargin);

                item = info.info.get(0);
                final Info second_item = info.info.get(1);
                show(twoLinearLayout);
                hide(oneImageView);
                hide(threeLinearLayout);
                // 设置高度
                setViewHeight(twoLinearLayout, multiply(screenWidth, (float) weight));

                ImageLoader2.loadInto(item.item_img, two_goods_imageview_one);
                ImageLoader2.loadInto(second_item.item_img, two_goods_imageview_two);
                two_goods_imageview_one.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openLinkTarget(item.link_type, item.item_title, item.link_url, item.module_id, item.id);
                    }
                });
                two_goods_imageview_two.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openLinkTarget(second_item.link_type, second_item.item_title, second_item.link_url, second_item.module_id, second_item.id);
                    }
                });

            } else if (productsCount == 3) {
                // 三商品模式
                applyMargins(threeLinearLayout, commonMargin);
                // 第一张图片
                ImageView three_goods_imageview_one = threeLinearLayout.findViewById(R.id.good_imageview1);
                // 第二张图片
                ImageView three_goods_imageview_two = threeLinearLayout.findViewById(R.id.good_imageview2);
                // 第三张图片
                ImageView three_goods_imageview_three = threeLinearLayout.findViewById(R.id.good_imageview3);

                // The spacing value is applied twice: as the left margin of this inner layout and
                // as the top margin of the third image. Each call resets the other margins of its
                // view to 0.
                LinearLayout two_goods_imageview_linearlayout = threeLinearLayout.findViewById(R.id.two_good_imageview_linearlayout);
                // 设置左边距
                applyLeftMargin(two_goods_imageview_linearlayout, commonMargin);
                // 设置上边距
                applyTopMargin(three_goods_imageview_three, commonMargin);

                item = info.info.get(0);
                final Info second_item = info.info.get(1);
                final Info third_item = info.info.get(2);
                show(threeLinearLayout);
                hide(twoLinearLayout);
                hide(oneImageView);
                // 设置高度
                setViewHeight(threeLinearLayout, multiply(screenWidth, (float) weight));

                ImageLoader2.loadInto(item.item_img, three_goods_imageview_one);
                ImageLoader2.loadInto(second_item.item_img, three_goods_imageview_two);
                ImageLoader2.loadInto(third_item.item_img, three_goods_imageview_three);
                three_goods_imageview_one.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openLinkTarget(item.link_type, item.item_title, item.link_url, item.module_id, item.id);
                    }
                });
                three_goods_imageview_two.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openLinkTarget(second_item.link_type, second_item.item_title, second_item.link_url, second_item.module_id, second_item.id);
                    }
                });
                three_goods_imageview_three.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openLinkTarget(third_item.link_type, third_item.item_title, third_item.link_url, third_item.module_id, third_item.id);
                    }
                });
            }
        } catch (JSONException e) {
            // Parse failures are printed and swallowed, and any containers already shown or hidden
            // before the failure keep that state.
            e.printStackTrace();
        }
    }

    /**
     * 绑定异形模块6（6个子模块）
     */
    public static void bindShapeModulesSix(final String moduleId, View itemView, int type, Context context, String result, double weight, String commonTitle, String commonTitleIcon, String commonTitleFont, int commonTitleNum, String commonImgName, String showTitle, String showMore) {

        // Fills a header and up to six slots, module_0 to module_5. The header holds a title, a
        // colour, an icon and a "more" link, and the slots are filled from an AbnormalShapeList
        // parsed from the "data" member of result. Item i goes to slot i, and clicking a slot
        // passes that item and moduleId to openLinkTarget.
        TextView textView_title;
        ImageView imageView_icon;
        ImageView imageView_more;
        // lookMoreLayout is a static field, so every shape bind overwrites it. The "more" listener
        // further down is attached to whichever view was found here during this call.
        lookMoreLayout = itemView.findViewById(R.id.look_more);
        // 是否显示查看更多
        if (showMore.equals("true")) {
            // showMore and showTitle are compared by calling equals on them, so both must be
            // non-null. Each flag sets its view's visibility either way, so a recycled view does
            // not keep the state from its previous bind.
            lookMoreLayout.setVisibility(View.VISIBLE);
        } else {
            lookMoreLayout.setVisibility(View.GONE);
        }
        titleLayout = itemView.findViewById(R.id.isshow_title);
        // 是否显示标题
        if (showTitle.equals("false")) {
            titleLayout.setVisibility(View.GONE);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
        }
        textView_title = itemView.findViewById(R.id.title);
        imageView_icon = itemView.findViewById(R.id.image_icon);
        imageView_more = itemView.findViewById(R.id.image);

        // 设置 Title
        if (commonTitle != null) {
            textView_title.setText(commonTitle);
        }

        // 设置 Title 颜色
        if (commonTitleFont != null) {
            // Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB" and throws
            // IllegalArgumentException for a string it cannot parse. Nothing here catches that.
            // The same colour tints the title text and fills the background of imageView_icon.
            textView_title.setTextColor(Color.parseColor(commonTitleFont));
            imageView_icon.setBackgroundColor(Color.parseColor(commonTitleFont));
        }

        // 显示图标
        if (commonTitleIcon != null && !TextUtils.isEmpty(commonTitleIcon)) {
            ImageLoader2.load(commonTitleIcon, imageView_more);
        } else {
            imageView_more.setVisibility(View.GONE);
        }

        // The layout must provide module_0 to module_5 with title_i, content_i and image_i
        // children, since every findViewById result below is used without a null check.
        final LinearLayout module0, module1, module2, module3, module4, module5;
        TextView title_show_0, content_show_0, title_show_1, content_show_1, title_show_2, content_show_2,
                title_show_3, content_show_3, title_show_4, content_show_4, title_show_5, content_show_5;
        ImageView image_show_0, image_show_1, image_show_2, image_show_3, image_show_4, image_show_5;

        module0 = itemView.findViewById(R.id.module_0);
        module1 = itemView.findViewById(R.id.module_1);
        module2 = itemView.findViewById(R.id.module_2);
        module3 = itemView.findViewById(R.id.module_3);
        module4 = itemView.findViewById(R.id.module_4);
        module5 = itemView.findViewById(R.id.module_5);

        title_show_0 = itemView.findViewById(R.id.title_0);
        content_show_0 = itemView.findViewById(R.id.content_0);
        image_show_0 = itemView.findViewById(R.id.image_0);

        title_show_1 = itemView.findViewById(R.id.title_1);
        content_show_1 = itemView.findViewById(R.id.content_1);
        image_show_1 = itemView.findViewById(R.id.image_1);

        title_show_2 = itemView.findViewById(R.id.title_2);
        content_show_2 = itemView.findViewById(R.id.content_2);
        image_show_2 = itemView.findViewById(R.id.image_2);

        title_show_3 = itemView.findViewById(R.id.title_3);
        content_show_3 = itemView.findViewById(R.id.content_3);
        image_show_3 = itemView.findViewById(R.id.image_3);

        title_show_4 = itemView.findViewById(R.id.title_4);
        content_show_4 = itemView.findViewById(R.id.content_4);
        image_show_4 = itemView.findViewById(R.id.image_4);

        title_show_5 = itemView.findViewById(R.id.title_5);
        content_show_5 = itemView.findViewById(R.id.content_5);
        image_show_5 = itemView.findViewById(R.id.image_5);


        JSONObject obj = null;
        try {
            obj = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The "data" member, as text, is mapped by Gson onto AbnormalShapeList.
        String jsonString = obj.optString("data");
        AbnormalShapeList pageInfoAbnormal = GsonUtils.fromJson2(jsonString, AbnormalShapeList.class);

        // A null list or an empty one skips the slots and the "more" listener. The header set
        // above stays as filled.
        if (pageInfoAbnormal != null) {

            if (pageInfoAbnormal.info != null && pageInfoAbnormal.info.size() > 0) {

                // The "more" link takes module_id from the first item, while the slot clicks pass
                // the moduleId parameter instead.
                final AbnormalShape module_item_first = pageInfoAbnormal.info.get(0);

                // The listener is attached only when the "more" link is shown.
                if (showMore.equals("true")) {
                    lookMoreLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // getAppContext() returns the context of the latest createItemView
                            // call. The intent carries the first item's module_id and isMore set
                            // to true.
                            getAppContext().startActivity(AgentActivity.createIntent(getAppContext(), 258).putExtra("module_id", module_item_first.module_id).putExtra("isMore", true));
                        }
                    });
                }
                // The loop runs over every item, but only indexes 0 to 5 have a branch, so a
                // seventh item and beyond are ignored. With fewer than six items, the remaining
                // slots keep their current text, image and listener.
                for (int i = 0; i < pageInfoAbnormal.info.size(); i++) {
                    if (i == 0) {
                        // Each branch copies its item into a final local so that the anonymous
                        // listener can capture it.
                        final AbnormalShape info_shape = pageInfoAbnormal.info.get(i);
                        title_show_0.setText(info_shape.item_title);
                        content_show_0.setText(info_shape.item_des);
                        ImageLoader2.load(info_shape.item_img, image_show_0);
                        module0.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // link_url must be non-null, since toString is called on it when
                                // the slot is clicked rather than at bind time. The item's own
                                // module_id is not passed; the moduleId parameter is.
                                openLinkTarget(info_shape.link_type, info_shape.item_title, info_shape.link_url.toString(), moduleId, info_shape.id);
                            }
                        });
                    }

                    if (i == 1) {
                        final AbnormalShape info_shape_1 = pageInfoAbnormal.info.get(i);
                        title_show_1.setText(info_shape_1.item_title);
                        content_show_1.setText(info_shape_1.item_des);
                        ImageLoader2.load(info_shape_1.item_img, image_show_1);
                        module1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openLinkTarget(info_shape_1.link_type, info_shape_1.item_title, info_shape_1.link_url.toString(), moduleId, info_shape_1.id);
                            }
                        });
                    }

                    if (i == 2) {
                        final AbnormalShape info_shape_2 = pageInfoAbnormal.info.get(i);
                        title_show_2.setText(info_shape_2.item_title);
                        content_show_2.setText(info_shape_2.item_des);
                        ImageLoader2.load(info_shape_2.item_img, image_show_2);
                        module2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openLinkTarget(info_shape_2.link_type, info_shape_2.item_title, info_shape_2.link_url.toString(), moduleId, info_shape_2.id);
                            }
                        });
                    }

                    if (i == 3) {
                        final AbnormalShape info_shape_3 = pageInfoAbnormal.info.get(i);
                        title_show_3.setText(info_shape_3.item_title);
                        content_show_3.setText(info_shape_3.item_des);
                        ImageLoader2.load(info_shape_3.item_img, image_show_3);
                        module3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openLinkTarget(info_shape_3.link_type, info_shape_3.item_title, info_shape_3.link_url.toString(), moduleId, info_shape_3.id);
                            }
                        });
                    }

                    if (i == 4) {
                        final AbnormalShape info_shape_4 = pageInfoAbnormal.info.get(i);
                        title_show_4.setText(info_shape_4.item_title);
                        content_show_4.setText(info_shape_4.item_des);
                        ImageLoader2.load(info_shape_4.item_img, image_show_4);
                        module4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openLinkTarget(info_shape_4.link_type, info_shape_4.item_title, info_shape_4.link_url.toString(), moduleId, info_shape_4.id);
                            }
                        });
                    }

                    if (i == 5) {
                        final AbnormalShape info_shape_5 = pageInfoAbnormal.info.get(i);
                        title_show_5.setText(info_shape_5.item_title);
                        content_show_5.setText(info_shape_5.item_des);
                        ImageLoader2.load(info_shape_5.item_img, image_show_5);
                        module5.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openLinkTarget(info_shape_5.link_type, info_shape_5.item_title, info_shape_5.link_url.toString(), moduleId, info_shape_5.id);
                            }
                        });
                    }

                }
            }
        }
    }

    /**
     * 绑定异形模块7（7个子模块）
     */
    public static void bindShapeModulesSeven(final String moduleId, View itemView, int type, Context context, String result, double weight, String commonTitle, String commonTitleIcon, String commonTitleFont, int commonTitleNum, String commonImgName, String showTitle, String showMore) {

        // Fills seven slots, module_0 to module_6, the way bindShapeModulesSix fills six. Item i
        // goes to slot i, items past index 6 are ignored, and each slot click sends its item and
        // moduleId to openLinkTarget.
        TextView textView_title;
        ImageView imageView_icon;
        ImageView imageView_more;
        // Header handling is the same as in bindShapeModulesSix, except that here the visibility
        // flags only move one way.
        lookMoreLayout = itemView.findViewById(R.id.look_more);
        if (showMore.equals("true")) {
            lookMoreLayout.setVisibility(View.VISIBLE);
        }
        titleLayout = itemView.findViewById(R.id.isshow_title);
        if (showTitle.equals("false")) {
            titleLayout.setVisibility(View.GONE);
        }
        textView_title = itemView.findViewById(R.id.title);
        imageView_icon = itemView.findViewById(R.id.image_icon);
        imageView_more = itemView.findViewById(R.id.image);
        if (commonTitle != null) {
            textView_title.setText(commonTitle);
        }
        if (commonTitleFont != null) {
            textView_title.setTextColor(Color.parseColor(commonTitleFont));
            imageView_icon.setBackgroundColor(Color.parseColor(commonTitleFont));
        }
        if (commonTitleIcon != null && !TextUtils.isEmpty(commonTitleIcon)) {
            ImageLoader2.load(commonTitleIcon, imageView_more);
        } else {
            imageView_more.setVisibility(View.GONE);
        }

        // On top of the six-slot ids, the layout must also supply module_6, title_6, content_6 and
        // image_6.
        final LinearLayout module0, module1, module2, module3, module4, module5, module6;
        TextView title_show_0, content_show_0, title_show_1, content_show_1, title_show_2, content_show_2,
                title_show_3, content_show_3, title_show_4, content_show_4, title_show_5, content_show_5, title_show_6, content_show_6;
        ImageView image_show_0, image_show_1, image_show_2, image_show_3, image_show_4, image_show_5, image_show_6;

        module0 = itemView.findViewById(R.id.module_0);
        module1 = itemView.findViewById(R.id.module_1);
        module2 = itemView.findViewById(R.id.module_2);
        module3 = itemView.findViewById(R.id.module_3);
        module4 = itemView.findViewById(R.id.module_4);
        module5 = itemView.findViewById(R.id.module_5);
        module6 = itemView.findViewById(R.id.module_6);
        title_show_0 = itemView.findViewById(R.id.title_0);
        content_show_0 = itemView.findViewById(R.id.content_0);
        image_show_0 = itemView.findViewById(R.id.image_0);

        title_show_1 = itemView.findViewById(R.id.title_1);
        content_show_1 = itemView.findViewById(R.id.content_1);
        image_show_1 = itemView.findViewById(R.id.image_1);

        title_show_2 = itemView.findViewById(R.id.title_2);
        content_show_2 = itemView.findViewById(R.id.content_2);
        image_show_2 = itemView.findViewById(R.id.image_2);

        title_show_3 = itemView.findViewById(R.id.title_3);
        content_show_3 = itemView.findViewById(R.id.content_3);
        image_show_3 = itemView.findViewById(R.id.image_3);

        title_show_4 = itemView.findViewById(R.id.title_4);
        content_show_4 = itemView.findViewById(R.id.content_4);
        image_show_4 = itemView.findViewById(R.id.image_4);

        title_show_5 = itemView.findViewById(R.id.title_5);
        content_show_5 = itemView.findViewById(R.id.content_5);
        image_show_5 = itemView.findViewById(R.id.image_5);

        title_show_6 = itemView.findViewById(R.id.title_6);
        content_show_6 = itemView.findViewById(R.id.content_6);
        image_show_6 = itemView.findViewById(R.id.image_6);

        JSONObject obj = null;
        try {
            obj = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonString = obj.optString("data");
        AbnormalShapeList pageInfoAbnormal = GsonUtils.fromJson2(jsonString, AbnormalShapeList.class);

        if (pageInfoAbnormal != null) {

            if (pageInfoAbnormal.info != null && pageInfoAbnormal.info.size() > 0) {

                // As in the six-slot method, the "more" link uses the first item's module_id, not
                // moduleId.
                final AbnormalShape module_item_first = pageInfoAbnormal.info.get(0);

                if (showMore.equals("true")) {
                    lookMoreLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            getAppContext().startActivity(AgentActivity.createIntent(getAppContext(), 258).putExtra("module_id", module_item_first.module_id).putExtra("isMore", true));
                        }
                    });
                }
                // Indexes 0 to 6 are handled. Slots beyond the list's length keep their earlier
                // content and listener.
                for (int i = 0; i < pageInfoAbnormal.info.size(); i++) {
                    if (i == 0) {
                        final AbnormalShape info_shape = pageInfoAbnormal.info.get(i);
                        title_show_0.setText(info_shape.item_title);
                        content_show_0.setText(info_shape.item_des);
                        ImageLoader2.load(info_shape.item_img, image_show_0);
                        module0.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openLinkTarget(info_shape.link_type, info_shape.item_title, info_shape.link_url.toString(), moduleId, info_shape.id);
                            }
                        });
                    }

                    if (i == 1) {
                        final AbnormalShape info_shape_1 = pageInfoAbnormal.info.get(i);
                        title_show_1.setText(info_shape_1.item_title);
                        content_show_1.setText(info_shape_1.item_des);
                        ImageLoader2.load(info_shape_1.item_img, image_show_1);
                        module1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openLinkTarget(info_shape_1.link_type, info_shape_1.item_title, info_shape_1.link_url.toString(), moduleId, info_shape_1.id);
                            }
                        });
                    }

                    if (i == 2) {
                        final AbnormalShape info_shape_2 = pageInfoAbnormal.info.get(i);
                        title_show_2.setText(info_shape_2.item_title);
                        content_show_2.setText(info_shape_2.item_des);
                        ImageLoader2.load(info_shape_2.item_img, image_show_2);
                        module2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openLinkTarget(info_shape_2.link_type, info_shape_2.item_title, info_shape_2.link_url.toString(), moduleId, info_shape_2.id);
                            }
                        });
                    }

                    if (i == 3) {
                        final AbnormalShape info_shape_3 = pageInfoAbnormal.info.get(i);
                        title_show_3.setText(info_shape_3.item_title);
                        content_show_3.setText(info_shape_3.item_des);
                        ImageLoader2.load(info_shape_3.item_img, image_show_3);
                        module3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openLinkTarget(info_shape_3.link_type, info_shape_3.item_title, info_shape_3.link_url.toString(), moduleId, info_shape_3.id);
                            }
                        });
                    }

                    if (i == 4) {
                        final AbnormalShape info_shape_4 = pageInfoAbnormal.info.get(i);
                        title_show_4.setText(info_shape_4.item_title);
                        content_show_4.setText(info_shape_4.item_des);
                        ImageLoader2.load(info_shape_4.item_img, image_show_4);
                        module4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openLinkTarget(info_shape_4.link_type, info_shape_4.item_title, info_shape_4.link_url.toString(), moduleId, info_shape_4.id);
                            }
                        });
                    }

                    if (i == 5) {
                        final AbnormalShape info_shape_5 = pageInfoAbnormal.info.get(i);
                        title_show_5.setText(info_shape_5.item_title);
                        content_show_5.setText(info_shape_5.item_des);
                        ImageLoader2.load(info_shape_5.item_img, image_show_5);
                        module5.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openLinkTarget(info_shape_5.link_type, info_shape_5.item_title, info_shape_5.link_url.toString(), moduleId, info_shape_5.id);
                            }
                        });
                    }

                    // Seventh slot. As in every slot, link_url must be non-null when it is
                    // clicked.
                    if (i == 6) {
                        final AbnormalShape info_shape_6 = pageInfoAbnormal.info.get(i);
                        title_show_6.setText(info_shape_6.item_title);
                        content_show_6.setText(info_shape_6.item_des);
                        ImageLoader2.load(info_shape_6.item_img, image_show_6);
                        module6.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openLinkTarget(info_shape_6.link_type, info_shape_6.item_title, info_shape_6.link_url.toString(), moduleId, info_shape_6.id);
                            }
                        });
                    }


                }
            }
        }
    }

    /**
     * 绑定异形模块8A（8个子模块）
     */
    public static void bindShapeModulesEightA(final String moduleId, View itemView, int type, Context context, String result, double weight, String commonTitle, String commonTitleIcon, String commonTitleFont, int commonTitleNum, String commonImgName, String showTitle, String showMore) {
        // Binds eight slots, module_0 to module_7, from the "data" member of result, with the same
        // header steps and the same one-way visibility flags as bindShapeModulesSeven. Item i
        // fills slot i, and a click sends the item and moduleId to openLinkTarget.
        TextView textView_title;
        ImageView imageView_icon;
        ImageView imageView_more;
        lookMoreLayout = itemView.findViewById(R.id.look_more);
        // Only "true" changes the visibility here; any other value leaves the layout's current
        // visibility as it was.
        if (showMore.equals("true")) {
            lookMoreLayout.setVisibility(View.VISIBLE);
        }
        titleLayout = itemView.findViewById(R.id.isshow_title);
        // Only the exact string "false" changes the title's visibility; otherwise it keeps its
        // current state.
        if (showTitle.equals("false")) {
            titleLayout.setVisibility(View.GONE);
        }
        textView_title = itemView.findViewById(R.id.title);
        imageView_icon = itemView.findViewById(R.id.image_icon);
        imageView_more = itemView.findViewById(R.id.image);
        if (commonTitle != null) {
            textView_title.setText(commonTitle);
        }
        if (commonTitleFont != null) {
            textView_title.setTextColor(Color.parseColor(commonTitleFont));
            imageView_icon.setBackgroundColor(Color.parseColor(commonTitleFont));
        }
        if (commonTitleIcon != null && !TextUtils.isEmpty(commonTitleIcon)) {
            ImageLoader2.load(commonTitleIcon, imageView_more);
        } else {
            imageView_more.setVisibility(View.GONE);
        }

        // The layout must provide module_0 to module_7, each with title, content and image
        // children using the same index.
        final LinearLayout module0, module1, module2, module3, module4, module5, module6, module7;

        TextView title_show_0, content_show_0, title_show_1, content_show_1, title_show_2, content_show_2,
                title_show_3, content_show_3, title_show_4, content_show_4, title_show_5, content_show_5, title_show_6, content_show_6,
                title_show_7, content_show_7;
        ImageView image_show_0, image_show_1, image_show_2, image_show_3, image_show_4, image_show_5,
                image_show_6, image_show_7;

        module0 = itemView.findViewById(R.id.module_0);
        module1 = itemView.findViewById(R.id.module_1);
        module2 = itemView.findViewById(R.id.module_2);
        module3 = itemView.findViewById(R.id.module_3);
        module4 = itemView.findViewById(R.id.module_4);
        module5 = itemView.findViewById(R.id.module_5);
        module6 = itemView.findViewById(R.id.module_6);
        module7 = itemView.findViewById(R.id.module_7);

        title_show_0 = itemView.findViewById(R.id.title_0);
        content_show_0 = itemView.findViewById(R.id.content_0);
        image_show_0 = itemView.findViewById(R.id.image_0);

        title_show_1 = itemView.findViewById(R.id.title_1);
        content_show_1 = itemView.findViewById(R.id.content_1);
        image_show_1 = itemView.findViewById(R.id.image_1);

        title_show_2 = itemView.findViewById(R.id.title_2);
        content_show_2 = itemView.findViewById(R.id.content_2);
        image_show_2 = itemView.findViewById(R.id.image_2);

        title_show_3 = itemView.findViewById(R.id.title_3);
        content_show_3 = itemView.findViewById(R.id.content_3);
        image_show_3 = itemView.findViewById(R.id.image_3);

        title_show_4 = itemView.findViewById(R.id.title_4);
        content_show_4 = itemView.findViewById(R.id.content_4);
        image_show_4 = itemView.findViewById(R.id.image_4);

        title_show_5 = itemView.findViewById(R.id.title_5);
        content_show_5 = itemView.findViewById(R.id.content_5);
        image_show_5 = itemView.findViewById(R.id.image_5);

        title_show_6 = itemView.findViewById(R.id.title_6);
        content_show_6 = itemView.findViewById(R.id.content_6);
        image_show_6 = itemView.findViewById(R.id.image_6);

        title_show_7 = itemView.findViewById(R.id.title_7);
        content_show_7 = itemView.findViewById(R.id.content_7);
        image_show_7 = itemView.findViewById(R.id.image_7);

        JSONObject obj = null;
        try {
            obj = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonString = obj.optString("data");
        AbnormalShapeList pageInfoAbnormal = GsonUtils.fromJson2(jsonString, AbnormalShapeList.class);

        if (pageInfoAbnormal != null) {

            if (pageInfoAbnormal.info != null && pageInfoAbnormal.info.size() > 0) {

                // The first item's module_id feeds the "more" link, as in the other shape binders.
                final AbnormalShape module_item_first = pageInfoAbnormal.info.get(0);
                if (showMore.equals("true")) {
                    lookMoreLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            getAppContext().startActivity(AgentActivity.createIntent(getAppContext(), 258).putExtra("module_id", module_item_first.module_id).putExtra("isMore", true));
                        }
                    });
                }
                // Eight branches, so items from index 8 onward are ignored, and slots past the
                // list's length are left untouched.
                for (int i = 0; i < pageInfoAbnormal.info.size(); i++) {
                    if (i == 0) {
                        final AbnormalShape info_shape = pageInfoAbnormal.info.get(i);
                        title_show_0.setText(info_shape.item_title);
                        content_show_0.setText(info_shape.item_des);
                        ImageLoader2.load(info_shape.item_img, image_show_0);
                        module0.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openLinkTarget(info_shape.link_type, info_shape.item_title, info_shape.link_url.toString(), moduleId, info_shape.id);
                            }
                        });
                    }

                    if (i == 1) {
                        final AbnormalShape info_shape_1 = pageInfoAbnormal.info.get(i);
                        title_show_1.setText(info_shape_1.item_title);
                        content_show_1.setText(info_shape_1.item_des);
                        ImageLoader2.load(info_shape_1.item_img, image_show_1);
                        module1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openLinkTarget(info_shape_1.link_type, info_shape_1.item_title, info_shape_1.link_url.toString(), moduleId, info_shape_1.id);
                            }
                        });
                    }

                    if (i == 2) {
                        final AbnormalShape info_shape_2 = pageInfoAbnormal.info.get(i);
                        title_show_2.setText(info_shape_2.item_title);
                        content_show_2.setText(info_shape_2.item_des);
                        ImageLoader2.load(info_shape_2.item_img, image_show_2);
                        module2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openLinkTarget(info_shape_2.link_type, info_shape_2.item_title, info_shape_2.link_url.toString(), moduleId, info_shape_2.id);
                            }
                        });
                    }

                    if (i == 3) {
                        final AbnormalShape info_shape_3 = pageInfoAbnormal.info.get(i);
                        title_show_3.setText(info_shape_3.item_title);
                        content_show_3.setText(info_shape_3.item_des);
                        ImageLoader2.load(info_shape_3.item_img, image_show_3);
                        module3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openLinkTarget(info_shape_3.link_type, info_shape_3.item_title, info_shape_3.link_url.toString(), moduleId, info_shape_3.id);
                            }
                        });
                    }

                    if (i == 4) {
                        final AbnormalShape info_shape_4 = pageInfoAbnormal.info.get(i);
                        title_show_4.setText(info_shape_4.item_title);
                        content_show_4.setText(info_shape_4.item_des);
                        ImageLoader2.load(info_shape_4.item_img, image_show_4);
                        module4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openLinkTarget(info_shape_4.link_type, info_shape_4.item_title, info_shape_4.link_url.toString(), moduleId, info_shape_4.id);
                            }
                        });
                    }

                    if (i == 5) {
                        final AbnormalShape info_shape_5 = pageInfoAbnormal.info.get(i);
                        title_show_5.setText(info_shape_5.item_title);
                        content_show_5.setText(info_shape_5.item_des);
                        ImageLoader2.load(info_shape_5.item_img, image_show_5);
                        module5.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openLinkTarget(info_shape_5.link_type, info_shape_5.item_title, info_shape_5.link_url.toString(), moduleId, info_shape_5.id);
                            }
                        });
                    }

                    if (i == 6) {
                        final AbnormalShape info_shape_6 = pageInfoAbnormal.info.get(i);
                        title_show_6.setText(info_shape_6.item_title);
                        content_show_6.setText(info_shape_6.item_des);
                        ImageLoader2.load(info_shape_6.item_img, image_show_6);
                        module6.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openLinkTarget(info_shape_6.link_type, info_shape_6.item_title, info_shape_6.link_url.toString(), moduleId, info_shape_6.id);
                            }
                        });
                    }

                    // Eighth and last slot. Its click passes the item's link fields with the
                    // moduleId parameter to openLinkTarget.
                    if (i == 7) {
                        final AbnormalShape info_shape_7 = pageInfoAbnormal.info.get(i);
                        title_show_7.setText(info_shape_7.item_title);
                        content_show_7.setText(info_shape_7.item_des);
                        ImageLoader2.load(info_shape_7.item_img, image_show_7);
                        module7.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openLinkTarget(info_shape_7.link_type, info_shape_7.item_title, info_shape_7.link_url.toString(), moduleId, info_shape_7.id);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * 绑定异形模块9（9个子模块）
     */
    public static void bindShapeModulesNine(final String moduleId, View itemView, int type, Context context, String result, double weight, String commonTitle, String commonTitleIcon, String commonTitleFont, int commonTitleNum, String commonImgName, String showTitle, String showMore) {

        // Binds nine slots, module_0 to module_8, following the same steps as
        // bindShapeModulesEightA with one more slot. The header flags move one way only, item i
        // fills slot i, and items from index 9 on are ignored.
        TextView textView_title;
        ImageView imageView_icon;
        ImageView imageView_more;
        lookMoreLayout = itemView.findViewById(R.id.look_more);
        if (showMore.equals("true")) {
            lookMoreLayout.setVisibility(View.VISIBLE);
        }
        titleLayout = itemView.findViewById(R.id.isshow_title);
        if (showTitle.equals("false")) {
            titleLayout.setVisibility(View.GONE);
        }
        textView_title = itemView.findViewById(R.id.title);
        imageView_icon = itemView.findViewById(R.id.image_icon);
        imageView_more = itemView.findViewById(R.id.image);
        if (commonTitle != null) {
            textView_title.setText(commonTitle);
        }
        if (commonTitleFont != null) {
            textView_title.setTextColor(Color.parseColor(commonTitleFont));
            imageView_icon.setBackgroundColor(Color.parseColor(commonTitleFont));
        }
        if (commonTitleIcon != null && !TextUtils.isEmpty(commonTitleIcon)) {
            ImageLoader2.load(commonTitleIcon, imageView_more);
        } else {
            imageView_more.setVisibility(View.GONE);
        }

        // The layout for this module must hold nine slot groups, indexes 0 to 8, each with title,
        // content and image children.
        final LinearLayout module0, module1, module2, module3, module4, module5, module6, module7, module8;
        TextView title_show_0, content_show_0, title_show_1, content_show_1, title_show_2, content_show_2,
                title_show_3, content_show_3, title_show_4, content_show_4, title_show_5, content_show_5, title_show_6, content_show_6,
                title_show_7, content_show_7, title_show_8, content_show_8;
        ImageView image_show_0, image_show_1, image_show_2, image_show_3, image_show_4, image_show_5,
                image_show_6, image_show_7, image_show_8;

        module0 = itemView.findViewById(R.id.module_0);
        module1 = itemView.findViewById(R.id.module_1);
        module2 = itemView.findViewById(R.id.module_2);
        module3 = itemView.findViewById(R.id.module_3);
        module4 = itemView.findViewById(R.id.module_4);
        module5 = itemView.findViewById(R.id.module_5);
        module6 = itemView.findViewById(R.id.module_6);
        module7 = itemView.findViewById(R.id.module_7);
        module8 = itemView.findViewById(R.id.module_8);

        title_show_0 = itemView.findViewById(R.id.title_0);
        content_show_0 = itemView.findViewById(R.id.content_0);
        image_show_0 = itemView.findViewById(R.id.image_0);

        title_show_1 = itemView.findViewById(R.id.title_1);
        content_show_1 = itemView.findViewById(R.id.content_1);
        image_show_1 = itemView.findViewById(R.id.image_1);

        title_show_2 = itemView.findViewById(R.id.title_2);
        content_show_2 = itemView.findViewById(R.id.content_2);
        image_show_2 = itemView.findViewById(R.id.image_2);

        title_show_3 = itemView.findViewById(R.id.title_3);
        content_show_3 = itemView.findViewById(R.id.content_3);
        image_show_3 = itemView.findViewById(R.id.image_3);

        title_show_4 = itemView.findViewById(R.id.title_4);
        content_show_4 = itemView.findViewById(R.id.content_4);
        image_show_4 = itemView.findViewById(R.id.image_4);

        title_show_5 = itemView.findViewById(R.id.title_5);
        content_show_5 = itemView.findViewById(R.id.content_5);
        image_show_5 = itemView.findViewById(R.id.image_5);

        title_show_6 = itemView.findViewById(R.id.title_6);
        content_show_6 = itemView.findViewById(R.id.content_6);
        image_show_6 = itemView.findViewById(R.id.image_6);

        title_show_7 = itemView.findViewById(R.id.title_7);
        content_show_7 = itemView.findViewById(R.id.content_7);
        image_show_7 = itemView.findViewById(R.id.image_7);

        title_show_8 = itemView.findViewById(R.id.title_8);
        content_show_8 = itemView.findViewById(R.id.content_8);
        image_show_8 = itemView.findViewById(R.id.image_8);

        JSONObject obj = null;
        try {
            obj = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonString = obj.optString("data");
        AbnormalShapeList pageInfoAbnormal = GsonUtils.fromJson2(jsonString, AbnormalShapeList.class);

        if (pageInfoAbnormal != null) {

            if (pageInfoAbnormal.info != null && pageInfoAbnormal.info.size() > 0) {

                // The "more" intent again takes module_id from the first item, not from moduleId.
                final AbnormalShape module_item_first = pageInfoAbnormal.info.get(0);

                if (showMore.equals("true")) {
                    lookMoreLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            getAppContext().startActivity(AgentActivity.createIntent(getAppContext(), 258).putExtra("module_id", module_item_first.module_id).putExtra("isMore", true));
                        }
                    });
                }
                // Indexes 0 to 8 each have a branch. A list shorter than nine leaves the later
                // slots unchanged.
                for (int i = 0; i < pageInfoAbnormal.info.size(); i++) {
                    if (i == 0) {
                        final AbnormalShape info_shape = pageInfoAbnormal.info.get(i);
                        // Reading get(i) again returns the same object as info_shape, so the
                        // displayed text and the click data stay consistent.
                        title_show_0.setText(pageInfoAbnormal.info.get(i).item_title);
                        content_show_0.setText(pageInfoAbnormal.info.get(i).item_des);
                        ImageLoader2.load(pageInfoAbnormal.info.get(i).item_img, image_show_0);
                        module0.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openLinkTarget(info_shape.link_type, info_shape.item_title, info_shape.link_url.toString(), moduleId, info_shape.id);
                            }
                        });
                    }

                    if (i == 1) {
                        final AbnormalShape info_shape_1 = pageInfoAbnormal.info.get(i);
                        title_show_1.setText(info_shape_1.item_title);
                        content_show_1.setText(info_shape_1.item_des);
                        ImageLoader2.load(info_shape_1.item_img, image_show_1);
                        module1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openLinkTarget(info_shape_1.link_type, info_shape_1.item_title, info_shape_1.link_url.toString(), moduleId, info_shape_1.id);
                            }
                        });
                    }

                    if (i == 2) {
                        final AbnormalShape info_shape_2 = pageInfoAbnormal.info.get(i);
                        title_show_2.setText(info_shape_2.item_title);
                        content_show_2.setText(info_shape_2.item_des);
                        ImageLoader2.load(info_shape_2.item_img, image_show_2);
                        module2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openLinkTarget(info_shape_2.link_type, info_shape_2.item_title, info_shape_2.link_url.toString(), moduleId, info_shape_2.id);
                            }
                        });
                    }

                    if (i == 3) {
                        final AbnormalShape info_shape_3 = pageInfoAbnormal.info.get(i);
                        title_show_3.setText(info_shape_3.item_title);
                        content_show_3.setText(info_shape_3.item_des);
                        ImageLoader2.load(info_shape_3.item_img, image_show_3);
                        module3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openLinkTarget(info_shape_3.link_type, info_shape_3.item_title, info_shape_3.link_url.toString(), moduleId, info_shape_3.id);
                            }
                        });
                    }

                    if (i == 4) {
                        final AbnormalShape info_shape_4 = pageInfoAbnormal.info.get(i);
                        title_show_4.setText(info_shape_4.item_title);
                        content_show_4.setText(info_shape_4.item_des);
                        ImageLoader2.load(info_shape_4.item_img, image_show_4);
                        module4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openLinkTarget(info_shape_4.link_type, info_shape_4.item_title, info_shape_4.link_url.toString(), moduleId, info_shape_4.id);
                            }
                        });
                    }

                    if (i == 5) {
                        final AbnormalShape info_shape_5 = pageInfoAbnormal.info.get(i);
                        title_show_5.setText(pageInfoAbnormal.info.get(i).item_title);
                        content_show_5.setText(pageInfoAbnormal.info.get(i).item_des);
                        ImageLoader2.load(pageInfoAbnormal.info.get(i).item_img, image_show_5);
                        module5.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openLinkTarget(info_shape_5.link_type, info_shape_5.item_title, info_shape_5.link_url.toString(), moduleId, info_shape_5.id);
                            }
                        });
                    }

                    if (i == 6) {
                        final AbnormalShape info_shape_6 = pageInfoAbnormal.info.get(i);
                        title_show_6.setText(info_shape_6.item_title);
                        content_show_6.setText(info_shape_6.item_des);
                        ImageLoader2.load(info_shape_6.item_img, image_show_6);
                        module6.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openLinkTarget(info_shape_6.link_type, info_shape_6.item_title, info_shape_6.link_url.toString(), moduleId, info_shape_6.id);
                            }
                        });
                    }

                    if (i == 7) {
                        final AbnormalShape info_shape_7 = pageInfoAbnormal.info.get(i);
                        title_show_7.setText(info_shape_7.item_title);
                        content_show_7.setText(info_shape_7.item_des);
                        ImageLoader2.load(info_shape_7.item_img, image_show_7);
                        module7.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openLinkTarget(info_shape_7.link_type, info_shape_7.item_title, info_shape_7.link_url.toString(), moduleId, info_shape_7.id);
                            }
                        });
                    }
                    // Ninth slot, filled only when the list holds at least nine items.
                    if (i == 8) {
                        final AbnormalShape info_shape_8 = pageInfoAbnormal.info.get(i);
                        title_show_8.setText(info_shape_8.item_title);
                        content_show_8.setText(info_shape_8.item_des);
                        ImageLoader2.load(info_shape_8.item_img, image_show_8);
                        module8.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openLinkTarget(info_shape_8.link_type, info_shape_8.item_title, info_shape_8.link_url.toString(), moduleId, info_shape_8.id);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * 绑定快捷入口网格模块
     */
    public static void bindShortcutGrid(
            final String moduleId,
            View itemView, int type,
            final Context context,
            String result, double weight,
            String commonTitle, String commonTitleIcon,
            String commonTitleFont, int columnNum,
            String commonImgName, String showTitle, String showMore) {

        // 调试用的参数文本，未被使用
        String logModuleId = "====>" + moduleId + "module_id";
        String logType = "====>" + type + "type";
        String logJson = "====>" + result + "json";
        String logWeight = "====>" + weight + "weight";
        String logTitle = "====>" + commonTitle + "title";
        String logTitleIcon = "====>" + commonTitleIcon + "title_icon";
        String logTitleColor = "====>" + commonTitleFont + "title_color";
        String logColumnNum = "====>" + columnNum + "column_num";
        String logModuleIcon = "====>" + commonImgName + "moudle_icon";
        String logShowTitle = "====>" + showTitle + "isshow_module_title";
        String logShowSubModule = "====>" + showMore + "isshow_sub_module";
        String logModuleIdEnd = "====>" + moduleId + "module_id";
        // The grid is built in code inside R.id.linear. All earlier rows are removed first, so a
        // rebind replaces the rows instead of stacking new ones under the old.
        LinearLayout linearLayout = (LinearLayout) itemView.findViewById(R.id.linear);
        if (linearLayout != null) {
            linearLayout.removeAllViews();

        }
        JSONObject obj = null;
        try {
            obj = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonString = obj.optString("data");
        // The "data" member, as text, is mapped onto ShortcutList, whose info list holds the
        // shortcuts in display order.
        ShortcutList info = GsonUtils.fromJson2(jsonString, ShortcutList.class);
        // From here on, i is the number of columns; each cell is width / i pixels wide, and rows
        // hold exactly i cells.
        int i = columnNum;


        // 未配置列数时默认每行 4 个
        if (i == 0) {
            i = 4;
        }

        // An empty list adds nothing, leaving the container empty after removeAllViews.
        if (info == null || info.info.size() <= 0) {

        } else {
            if (info.info != null) {
                // Integer division already floors, so this counts only complete rows. For example,
                // 10 shortcuts in 4 columns give 2 rows, and shortcuts 8 and 9 are not shown; 3
                // shortcuts in 4 columns give no rows at all.
                int floor = (int) Math.floor(info.info.size() / i);
                for (int x = 0; x < floor; x++) {
                    LinearLayout linearLayout1 = new LinearLayout(context);
                    linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    // Cell width comes from the full display width, not from the container. A
                    // 1080-pixel display gives 270-pixel cells with 4 columns and 216 with 5. With
                    // 7 columns, each cell is 154 pixels, and 2 pixels are left over.
                    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    int width = wm.getDefaultDisplay().getWidth();
                    linearLayout1.setLayoutParams(layoutParams);
                    for (int i1 = 0; i1 < i; i1++) {
                        // The index x × i + i1 walks the list row by row. With 4 columns, row 1,
                        // cell 2 is item 6.
                        final Shortcut shortcut = info.info.get(x * i + i1);
                        LayoutInflater from = LayoutInflater.from(context);
                        // Inflated without a parent, so the explicit LayoutParams set next are
                        // what size the cell inside its row.
                        LinearLayout view1 = (LinearLayout) from.inflate(R.layout.shortcut_entrance_item, null);
                        final LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(width / i, LinearLayout.LayoutParams.MATCH_PARENT);
                        view1.setLayoutParams(layoutParams1);
                        final ImageView imageEntrance = (ImageView) view1.findViewById(R.id.image);
                        TextView textView = (TextView) view1.findViewById(R.id.title);
                        String shortcut_img = shortcut.shortcut_img;
                        // With no normal image, nothing is loaded here. A bundled drawable may
                        // still be applied further down for four known titles.
                        if (shortcut_img == null || shortcut_img.equals("")) {

                        } else {
                            //先判断按下的图片有没有
                            String shortcut_img_down = shortcut.shortcut_img_down;
                            // With only a normal image, it is loaded directly, and the touch
                            // handler leaves the image alone on press and release.
                            if (shortcut_img_down == null || shortcut_img_down.equals("")) {
                                ImageLoader2.load(shortcut_img, imageEntrance);
                            } else {
                                //下载图片

                                new AsyncTask<String, Integer, Bitmap>() {
                                    @Override
                                    protected Bitmap doInBackground(String... params) {
                                        try {
                                            // Hashtable rejects null values, so if the download
                                            // yields null, put throws NullPointerException and the
                                            // empty catch swallows it. Any other download
                                            // exception is swallowed the same way. get then
                                            // returns whatever was cached earlier under that URL,
                                            // or null.
                                            bitmapCache.put(params[0], BitmapUtil.downloadBitmap(params[0]));
                                        } catch (Exception e) {

                                        }
                                        return bitmapCache.get(params[0]);
                                    }

                                    @Override
                                    protected void onPostExecute(Bitmap result) {
                                        // onPostExecute runs on the UI thread, where the ImageView
                                        // may be changed. A null result clears the image.
                                        imageEntrance.setImageBitmap(result);
                                        super.onPostExecute(result);
                                    }
                                }.execute(shortcut.shortcut_img);
                                new AsyncTask<String, Integer, Bitmap>() {
                                    @Override
                                    protected Bitmap doInBackground(String... params) {
                                        try {
                                            bitmapCache.put(params[0], BitmapUtil.downloadBitmap(params[0]));
                                        } catch (Exception e) {

                                        }
                                        return bitmapCache.get(params[0]);
                                    }

                                    @Override
                                    protected void onPostExecute(Bitmap result) {
                                        super.onPostExecute(result);
                                    }
                                }.execute(shortcut.shortcut_img_down);
                            }
                        }
                        if (info == null || info.info.size() <= 0) {

                        } else {
                            if (info.info != null) {
                                if (shortcut == null || info.info.size() <= 0) {

                                } else {
                                    // The text shows shortcut_title, except that "珍品拍卖" is
                                    // displayed as "乐购直播". The tag, the fallback drawable and the
                                    // navigation below still match on the original title.
                                    textView.setText(shortcut.shortcut_title);
                                    if ("珍品拍卖".equals(shortcut.shortcut_title)) {
                                        textView.setText("乐购直播");
                                    }
                                    // The cell joins the row here, after its text is set and
                                    // before the title-specific fallbacks are applied.
                                    linearLayout1.addView(view1);
                                    // 未配置正常/按下图片时使用本地图标
                                    if ("充值中心".equals(shortcut.shortcut_title)) {
                                        String shortcut_img1 = shortcut.shortcut_img;
                                        String shortcut_img_down = shortcut.shortcut_img_down;
                                        if (shortcut_img1 == null || shortcut_img1.equals("")
                                                || shortcut_img_down == null || shortcut_img_down.equals("")) {
                                            imageEntrance.setBackgroundResource(R.drawable.btn_chongzhizhongxin);
                                        }
                                        imageEntrance.setTag("充值中心");
                                    } else if ("积分私享".equals(shortcut.shortcut_title)) {
                                        String shortcut_img1 = shortcut.shortcut_img;
                                        String shortcut_img_down = shortcut.shortcut_img_down;
                                        if (shortcut_img1 == null || shortcut_img1.equals("")
                                                || shortcut_img_down == null || shortcut_img_down.equals("")) {
                                            imageEntrance.setBackgroundResource(R.drawable.btn_jifensixiang);
                                        }
                                        imageEntrance.setTag("积分私享");
                                    } else if ("珍品拍卖".equals(shortcut.shortcut_title)) {
                                        String shortcut_img1 = shortcut.shortcut_img;
                                        String shortcut_img_down = shortcut.shortcut_img_down;
                                        if (shortcut_img1 == null || shortcut_img1.equals("")
                                                || shortcut_img_down == null || shortcut_img_down.equals("")) {
                                            imageEntrance.setBackgroundResource(R.drawable.btn_legouzhibo);
                                        }
                                        imageEntrance.setTag("珍品拍卖");
                                    } else if ("生粉论坛".equals(shortcut.shortcut_title)) {
                                        String shortcut_img1 = shortcut.shortcut_img;
                                        String shortcut_img_down = shortcut.shortcut_img_down;
                                        if (shortcut_img1 == null || shortcut_img1.equals("")
                                                || shortcut_img_down == null || shortcut_img_down.equals("")) {
                                            imageEntrance.setBackgroundResource(R.drawable.btn_shengfenluntan);
                                        }
                                        imageEntrance.setTag("生粉论坛");
                                        PrefsStore.getInstance().getInt(PrefsStore.COMMENT_KEY);
                                        PrefsStore.getInstance().getInt(PrefsStore.PRAISE_KEY);
                                    }
                                }

                            }
                        }

                        // One touch listener per cell handles both the pressed-image swap and the
                        // navigation. Navigation fires on ACTION_UP rather than through a click
                        // listener. Events other than ACTION_DOWN and ACTION_UP are consumed with
                        // no effect.
                        view1.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                switch (event.getAction()) {
                                    case MotionEvent.ACTION_DOWN:
                                        String shortcut_img = shortcut.shortcut_img;
                                        if (shortcut_img == null || shortcut_img.equals("")) {

                                        } else {
                                            //先判断按下的图片有没有
                                            String shortcut_img_down = shortcut.shortcut_img_down;
                                            if (shortcut_img_down == null || shortcut_img_down.equals("")) {

                                            } else {
                                                // Swaps in the cached pressed bitmap. If that
                                                // download has not finished or did not succeed, get
                                                // returns null and the image is cleared while
                                                // pressed.
                                                imageEntrance.setImageBitmap(bitmapCache.get(shortcut.shortcut_img_down));
                                            }
                                        }
                                        break;
                                    case MotionEvent.ACTION_UP:
                                        String shortcut_img1 = shortcut.shortcut_img;
                                        if (shortcut_img1 == null || shortcut_img1.equals("")) {

                                        } else {
                                            //先判断按下的图片有没有
                                            String shortcut_img_down = shortcut.shortcut_img_down;
                                            if (shortcut_img_down == null || shortcut_img_down.equals("")) {

                                            } else {
                                                // Puts back the cached normal bitmap, the same one
                                                // the first AsyncTask displayed.
                                                imageEntrance.setImageBitmap(bitmapCache.get(shortcut.shortcut_img));
                                            }
                                        }

                                        // Known titles are checked before link_type, so a shortcut
                                        // with one of these titles navigates by title whatever its
                                        // link_type. The login-gated titles check isLoggedIn
                                        // through getAppContext() and otherwise open screen code
                                        // 262 instead of their target.
                                        if ("充值中心".equals(shortcut.shortcut_title)) {
                                            if (AgentApplication.requestManagerOf(getAppContext()).isLoggedIn()) {
                                                context.startActivity(AgentActivity.createIntent(context, 344));
                                            } else {
                                                context.startActivity(AgentActivity.createIntent(context, 262));
                                            }
                                        } else if ("卡券激活".equals(shortcut.shortcut_title)) {
                                            context.startActivity(AgentActivity.createIntent(context, 274));
                                        } else if ("我的订单".equals(shortcut.shortcut_title)) {
                                            if (AgentApplication.requestManagerOf(getAppContext()).isLoggedIn()) {
                                                context.startActivity(AgentActivity.createIntent(context, 279));
                                            } else {
                                                context.startActivity(AgentActivity.createIntent(context, 262));
                                            }
                                        } else if ("积分私享".equals(shortcut.shortcut_title)) {
                                            if (AgentApplication.requestManagerOf(getAppContext()).isLoggedIn()) {
                                                context.startActivity(AgentActivity.createIntent(context, 521));
                                            } else {
                                                context.startActivity(AgentActivity.createIntent(context, 262));
                                            }
                                        } else if ("珍品拍卖".equals(shortcut.shortcut_title)) {
                                            // Opens PrivacyActivity with a fixed address, starting
                                            // from the touched view's own context rather than the
                                            // captured one.
                                            PrivacyActivity.open(
                                                    v.getContext(),
                                                    "https://live.example/live/livedetail-000000000");
                                        } else if ("生粉论坛".equals(shortcut.shortcut_title)) {
                                            if (AgentApplication.requestManagerOf(getAppContext()).isLoggedIn()) {
                                                Intent intent = new Intent(context, FanForumActivity.class);
                                                context.startActivity(intent);
                                            } else {
                                                context.startActivity(AgentActivity.createIntent(context, 262));
                                            }
                                        } else if ("地产服务".equals(shortcut.shortcut_title)) {
                                            // Not login-gated, unlike most of the titles above; it
                                            // opens its screen directly.
                                            context.startActivity(AgentActivity.createIntent(context, 803));
                                        } else if (shortcut.link_type.equals("6")) {
                                            getTabSwitchListener().switchTo();
                                        } else if (shortcut.link_type.equals("7")) {
                                            context.startActivity(AgentActivity.createIntent(context, 356).putExtra("title", shortcut.shortcut_title));
                                        } else if (shortcut.link_type.equals("9")) {
                                            context.startActivity(AgentActivity.createIntent(context, 355).putExtra("title", shortcut.shortcut_title));
                                        } else if (shortcut.link_type.equals("8")) {
                                            context.startActivity(AgentActivity.createIntent(context, 354).putExtra("title", shortcut.shortcut_title));
                                        } else if (shortcut.link_type.equals("3")) {
                                            if (!TextUtils.isEmpty(shortcut.link_url)) {
                                                context.startActivity(AgentActivity.createIntent(context, 259).putExtra("title", shortcut.shortcut_title).putExtra("com.jalvador.westore.EXTRA_CLASS_ID", shortcut.link_url));
                                            } else {
                                                context.startActivity(AgentActivity.createIntent(context, 258).putExtra("module_id", moduleId).putExtra("id", shortcut.id).putExtra("isMoreGood", true).putExtra("title", shortcut.shortcut_title));
                                            }
                                        } else if (shortcut.link_type.equals("4")) {
                                            context.startActivity(AgentActivity.createIntent(context, 307).putExtra("title", shortcut.shortcut_title).putExtra("com.jalvador.westore.EXTRA_URL", shortcut.link_url));
                                        } else if (shortcut.link_type.equals("1")) {
                                            context.startActivity(AgentActivity.createIntent(context, 258).putExtra("title", shortcut.shortcut_title).putExtra("com.jalvador.westore.EXTRA_CLASS_ID", shortcut.link_url).putExtra("module_id", moduleId).putExtra("id", shortcut.id));
                                        } else if (shortcut.link_type.equals("2")) {
                                            // For "2", the title is passed under EXTRA_TITLE as
                                            // well as under "title", which openLinkTarget does not
                                            // do.
                                            context.startActivity(AgentActivity.createIntent(context, 258).putExtra("title", shortcut.shortcut_title).putExtra("com.jalvador.westore.EXTRA_TITLE", shortcut.shortcut_title).putExtra("com.jalvador.westore.EXTRA_VITUAL_CATE", shortcut.link_url).putExtra("module_id", moduleId).putExtra("id", shortcut.id));
                                        }
                                        break;
                                }
                                // Returning true for every event keeps the whole gesture with this
                                // cell, which is what lets ACTION_UP arrive after ACTION_DOWN.
                                return true;
                            }
                        });

                    }
                    // Each full row is added to the container only after all of its cells have
                    // been built.
                    linearLayout.addView(linearLayout1);
                }
                }
            }
    }

    /**
     * 绑定异形模块8B（8个子模块）
     */
    public static void bindShapeModulesEightB(final String moduleId, View itemView, int type, Context context, String result, double weight, String commonTitle, String commonTitleIcon, String commonTitleFont, int commonTitleNum, String commonImgName, String showTitle, String showMore) {
        // Binds eight slots, module_0 to module_7, through the same steps as
        // bindShapeModulesEightA: the same header handling with one-way flags, the same slot ids,
        // and the "more" link from the first item. Each slot click sends its item and moduleId to
        // openLinkTarget.
        TextView textView_title;
        ImageView imageView_icon;
        ImageView imageView_more;
        lookMoreLayout = itemView.findViewById(R.id.look_more);
        if (showMore.equals("true")) {
            lookMoreLayout.setVisibility(View.VISIBLE);
        }
        titleLayout = itemView.findViewById(R.id.isshow_title);
        if (showTitle.equals("false")) {
            titleLayout.setVisibility(View.GONE);
        }
        textView_title = itemView.findViewById(R.id.title);
        imageView_icon = itemView.findViewById(R.id.image_icon);
        imageView_more = itemView.findViewById(R.id.image);
        if (commonTitle != null) {
            textView_title.setText(commonTitle);
        }
        if (commonTitleFont != null) {
            textView_title.setTextColor(Color.parseColor(commonTitleFont));
            imageView_icon.setBackgroundColor(Color.parseColor(commonTitleFont));
        }
        if (commonTitleIcon != null && !TextUtils.isEmpty(commonTitleIcon)) {
            ImageLoader2.load(commonTitleIcon, imageView_more);
        } else {
            imageView_more.setVisibility(View.GONE);
        }

        final LinearLayout module0, module1, module2, module3, module4, module5, module6, module7;
        TextView title_show_0, content_show_0, title_show_1, content_show_1, title_show_2, content_show_2,
                title_show_3, content_show_3, title_show_4, content_show_4, title_show_5, content_show_5, title_show_6, content_show_6,
                title_show_7, content_show_7;
        ImageView image_show_0, image_show_1, image_show_2, image_show_3, image_show_4, image_show_5,
                image_show_6, image_show_7;

        module0 = itemView.findViewById(R.id.module_0);
        module1 = itemView.findViewById(R.id.module_1);
        module2 = itemView.findViewById(R.id.module_2);
        module3 = itemView.findViewById(R.id.module_3);
        module4 = itemView.findViewById(R.id.module_4);
        module5 = itemView.findViewById(R.id.module_5);
        module6 = itemView.findViewById(R.id.module_6);
        module7 = itemView.findViewById(R.id.module_7);

        title_show_0 = itemView.findViewById(R.id.title_0);
        content_show_0 = itemView.findViewById(R.id.content_0);
        image_show_0 = itemView.findViewById(R.id.image_0);

        title_show_1 = itemView.findViewById(R.id.title_1);
        content_show_1 = itemView.findViewById(R.id.content_1);
        image_show_1 = itemView.findViewById(R.id.image_1);

        title_show_2 = itemView.findViewById(R.id.title_2);
        content_show_2 = itemView.findViewById(R.id.content_2);
        image_show_2 = itemView.findViewById(R.id.image_2);

        title_show_3 = itemView.findViewById(R.id.title_3);
        content_show_3 = itemView.findViewById(R.id.content_3);
        image_show_3 = itemView.findViewById(R.id.image_3);

        title_show_4 = itemView.findViewById(R.id.title_4);
        content_show_4 = itemView.findViewById(R.id.content_4);
        image_show_4 = itemView.findViewById(R.id.image_4);

        title_show_5 = itemView.findViewById(R.id.title_5);
        content_show_5 = itemView.findViewById(R.id.content_5);
        image_show_5 = itemView.findViewById(R.id.image_5);

        title_show_6 = itemView.findViewById(R.id.title_6);
        content_show_6 = itemView.findViewById(R.id.content_6);
        image_show_6 = itemView.findViewById(R.id.image_6);

        title_show_7 = itemView.findViewById(R.id.title_7);
        content_show_7 = itemView.findViewById(R.id.content_7);
        image_show_7 = itemView.findViewById(R.id.image_7);

        JSONObject obj = null;
        try {
            obj = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonString = obj.optString("data");
        AbnormalShapeList pageInfoAbnormal = GsonUtils.fromJson2(jsonString, AbnormalShapeList.class);

        if (pageInfoAbnormal != null) {

            if (pageInfoAbnormal.info != null && pageInfoAbnormal.info.size() > 0) {

                // The "more" link takes the first item's module_id.
                final AbnormalShape module_item_first = pageInfoAbnormal.info.get(0);

                if (showMore.equals("true")) {
                    lookMoreLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            getAppContext().startActivity(AgentActivity.createIntent(getAppContext(), 258).putExtra("module_id", module_item_first.module_id).putExtra("isMore", true));
                        }
                    });
                }
                // Indexes 0 to 7 are handled. Extra items are ignored, and missing ones leave
                // their slots untouched.
                for (int i = 0; i < pageInfoAbnormal.info.size(); i++) {
                    if (i == 0) {
                        final AbnormalShape info_shape = pageInfoAbnormal.info.get(i);
                        title_show_0.setText(info_shape.item_title);
                        content_show_0.setText(info_shape.item_des);
                        ImageLoader2.load(info_shape.item_img, image_show_0);
                        module0.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openLinkTarget(info_shape.link_type, info_shape.item_title, info_shape.link_url.toString(), moduleId, info_shape.id);
                            }
                        });
                    }

                    if (i == 1) {
                        final AbnormalShape info_shape_1 = pageInfoAbnormal.info.get(i);
                        title_show_1.setText(info_shape_1.item_title);
                        content_show_1.setText(info_shape_1.item_des);
                        ImageLoader2.load(info_shape_1.item_img, image_show_1);
                        module1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openLinkTarget(info_shape_1.link_type, info_shape_1.item_title, info_shape_1.link_url.toString(), moduleId, info_shape_1.id);
                            }
                        });
                    }

                    if (i == 2) {
                        final AbnormalShape info_shape_2 = pageInfoAbnormal.info.get(i);
                        title_show_2.setText(info_shape_2.item_title);
                        content_show_2.setText(info_shape_2.item_des);
                        ImageLoader2.load(info_shape_2.item_img, image_show_2);
                        module2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openLinkTarget(info_shape_2.link_type, info_shape_2.item_title, info_shape_2.link_url.toString(), moduleId, info_shape_2.id);
                            }
                        });
                    }

                    if (i == 3) {
                        final AbnormalShape info_shape_3 = pageInfoAbnormal.info.get(i);
                        title_show_3.setText(info_shape_3.item_title);
                        content_show_3.setText(info_shape_3.item_des);
                        ImageLoader2.load(info_shape_3.item_img, image_show_3);
                        module3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openLinkTarget(info_shape_3.link_type, info_shape_3.item_title, info_shape_3.link_url.toString(), moduleId, info_shape_3.id);
                            }
                        });
                    }

                    if (i == 4) {
                        final AbnormalShape info_shape_4 = pageInfoAbnormal.info.get(i);
                        title_show_4.setText(info_shape_4.item_title);
                        content_show_4.setText(info_shape_4.item_des);
                        ImageLoader2.load(info_shape_4.item_img, image_show_4);
                        module4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openLinkTarget(info_shape_4.link_type, info_shape_4.item_title, info_shape_4.link_url.toString(), moduleId, info_shape_4.id);
                            }
                        });
                    }

                    if (i == 5) {
                        final AbnormalShape info_shape_5 = pageInfoAbnormal.info.get(i);
                        title_show_5.setText(info_shape_5.item_title);
                        content_show_5.setText(info_shape_5.item_des);
                        ImageLoader2.load(info_shape_5.item_img, image_show_5);
                        module5.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openLinkTarget(info_shape_5.link_type, info_shape_5.item_title, info_shape_5.link_url.toString(), moduleId, info_shape_5.id);
                            }
                        });
                    }

                    if (i == 6) {
                        final AbnormalShape info_shape_6 = pageInfoAbnormal.info.get(i);
                        title_show_6.setText(info_shape_6.item_title);
                        content_show_6.setText(info_shape_6.item_des);
                        ImageLoader2.load(info_shape_6.item_img, image_show_6);
                        module6.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openLinkTarget(info_shape_6.link_type, info_shape_6.item_title, info_shape_6.link_url.toString(), moduleId, info_shape_6.id);
                            }
                        });
                    }

                    // Last slot of this layout; an item at index 8 or beyond has no branch.
                    if (i == 7) {
                        final AbnormalShape info_shape_7 = pageInfoAbnormal.info.get(i);
                        title_show_7.setText(info_shape_7.item_title);
                        content_show_7.setText(info_shape_7.item_des);
                        ImageLoader2.load(info_shape_7.item_img, image_show_7);
                        module7.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openLinkTarget(info_shape_7.link_type, info_shape_7.item_title, info_shape_7.link_url.toString(), moduleId, info_shape_7.id);
                            }
                        });
                    }

                }
            }
        }
    }

    /**
     * 私有方法：设置缓存图片
     */
    private void setCachedBitmap(ImageView imageView, String url) {
        // Shows the bitmap cached under url. A URL that was never cached gives null, which clears
        // the image.
        imageView.setImageBitmap(bitmapCache.get(url));
    }

    // 缓存图片 Map，通过 bitmap_url 作为 key
    public static Hashtable<String, Bitmap> bitmapCache = new Hashtable<String, Bitmap>();

    /**
     * 加载商品图片
     */
    public static void bindGoodsImage(Context context, String imageUrl, View itemView) {
        // The layout must contain the id goods_imagevie. The image URL goes straight to
        // ImageLoader2 with no emptiness check.
        ImageView mImageView = itemView.findViewById(R.id.goods_imagevie);
        ImageLoader2.load(imageUrl, mImageView);
    }

    /**
     * Static, and every shape bind overwrites both fields, so they point at the header views of
     * the module bound last rather than at any one module.
     */
    public static RelativeLayout titleLayout;
    public static LinearLayout lookMoreLayout;

    // 快捷入口 link_type 为 6 时的回调
    public interface TabSwitchListener {
        /**
         * Called with no arguments when a shortcut with link_type "6" is released.
         */
        void switchTo();
    }

    // 设置回调
    public void setTabSwitchListener(TabSwitchListener tabSwitchListener) {
        // Though an instance method, it writes the static field, so the last call on any instance
        // sets the listener for all of them.
        this.tabSwitchListener = tabSwitchListener;
    }

    /**
     * 绘制快捷功能按钮
     */
    public static void bindQuickEntries(View itemView, final Context context, String result) {
        // The result here is a JSON array of entries with "name" and "icon", not an object with a
        // "data" member. Existing rows are cleared first, and then exactly one row of four cells
        // is built from the first four entries; entries past the fourth are ignored.
        LinearLayout linearLayout = itemView.findViewById(R.id.linear);
        if (linearLayout != null) {
            linearLayout.removeAllViews();
        }
        try {
            JSONArray jsonArray = new JSONArray(result);
            if (jsonArray.length() > 0) {
                  // The outer loop runs once. The row is added to the container only after all
                  // four cells are built.
                  for (int x = 0; x < 1; x++) {
                        LinearLayout linearLayout1 = new LinearLayout(context);
                        linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                        int width = wm.getDefaultDisplay().getWidth();
                        linearLayout1.setLayoutParams(layoutParams);

                      // Four entries are required. With three, getJSONObject(3) throws
                      // JSONException, the catch prints it, and the partly built row is not added,
                      // so the container stays empty after removeAllViews.
                      for (int i1 = 0; i1 < 4; i1++) {
                            LayoutInflater from = LayoutInflater.from(context);
                            LinearLayout view1 = (LinearLayout) from.inflate(R.layout.main_house_quick_item, null);
                            // Each cell takes a quarter of the display width, so a 1080-pixel
                            // display gives 270-pixel cells.
                            final LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(width / 4, LinearLayout.LayoutParams.MATCH_PARENT);
                            view1.setLayoutParams(layoutParams1);
                            final ImageView imageEntrance = (ImageView) view1.findViewById(R.id.image);
                            TextView textView = (TextView) view1.findViewById(R.id.title);

                            JSONObject rechargeInfo = jsonArray.getJSONObject(i1);
                            // getString throws JSONException when "name" or "icon" is missing. The
                            // name is also kept in a final local so the touch listener can match
                            // on it.
                            final String name = rechargeInfo.getString("name");
                            textView.setText(rechargeInfo.getString("name"));
                            linearLayout1.addView(view1);

                            ImageLoader2.load(rechargeInfo.getString("icon"), imageEntrance);

                            view1.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    // ACTION_DOWN does nothing, but the listener still returns
                                    // true for it. Without that, Android would not deliver the
                                    // following ACTION_UP to this view.
                                    switch (event.getAction()) {
                                        case MotionEvent.ACTION_DOWN:

                                            break;
                                        case MotionEvent.ACTION_UP:
                                            // Matching is on the exact name, and a name outside
                                            // these four cases does nothing on release. The last
                                            // two cases also pass a "key" extra, "member" or
                                            // "discount".
                                            switch (name) {
                                                case "成为星标":
                                                    context.startActivity(AgentActivity.createIntent(context, 804));
                                                    break;
                                                case "楼盘专区":
                                                    context.startActivity(AgentActivity.createIntent(context, 805));
                                                    break;
                                                case "会员专属":
                                                    context.startActivity(AgentActivity.createIntent(context, 807).putExtra("key", "member"));
                                                    break;
                                                case "折扣专区":
                                                    context.startActivity(AgentActivity.createIntent(context, 806).putExtra("key", "discount"));
                                                    break;
                                            }
                                            break;
                                    }
                                    return true;
                                }
                            });

                        }
                        linearLayout.addView(linearLayout1);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
    }


    public static void applyLeftMargin(View view, String margin) {
        // Reads index 4, the spacing value, so margin needs at least five comma-separated integers
        // or the call throws. With "10,20,30,40,8" the left margin becomes 8 and the other three
        // become 0. The view's LayoutParams must be LinearLayout.LayoutParams.
        int leftMargin = Integer.parseInt(margin.split(",")[4]);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.setMargins(leftMargin, 0, 0, 0);
        view.setLayoutParams(params);
    }

    public static void applyTopMargin(View view, String margin) {
        // Same rules as applyLeftMargin, but the spacing value becomes the top margin:
        // "10,20,30,40,8" gives top 8 and 0 elsewhere.
        int topMargin = Integer.parseInt(margin.split(",")[4]);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.setMargins(0, topMargin, 0, 0);
        view.setLayoutParams(params);
    }


    /**
     * GONE also removes the view from layout, so a hidden container takes no space, unlike
     * INVISIBLE.
     */
    public static void hide(View view) {
        view.setVisibility(View.GONE);
    }

    public static void setViewHeight(View view, final float height) {
        // The view must already have LayoutParams, which it gets when inflated under a parent or
        // added to one. The int cast truncates, so 486.9 becomes 486.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = (int) height;
        view.setLayoutParams(layoutParams);
    }

    public static float multiply(float a, float b) {
        return a * b;
    }

    // margin 格式：上,左,下,右,间距
    public static void applyMargins(View mImageView, String margin) {
        // For "10,20,30,40,8" the margins are top 10, left 20, bottom 30 and right 40, in pixels,
        // and the fifth value is ignored here. Integer.parseInt does not trim, so " 20" throws
        // NumberFormatException.
        String[] split = margin.split(",");
        int left = Integer.parseInt(split[1]);
        int top = Integer.parseInt(split[0]);
        int right = Integer.parseInt(split[3]);
        int bottom = Integer.parseInt(split[2]);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mImageView.getLayoutParams();
        params.setMargins(left, top, right, bottom);
        mImageView.setLayoutParams(params);
    }

    public static void show(View view) {
        // Used by bindGoodsRow to reveal the one container that matches the product count.
        view.setVisibility(View.VISIBLE);
    }

}
