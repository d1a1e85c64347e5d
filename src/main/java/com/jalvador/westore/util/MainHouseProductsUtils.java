/*
 * Builds a container holding a product-tabs layout, fills its list with one inflated item view per
 * product in a JSON array string, and wires three tab labels that re-sort the products and rebuild
 * the list. State is static and shared: createView must run first, because it stores the context
 * and tabs view that bindProducts, addProductItem and bindTabs read. A tab click sorts the current
 * productsArray by goods_id, price or buy_count and turns the sorted list back into JSON text. It
 * then passes that text to bindProducts, which replaces productsArray, redraws every item and
 * reattaches the tab listeners.
 */
package com.jalvador.westore.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drararia.westore.ui.FlowView;
import com.drararia.westore.ui.HouseNewsMarqueeView;
import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import image.ImageLoader2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.home.TaskExecutor;
import app.home.Logger;

public class MainHouseProductsUtils extends FragmentActivity{

    private static Point screenSize;
    private static View tabsView;
    private static Context appContext;
    private static LinearLayout rootLayout ;
    private static HouseNewsMarqueeView marqueeView ;
    private static FlowView flowView;
    private static ArrayList<JSONObject> productList;
    private static ImageView imageView ;
    private static LinearLayout tabsLayout ;
    /**
     * Holds the last array given to bindProducts. After a tab click it holds the sorted order, so
     * the next sort starts from that order.
     */
    private static JSONArray productsArray;

    public static Context getAppContext() {
        return appContext;
    }

    public static JSONArray getProductsArray() {
        return productsArray;
    }

    /**
     * The result is a raw ArrayList of JSONObject. Its toString joins each object's JSON text
     * between brackets, so callers can parse it straight back into a JSONArray.
     */
    public static ArrayList sortProducts(JSONArray products,String order) throws JSONException {
        ArrayList<JSONObject> sortedProducts ;
        sortedProducts = sortProductsByField(products,order) ;
        return sortedProducts ;
    }

    public static View getTabsView() {
        return tabsView;
    }

    /**
     * Needs tabsLayout set by bindProducts and appContext set by createView. getString throws
     * JSONException when good_img, price, name, subtitle or goods_id is missing; that stops
     * bindProducts and leaves only the items added so far.
     */
    private static void addProductItem(JSONObject productObject) throws JSONException {
        LinearLayout item = (LinearLayout) LayoutInflater.from(appContext).inflate(R.layout.house_product_item, null);
        ImageView img = (ImageView) item.findViewById(R.id.house_product_item_img) ;
        TextView price = (TextView) item.findViewById(R.id.house_product_item_price) ;
        TextView title = (TextView) item.findViewById(R.id.house_product_item_title) ;
        TextView desc = (TextView) item.findViewById(R.id.house_product_item_desc) ;
        ImageLoader2.displayImage(productObject.getString("good_img"),img);
        price.setText(productObject.getString("price"));
        title.setText(productObject.getString("name"));
        desc.setText(productObject.getString("subtitle"));
        // Copied into a final local so the click listener below can capture it; the id is sent as
        // a string extra when the item is tapped.
        final String goodsId = productObject.getString("goods_id") ;
        item.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        MainHouseProductsUtils.getAppContext().startActivity(AgentActivity.createIntent(MainHouseProductsUtils.getAppContext(), 259)
                                      .putExtra("com.jalvador.westore.EXTRA_CLASS_ID", goodsId));
                                    }
                                });
        tabsLayout.addView((View)item);
    }

    public static View createView(Context context){
        MainHouseProductsUtils.appContext = context ;
        productList = new ArrayList<>() ;
        WindowManager windowManager = (WindowManager)appContext.getSystemService(Context.WINDOW_SERVICE);;
        screenSize = TaskExecutor.getScreenSize(windowManager);
        rootLayout =  new LinearLayout(context);
        LinearLayout.LayoutParams linearParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        rootLayout.setLayoutParams(linearParam);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        // Kept statically because bindProducts and bindTabs look up their child views in this
        // view, not in the one passed to them.
        tabsView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.house_products_tabs, null) ;
        rootLayout.addView(tabsView);
        return rootLayout ;
    }


    private static ArrayList<JSONObject> sortProductsByField(JSONArray productsArray,final String field) throws JSONException {

        // Sorting a copy leaves the JSONArray passed in, and so productsArray itself, in its
        // original order.
        ArrayList<JSONObject> copyProductList = new ArrayList<>();
        for(int i=0;i<productsArray.length();i++) {

            copyProductList.add(productsArray.getJSONObject(i));

        }
        Collections.sort(copyProductList, new Comparator<JSONObject>() {

            // price ascending; buy_count and goods_id descending; other fields keep their order
            @Override
            public int compare(JSONObject entity1, JSONObject entity2) {

                // Stays 0 when a field is missing or not numeric, because getDouble throws before
                // the assignment; such items then compare as equal.
                double diff = 0;

                try {
                    // The raw difference can be fractional: 12.5 minus 9.9 gives 2.6. The switch
                    // turns it into 1 or -1, because casting a gap such as 0.4 to int would give 0
                    // and make two different prices equal.
                    diff = entity1.getDouble(field)-entity2.getDouble(field);
                    // Logs on every comparison the sort makes, so a large list writes many lines.
                    Logger.instance.debugWithTag("MainHouseProducts setProductOrder:", "field:"+field+", diff:"+String.valueOf(diff));
                    switch (field) {
                        case "price":
                            if(diff > 0) {
                                diff = 1;
                            } else if(diff < 0) {
                                diff = -1;
                            }
                            break;
                        case "buy_count":
                            if(diff > 0) {
                                diff = -1;

                            } else if(diff < 0) {
                                diff = 1;
                            }
                            break;
                        case "goods_id":
                            if(diff > 0) {
                                diff = -1;

                            } else if(diff < 0) {
                                diff = 1;
                            }
                            break;
                        // Collections.sort is stable, so returning 0 for every pair keeps the
                        // array's existing order.
                        default:
                            diff = 0;
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only -1, 0 or 1 reach this cast, so no sign or value is lost.
                return (int)diff;

            }
        });
        return copyProductList ;
    }


    public static void bindProducts(String newsData,Context context,View tabsView) throws JSONException {
        // Invalid JSON text throws here, before the list is cleared, so the old items stay on
        // screen.
        MainHouseProductsUtils.productsArray = new JSONArray(newsData);
        // Looks up the list in the static tabsView from createView; the tabsView parameter is only
        // handed on to bindTabs.
        tabsLayout = (LinearLayout) MainHouseProductsUtils.tabsView.findViewById(R.id.house_products_tabs_ll) ;
        if(tabsLayout!=null){
            tabsLayout.removeAllViews();
        }
        if(productsArray!=null&&productsArray.length()>0){
            for(int i=0;i<productsArray.length();i++){
                    addProductItem(MainHouseProductsUtils.productsArray.getJSONObject(i)) ;
            }
        }
        // Runs on every bind, including binds started from a tab click, and replaces the three tab
        // listeners each time.
        bindTabs(context,tabsView) ;
    }

    private static void bindTabs(final Context context,View tabsView){
        final TextView allLine = (TextView) MainHouseProductsUtils.tabsView.findViewById(R.id.house_product_all_line) ;
        final TextView priceLine = (TextView) MainHouseProductsUtils.tabsView.findViewById(R.id.house_product_price_line) ;
        final TextView soldLine = (TextView) MainHouseProductsUtils.tabsView.findViewById(R.id.house_product_sold_line) ;
        final TextView allView = (TextView) MainHouseProductsUtils.tabsView.findViewById(R.id.house_product_all) ;
        final TextView priceView = (TextView) MainHouseProductsUtils.tabsView.findViewById(R.id.house_product_price) ;
        final TextView soldView = (TextView) MainHouseProductsUtils.tabsView.findViewById(R.id.house_product_sold) ;
        // The colors and indicator lines mark the active tab. Each click sets all three tabs, so
        // only one stays highlighted.
        final int activeColor = Color.parseColor("#ff185536"); ;
        final int normalColor = Color.parseColor("#000000"); ;
        allView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The All tab orders by goods_id, highest first. The current productsArray is
                    // sorted and its JSON text is rebuilt into the list.
                    String sortNumStr = MainHouseProductsUtils.sortProducts(MainHouseProductsUtils.getProductsArray(),"goods_id").toString() ;
                    bindProducts(sortNumStr,context,MainHouseProductsUtils.getTabsView()) ;
                    // Styling changes only after sorting and rebinding succeed. A JSONException
                    // skips it and leaves the previous tab marked.
                    allLine.setVisibility(View.VISIBLE);
                    priceLine.setVisibility(View.INVISIBLE);
                    soldLine.setVisibility(View.INVISIBLE);
                    allView.setTextColor(activeColor) ;
                    priceView.setTextColor(normalColor);
                    soldView.setTextColor(normalColor);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        priceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                try {
                    // Cheapest first; bindProducts then stores this order as productsArray.
                    String sortNumStr = MainHouseProductsUtils.sortProducts(MainHouseProductsUtils.getProductsArray(),"price").toString() ;
                    bindProducts(sortNumStr,context,MainHouseProductsUtils.getTabsView()) ;
                    allLine.setVisibility(View.INVISIBLE);
                    priceLine.setVisibility(View.VISIBLE);
                    soldLine.setVisibility(View.INVISIBLE);
                    allView.setTextColor(normalColor);
                    priceView.setTextColor(activeColor);
                    soldView.setTextColor(normalColor);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        soldView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                try {
                    // Highest buy_count first.
                    String sortNumStr = MainHouseProductsUtils.sortProducts(MainHouseProductsUtils.getProductsArray(),"buy_count").toString() ;
                    bindProducts(sortNumStr,context,MainHouseProductsUtils.getTabsView()) ;
                    allLine.setVisibility(View.INVISIBLE);
                    priceLine.setVisibility(View.INVISIBLE);
                    soldLine.setVisibility(View.VISIBLE);

                    allView.setTextColor(normalColor);
                    priceView.setTextColor(normalColor);
                    soldView.setTextColor(activeColor);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
