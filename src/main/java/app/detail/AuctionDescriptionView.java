/*
 * Shows an auction item's image carousel and its HTML description. The description is split at
 * each "<hr" into an intro, shown in one WebView, and a list of collapsible cells added to a
 * container. The constructor inflates the instructions stub and measures the banner height, so
 * showBanner and loadDescription can use those views at once. loadDescription builds the cells
 * through loadHtml. It then either hooks the first cell's expansion via setupExpansionListener or
 * posts an EXPANDED update straight to the ExpansionListener, which happens when there is nothing
 * to split or parsing fails. Set the listener before calling loadDescription so that it receives
 * these updates.
 */
package app.detail;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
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

import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.zjsjtz.ecstore.R;

import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

import app.home.TaskExecutor;
import app.util.StringUtils;
import app.image.BannerImageLoader;
import app.util.FlipAnimator;

public class AuctionDescriptionView extends BaseView {

    private View rootView;
    private Activity activity;
    private Banner banner;
    /**
     * Carousel height in pixels. It is 0 until computeBannerWidth runs, and showBanner replaces
     * any value that is not above 0 with a fallback.
     */
    private int bannerHeight = 0;
    /**
     * Created on the constructing thread. loadDescription posts listener callbacks through it, so
     * they run after the current call has returned.
     */
    private Handler handler = new Handler();
    private ExpansionListener listener;


    private ViewStub auctionDescriptionStub;
    private WebView instructionsWebView;
    private LinearLayout descriptionContainer;

    /**
     * Receives expansion progress of the first description cell, or one synthetic EXPANDED update
     * with 0 progress when no cells were built.
     */
    public interface ExpansionListener {
        void onExpansionUpdate(float percentage, int expansionState);
    }


    /**
     * The stub is inflated immediately, and a ViewStub replaces itself with its layout on inflate,
     * so this works once per root view.
     */
    public AuctionDescriptionView(View rootView, Activity activity) {
        this.rootView = rootView;
        this.activity = activity;
        initViews();
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {

    }

    private void computeBannerWidth() {
        // Uses 0.87 of the display width as the height, e.g. a 1080-pixel-wide display gives (int)
        // 939.6 = 939.
        bannerHeight = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.87f);
    }

    private void initViews() {
        auctionDescriptionStub = rootView.findViewById(R.id.view_stub_auction_description);
        auctionDescriptionStub.setLayoutResource(R.layout.layout_views_shopping_instructions);
        View view = auctionDescriptionStub.inflate();
        instructionsWebView = view.findViewById(R.id.shopping_instructions_wv);
        // Wide viewport plus overview mode zooms the page out to fit the WebView's width.
        instructionsWebView.getSettings().setUseWideViewPort(true);
        instructionsWebView.getSettings().setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets http resources load inside pages that were loaded under the https base URL. The
            // setting exists only from Lollipop on.
            instructionsWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        descriptionContainer = rootView.findViewById(R.id.auction_description_rl);
        computeBannerWidth();
    }

    /**
     * Hooks only child 0 of the container, which is the cell loadDescription opens first, and
     * forwards only updates whose state is EXPANDED. Does nothing when the container is empty.
     */
    public void setupExpansionListener() {
        View view = descriptionContainer.getChildAt(0);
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

    public void setListener(ExpansionListener listener) {
        this.listener = listener;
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
     * Empty or null content hides the WebView. Otherwise every "<img" gains a width attribute,
     * e.g. "<img src=a>" becomes "<img width=\"100%\" src=a>", and the page loads against a fixed
     * base URL that relative links resolve against. Visibility is not changed for non-empty
     * content.
     */
    public void loadHtml(String content, WebView wv) {
        if (TextUtils.isEmpty(content)) {
            wv.setVisibility(View.GONE);
        } else {
            String body = content.replaceAll("<img", "<img width=\"100%\"");
            wv.loadDataWithBaseURL("https://www.store.example/index.php/", body, "text/html", "utf8", "");
        }
    }


    /**
     * 加载拍品描述
     *
     * @param describeContent 先分为：拍品描述介绍和 参数列表
     */
    public void loadDescription(String describeContent) {
        // Null or empty input returns before any listener update is posted.
        if (TextUtils.isEmpty(describeContent)) {
            return;
        }
        String[] l1 = null;
        try {
            // This is a regex split, but "<hr" has no special characters. e.g. "intro<hr
            // a=\"Size\">x" gives ["intro", " a=\"Size\">x"].
            l1 = describeContent.split("<hr");
            // With no "<hr" present, split returns the whole string as l1[0], so equality means
            // there are no sections.
            if (!describeContent.equals(l1[0])) {
                // Text before the first "<hr" becomes the intro. An empty intro hides that
                // WebView.
                loadHtml(l1[0], instructionsWebView);
                // Removes cells from an earlier call so a reload does not duplicate them.
                descriptionContainer.removeAllViews();
                for (int i = 1; i < l1.length; i++) {
                    // Puts back the marker the split removed, so the example segment becomes "<hr
                    // a=\"Size\">x".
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
                    // Only the first cell starts open, with its arrow flipped. The flipPanel tag
                    // records the open state for the click handlers and must hold a Boolean before
                    // any click.
                    if (i == 1) {
                        expandableLayout.expand();
                        flipPanel.setTag(true);
                        FlipAnimator.flip(arrowIcon, true);
                    } else {
                        expandableLayout.collapse();
                        flipPanel.setTag(false);
                    }

                    // Returning true consumes every touch, so the cell's WebView never scrolls or
                    // handles taps itself.
                    wv.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return true;
                        }
                    });
                    // The title comes only from the text before the first "<img", and the body
                    // starts at that image. Everything from that image on is loaded.
                    if (itemInfo.contains("<img")) {
                        String[] l2 = itemInfo.split("<img");
                        // The title is the text between the first and second double quote, e.g.
                        // "<hr  a=\"Size\">" gives "Size". A segment with no quote throws here and
                        // ends in the catch below.
                        tvTitle.setText(l2[0].split("\"")[1]);
                        flipPanel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The tag holds whether the cell is open. The layout, the arrow
                                // and the tag are toggled together so they stay in step.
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
                        descriptionContainer.addView(cell);
                    } else {
                        // Without an image, the same quote rule picks the title from the whole
                        // segment, and the whole segment, marker included, is loaded.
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
                        descriptionContainer.addView(cell);
                    }
                }
            }
        } catch (Exception e) {
            // Cells added before the failure stay in the container, and an EXPANDED update with 0
            // progress is still posted.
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

        // This runs after the catch as well. With at least one "<hr", the first cell's listener is
        // attached; otherwise one EXPANDED update with 0 progress is posted.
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
