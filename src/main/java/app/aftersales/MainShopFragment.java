/*
 * Shows a home page built from server-defined modules inside a swipe-to-refresh RecyclerView.
 * loadModules starts a DownloadTask into the app cache directory. Its completion callback reads
 * main_modules.json and each module's own JSON file from an "all" subfolder, expands type "4"
 * modules into one row per two goods, sorts the rows and attaches ModuleAdapter. The adapter turns
 * each module_type into a view type and hands the module's cached JSON to the matching renderer or
 * HomeModuleBuilder method. A scroll listener keeps a running offset that drives the back-to-top
 * button and the title bar fade, and onResume fetches message counts that set a badge icon in the
 * type-two row.
 */
package app.aftersales;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvador.ecstore.libary.cache.common.EnhanceRecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalvador.westore.AgentApplication;
import com.jalvador.westore.activity.AgentActivity;
import com.jalvador.westore.modle.ChildModel;
import com.jalvador.westore.modle.MainModuleList;
import com.jalvador.westore.modle.MainModules;
import com.zjsjtz.ecstore.R;

import app.base.BaseFragment;
import app.base.ResponseChecker;
import app.home.AdsBanner;
import app.home.DownloadTask;
import app.home.GoodsGridSection;
import app.home.GoodsSlidingSection;
import app.home.HomeModuleBuilder;
import app.home.ModuleSortComparator;
import app.home.NewsAds;
import app.home.TaskExecutor;
import app.home.ZipExtractorTask;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;
import com.nostra13.universalimageloader.utils.StorageUtils;
import app.util.ActivityLauncher;
import app.util.PrefsStore;
import app.util2.GsonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Refresh comes from two sources: the swipe gesture through OnRefreshListener, and REFRESH_EVENT
 * posted on the EventBus.
 */
public class MainShopFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Created once in init and kept across refreshes, because updateBadges reads its currentView.
     */
    private ModuleAdapter adapter = null;
    private EnhanceRecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Flattened and sorted rows that the adapter renders, one entry per row. A type "4" module
     * appears once per pair of goods, and each copy carries its own submodule_index. The list is
     * cleared on refresh and refilled by the load callback.
     */
    private List<MainModules> modules = new ArrayList();
    public String pageTag;
    private ImageView toTopView;
    private RelativeLayout titleBar;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Module list as parsed from main_modules.json, before type "4" expansion and sorting.
     */
    private List<MainModules> sourceModules = new ArrayList<>();
    /**
     * Guards against overlapping loads. loadModules sets it to true, and only the load's
     * completion callback sets it back to false.
     */
    private Boolean refreshing = false;
    private MainModules defaultModule = new MainModules();
    private ZipExtractorTask.OnExtractListener loadCallback = null;
    public int scrollY = 0;
    /**
     * These values must equal the numeric module_type strings from the server, because
     * getItemViewType returns the parsed module_type as the view type.
     */
    private static final int VIEW_TYPE_ONE = 1;//首页banner轮播
    private static final int VIEW_TYPE_TWO = 2;//首页样式二
    private static final int VIEW_TYPE_THREE = 3;//首页最新信息
    private static final int VIEW_TYPE_FOUR = 4;
    private static final int VIEW_TYPE_FIVE = 5;//滚动模块
    private static final int VIEW_TYPE_SIX = 6;
    private static final int VIEW_TYPE_SEVEN = 7;
    private static final int VIEW_TYPE_EIGHT = 8;
    private static final int VIEW_TYPE_NINE = 9;
    private static final int VIEW_TYPE_TEN = 10;
    private static final int VIEW_TYPE_ELEVEN = 11;
    private static final int VIEW_TYPE_HEADER = 1;
    /**
     * View type for the extra last position that getItemCount adds past the end of the module
     * list.
     */
    private static final int VIEW_TYPE_FOOTER = 99;
    /**
     * One renderer per section kind, created in init and shared by every row of that type.
     */
    private AdsBanner typeOneRenderer = null;
    private GoodsGridSection typeFourRenderer = null;
    private NewsAds typeThreeRenderer = null;
    private GoodsSlidingSection typeFiveRenderer = null;
    private MainModuleList moduleList;
    private ImageView kefuView;
    /**
     * Posted as an Integer on the EventBus. onEvent compares with equals, so any Integer of this
     * value triggers a refresh.
     */
    public static final Integer REFRESH_EVENT = 112233;

    @TargetApi(23)
    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActionBar.setShowTitleBar(false);
        mActionBar.setTitle("示例商城");
        mActionBar.setShowHomeView(false);
        // Inflated without a parent; the layout is attached through rootView, which BaseFragment
        // holds.
        rootView = inflater.inflate(R.layout.fragment_shop_main, null);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
        refreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(this);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView = (EnhanceRecyclerView) rootView.findViewById(R.id.mylist);
        recyclerView.setLayoutManager(layoutManager);
        titleBar = (RelativeLayout) rootView.findViewById(R.id.action_bar_titlebar);
        recyclerView.bindImageLoader(ImageLoader.getInstance(), false, true);
        toTopView = (ImageView) rootView.findViewById(R.id.to_top_imageview);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The offset is a running sum of dy deltas, not a value read back from the layout
                // manager. That is why it is reset to 0 whenever the code jumps the list to the
                // top.
                scrollOffset = (scrollOffset + dy);
                // The back-to-top button appears only after 800 pixels of total downward scroll.
                if (scrollOffset >= 800) {
                    toTopView.setVisibility(View.VISIBLE);
                } else {
                    toTopView.setVisibility(View.GONE);
                }
                int title_height = mActionBar.getBottom();
                // fade the title bar in while scrolling through its height
                if (scrollOffset != 0 && scrollOffset <= title_height) {
                    // Alpha climbs twice as fast as the scroll and starts at 51. With a title
                    // height of 100 and an offset of 25: 25/100*255 = 63.75, doubled = 127.5, plus
                    // 51 = 178.5, so alpha is 178. At offset 50 the result is 306, which is
                    // clamped to 255. The bar is fully opaque from 40% of the title height.
                    float j_a = (scrollOffset / (float) title_height * 255) * 2 + 51;
                    if (j_a <= 255) {
                        titleBar.setBackgroundColor(Color.argb((int) j_a, 54, 54, 54));
                    } else {
                        titleBar.setBackgroundColor(Color.argb(255, 54, 54, 54));
                    }
                } else if (scrollOffset == 0) {
                    titleBar.setBackgroundResource(R.drawable.bg_title_shouye);
                }

            }
        });
        // The adapter must exist before loadModules, because the completion callback attaches it
        // to the list.
        adapter = new ModuleAdapter();
        kefuView = (ImageView) rootView.findViewById(R.id.kefu_imageview);
        kefuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ActivityLauncher().openAgent(getActivity());
            }
        });
        typeOneRenderer = new AdsBanner();
        typeFourRenderer = new GoodsGridSection();
        typeThreeRenderer = new NewsAds();
        typeFiveRenderer = new GoodsSlidingSection();
        // This only starts the download; the adapter is set on the RecyclerView later, in the
        // completion callback.
        loadModules();
        toTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The offset must match the jump to position 0, or the button and title fade would
                // keep acting on the old scroll distance.
                scrollOffset = 0;
                recyclerView.scrollToPosition(0);
                titleBar.setBackgroundResource(R.drawable.bg_title_shouye);
            }
        });
        ((TextView) findViewById(R.id.qian_dao_tv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AgentActivity.createIntent(mActivity, 801));
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy ties the subscription to the fragment's
        // lifetime, not its view's.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode lets onRefresh touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Integer evt) {
        if (REFRESH_EVENT.equals(evt)) {
            onRefresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Sets one icon in the type-two row captured as adapter.currentView, and does nothing until
     * that row is bound. It walks the children of the first LinearLayout inside R.id.linear and
     * matches the image whose tag equals the fixed string. It shows the dot variant when either
     * count is above zero, and the plain icon otherwise.
     */
    public void updateBadges(int comment, int praise) {
        View badgeLayout;
        if (adapter.currentView == null)
            return;
        LinearLayout linearLayout = (LinearLayout) adapter.currentView.findViewById(R.id.linear);
        if (linearLayout != null && linearLayout.getChildCount() > 0) {
            LinearLayout parent = (LinearLayout) linearLayout.getChildAt(0);
            for (int i = 0; i < parent.getChildCount(); i++) {
                badgeLayout = parent.getChildAt(i);
                ImageView cd = (ImageView) badgeLayout.findViewById(R.id.image);
                String tag = (String) cd.getTag();
                if ("生粉论坛".equals(tag)) {
                    cd.setBackgroundResource(comment > 0 || praise > 0 ? R.drawable.btn_shenglutan_hongdian :
                            R.drawable.btn_shengfenluntan);
                }
            }
        }
    }

    /**
     * Makes one retry 1000 ms later if the row is not bound yet; the retry calls updateBadges,
     * which returns quietly if the row is still missing.
     */
    public void updateBadgeDelayed(final int comment, final int praise) {
        if (adapter != null && adapter.currentView != null)
            updateBadges(comment, praise);
        else {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateBadges(comment, praise);
                }
            }, 1000);
        }
    }

    private void loadModules() {
        // Set before the asynchronous download so that onRefresh will not start a second load
        // while this one runs.
        refreshing = true;//防止重复调用
        // The download target is the cache directory itself. readCachedJson looks under its "all"
        // subfolder, so the downloaded files must end up there.
        File file = new File(StorageUtils.getCacheDirectory(getActivity(), true) + "");
        DownloadTask task = new DownloadTask(ApiRequest.getBaseUrl() + "/openapi/home/all", file.getAbsolutePath(), getActivity(), new ZipExtractorTask.OnExtractListener() {
            @Override
            public void onComplete() {
                // If main_modules.json is missing, readCachedJson returns null and new
                // JSONObject(null) throws. The exception is caught, obj stays null, and the else
                // branch only stops the spinner.
                JSONObject obj = null;
                try {
                    String json = readCachedJson("main_modules.json");
                    obj = new JSONObject(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (obj != null) {
                    // The "data" member is taken as a string and mapped onto MainModuleList with
                    // Gson; its module list becomes sourceModules.
                    moduleList = GsonUtils.fromJson2(obj.optString("data"), MainModuleList.class);
                    sourceModules = moduleList.module;
                    // Each module's data file is read even when the result is unused. A missing or
                    // invalid file throws inside the try, so only that module is dropped and the
                    // rest are kept.
                    for (int i = 0; i < sourceModules.size(); i++) {
                        try {
                            String json = readCachedJson(sourceModules.get(i).module_data);
                            JSONObject section = new JSONObject(json);
                            // Worked case: 5 goods gives ceil(5 / 2f) = 3 rows with
                            // submodule_index 0, 1 and 2. The float division matters, because 5 /
                            // 2 as ints is 2 and would lose the fifth item. An empty info array
                            // adds no rows at all.
                            if (sourceModules.get(i).module_type.equals("4")) {
                                JSONArray goods = section.optJSONObject("data").optJSONArray("info");
                                if (goods.length() > 0) {
                                    int dataCnt = goods.length();
                                    // one sub-module per two goods
                                    int submodule_num = (int) Math.ceil(dataCnt / 2f);
                                    for (int j = 0; j < submodule_num; j++) {
                                        // Each row gets a clone so that it keeps its own
                                        // submodule_index; adding one shared object three times
                                        // would leave every row with the last index.
                                        MainModules mj = (MainModules) sourceModules.get(i).clone();
                                        mj.submodule_index = j;
                                        modules.add(mj);
                                    }
                                }
                            } else {
                                modules.add(sourceModules.get(i));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Sorting happens after expansion. Collections.sort is stable, so clones that
                    // the comparator treats as equal keep their 0, 1, 2 order.
                    Collections.sort(modules, new ModuleSortComparator());
                    // Setting the adapter again on a later refresh makes the list rebind every row
                    // from the new module list.
                    recyclerView.setAdapter(adapter);
                    recyclerView.setVisibility(View.VISIBLE);
                    refreshing = false;
                    refreshLayout.setRefreshing(refreshing);

                } else {
                    refreshing = false;
                    refreshLayout.setRefreshing(refreshing);
                }
            }
        });
        task.execute();//开始
    }

    @Override
    public void onResume() {
        super.onResume();
        // Message counts are requested only for a logged-in user; otherwise the badge keeps
        // whatever icon it already has.
        if (AgentApplication.newInstance(mActivity).isLoggedIn()) {
            TaskExecutor.execute(new RequestTask(), new MessageCountCallback());
        }
    }

    /**
     * Request and response pair run by TaskExecutor: task_request builds the API call and
     * task_response handles its body.
     */
    public class MessageCountCallback implements RequestListener {

        private MessageCountCallback() {
        }

        @Override
        public ApiRequest task_request() {
            ApiRequest req = new ApiRequest("circle.message.get_message");
            return req;
        }

        @Override
        public void task_response(String response) {
            try {
                JSONObject json = new JSONObject(response);
                // Counts are used only when ResponseChecker accepts the response; otherwise the
                // method does nothing.
                if (ResponseChecker.checkResponse(getActivity(), json, true)) {
                    json = json.optJSONObject("data");
                    final int comment = json.optInt("comment");
                    final int praise = json.optInt("praise");
                    // The counts are saved to preferences before the UI update, so they are kept
                    // even if the badge row is never bound.
                    PrefsStore.getInstance().putInt(PrefsStore.COMMENT_KEY, comment);
                    PrefsStore.getInstance().putInt(PrefsStore.PRAISE_KEY, praise);
                    if (adapter != null && adapter.currentView != null) {
                        updateBadges(comment, praise);
                    } else {
                        // When the row is not bound, this waits 1000 ms and then calls
                        // updateBadgeDelayed, which may wait another 1000 ms. That gives about two
                        // seconds in all before the counts are dropped from the UI.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                updateBadgeDelayed(comment, praise);
                            }
                        }, 1000);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRefresh() {
        // The list is cleared and notified before anything else, so the adapter never indexes rows
        // that no longer exist. Hiding the list covers the empty state until the load callback
        // shows it again.
        modules.clear();
        adapter.notifyDataSetChanged();
        recyclerView.setVisibility(View.INVISIBLE);
        // If a load is already running, no new one starts; the running load's callback adds its
        // rows into this same cleared list when it completes.
        if (!refreshing) {
            loadModules();
        }
        // The list is emptied, so the running scroll sum is reset to match.
        scrollOffset = 0;
    }

    /**
     * Renders the modules list plus one trailing footer position. Each row reads its module's data
     * file from the cache on every bind.
     */
    public class ModuleAdapter extends RecyclerView.Adapter {


        /**
         * Item view of the most recently bound type-two row, or null before one is bound;
         * updateBadges and the message callback read it.
         */
        public View currentView;

        private ModuleAdapter() {
        }

        /**
         * A module_type that is not numeric makes parseInt throw. Any position at or past
         * modules.size() is the footer.
         */
        @Override
        public int getItemViewType(int position) {
            if (position < modules.size()) {
                int t = Integer.parseInt(modules.get(position).module_type);
                return t;
            }
            return VIEW_TYPE_FOOTER;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder vh = null;
            ChildModel child_model = new ChildModel();
            View vi = HomeModuleBuilder.createItemView(viewType, parent, getActivity());
            switch (viewType) {
                case VIEW_TYPE_ONE:
                    vh = new ModuleHolder1(vi);
                    break;
                case VIEW_TYPE_TWO:
                    vh = new ModuleHolder2(vi);
                    break;
                case VIEW_TYPE_THREE:
                    vh = new ModuleHolder3(vi);
                    break;
                case VIEW_TYPE_FOUR:
                    vh = new ModuleHolder4(vi);
                    break;
                case VIEW_TYPE_FIVE:
                    vh = new ModuleHolder5(vi);
                    break;
                case VIEW_TYPE_SIX:
                    vh = new ModuleHolder6(vi);
                    break;
                case VIEW_TYPE_SEVEN:
                    vh = new ModuleHolder7(vi);
                    break;
                case VIEW_TYPE_EIGHT:
                    vh = new ModuleHolder8(vi);
                    break;
                case VIEW_TYPE_NINE:
                    vh = new ModuleHolder9(vi);
                    break;
                case VIEW_TYPE_TEN:
                    vh = new ModuleHolder10(vi);
                    break;
                case VIEW_TYPE_ELEVEN:
                    vh = new ModuleHolder11(vi);
                    break;
                case VIEW_TYPE_FOOTER:
                    vh = new FooterHolder(vi);
                    break;
                default:
                    vh = new FooterHolder(new View(parent.getContext()));
                    break;

            }
            return vh;
        }

        @Override
        public int getItemCount() {
            int size = modules != null ? modules.size() + 1 : 1;
            return size;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            String json = "";
            ChildModel model = new ChildModel();
            int view_type = getItemViewType(position);
            // The separator line is hidden on the first row only and shown again on every other
            // row, because holders are recycled between positions.
            LinearLayout bottom_line = (LinearLayout) holder.itemView.findViewById(R.id.item_line);
            if (position == 0 && bottom_line != null) {
                bottom_line.setVisibility(View.GONE);
            } else if (bottom_line != null) {
                bottom_line.setVisibility(View.VISIBLE);
            }
            try {
                // For the footer position the model keeps its defaults, and the switch below has
                // no footer case, so nothing is bound.
                if (modules.size() > position) {
                    json = readCachedJson(modules.get(position).module_data);
                    model.json = json;
                    // Only non-empty fields are copied. weight and column_num are parsed from
                    // strings, and a malformed number throws NumberFormatException, which the
                    // IOException handler does not catch.
                    if (modules.get(position).module_id != null && !TextUtils.isEmpty(modules.get(position).module_id)) {
                        model.module_id = modules.get(position).module_id;
                    }
                    if (modules.get(position).weight != null && !TextUtils.isEmpty(modules.get(position).weight)) {
                        model.weight = Double.parseDouble(modules.get(position).weight);
                    }
                    if (modules.get(position).module_title != null && !TextUtils.isEmpty(modules.get(position).module_title)) {
                        model.module_title = modules.get(position).module_title;
                    }
                    if (modules.get(position).column_num != null && !TextUtils.isEmpty(modules.get(position).column_num)) {
                        model.column_num = Integer.parseInt(modules.get(position).column_num);
                    }
                    if (modules.get(position).module_title_color != null && !TextUtils.isEmpty(modules.get(position).module_title_color)) {
                        model.module_title_color = modules.get(position).module_title_color;
                    }
                    if (modules.get(position).module_title_icon != null && !TextUtils.isEmpty(modules.get(position).module_title_icon)) {
                        model.module_title_icon = modules.get(position).module_title_icon;
                    }
                    if (modules.get(position).module_icon != null && !TextUtils.isEmpty(modules.get(position).module_icon)) {
                        model.module_icon = modules.get(position).module_icon;
                    }
                    if (modules.get(position).isshow_module_title != null && !TextUtils.isEmpty(modules.get(position).isshow_module_title)) {
                        model.isshow_module_title = modules.get(position).isshow_module_title;
                    }
                    if (modules.get(position).isshow_sub_module != null && !TextUtils.isEmpty(modules.get(position).isshow_sub_module)) {
                        model.isshow_sub_module = modules.get(position).isshow_sub_module;
                    }
                    // TextUtils.isEmpty is true for null as well, so this single check covers both
                    // cases.
                    if (!TextUtils.isEmpty(modules.get(position).margin)) {
                        model.margin = modules.get(position).margin;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            switch (view_type) {
                case VIEW_TYPE_ONE://首页banner轮播
                    try {
                        // The weight is held as a double in the model and narrowed to float for
                        // the banner.
                        typeOneRenderer.bind(model.module_id, getActivity(), model.json, (float) model.weight, holder.itemView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case VIEW_TYPE_TWO:
                    // Remembers this row so that message counts that arrive later can set its
                    // badge icon.
                    currentView = holder.itemView;
                    HomeModuleBuilder.bindShortcutGrid(model.module_id, holder.itemView, view_type, getActivity(), model.json, model.weight, model.module_title, model.module_title_icon, model.module_title_color, model.column_num, model.module_icon, model.isshow_module_title, model.isshow_sub_module);
                    break;
                case VIEW_TYPE_THREE:
                    try {
                        typeThreeRenderer.bindView(model.json, getActivity(), holder.itemView, model.module_icon, model.isshow_module_title);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case VIEW_TYPE_FOUR:
                    // submodule_index was set during type "4" expansion in loadModules and picks
                    // which pair of goods this row shows.
                    typeFourRenderer.bindSection(modules.get(position).submodule_index, model.json, getActivity(), holder.itemView, model.module_title, model.module_title_color, model.module_title_icon, model.isshow_module_title);
                    break;
                case VIEW_TYPE_FIVE:
                    try {
                        typeFiveRenderer.bindView(getActivity(), model.json, model.isshow_sub_module, model.isshow_module_title, model.module_title, model.module_title_color, model.module_title_icon, holder.itemView, model.weight, model.margin);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case VIEW_TYPE_SIX:
                    HomeModuleBuilder.bindShapeModulesNine(model.module_id, holder.itemView, view_type, getActivity(), model.json, model.weight, model.module_title, model.module_title_icon, model.module_title_color, model.column_num, model.module_icon, model.isshow_module_title, model.isshow_sub_module);
                    break;
                case VIEW_TYPE_SEVEN:
                    HomeModuleBuilder.bindShapeModulesSix(model.module_id, holder.itemView, view_type, getActivity(), model.json, model.weight, model.module_title, model.module_title_icon, model.module_title_color, model.column_num, model.module_icon, model.isshow_module_title, model.isshow_sub_module);
                    break;
                case VIEW_TYPE_EIGHT:
                    HomeModuleBuilder.bindShapeModulesEightB(model.module_id, holder.itemView, view_type, getActivity(), model.json, model.weight, model.module_title, model.module_title_icon, model.module_title_color, model.column_num, model.module_icon, model.isshow_module_title, model.isshow_sub_module);
                    break;
                case VIEW_TYPE_NINE:
                    HomeModuleBuilder.bindShapeModulesEightA(model.module_id, holder.itemView, view_type, getActivity(), model.json, model.weight, model.module_title, model.module_title_icon, model.module_title_color, model.column_num, model.module_icon, model.isshow_module_title, model.isshow_sub_module);
                    break;
                case VIEW_TYPE_TEN:
                    HomeModuleBuilder.bindShapeModulesSeven(model.module_id, holder.itemView, view_type, getActivity(), model.json, model.weight, model.module_title, model.module_title_icon, model.module_title_color, model.column_num, model.module_icon, model.isshow_module_title, model.isshow_sub_module);
                    break;
                case VIEW_TYPE_ELEVEN:
                    HomeModuleBuilder.bindGoodsRow(model.json, model.weight, model.margin, holder.itemView);
                    break;

            }
        }


    }

    /**
     * Also used as a placeholder holder for view types that the switch does not handle.
     */
    public class FooterHolder extends RecyclerView.ViewHolder {

        public FooterHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The numbered holder classes add nothing to ViewHolder. Binding switches on the view type,
     * never on the holder class.
     */
    public class ModuleHolder1 extends RecyclerView.ViewHolder {

        public ModuleHolder1(View itemView) {
            super(itemView);
        }
    }

    public class ModuleHolder2 extends RecyclerView.ViewHolder {

        public ModuleHolder2(View itemView) {
            super(itemView);
        }
    }

    public class ModuleHolder3 extends RecyclerView.ViewHolder {

        public ModuleHolder3(View itemView) {
            super(itemView);
        }
    }

    public class ModuleHolder4 extends RecyclerView.ViewHolder {

        public ModuleHolder4(View itemView) {
            super(itemView);
        }
    }

    public class ModuleHolder5 extends RecyclerView.ViewHolder {

        public ModuleHolder5(View itemView) {
            super(itemView);
        }
    }

    public class ModuleHolder6 extends RecyclerView.ViewHolder {

        public ModuleHolder6(View itemView) {
            super(itemView);
        }
    }

    public class ModuleHolder7 extends RecyclerView.ViewHolder {

        public ModuleHolder7(View itemView) {
            super(itemView);
        }
    }

    public class ModuleHolder8 extends RecyclerView.ViewHolder {

        public ModuleHolder8(View itemView) {
            super(itemView);
        }
    }

    public class ModuleHolder9 extends RecyclerView.ViewHolder {

        public ModuleHolder9(View itemView) {
            super(itemView);
        }
    }

    public class ModuleHolder10 extends RecyclerView.ViewHolder {

        public ModuleHolder10(View itemView) {
            super(itemView);
        }
    }

    public class ModuleHolder11 extends RecyclerView.ViewHolder {

        public ModuleHolder11(View itemView) {
            super(itemView);
        }
    }

    /**
     * Resolves the name as cache dir, then "all", then json_name, and returns null when the file
     * does not exist. It sizes the buffer from available(), fills it with one read call and
     * decodes the bytes as UTF-8.
     */
    public String readCachedJson(String json_name) throws IOException {
        File file = new File(StorageUtils.getCacheDirectory(getActivity(), true) + File.separator + "all" + File.separator + json_name);
        // The null return is how callers skip a missing file: their new JSONObject(null) throws
        // and is caught.
        if (!file.exists()) return null;

        file = new File(file.getAbsolutePath());
        FileInputStream in = new FileInputStream(file);
        int length = in.available();
        byte[] buffer = new byte[length];
        in.read(buffer);
        String jsonList = EncodingUtils.getString(buffer, "UTF-8");

        in.close();

        return jsonList;
    }

    /**
     * Running vertical scroll distance in pixels, summed from onScrolled dy values. The scroll
     * listener, the back-to-top click and onRefresh all read or reset it.
     */
    private int scrollOffset = 0;
}
