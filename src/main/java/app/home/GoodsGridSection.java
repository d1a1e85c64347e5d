/*
 * Builds and fills a home-page block that shows goods in a two-column grid. createView, or
 * inflate2, which only calls it, wraps the inflated show_goods_view in a RelativeLayout and sets
 * up its RecyclerView. bindSection or bindHeader is then called with a JSON response and the
 * module's title settings. bindSection cuts the info array down to one row of at most two goods
 * and hands the result to bindHeader. bindHeader styles the title bar, points recyclerView at the
 * grid inside the given view and parses the goods into a GoodsAdapter, whose rows open a goods
 * page when tapped.
 */
package app.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapter.HeaderFooterAdapter;
import app.base.ResponseChecker;
import image.ImageLoader2;
import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品推荐-网格视图
 */

public class GoodsGridSection {

    /**
     * Saved by createView and passed to the item decoration.
     */
    private Context context;
    /**
     * Set by createView from the inflated layout and replaced by bindHeader with the grid found in
     * the view being bound, so the adapter and the tap position lookup use whichever was set last.
     */
    private RecyclerView recyclerView;

    //整个的布局
    private RelativeLayout rootLayout = null;

    //填充的商品视图
    private View inflatedView = null;

    //适配器
    private HeaderFooterAdapter goodsAdapter;
    /**
     * Replaced with a fresh adapter by each showGoodsList call that has items; appendGoods adds to
     * whatever adapter is current.
     */
    private GoodsAdapter adapter;
    /**
     * Running total of goods added through appendGoods; showGoodsList does not change it.
     */
    private int itemCount;

    /**
     * Static accessor that lets a view holder's click listener reach the section's current grid.
     */
    public static RecyclerView getRecyclerView(GoodsGridSection section) {
        return section.recyclerView;
    }

    /****************************************************************
     * 关联数据
     */
    private void appendGoods(ArrayList<JSONObject> items) {
        // The adapter announces the inserted range itself, then the total grows by the number
        // appended, e.g. 4 + 2 = 6.
        GoodsAdapter.addItems(adapter, items);
        itemCount += items.size();
    }

    /**
     * 刷新数据
     */
    private void refreshAdapter() {
        goodsAdapter.notifyDataSetChanged();
    }


    /**
     * 解析数据
     *
     * @param result  网络请求的数据
     * @param context context,用于创建适配器
     */
    private void parseGoodsResponse(String result, Context context) {
        // Goods are only handed on when the response passes ResponseChecker and its data object
        // holds a non-empty info array.
        ArrayList<JSONObject> items = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(result);
            // When ResponseChecker returns false, nothing below runs and the view is left as it
            // is.
            if (ResponseChecker.checkResponse(context, json)) {
                // getJSONObject throws when data is missing; that exception, like any other parse
                // error, is caught below and only logged.
                JSONObject data = json.getJSONObject("data");

                JSONArray objects = data.optJSONArray("info");
                // A missing or empty info array leaves the current grid and its visibility
                // unchanged.
                if (objects != null && objects.length() > 0) {
                    items.clear();
                    int objectsCount = objects.length();
                    for (int i = 0; i < objectsCount; i++) {
                        items.add(objects.getJSONObject(i));
                    }
                    if (items.size() > 0) {
                        showGoodsList(false, context, items);
                    } else {
                        showGoodsList(true, context, items);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 商品列表的加载控制
     *
     * @param requestNext 如果值为true，说明需要隐藏该视图 否者加载视图
     * @param context     用于创建适配器
     * @param items       数据
     */
    private void showGoodsList(boolean requestNext, Context context, ArrayList<JSONObject> items) {
        // Hides the whole section when there are no items or requestNext is true. Otherwise a new
        // adapter replaces any earlier one, so goods from an earlier bind are dropped rather than
        // merged.
        if ((items == null || items.size() <= 0 || requestNext)) {
            // rootLayout is the one built by the latest createView call on this section.
            rootLayout.setVisibility(View.GONE);
        } else {
            adapter = new GoodsAdapter(context);
            GoodsAdapter.addItems(adapter, items);
            recyclerView.setAdapter(adapter);
        }

    }

    /**
     * Holds the JSON goods in list order; each row inflates show_goods_item and reads its fields
     * by key when bound.
     */
    public class GoodsAdapter extends RecyclerView.Adapter {

        /**
         * Backing list; it only grows, through appendItems.
         */
        private ArrayList<JSONObject> items = new ArrayList<>();
        private LayoutInflater inflater;

        public GoodsAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * Static accessors that the view holder and the outer section use to reach the list.
         */
        public static ArrayList getItems(GoodsAdapter adapter) {
            return adapter.items;
        }

        public static void addItems(GoodsAdapter adapter, ArrayList items) {
            adapter.appendItems(items);
        }

        /**
         * Looks up the row's views once per inflated row and registers the tap handler in its
         * constructor, so binding only has to set text and the image.
         */
        public class GoodsViewHolder extends RecyclerView.ViewHolder {

            private ImageView imageView;
            private TextView titleView;
            private TextView salePriceView;
            private TextView costPriceView;
            private TextView payCountView;
            private LinearLayout itemLayout;

            public GoodsViewHolder(View itemView) {
                super(itemView);

                itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_show_goods_item);
                titleView = (TextView) itemView.findViewById(R.id.goods_gallery_item_text);
                salePriceView = (TextView) itemView.findViewById(R.id.sale_price);
                costPriceView = (TextView) itemView.findViewById(R.id.cost_price);
                payCountView = (TextView) itemView.findViewById(R.id.pay_count);
                imageView = (ImageView) itemView.findViewById(R.id.goods_show_item_image);

                // The listener is set once per holder and reads the item when tapped, because
                // recycled holders are rebound to other positions.
                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position RecyclerHeaderUtils returns for this holder in the
                        // section's current grid is used directly as an index into this adapter's
                        // list.
                        JSONObject item = (JSONObject) GoodsGridSection.GoodsAdapter.getItems(GoodsGridSection.GoodsAdapter.this)
                                .get(RecyclerHeaderUtils.getAdapterPositionExcludingHeader(GoodsGridSection.getRecyclerView(GoodsGridSection.this), GoodsGridSection.GoodsAdapter.GoodsViewHolder.this));
                        if (item == null) {
                            return;
                        }
                        // optString returns an empty string when goods_id is absent, and that
                        // empty id is still sent.
                        String id = item.optString("goods_id");
                        Context context = itemView.getContext();
                        // AgentActivity.newIntent builds the intent from the context and 259; the
                        // goods id is put under the EXTRA_CLASS_ID key.
                        context.startActivity(AgentActivity.newIntent(context, 259)
                                .putExtra("com.jalvador.westore.EXTRA_CLASS_ID", id));
                    }
                });

            }

            /**
             * Static getters the adapter uses to reach the holder's private views while binding.
             */
            public static TextView getTitleView(GoodsGridSection.GoodsAdapter.GoodsViewHolder holder) {
                return holder.titleView;
            }

            public static TextView getCostPriceView(GoodsGridSection.GoodsAdapter.GoodsViewHolder holder) {
                return holder.costPriceView;
            }

            public static TextView getPayCountView(GoodsGridSection.GoodsAdapter.GoodsViewHolder holder) {
                return holder.payCountView;
            }

            public static TextView getSalePriceView(GoodsGridSection.GoodsAdapter.GoodsViewHolder holder) {
                return holder.salePriceView;
            }

            public static ImageView getImageView(GoodsGridSection.GoodsAdapter.GoodsViewHolder holder) {
                return holder.imageView;
            }
        }

        /**
         * The old size is read before adding so that the insert notice names the right range. With
         * 4 items and 2 new ones, it reports 2 items inserted at position 4. addAll returns false
         * for an empty list, and then no notice is sent.
         */
        private void appendItems(ArrayList<JSONObject> newItems) {
            ArrayList<JSONObject> items = this.items;
            int itemCount = items.size();

            if (items.addAll(newItems)) {
                notifyItemRangeInserted(itemCount, newItems.size());
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Every field is read with optString, so a missing key shows as empty text instead of
            // throwing.
            JSONObject item = items.get(position);

            GoodsViewHolder goodsViewHolder = (GoodsViewHolder) holder;
            GoodsViewHolder.getTitleView(goodsViewHolder).setText(item.optString("good_title"));
            // The cost price gets a yuan sign and is struck through below; the sale price is shown
            // as given, with no sign.
            GoodsViewHolder.getCostPriceView(goodsViewHolder).setText("￥" + item.optString("cost_price"));
            // The payment count is followed by a fixed suffix, e.g. 12 becomes 12人付款.
            GoodsViewHolder.getPayCountView(goodsViewHolder).setText(item.optString("pay_count") + "人付款");
            GoodsViewHolder.getSalePriceView(goodsViewHolder).setText(item.optString("sale_price"));
            // setFlags replaces all paint flags, leaving only strike-through and anti-aliasing. It
            // runs on every bind because holders are reused.
            GoodsViewHolder.getCostPriceView(goodsViewHolder).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            ImageLoader2.loadImage(item.optString("good_img"), GoodsViewHolder.getImageView(goodsViewHolder));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The parent is passed for layout params but the row is not attached; the RecyclerView
            // attaches it.
            return new GoodsViewHolder(inflater.inflate(R.layout.show_goods_item, parent, false));
        }
    }

    /**
     * 初始化整个视图布局
     *
     * @param context
     * @return
     */
    public View createView(Context context) {
        // Builds a full-width, content-height RelativeLayout; this is the view that showGoodsList
        // hides.
        this.context = context;
        rootLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rootLayout.setLayoutParams(params);

        //初始化视图
        inflatedView = LayoutInflater.from(context).inflate(R.layout.show_goods_view, null);
        // The layout is inflated without a parent, so layout attributes on its root are not
        // applied, and addView below gives it default params.
        recyclerView = (RecyclerView) inflatedView.findViewById(R.id.goods_recyclerview_grid);
        //设置网格布局管理者
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        // Two columns: goods at indexes 0 and 1 share the first row, and 2 and 3 the second.
        recyclerView.setLayoutManager(gridLayoutManager);

        GoodsGridDecoration goodsGridDecoration = new GoodsGridDecoration(this.context);
        recyclerView.addItemDecoration(goodsGridDecoration);

        rootLayout.addView(inflatedView);
        return rootLayout;
    }

    /**
     * The view of one goods sub-module, made like createView's.
     */
    public View inflate2(Context context, ViewGroup parent) {
        // The parent argument is not used.
        return createView(context);
    }

    /**
     * Binds one sub-module of a goods module: the home page splits a module into one row per two
     * goods, and row submoduleIndex shows goods 2 * submoduleIndex and the one after it. Only the
     * first row shows the module's title.
     */
    public void bindSection(int submoduleIndex, String result, Context context, View view, String title, String color, String imgUrl, String isShowTitle) {
        // Row 0 shows the title bar and every other row hides it. For row 0, bindHeader can still
        // hide it when isShowTitle is "0", but nothing makes it visible again.
        view.findViewById(R.id.isshow_title).setVisibility(submoduleIndex == 0 ? View.VISIBLE : View.GONE);
        try {
            JSONObject json = new JSONObject(result);
            // getJSONObject and getJSONArray throw if data or info is missing. The catch then
            // leaves result as the full, unsliced response.
            JSONObject data = json.getJSONObject("data");
            JSONArray goods = data.getJSONArray("info");
            JSONArray row = new JSONArray();
            // Copies at most two goods, stopping at the array end. With 5 goods, index 1 takes
            // goods 2 and 3, index 2 takes only good 4, and index 3 yields an empty row.
            for (int i = 2 * submoduleIndex; i < goods.length() && i < 2 * submoduleIndex + 2; i++) {
                row.put(goods.get(i));
            }
            // The row replaces info inside the same JSON tree, so the re-serialized text keeps
            // every other field that ResponseChecker later reads.
            data.put("info", row);
            result = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when slicing failed, with result unchanged in that case.
        bindHeader(result, context, view, title, color, imgUrl, isShowTitle);
    }

    /**
     * 绑定控件，填充数据，封装
     *
     * @param result
     * @param context
     * @param view
     * @param title
     * @param color
     * @param imgUrl
     * @param isShowTitle
     */
    public void bindHeader(String result, Context context, View view, String title, String color, String imgUrl, String isShowTitle) {

        // isShowTitle is compared with equals, so it must not be null. Only the exact value "0"
        // hides the bar.
        RelativeLayout linearLayout = (RelativeLayout) view.findViewById(R.id.isshow_title);
        if (isShowTitle.equals("0")) {
            linearLayout.setVisibility(View.GONE);
        }

        TextView titleView = (TextView) view.findViewById(R.id.title);
        ImageView imageIcon = (ImageView) view.findViewById(R.id.image_icon);
        ImageView imageIcon2 = (ImageView) view.findViewById(R.id.image_icon2);
        ImageView image = (ImageView) view.findViewById(R.id.image);

        // A null title, color or imgUrl leaves that part as the layout defines it.
        if (title != null) {
            titleView.setText(title);
        }
        if (color != null) {
            // Color.parseColor accepts forms such as "#FF0000" and throws IllegalArgumentException
            // for text it cannot parse; the exception is not caught here.
            titleView.setTextColor(Color.parseColor(color));
            imageIcon.setBackgroundColor(Color.parseColor(color));
            imageIcon2.setBackgroundColor(Color.parseColor(color));
        }
        if (imgUrl != null) {
            ImageLoader2.loadImage(imgUrl, image);
        }


        // Switches recyclerView to the grid inside the view being bound, so the parsed adapter
        // lands there and not on the grid from createView.
        recyclerView = (RecyclerView) view.findViewById(R.id.goods_recyclerview_grid);

        //解析数据
        parseGoodsResponse(result, context);

    }

}
