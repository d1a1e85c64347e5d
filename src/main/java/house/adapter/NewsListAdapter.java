/*
 * Feeds a ListView with news rows using the view-holder-in-tag pattern. Each row shows a title, a
 * description, a content key, a formatted release time and an optional icon. Every time a row is
 * bound, it also stores a false boolean for that item through TaskExecutor, keyed by the detail
 * URL prefix joined with the news id.
 */
package house.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.home.TaskExecutor;
import app.util2.FormatUtils;
import com.jalsavik.bean.getnewslist25.News;
import com.zjsjtz.ecstore.R;
import image.ImageLoader2;

import java.util.List;

public class NewsListAdapter extends BaseAdapter {

    private Context context ;
    private List<News> newsList ;
    private String detailUrlPrefix;

    public NewsListAdapter(Context context, List<News> newsList, String detailUrlPrefix) {
        this.context = context ;
        this.newsList = newsList ;
        this.detailUrlPrefix = detailUrlPrefix ;
    }


    @Override
    public int getCount() {
        return newsList.size();
    }

    @Override
    public Object getItem(int position) {
        return newsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids change whenever the list is reordered or items are
        // inserted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        NewsViewHolder holder ;
        // A new row is inflated and its holder stored as the tag only when no recycled view is
        // supplied; otherwise the holder is read back from the tag.
        if (convertView == null) {
            holder = new NewsViewHolder();
            // Inflating with a null root drops the layout_ attributes on the layout's root view.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_view, null);
            holder.contentView = (TextView) convertView.findViewById(R.id.contentKeyValueTextView);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageview);
            holder.descriptionView = (TextView) convertView.findViewById(R.id.seo_description) ;
            convertView.setTag(holder);
        } else {
            holder = (NewsViewHolder) convertView.getTag();
        }

        News news = newsList.get(position) ;
        // For example, a prefix "news_" and id "42" write false under "news_42"; this runs on
        // every bind, not only the first.
        TaskExecutor.putBoolean(context, detailUrlPrefix + news.news_id, false);
        holder.timeView.setText(FormatUtils.formatEpochStringChinese(news.releaseTime)) ;
        String title = news.titleName ;
        String label1 = news.detail ;
        holder.titleView.setText(title) ;
        holder.descriptionView.setText(news.description) ;
        holder.contentView.setText(news.contentKey) ;
        // Visibility is set in both branches because a recycled row may come from an item whose
        // icon was hidden or shown.
        if (!TextUtils.isEmpty(news.iconUrl)) {
            holder.imageView.setVisibility(View.VISIBLE);
            ImageLoader2.displayImage(news.iconUrl, holder.imageView);
        } else {
            holder.imageView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Non-static inner class, so each holder keeps a reference to its adapter.
     */
    public final class NewsViewHolder{
        public ImageView imageView;
        public TextView titleView;
        public TextView timeView;
        public TextView contentView;
        public TextView descriptionView ;
    }

}
