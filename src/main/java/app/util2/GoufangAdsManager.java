/*
 * Parses a news-list reply and puts a ViewFlipper of tappable title rows into the given frame.
 * Each row opens AgentActivity with screen code 6401, passing the article's id, title and detail
 * as extras.
 */
package app.util2;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.jalsavik.bean.getnewslist25.GetNewsListResp;
import com.jalsavik.bean.getnewslist25.News;
import com.jalvador.westore.activity.AgentActivity;

import java.util.List;

/**
 * The estate news strip of the home-buying page: the titles of an hsmis.getnews reply, one at a
 * time, turning every few seconds. A tap opens that article. A reply with no news leaves the
 * frame empty.
 */
public class GoufangAdsManager {

    /**
     * Milliseconds each title stays before the next one shows; used only when there is more than
     * one title.
     */
    private static final int FLIP_INTERVAL = 3000;

    public void showAds(String responseJson, final Activity activity, FrameLayout container) {
        // Cleared before parsing, so a repeat call replaces the earlier strip instead of adding a
        // second one, and a reply with no news leaves the frame empty.
        container.removeAllViews();
        // A malformed text makes fromJson2 throw, and nothing here catches it; a null result
        // returns on the next line.
        GetNewsListResp resp = GsonUtils.fromJson2(responseJson, GetNewsListResp.class);
        if (resp == null || resp.data == null || resp.data.listNews == null || resp.data.listNews.isEmpty()) {
            return;
        }
        List<News> listNews = resp.data.listNews;
        ViewFlipper flipper = new ViewFlipper(activity);
        // The loop variable is final, so each click listener keeps its own news item rather than
        // the last one.
        for (final News news : listNews) {
            TextView titleView = new TextView(activity);
            titleView.setText(news.titleName);
            titleView.setSingleLine(true);
            titleView.setGravity(Gravity.CENTER_VERTICAL);
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(AgentActivity.newIntent(activity, 6401)
                            .putExtra("com.jalvador.westore.EXTRA_ARTICLE_ID", news.news_id)
                            .putExtra("com.jalvador.westore.EXTRA_TITLE", news.titleName)
                            .putExtra("com.jalvador.westore.EXTRA_DATA", news.detail));
                }
            });
            flipper.addView(titleView);
        }
        container.addView(flipper, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // With a single title the flipper is left still instead of flipping back to the same row.
        if (listNews.size() > 1) {
            flipper.setFlipInterval(FLIP_INTERVAL);
            flipper.startFlipping();
        }
    }
}
