/*
 * Builds a property-services home screen from a single mobileapi.property.get_index call, shown as
 * a vertical RecyclerView of modules. HouseModulesLoader turns the response into up to four
 * MainHouseModules (banner, quick entries, news, products), each tagged with a numeric module_type
 * stored as a string. HouseModulesAdapter parses that string back into the view type that picks
 * both the holder and the binder for each row. Swipe-to-refresh clears modules and starts a new
 * loader, and the refreshing flag stops another swipe from starting a second one until the first
 * answers. A scroll listener adds up the scroll distance to show a back-to-top button and fade in
 * the title bar.
 */
package app.aftersales;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.BaseFragment;
import app.home.AdsBanner;
import app.home.GoodsGridSection;
import app.home.GoodsSlidingSection;
import app.home.HomeModuleBuilder;
import app.home.Logger;
import app.home.TaskExecutor;
import app.home.ZipExtractorTask;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;

import cn.jalvador.ecstore.libary.cache.common.EnhanceRecyclerView;

import com.jalvador.westore.activity.AgentActivity;
import com.jalvador.westore.modle.MainHouseModuleList;
import com.jalvador.westore.modle.MainHouseModules;
import com.jalvador.westore.util.MainHouseNewsUtils;
import com.jalvador.westore.util.MainHouseProductsUtils;
import com.zjsjtz.ecstore.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房产
 */

public class HouseMainFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    //recycler view item 类型
    private static final int TYPE_ONE = 0x01;
    private static final int TYPE_THREE = 0x03;
    private static final int TYPE_FIVE = 0x05;
    private static final int TYPE_FOUR = 0x04;
    private static final int TYPE_TWO = 0x02;
    private static final int TYPE_SIX = 0x06;
    private static final int TYPE_SEVEN = 0x07;
    private static final int TYPE_EIGHT = 0x08;
    private static final int TYPE_NINE = 0x09;
    private static final int TYPE_TEN = 0x0A;
    private static final int TYPE_ELEVEN = 0x0B;
    private static final int DEFAULT_FLAG = 1;
    /**
     * Returned by getItemViewType for positions past the end of modules.
     */
    private static final int TYPE_DEFAULT = 0x63;

    //布局类型
    private static final int BANNER_TYPE = 30;    //广告栏
    /**
     * These codes are both the module_type strings the loader writes and the RecyclerView view
     * types; each must match a case in onCreateViewHolder and onBindViewHolder, and it is also
     * passed to HomeModuleBuilder.createItemView.
     */
    private static final int QUICK_TYPE = 31;     //快捷入口
    private static final int NEWS_TYPE = 32;      //新闻
    public static final int PRODUCTS_TYPE = 33;   //推荐套餐

    private ImageView backButton;
    private ImageView toTopImage;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView.LayoutManager layoutManager;
    private HouseModulesAdapter adapter = null;
    //下拉刷新
    private Boolean refreshing = false;  //正在刷新状态标记

    //页面数据
    private List<MainHouseModules> modules = new ArrayList<>();
    private List<MainHouseModules> newModules = new ArrayList<>();
    private MainHouseModules placeholderModule = new MainHouseModules();

    //网络数据
    private MainHouseModuleList moduleList;
    private ZipExtractorTask.OnExtractListener productsHelper = null;

    public String houseTitle;

    public int pageCount = 0;
    private EnhanceRecyclerView recyclerView;

    private AdsBanner bannerUtils = null;
    private GoodsGridSection quickUtils = null;
    private MainHouseNewsUtils newsUtils = null;
    private GoodsSlidingSection houseHelper = null;
    private MainHouseProductsUtils productsUtils = null;

    private RelativeLayout titleBar;
    /**
     * Running sum of dy, so scrolling up lowers it; onRefresh and the back-to-top button set it
     * back to 0.
     */
    private int scrollOffset = 0; //recyclerview滚动距离


    /**
     * These static accessors let the anonymous listeners and inner classes reach the fragment's
     * state through an explicit instance.
     */
    public static Boolean isRefreshing(HouseMainFragment houseMainFragment) {
        return houseMainFragment.refreshing;
    }

    public static Boolean setRefreshingFlag(HouseMainFragment houseMainFragment, Boolean value) {
        houseMainFragment.refreshing = value;
        return value;
    }

    public static SwipeRefreshLayout getRefreshLayout(HouseMainFragment houseMainFragment) {
        return houseMainFragment.refreshLayout;
    }

    public static HouseModulesAdapter getAdapter(HouseMainFragment houseMainFragment) {
        return houseMainFragment.adapter;
    }
    public static int getScrollOffset(HouseMainFragment houseMainFragment) { return houseMainFragment.scrollOffset; }
    public static int setScrollOffset(HouseMainFragment houseMainFragment, int offset) {
        houseMainFragment.scrollOffset = offset;
        return offset;
    }
    public static ImageView getToTopImage(HouseMainFragment houseMainFragment) { return houseMainFragment.toTopImage; }
    public static RelativeLayout getTitleBar(HouseMainFragment houseMainFragment) { return houseMainFragment.titleBar; }
    public static EnhanceRecyclerView getRecyclerView(HouseMainFragment houseMainFragment) { return houseMainFragment.recyclerView; }
    public static List getModules(HouseMainFragment houseMainFragment) { return houseMainFragment.modules; }
    public static AdsBanner getBannerUtils(HouseMainFragment houseMainFragment) { return houseMainFragment.bannerUtils; }
    public static MainHouseNewsUtils getNewsUtils(HouseMainFragment houseMainFragment) { return houseMainFragment.newsUtils; }
    public static MainHouseProductsUtils getProductsUtils(HouseMainFragment houseMainFragment) { return houseMainFragment.productsUtils; }

    /**
     * Appends to modules without notifying the adapter; the caller must call notifyDataSetChanged
     * afterwards, as the loader does in its finally block.
     */
    public static void addModuleOf(HouseMainFragment houseMainFragment, String moduleId, String moduleType, String moduleData) {
        houseMainFragment.addModule(moduleId, moduleType, moduleData);
    }


    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //设置标题栏
        mActionBar.setShowTitleBar(false);
        mActionBar.setTitle("房产服务");
        mActionBar.setShowHomeView(false);
        //下拉刷新
        rootView = inflater.inflate(R.layout.fragment_house_main, null);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
        refreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Swipes are handled by this fragment's onRefresh.
        refreshLayout.setOnRefreshListener(this);
        //标题栏
        titleBar = (RelativeLayout)rootView.findViewById(R.id.action_bar_titlebar);
        toTopImage = (ImageView)rootView.findViewById(R.id.to_top_imageview);
        //search
        TextView searchTextView = (TextView)rootView.findViewById(R.id.search_house);
        searchTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AgentActivity.createIntent(getContext(),
                        260).putExtra("flag", "homeHouse"));
            }
        });


        // The first load is queued before initView creates the recycler view and adapter, which
        // the loader's response handler uses, so they have to exist by the time it answers.
        TaskExecutor.execute(new RequestTask(), new HouseModulesLoader());

        Logger.instance.debugWithTag("MainHouse modulesList:", modules.toString());


        initView();


    }

    private void addModule(String moduleId, String moduleType, String moduleData) {
        MainHouseModules housem = new MainHouseModules();
        housem.module_id = moduleId;
        housem.module_type = moduleType;
        // Every module gets weight 0.6; only the banner binding parses it into a float.
        housem.weight = "0.6";
        housem.module_data = moduleData;
        modules.add(housem);
    }

    private void initView() {
        recyclerView = (EnhanceRecyclerView) rootView.findViewById(R.id.mylist);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HouseModulesAdapter();
        recyclerView.setAdapter(adapter);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);


            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive when scrolling down, so the running offset tracks how far the
                // list has moved from the top.
                setScrollOffset(HouseMainFragment.this,HouseMainFragment.getScrollOffset(HouseMainFragment.this) + dy);

                // The back-to-top button appears once the accumulated offset reaches 800 pixels
                // and hides again below that.
                if (HouseMainFragment.getScrollOffset(HouseMainFragment.this) >= 800) {
                    getToTopImage(HouseMainFragment.this).setVisibility(View.VISIBLE);
                } else {
                    getToTopImage(HouseMainFragment.this).setVisibility(View.GONE);
                }
                // The title bar fades in over the first part of the scroll, measured against the
                // bottom edge of the action bar.
                int actionBarHeight = mActionBar.getBottom();
                if (HouseMainFragment.getScrollOffset(HouseMainFragment.this) != 0 && HouseMainFragment.getScrollOffset(HouseMainFragment.this) <= actionBarHeight) {
                    // Alpha is offset / height * 510 + 51, capped at 255. With a height of 200, an
                    // offset of 50 gives 0.25 * 255 * 2 + 51 = 178.5, cast to 178; an offset of 80
                    // or more reaches 255, so full opacity comes at 40% of the height. Past the
                    // height the color is left as it was last set.
                    float alpha = (float) HouseMainFragment.getScrollOffset(HouseMainFragment.this) / actionBarHeight;
                    alpha *= 255;
                    alpha = alpha * 2;
                    alpha += 51;
                    if (alpha <= 255) {
                        getTitleBar(HouseMainFragment.this).setBackgroundColor(Color.argb((int) (alpha), 54, 54, 54));
                    } else {
                        getTitleBar(HouseMainFragment.this).setBackgroundColor(Color.argb(255, 54, 54, 54));
                    }
                } else if (HouseMainFragment.getScrollOffset(HouseMainFragment.this) == 0) {

                    // At exactly zero the default title background drawable replaces the color.
                    getTitleBar(HouseMainFragment.this).setBackgroundResource(R.drawable.bg_title_shouye);
                }
            }

        });

        bannerUtils = new AdsBanner();
        quickUtils = new GoodsGridSection();
        newsUtils = new MainHouseNewsUtils();
        houseHelper = new GoodsSlidingSection();
        productsUtils = new MainHouseProductsUtils();

        toTopImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The offset is set to 0 before jumping so it matches the new top position, and
                // the title bar returns to its default drawable.
                setScrollOffset(HouseMainFragment.this,0);

                HouseMainFragment.getRecyclerView(HouseMainFragment.this).scrollToPosition(0);

                getTitleBar(HouseMainFragment.this).setBackgroundResource(R.drawable.bg_title_shouye);
            }
        });

        //backButton
        backButton = (ImageView)rootView.findViewById(R.id.back_home);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mActivity.finish();
            }
        });


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRefresh() {
        // modules is emptied and the list hidden on every swipe, but a new loader starts only when
        // no refresh is pending; the loader's finally block clears the flag again.
        modules.clear();
        recyclerView.setVisibility(View.INVISIBLE);
        if (!refreshing) {
            refreshing = true;
            modules.clear();
            // Notifying right after clearing keeps the adapter's count in step with the empty
            // list.
            adapter.notifyDataSetChanged();
            TaskExecutor.execute(new RequestTask(), new HouseModulesLoader());
        }

        // The offset restarts at 0 for the reloaded list.
        scrollOffset = 0;
    }

    public class HouseModulesAdapter extends RecyclerView.Adapter {
        public View view;

        private HouseModulesAdapter() {
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;

            // HomeModuleBuilder builds the view for the type; the switch only wraps it in the
            // holder class for that type.
            View view = HomeModuleBuilder.createItemView(viewType, parent, getActivity());

            switch (viewType) {
                case BANNER_TYPE:
                    holder = new BannerViewHolder(view);
                    break;
                case QUICK_TYPE:
                    holder = new QuickViewHolder(view);
                    break;
                case NEWS_TYPE:
                    holder = new NewsViewHolder(view);
                    break;
                case PRODUCTS_TYPE:
                    holder = new ProductViewHolder(view);
                    break;
                default:
                    break;
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // flag is the module_type that getItemViewType parsed for this position.
            final int flag = getItemViewType(position);
            LinearLayout line_item = (LinearLayout) holder.itemView.findViewById(R.id.item_line);

            // Position 0 hides its item_line divider; the else branch shows it again because
            // holders are recycled between positions.
            if (position == 0 && line_item != null) {
                line_item.setVisibility(View.GONE);
            }else if(line_item != null){

                line_item.setVisibility(View.VISIBLE);
            }

            switch (flag) {
                case BANNER_TYPE:
                    try {
                        // The banner binder gets the module's weight parsed to a float; parsing
                        // and binding errors are caught and only logged, so the other modules
                        // still bind.
                        getBannerUtils(HouseMainFragment.this).bindView(getActivity(), modules.get(position).module_data, Float.parseFloat(modules.get(position).weight), holder.itemView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case QUICK_TYPE:

                    // Quick entries and news are bound without a try block.
                    HomeModuleBuilder.bindQuickEntries(holder.itemView, getActivity(), modules.get(position).module_data);
                    break;
                case NEWS_TYPE:

                        getNewsUtils(HouseMainFragment.this).bindNews(modules.get(position).module_data, getActivity(), holder.itemView);
                        break;
                case PRODUCTS_TYPE:

                    try {
                        // Product binding can throw JSONException, which is caught and logged.
                        getProductsUtils(HouseMainFragment.this).bindProducts(modules.get(position).module_data, getActivity(), holder.itemView);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public int getItemCount() {

            return getModules(HouseMainFragment.this).size();
        }

        @Override
        public int getItemViewType(int position) {


            // module_type is stored as a string such as "30", parsed here to 30, which selects
            // BANNER_TYPE.
            int result = 0;
            if (position < getModules(HouseMainFragment.this).size()) {
                result = Integer.parseInt(((MainHouseModules) getModules(HouseMainFragment.this).get(position)).module_type);
            } else {
                result = TYPE_DEFAULT;
            }
            return result;
        }


    }


    /*
    * Product RecyclerView ViewHolder
    * */
    public class ProductViewHolder extends RecyclerView.ViewHolder {
        /**
         * Like the other holders, this one keeps only itemView; the binders find child views
         * through itemView.
         */
        public ProductViewHolder(View itemView) {
            super(itemView);
        }
    }

    /*
    * News RecyclerView ViewHolder
    * */
    public class NewsViewHolder extends RecyclerView.ViewHolder {
        public NewsViewHolder(View itemView) {
            super(itemView);
        }
    }

    /*
    * Quick RecyclerView ViewHolder
    * */
    public class QuickViewHolder extends RecyclerView.ViewHolder {
        public QuickViewHolder(View itemView) {
            super(itemView);
        }
    }

    /*
    * Banner RecyclerView ViewHolder
    * */
    public class BannerViewHolder extends RecyclerView.ViewHolder {
        public BannerViewHolder(View itemView) {
            super(itemView);
        }
    }


    /*
    * RequestTask，从server取回值
    * */
    public class HouseModulesLoader implements RequestListener {
        /**
         * Private constructor: only the fragment itself starts loaders.
         */
        private HouseModulesLoader() {
        }

        @Override
        public ApiRequest task_request() {

            // No parameters are sent; the whole page comes back in one response.
            ApiRequest request_home = new ApiRequest("mobileapi.property.get_index");

            return request_home;
        }

        @Override
        public void task_response(String data) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                JSONObject dataObject = jsonObject.optJSONObject("data");
                // data.banner_list, quick, news and product_list each become one module, added in
                // that order, which is also the order of rows on screen.
                JSONArray bannerArray = dataObject.optJSONArray("banner_list");

                // banner
                JSONArray bannerImgs = new JSONArray();
                // Each raw banner entry is wrapped in an object under banner_img, so a list of two
                // entries becomes two objects with one banner_img key each.
                for(int i = 0;i < bannerArray.length();i++){
                    JSONObject banner = new JSONObject();
                    banner.put("banner_img",bannerArray.get(i));
                    bannerImgs.put(banner);
                }
                // Module ids 1 to 4 are fixed per section; the view type is the section's code as
                // a decimal string.
                addModuleOf(HouseMainFragment.this,"1",Integer.toString(BANNER_TYPE), bannerImgs.toString());

                // quick
                JSONArray quickArray = dataObject.optJSONArray("quick");
                // optJSONArray gives null for a missing key, so toString throws and the catch
                // below ends parsing; modules added before that stay in the list.
                addModuleOf(HouseMainFragment.this,"2",Integer.toString(QUICK_TYPE),quickArray.toString());

                // news
                JSONArray newsArray = dataObject.optJSONArray("news");
                addModuleOf(HouseMainFragment.this,"3",Integer.toString(NEWS_TYPE),newsArray.toString());

                // product_list
                JSONArray productArray = dataObject.optJSONArray("product_list");
                addModuleOf(HouseMainFragment.this,"4",Integer.toString(PRODUCTS_TYPE),productArray.toString());

                Logger.instance.debugWithTag("MainHouse modulesList=>", getModules(HouseMainFragment.this).toString());

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on success or failure: it shows the list hidden by onRefresh, clears
                // refreshing so the next swipe can reload, passes that false to stop the spinner,
                // and redraws with whatever modules were added.
                getRecyclerView(HouseMainFragment.this).setVisibility(View.VISIBLE);
                setRefreshingFlag(HouseMainFragment.this,false);
                getRefreshLayout(HouseMainFragment.this).setRefreshing(isRefreshing(HouseMainFragment.this));
                getAdapter(HouseMainFragment.this).notifyDataSetChanged();
            }
        }
    }


}
