/*
 * Feeds goods cards from a list of JSON objects; each card shows an image, a title, a two-style
 * sale price, a cost price and a unit, and a tap starts an activity with the goods id. Cards are a
 * fixed fraction of the screen width and hold a square image. Margins come from a comma-separated
 * config that the constructor stores in two places: a static field, read by the static holder's
 * constructor, and an instance field, which onCreateViewHolder applies afterwards so each adapter
 * keeps its own margins.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import java.util.ArrayList;

import org.json.JSONObject;

import app.util2.DisplayUtils;

public class SlidingGoodsAdapter extends RecyclerView.Adapter<SlidingGoodsAdapter.SlidingGoodsHolder> {
    private static final int VIEW_TYPE_0 = 0;
    private static final int VIEW_TYPE_1 = 1;
    private static final int VIEW_TYPE_2 = 2;
    private static final int VIEW_TYPE_3 = 3;
    private static final int VIEW_TYPE_4 = 4;
    private LayoutInflater inflater;//创建的时候进行初始化
    private ArrayList<JSONObject> items;
    private Context context;
    /**
     * Per-instance copy of the margin config; each new adapter overwrites the static marginConfig,
     * so this copy is reapplied in onCreateViewHolder.
     */
    private String itemMarginConfig;
    public static double scale;
    public static String marginConfig;//外边距配置，逗号分隔

    public SlidingGoodsAdapter(Context context, ArrayList<JSONObject> items, double scale, String marginConfig) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        SlidingGoodsAdapter.scale = scale;
        SlidingGoodsAdapter.marginConfig = marginConfig;
        this.itemMarginConfig = marginConfig;
        this.context = context;
    }

    public static ArrayList getItems(SlidingGoodsAdapter adapter) {
        return adapter.items;
    }

    private void setPriceText(TextView priceText, String text) {
        SpannableString spannableString = new SpannableString(text);
        // The part before the '.' gets the integer style, and the dot and decimals get the
        // fractional style. Without a '.', the whole text gets the integer style.
        int dot = text.indexOf(".");
        // For example, "12.50" gives dot 2, so "12" gets the integer style and ".50" the
        // fractional style; "12" also gives dot 2, which leaves the second span empty; an empty
        // text gives two empty spans.
        if (dot < 0) {
            dot = text.length();
        }
        spannableString.setSpan(new TextAppearanceSpan(context, R.style.money_integer_small_style), 0, dot, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextAppearanceSpan(context, R.style.money_float_small_style), dot, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceText.setText(spannableString, TextView.BufferType.SPANNABLE);
    }

    //获取整数,用逗号分割,顺序为 上,左,下,右
    public static void applyMargins(View propTarget, String margin) {
        // Entries are passed to setMargins as left, top, right, bottom, so "8,4,6,2,10" gives left
        // 4, top 8, right 2, bottom 6. Fewer than four entries or a non-integer entry throws, and
        // the view's params must be LinearLayout params.
        String[] margins = margin.split(",");
        int ll = Integer.parseInt(margins[1]);
        int tt = Integer.parseInt(margins[0]);
        int rr = Integer.parseInt(margins[3]);
        int bb = Integer.parseInt(margins[2]);
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) propTarget.getLayoutParams();
        p.setMargins(ll, tt, rr, bb);
        propTarget.setLayoutParams(p);
    }

    //获取下标为4的值
    public static void applyLeftMargin(View propTarget, String margin) {
        String[] margins = margin.split(",");
        // Only the fifth entry is used and the other sides are set to zero, so "8,4,6,2,10" gives
        // a left margin of 10; the string needs at least five entries.
        int ll = Integer.parseInt(margins[4]);
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) propTarget.getLayoutParams();
        p.setMargins(ll, 0, 0, 0);
        propTarget.setLayoutParams(p);
    }

    public static float multiply(float r_m1, float r_m2) {
        return r_m1 * r_m2;
    }

    public static void setSize(View v, float width, float height) {
        ViewGroup.LayoutParams p = v.getLayoutParams();
        // The int casts drop fractions, so 432.8 becomes 432.
        p.height = (int) height;
        p.width = (int) width;
        v.setLayoutParams(p);
    }

    @Override
    public void onBindViewHolder(SlidingGoodsAdapter.SlidingGoodsHolder holder, final int position) {
        JSONObject jsonObject = items.get(position);

        // The image view carries the item object under a keyed tag and the parsed image Uri as its
        // plain tag, both set before loading so that a recycled view reflects this row.
        Uri uri = Uri.parse(jsonObject.optString("homepage_image"));
        holder.image.setTag(R.id.tag_object, jsonObject);
        holder.image.setTag(uri);
        image.ImageLoader2.displayImage(jsonObject.optString("homepage_image"), holder.image);
        // A title or cost price that reads as the string "null" falls back to a placeholder or to
        // ￥0.00.
        holder.title.setText("null".equals(jsonObject.optString("good_title")) ? "暂无" : jsonObject.optString("good_title"));

        String sale = jsonObject.optString("sale_price");
        setPriceText(holder.salePrice, sale);
        holder.costPrice.setText("null".equals(jsonObject.optString("cost_price")) ? "￥0.00" : "￥" + jsonObject.optString("cost_price"));
        holder.brief.setText(jsonObject.optString("unit"));
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is looked up again at click time by the position captured at bind; a
                // null entry ends the click without starting anything.
                JSONObject goodsObject = (JSONObject) getItems(SlidingGoodsAdapter.this).get(position);
                if (goodsObject == null) {
                    return;
                }
                String mGoodsId = goodsObject.optString("goods_id");
                Intent intent = AgentActivity.createIntent(holder.itemView.getContext(), 259)
                        .putExtra("com.jalvador.westore.EXTRA_CLASS_ID", mGoodsId);
                holder.itemView.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public SlidingGoodsAdapter.SlidingGoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.sliding_goods_item, parent, false);
        SlidingGoodsHolder viewHolder = new SlidingGoodsHolder(view);
        applyMargins(viewHolder.container, itemMarginConfig);
        applyLeftMargin(viewHolder.image, itemMarginConfig);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public static class SlidingGoodsHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public ImageView image;
        public TextView title;
        public TextView salePrice;
        public TextView costPrice;
        public TextView brief;

        public SlidingGoodsHolder(View itemView) {
            super(itemView);
            DisplayUtils.getScreenWidth();
            // On a screen 1080 pixels wide the card is 432 pixels wide with wrapping height; the
            // new LinearLayout params let applyMargins cast them.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (DisplayUtils.getScreenWidth() / 2.5f), LinearLayout.LayoutParams.WRAP_CONTENT);
            container = (LinearLayout) itemView.findViewById(R.id.sliding_good_id);
            container.setLayoutParams(lp);
            container.setGravity(Gravity.CENTER);
            applyMargins(container,marginConfig);
            image = (ImageView) itemView.findViewById(R.id.goods_gallery_item_image);
            applyLeftMargin(image,marginConfig);
            // The image is made square at the card width, for example 432 by 432.
            setSize(image,(int) (DisplayUtils.getScreenWidth() / 2.5f) ,(int) (DisplayUtils.getScreenWidth() / 2.5f));//设置imageview宽高
            title = (TextView) itemView.findViewById(R.id.goods_gallery_item_text);
            salePrice = (TextView) itemView.findViewById(R.id.sale_price);
            costPrice = (TextView) itemView.findViewById(R.id.cost_price);
            brief = (TextView)itemView.findViewById(R.id.brief_textview);
        }
    }
}
