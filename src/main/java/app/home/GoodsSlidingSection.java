/*
 * Builds and binds a home-page block that lists goods in a horizontal strip, with an optional
 * title bar and a look-more button. createView wraps the inflated sliding_goods_view in a
 * RelativeLayout and gives its list a horizontal layout manager. bindView then applies the
 * visibility flags and title styling, points goodsList at the list inside the given view, and
 * calls loadGoods. loadGoods parses the JSON response into a SlidingGoodsAdapter, hides the
 * section when there are no goods, and wires the look-more button to open the module's goods list.
 */
package app.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapter.SlidingGoodsAdapter;
import app.base.ResponseChecker;
import image.ImageLoader2;
import app.util2.DisplayUtils;
import com.drararia.westore.ui.FlowView;
import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsSlidingSection {

    private Context context;
    private static final int MODE_NONE = 0;
    private static final int MODE_FIRST = 1;
    private static final int MODE_SECOND = 2;
    private static final int MODE_THIRD = 3;
    private FlowView flowView;

    private Point pointSize = null;

    /**
     * Set by bindView and read by the look-more click handler through getTitle.
     */
    private String title;
    //点查看更多,跳转到商品列表的界面
    public LinearLayout lookMoreButton;
    private String moreTitle;
    /**
     * Set in createView and replaced by bindView with the list found in the view being bound.
     */
    private RecyclerView goodsList;

    private RelativeLayout rootLayout = null;
    private View inflatedView = null;

    /**
     * 加载商品数据
     */
    private void loadGoods(String result, Context context, double scale, String padding) {
        // Unlike the grid section, a missing or empty info array hides the section here. A
        // response rejected by ResponseChecker, or a parse error, leaves the view as it is.
        ArrayList<JSONObject> items = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(result);
            if (ResponseChecker.checkResponse(context, json)) {
                JSONObject data = json.getJSONObject("data");

                JSONArray objects = data.optJSONArray("info");
                if (objects != null && objects.length() > 0) {
                    items.clear();
                    int objectsCount = objects.length();
                    for (int i = 0; i < objectsCount; i++) {
                        items.add(objects.getJSONObject(i));
                    }
                    if (items.size() > 0) {
                        showGoods(false, context, items, scale, padding);
                    } else {
                        showGoods(true, context, items, scale, padding);
                    }
                } else {
                    showGoods(true, context, items, scale, padding);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set after parsing in every case, failures included. The listener keeps this items list,
        // which stays empty when nothing was parsed, so taps then do nothing.
        lookMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (items.size() == 0) {
                    return;
                }
                // module_id comes from the first item only; the intent is built from 258 and also
                // carries the section title and isMore set to true.
                context.startActivity(AgentActivity.newIntent(context, 258)
                        .putExtra("module_id", items.get(0).optString("module_id"))
                        .putExtra("com.jalvador.westore.EXTRA_TITLE", GoodsSlidingSection.getTitle(GoodsSlidingSection.this))
                        .putExtra("isMore", true));
            }
        });
    }


    /**
     * 展示数据
     */
    private void showGoods(boolean requestNext, Context context, ArrayList<JSONObject> items, double scale, String padding) {
        // Hides the section when there are no items or requestNext is true. Otherwise a new
        // SlidingGoodsAdapter, given scale and padding unchanged, replaces any earlier adapter.
        if ((items == null || items.size() <= 0 || requestNext)) {
            rootLayout.setVisibility(View.GONE);
        } else {
            SlidingGoodsAdapter adapter = new SlidingGoodsAdapter(context, items, scale, padding);
            goodsList.setAdapter(adapter);
        }
    }


    /**
     * Reads margin as "top,left,bottom,right" in pixels, so "10,20,30,40" gives top 10, left 20,
     * bottom 30 and right 40. Fewer than four parts throw ArrayIndexOutOfBoundsException and
     * non-integer parts throw NumberFormatException. The view must already hold
     * LinearLayout.LayoutParams, or the cast fails.
     */
    public static void applyMargins(View view, String margin) {
        String[] split = margin.split(",");
        int left = Integer.parseInt(split[1]);
        int top = Integer.parseInt(split[0]);
        int right = Integer.parseInt(split[3]);
        int bottom = Integer.parseInt(split[2]);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)view.getLayoutParams();
        lp.setMargins(left,top,right,bottom);
        view.setLayoutParams(lp);
    }
    /**
     * 初始化整个视图布局
     *
     * @param context
     * @return
     */
    public View createView(Context context) {
        this.context = context;
        rootLayout = new RelativeLayout(context);

        // Both dimensions wrap content, unlike the grid section's full width.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rootLayout.setLayoutParams(params);


        //初始化视图
        inflatedView = LayoutInflater.from(context).inflate(R.layout.sliding_goods_view, null);
        // The layout is inflated without a parent, so addView below gives it default params.
        goodsList = (RecyclerView)inflatedView.findViewById(R.id.goods_recyclerview_horizontal);

        //设置布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//设置为横向
        goodsList.setLayoutManager(layoutManager);
        rootLayout.addView(inflatedView);

        return rootLayout;
    }

    /**
     * Static getter for the title, used by the look-more click handler.
     */
    public static String getTitle(GoodsSlidingSection goodsSlidingSection){
      return  goodsSlidingSection.title;
    }


    /**
     * 绑定视图数据
     *
     * @param context       context环境
     * @param result        请求的商品数据
     * @param mShowViewMore 是否显示“查看更多”
     * @param mIs_title     是否显示标题view
     * @param title         title内容
     * @param color         title的颜色
     * @param imgUrl        图片连接地址
     * @param inflatedView  视图
     */
    public void bindView(Context context, String result, String mShowViewMore, String mIs_title, String title, String color, String imgUrl, View inflatedView, double scale, String padding) {
        // The given view must contain every looked-up id, because each result below is used
        // without a null check.
        this.context = context;
        this.title = title;
        DisplayUtils.getScreenWidth();

        lookMoreButton = (LinearLayout) inflatedView.findViewById(R.id.look_more);
        LinearLayout linearLayout = (LinearLayout) inflatedView.findViewById(R.id.isshow_title);

        //查看更多是否显示
        if (mShowViewMore.equals("true")){
            lookMoreButton.setVisibility(View.VISIBLE);
        }

        //标题隐藏
        if (mIs_title.equals("false")) {
            linearLayout.setVisibility(View.GONE);
        }
        //标题
        TextView titleView = (TextView) inflatedView.findViewById(R.id.title);
        ImageView mImageIcon = (ImageView) inflatedView.findViewById(R.id.image_icon);
        //标题图片
        ImageView image = (ImageView) inflatedView.findViewById(R.id.image);
        TextView titleName = (TextView) inflatedView.findViewById(R.id.item_text_title);

        //没有标题就先写死了
        if (title != null) {
            titleName.setText(title);
            titleView.setText(title);
        } else {
            titleName.setText("其它");
        }

        //颜色重新设置
        if (color != null) {
            // Color.parseColor throws IllegalArgumentException on unparsable text, and it is not
            // caught here.
            titleView.setTextColor(Color.parseColor(color));
            mImageIcon.setBackgroundColor(Color.parseColor(color));
        }
        if (imgUrl != null) {
            ImageLoader2.loadImage(imgUrl, image);
        }

        //商品项目的展示
        goodsList = (RecyclerView)inflatedView.findViewById(R.id.goods_recyclerview_horizontal);

        loadGoods(result, context,scale,padding);
    }
}
