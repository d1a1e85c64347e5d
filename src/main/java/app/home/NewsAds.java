/*
 * Builds and fills a home-screen announcements block, keeping all its state in static fields
 * shared by every caller. createView must run first: it stores the context, inflates a titled
 * header and the ads layout into a vertical container, and returns that container. bindView then
 * wires a given item view. It shows or hides the title row, loads the icon, passes the JSON
 * response to loadNews, which hands the parsed items to the marquee, and makes the list areas open
 * the announcement list. Because the fields are static, a later createView replaces the views that
 * bindView works on.
 */
package app.home;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drararia.westore.ui.FlowView;
import com.drararia.westore.ui.MarqueeView;
import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import app.base.ResponseChecker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util2.DisplayUtils;

public class NewsAds {

    /**
     * createView sets this and the click listeners read it, so every listener uses whichever
     * context was stored last.
     */
    private static Context context;
    private static LinearLayout container;

    private static View adsView;
    private static FlowView flowView;
    private static MarqueeView marqueeView;
    private static ImageView iconView;
    private static ArrayList<JSONObject> items;
    private static Point screenSize;
    public static Context getContext() {
        return context;
    }

    /**
     * Views whose tag is not a JSONObject are ignored. Otherwise the tag's "article_id"
     * is passed as a string extra (empty if absent).
     */
    public static View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View item) {
            if (item.getTag() instanceof JSONObject) {
                JSONObject itemInfo = (JSONObject) item.getTag();
                getContext().startActivity(AgentActivity.createIntent(getContext(), 406)
                        .putExtra("com.drararia.westore.EXTRA_NEWS_ARTICLE_ID", itemInfo.optString("article_id")));
            }
        }
    };

    public static View createView(Context obContext) {
        context = obContext;
        items = new ArrayList<>();
        screenSize = DisplayUtils.getScreenSize(((WindowManager) getContext().getSystemService(getContext().WINDOW_SERVICE)));
        container = new LinearLayout(getContext());
        LinearLayout.LayoutParams containerLP = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(containerLP);
        container.setOrientation(LinearLayout.VERTICAL);
        // The layout is inflated with a null parent, so the XML root's layout params are not
        // applied here.
        adsView = LayoutInflater.from(getContext()).inflate(R.layout.news_ads_items, null);

        View text_item_view=LayoutInflater.from(getContext()).inflate(R.layout.item_text, null);
        // The title row is added before adsView, so it sits above the announcements in the
        // vertical container.
        container.addView(text_item_view);
        TextView textView=(TextView)text_item_view.findViewById(R.id.item_text_title);
        textView.setText("生态公告");
        container.addView(adsView);

        return container;
    }

    private static void loadNews(final String guid, final Context context) {

        ArrayList<JSONObject> lessNews=new ArrayList<JSONObject>();
        try {
            // The guid argument is parsed as the JSON response body. Malformed JSON or a missing
            // data object is caught below and only logged.
            JSONObject jsonception = new JSONObject(guid);
            if (ResponseChecker.isSuccess(context, jsonception)) {
                JSONObject data = jsonception.getJSONObject("data");
                JSONArray lessNewss = data.optJSONArray("info");

                // A missing or empty info array leaves the marquee untouched.
                if ((lessNewss != null) && (lessNewss.length() > 0)) {
                    lessNews.clear();
                    for (int i = 0; i < lessNewss.length(); i++) {
                        JSONObject obj = lessNewss.getJSONObject(i);
                        lessNews.add(obj);
                    }
                    if(lessNews.size()>0){
                        showNews(false, lessNews);
                    }else{
                        showNews(true, lessNews);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }


    /**
     * true hides the whole ads view; false replaces the marquee's notices with the list.
     * marqueeView must already have been set by bindView.
     */
    private static void showNews( boolean isHideFirst, ArrayList<JSONObject> lessNews) throws JSONException {

        if (!isHideFirst) {

            marqueeView.updateNotices(lessNews);

        } else {
            adsView.setVisibility(View.GONE);
        }

    }
    /**
     * Precondition: createView has already run, because adsView is read below. isTit is compared
     * with the strings "true" and "false", and any other value leaves the title row's visibility
     * unchanged.
     */
    public static void bindView(String guid, final Context context, View view, String newsIcon, String isTit) {
        LinearLayout isshow_title=view.findViewById(R.id.isshow_title);
        if(isTit.equals("true")){
            isshow_title.setVisibility(View.VISIBLE);
        }
        if(isTit.equals("false")){
            isshow_title.setVisibility(View.GONE);
        }


        iconView = view.findViewById(R.id.icon_news);
        marqueeView = view.findViewById(R.id.marqueeViews);
        marqueeView.setTag(guid);
        marqueeView.setOnClickListener(itemClickListener);

        image.ImageLoader2.displayImage(newsIcon, iconView);
        // marqueeView is assigned above, before this call, because showNews reads it.
        loadNews(guid, context);
        LinearLayout list_gonggao_linearlayout = adsView.findViewById(R.id.list_gonggao_linearlayout);

        // The link and the list area both open the same agent screen, code 290.
        adsView.findViewById(R.id.to_list_linearlayout).setOnClickListener(new View.OnClickListener()   {
            @Override
            public void onClick(View view) {
                getContext().startActivity(AgentActivity.createIntent(getContext(), 290));
            }
        });

        list_gonggao_linearlayout.setOnClickListener(new View.OnClickListener()   {
            @Override
            public void onClick(View view) {
                getContext().startActivity(AgentActivity.createIntent(getContext(), 290));
            }
        });
    }
}
