/*
 * Binds a product detail screen: header buttons, title, price and subtitle text, an image
 * carousel, a tips section that starts hidden, an HTML instructions view, a container of
 * collapsible parameter cells and a collapsible evaluation list. The constructor finds the views,
 * measures the banner, inflates the three stubs and wires the back, collection and share buttons,
 * so every public field is set once it returns. Collection, share and expansion events go to one
 * DetailListener, which is checked for null each time an event fires. loadDescription splits the
 * JSON "description" at each "<hr", loads the intro and builds one cell per section. It then
 * reports expansion through setupExpansionListener or a posted EXPANDED update. onPause and
 * onResume stop and restart carousel auto play once showBanner has run.
 */
package app.detail;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drararia.westore.ui.CommonTextView;
import com.drararia.westore.ui.MyGridView;
import com.drararia.westore.ui.NoScrollListView;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.zjsjtz.ecstore.R;

import java.util.List;

import app.forum.CommodityEvaluationAdapter;
import app.home.TaskExecutor;
import app.util.StringUtils;
import app.image.BannerImageLoader;
import app.util.FlipAnimator;

import net.cachapa.expandablelayout.ExpandableLayout;

import org.json.JSONObject;

/**
 * 商品详情view
 */
public class GoodsDetailView extends BaseView {

    private final Activity activity;
    private View rootView = null;
    private DetailListener listener;
    /**
     * Created in the constructor. loadDescription posts listener updates through it, so they run
     * after that call returns.
     */
    private Handler handler = null;
    private Banner banner;
    /**
     * Pixels. Set by computeBannerWidth; showBanner falls back when the value is not above 0.
     */
    private int bannerHeight = 0;

    /**
     * Public views are assigned in initViews and initDetailSections, and callers read and fill
     * them directly.
     */
    public ImageView backButton, collectionButton;
    private ImageView shareButton;

    public TextView titleText, priceText, subtitleText;

    private View tipView;

    public LinearLayout tipContainer;

    public MyGridView tipGrid;

    public CommonTextView tipText;

    private ViewStub instructionsStub;

    private View instructionsView;

    public WebView instructionsWebView;

    public LinearLayout parametersContainer;

    private ViewStub evaluationStub;

    public NoScrollListView evaluationList;

    public CommodityEvaluationAdapter evaluationAdapter;

    public CommonTextView entryView;


    /**
     * onCollectionOfGoods and onShareGoods receive the tapped button. onExpansionUpdate gets the
     * first parameter cell's EXPANDED updates, or one synthetic update when no cells exist.
     */
    public interface DetailListener {
        void onCollectionOfGoods(View view);

        void onShareGoods(View view);

        void onExpansionUpdate(float percentage, int expansionState);
    }

    /**
     * Each ViewStub replaces itself with its layout on inflate, so this constructor works once per
     * root view.
     */
    public GoodsDetailView(View rootView, Activity activity) {
        this.activity = activity;
        this.rootView = rootView;
        handler = new Handler();
        initViews();

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onPause() {

        // banner stays null until showBanner runs, so a pause before that does nothing.
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }

    @Override
    public void onResume() {
        if (banner != null) {
            banner.startAutoPlay();
        }
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Toggles the whole inflated tips layout, which starts hidden.
     */
    public void setTipVisible(boolean visible) {
        tipView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    public void computeBannerWidth() {
        // Height is 0.87 of the display width, e.g. 720 pixels gives (int) 626.4 = 626.
        bannerHeight = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.87f);
    }

    private void initDetailSections() {
        ViewStub tipStub = rootView.findViewById(R.id.views_tub_shopping_tip);
        tipStub.setLayoutResource(R.layout.layout_views_tub_shopping_tip);
        // Inflating replaces the stub, so tipView is the only handle to the tips layout
        // afterwards.
        tipView = tipStub.inflate();
        tipContainer = tipView.findViewById(R.id.shopping_tip);
        tipGrid = tipView.findViewById(R.id.gridview_tip);
        tipText = tipView.findViewById(R.id.tv_brief);
        setTipVisible(false);
        instructionsStub = rootView.findViewById(R.id.view_stub_shopping_instructions);
        instructionsStub.setLayoutResource(R.layout.layout_views_shopping_instructions);
        instructionsView = instructionsStub.inflate();
        instructionsWebView = instructionsView.findViewById(R.id.shopping_instructions_wv);
        // Uses the same scaling and mixed-content settings that each parameter cell gets in
        // loadDescription.
        instructionsWebView.getSettings().setUseWideViewPort(true);
        instructionsWebView.getSettings().setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            instructionsWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Filled by loadDescription. Child 0 is the cell that setupExpansionListener hooks.
        parametersContainer = rootView.findViewById(R.id.commodity_detail_parameters_rl);
        evaluationStub = rootView.findViewById(R.id.view_stub_commodity_evaluation);
        evaluationStub.setLayoutResource(R.layout.layout_views_commodity_evaluation);
        View view = evaluationStub.inflate();
        evaluationList = view.findViewById(R.id.commodity_evaluation_listview);
        final ExpandableLayout expandableLayout = view.findViewById(R.id.expandable_layout);
        final ImageView arrowIcon = view.findViewById(R.id.rotating_arrow_iv);
        final RelativeLayout panel = view.findViewById(R.id.title_paramenters_rl);
        entryView = view.findViewById(R.id.goods_detail_entyview);
        // The tag starts true, meaning open, so the first tap collapses the evaluation list and
        // flips the arrow.
        panel.setTag(true);
        panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is the open state: an open panel collapses and a closed one expands.
                // Then the arrow and the tag change together.
                boolean flipped = (boolean) view.getTag();
                if (flipped) {
                    expandableLayout.collapse();
                } else {
                    expandableLayout.expand();
                }
                FlipAnimator.flip(arrowIcon, !flipped);
                view.setTag(!flipped);
            }
        });

        // Needs evaluationList from the stub inflated above, so it must come after that inflate.
        initEvaluationList();
    }


    /**
     * bindClickListeners needs the three buttons found first, and computeBannerWidth runs before
     * any showBanner call can read the height.
     */
    private void initViews() {
        backButton = rootView.findViewById(R.id.test_gooddetail_back_iv);
        collectionButton = rootView.findViewById(R.id.goods_collection_iv);
        shareButton = rootView.findViewById(R.id.share_iv);
        titleText = rootView.findViewById(R.id.goods_detail_title);
        priceText = rootView.findViewById(R.id.goods_detail_price);
        subtitleText = rootView.findViewById(R.id.goods_detail_subtitle);
        computeBannerWidth();
        initDetailSections();
        bindClickListeners();
    }

    private void bindClickListeners() {

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back closes the host activity directly, without the listener.
                activity.finish();
            }
        });

        collectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so setListener may be called after
                // construction.
                if (listener != null) {
                    listener.onCollectionOfGoods(view);
                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onShareGoods(view);
                }
            }
        });

    }

    /**
     * Hooks only the first parameter cell, the one opened by loadDescription, and forwards only
     * EXPANDED updates. Does nothing when the container has no children.
     */
    public void setupExpansionListener() {
        View view = parametersContainer.getChildAt(0);
        if (view != null) {
            ExpandableLayout expandableLayout = view.findViewById(R.id.expandable_layout);
            expandableLayout.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
                @Override
                public void onExpansionUpdate(float percentage, int expansionState) {
                    if (expansionState == ExpandableLayout.State.EXPANDED) {
                        if (listener != null) {
                            listener.onExpansionUpdate(percentage, expansionState);
                        }

                    }
                }
            });
        }
    }

    public void initEvaluationList() {
        // Passes this view to the adapter. Calling again installs a fresh adapter on the list.
        evaluationAdapter = new CommodityEvaluationAdapter(activity, this);
        evaluationList.setAdapter(evaluationAdapter);
    }


    public void setCollectionState(boolean hasCollected) {
        int state = hasCollected ? R.drawable.goods_collection_select : R.drawable.goods_collection_ordinary;
        collectionButton.setImageResource(state);
    }

    /**
     * 显示轮播图
     *
     * @param lunbotu 轮播图片列表
     */
    public void showBanner(List<String> lunbotu) {
        banner = rootView.findViewById(R.id.banner);
        //当banner宽度计算异常时直接为定义个默认值
        bannerHeight = bannerHeight <= 0 ? TaskExecutor.dpToPx(activity, 400) : bannerHeight;
        // Height is fixed in pixels while the width fills the parent.
        banner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, bannerHeight));
        banner.setIndicatorGravity(6);
        banner.setImageLoader(new BannerImageLoader());
        banner.setImages(lunbotu);
        banner.setBannerAnimation(Transformer.Default);
        banner.setDelayTime(3000);
        banner.start();
    }

    /**
     * Builds "￥" + s and styles three ranges: the symbol, the digits up to the first '.', and the
     * rest. For s = "12.50", "￥12.50" gets [0,1) symbol style, [1,3) "12" price style and [3,6)
     * ".50" symbol style. s needs a '.', since otherwise indexOf gives -1 and setSpan rejects the
     * range. Empty or null s leaves the text as it was.
     */
    public void setPriceText(TextView textView, String s) {
        if (TextUtils.isEmpty(s)) {
            return;
        }
        String price = StringUtils.concat("￥", s);
        // price and ss hold the same text. price only supplies the indices.
        SpannableString ss = new SpannableString(StringUtils.concat("￥", s));
        //设置字体
        ss.setSpan(new TextAppearanceSpan(activity, R.style.good_money_symbol_style), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        //设置字体（保留限定字符间）
        ss.setSpan(new TextAppearanceSpan(activity, R.style.good_details_price_style), 1, price.indexOf("."), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        //设置字体
        ss.setSpan(new TextAppearanceSpan(activity, R.style.good_money_symbol_style), price.indexOf("."), price.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(ss, TextView.BufferType.SPANNABLE);
    }

    public void setSubtitle(String text) {
        subtitleText.setText(text);
        // The literal string "null" counts as missing, the same as an empty value.
        subtitleText.setVisibility(TextUtils.isEmpty(text) || "null".equals(text) ? View.GONE : View.VISIBLE);
    }

    public void setIntegralText(TextView textView, String s) {
        if (TextUtils.isEmpty(s)) {
            return;
        }
        // The leading '.' is a placeholder that the ImageSpan draws as the icon. e.g. "100" shows
        // as the icon, a space, then "100".
        SpannableString spannableString = new SpannableString(StringUtils.concat(". ", s));
        //. 替换为图片
        spannableString.setSpan(new ImageSpan(activity, R.drawable.icon_jifen_integral, ImageSpan.ALIGN_BASELINE), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        textView.setText(spannableString);
    }

    public void setShareVisible(boolean visible) {
        shareButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setListener(DetailListener listener) {
        this.listener = listener;
    }


    /**
     * Empty content hides the WebView. Otherwise each "<img" gets width="100%" and the view is
     * shown, so one WebView can switch between hidden and shown across calls.
     */
    public void loadHtml(String content, WebView wv) {
        if (TextUtils.isEmpty(content)) {
            wv.setVisibility(View.GONE);
        } else {
            String body = content.replaceAll("<img", "<img width=\"100%\"");
            wv.loadDataWithBaseURL("https://www.store.example/index.php/", body, "text/html", "utf8", "");
            wv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When content is empty, both the WebView and the companion view are hidden. With content, the
     * companion is shown and the WebView's own visibility is left as it is.
     */
    public void loadHtmlOrHide(String content, WebView wv, View view) {
        if (TextUtils.isEmpty(content)) {
            wv.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        } else {
            String body = content.replaceAll("<img", "<img width=\"100%\"");
            wv.loadDataWithBaseURL("https://www.store.example/index.php/", body, "text/html", "utf8", "");
            view.setVisibility(View.VISIBLE);
        }
    }

    public void loadDescription(JSONObject obj) {
        // optString returns an empty string when the key is missing, so that case takes the
        // no-section path at the end.
        String describeContent = obj.optString("description");
        String[] l1 = null;
        try {
            // A regex split on "<hr", e.g. "intro<hr t=\"Color\">red" gives ["intro", "
            // t=\"Color\">red"].
            l1 = describeContent.split("<hr");
            // Equality means the split found no "<hr" and left the string whole.
            if (!describeContent.equals(l1[0])) {
                loadHtml(l1[0], instructionsWebView);
                // Removes earlier cells so repeated loads don't stack.
                parametersContainer.removeAllViews();
                for (int i = 1; i < l1.length; i++) {
                    // Restores the removed marker, giving "<hr  t=\"Color\">red" for the example.
                    String itemInfo = StringUtils.concat("<hr ", l1[i]);
                    View cell = LayoutInflater.from(activity).inflate(R.layout.layout_views_commodity_detail_parameters, null);
                    TextView tvTitle = cell.findViewById(R.id.title_paramenters);
                    WebView wv = cell.findViewById(R.id.load_commodity_wv);
                    final RelativeLayout flipPanel = cell.findViewById(R.id.title_paramenters_rl);
                    final ImageView arrowIcon = cell.findViewById(R.id.rotating_arrow_iv);
                    wv.getSettings().setUseWideViewPort(true);
                    wv.getSettings().setLoadWithOverviewMode(true);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        wv.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                    }
                    final ExpandableLayout expandableLayout = cell.findViewById(R.id.expandable_layout);
                    // Only the first cell opens, with its arrow flipped. The flipPanel tag records
                    // the open state for the click handlers.
                    if (i == 1) {
                        expandableLayout.expand();
                        flipPanel.setTag(true);
                        FlipAnimator.flip(arrowIcon, true);
                    } else {
                        expandableLayout.collapse();
                        flipPanel.setTag(false);
                    }

                    // Consuming every touch keeps the cell's WebView from scrolling or reacting to
                    // taps.
                    wv.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return true;
                        }
                    });
                    // The title comes from the text before the first "<img". Everything from that
                    // "<img" on is loaded as the body.
                    if (itemInfo.contains("<img")) {
                        String[] l2 = itemInfo.split("<img");
                        // The title is the text between the first two double quotes, "Color" in
                        // the example. With no quote the index throws and the catch takes over.
                        tvTitle.setText(l2[0].split("\"")[1]);
                        flipPanel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Toggles the layout, the arrow and the tag together so the tag
                                // always matches the open state.
                                boolean flipped = (boolean) view.getTag();
                                if (!flipped) {
                                    expandableLayout.expand();
                                } else {
                                    expandableLayout.collapse();
                                }
                                FlipAnimator.flip(arrowIcon, !flipped);
                                view.setTag(!flipped);
                            }
                        });
                        loadHtml(itemInfo.substring(itemInfo.indexOf("<img")), wv);
                        parametersContainer.addView(cell);
                    } else {
                        // No image: the title follows the same quote rule, and the whole segment,
                        // marker included, is loaded.
                        tvTitle.setText(itemInfo.split("\"")[1]);
                        flipPanel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                boolean flipped = (boolean) view.getTag();
                                if (!flipped) {
                                    expandableLayout.expand();
                                } else {
                                    expandableLayout.collapse();
                                }
                                FlipAnimator.flip(arrowIcon, !flipped);
                                view.setTag(!flipped);
                            }
                        });
                        loadHtml(itemInfo, wv);
                        parametersContainer.addView(cell);
                    }
                }
            }
        } catch (Exception e) {
            // Cells added before the failure remain, and an EXPANDED update with 0 progress is
            // still posted.
            e.printStackTrace();
            if (listener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onExpansionUpdate(0, ExpandableLayout.State.EXPANDED);
                    }
                });
            }
        }

        // Runs after success or failure. Any "<hr" hooks the first cell's listener; otherwise one
        // EXPANDED update is posted.
        if (!describeContent.equals(l1[0])) {
            setupExpansionListener();
        } else {
            if (listener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onExpansionUpdate(0, ExpandableLayout.State.EXPANDED);
                    }
                });
            }
        }
    }

}
