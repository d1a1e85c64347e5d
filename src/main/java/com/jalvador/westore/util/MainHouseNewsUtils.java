/*
 * Builds a vertical container around the house-news layout and fills a marquee view with news
 * items parsed from a JSON array string. A shared click listener opens an article screen for the
 * item tagged on a tapped view. All state is static and shared across calls, so createView must
 * run before bindNews: it stores the context the listener uses and the news view that is hidden
 * when there are no items.
 */
package com.jalvador.westore.util;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drararia.westore.ui.FlowView;
import com.drararia.westore.ui.HouseNewsMarqueeView;
import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.home.TaskExecutor;

public class MainHouseNewsUtils extends FragmentActivity{

    private static Point screenSize;
    private static View newsView;
    private static Context appContext;
    private static LinearLayout rootLayout ;
    private static HouseNewsMarqueeView marqueeView ;
    private static FlowView flowView;
    private static ArrayList<JSONObject> newsList ;
    private static ImageView imageView ;

    public static View.OnClickListener articleClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only views with a tag react, and the tag is cast to JSONObject, so a tag of any
                // other type fails the cast.
                if(v.getTag()!=null){
                    JSONObject jso = (JSONObject) v.getTag() ;
                    MainHouseNewsUtils.getAppContext().startActivity(AgentActivity.createIntent(MainHouseNewsUtils.getAppContext(), 406)
                            .putExtra("com.drararia.westore.EXTRA_NEWS_ARTICLE_ID", jso.optString("id"))) ;
                }

            }
        };

    public static Context getAppContext() {
        return appContext;
    }

    public static View createView(Context context){
        // Kept statically because articleClickListener reads it through getAppContext when it
        // starts the article activity.
        MainHouseNewsUtils.appContext = context ;
        newsList = new ArrayList<>() ;
        WindowManager windowManager = (WindowManager)appContext.getSystemService(Context.WINDOW_SERVICE);;
        screenSize = TaskExecutor.getScreenSize(windowManager);

        rootLayout =  new LinearLayout(context);
        LinearLayout.LayoutParams linearParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        rootLayout.setLayoutParams(linearParam);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        // Also kept statically so showNews can hide this whole view later.
        newsView = LayoutInflater.from(context).inflate(R.layout.main_house_news, null) ;
        rootLayout.addView(newsView);
        return rootLayout ;
    }


    private static void parseNews(String returnObj,Context context){
        ArrayList<JSONObject> news = new ArrayList<>();
        try {
            JSONArray newsArray = new JSONArray(returnObj) ;
            // An empty array leaves the marquee and the visibility unchanged. A parse failure is
            // caught below and only printed.
            if(newsArray.length()>0){
                news.clear();
                for(int i=0;i<newsArray.length();i++){
                    news.add(newsArray.getJSONObject(i)) ;
                }
                if(news.size()>0){
                    showNews(false,news) ;
                }else{
                    showNews(true,news) ;
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Passing true hides the news view stored by createView. Passing false hands the items to the
     * marquee found in bindNews, so bindNews must set marqueeView first.
     */
    private static void showNews(boolean status,ArrayList<JSONObject> news) throws JSONException {
        if(!status){
            marqueeView.updateNotices(news);
        }else{
            newsView.setVisibility(View.GONE) ;
        }
    }

    /**
     * The marquee is looked up in the view passed here, which shadows the static newsView. If that
     * view lacks mainHouseMarqueeViews, marqueeView is null and the resulting NullPointerException
     * is caught and printed in parseNews.
     */
    public static void bindNews(String newsData,Context context,View newsView){
        marqueeView = (HouseNewsMarqueeView) newsView.findViewById(R.id.mainHouseMarqueeViews) ;
        parseNews(newsData,context) ;
    }
}
