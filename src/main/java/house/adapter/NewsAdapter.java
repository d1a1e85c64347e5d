/*
 * Fills a ListView with news items, each row showing a title, a release time, a description and an
 * icon. getView uses the holder pattern. A new row is inflated from item_news, and its views are
 * stored in a NewsViewHolder set as the row's tag; a recycled row gets its holder back from that
 * tag. Every call then rebinds all four views from the News at that position, so recycled rows
 * never keep old content.
 */
package house.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsavik.bean.getnewslist25.News;
import com.zjsjtz.ecstore.R;

import java.util.List;

import image.ImageLoader2;
import app.util2.FormatUtils;

/**
 * <p>
 * 新闻动态适配器
 */

public class NewsAdapter extends BaseAdapter {

    private List<News> newsList;
    private Context context;

    public NewsAdapter(Context context, List<News> newsList){
        this.context = context;
        this.newsList = newsList;
    }

    @Override
    public int getCount() {
        return newsList.size();
    }

    @Override
    public Object getItem(int i) {
        return newsList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // This holder is the only tag the adapter sets on rows, so the cast in the else branch
        // holds for every view it created.
        final NewsViewHolder viewHolder;
        if (view == null) {
            viewHolder = new NewsViewHolder();
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_news,null);
            viewHolder.titleText = (TextView) view.findViewById(R.id.titleNameTextView);
            viewHolder.timeText = (TextView) view.findViewById(R.id.releaseTimeTextView);
            viewHolder.iconImage = (ImageView) view.findViewById(R.id.iconImageView);
            viewHolder.descriptionText = (TextView) view.findViewById(R.id.descriptionTextView);
            view.setTag(viewHolder);
        } else {
           viewHolder = (NewsViewHolder) view.getTag();
        }

        News news = newsList.get(i);

        // 新闻时间
        String formatedTime = FormatUtils.formatEpochStringChinese(news.releaseTime);
        viewHolder.timeText.setText(formatedTime);

        // 新闻标题
        String title = news.titleName;
        viewHolder.titleText.setText(title);

        // 新闻简述
        String description = news.description;
        viewHolder.descriptionText.setText(description);

        // 图标
        ImageLoader2.displayImage(news.iconUrl, viewHolder.iconImage);

        return view;
    }

    /**
     * Declared as a non-static inner class, so each instance is tied to an adapter instance.
     */
    public final class NewsViewHolder {
        public TextView titleText;
        public TextView timeText;
        public ImageView iconImage;
        public TextView descriptionText;
    }
}
