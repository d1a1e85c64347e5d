/*
 * Fills a ListView with news items held as JSONObjects, one row each. getView inflates a row once
 * and caches its views in the ViewHolder through the static set helpers. On every bind it reads
 * title, image_url, description, node_name and uptime from the object, shows them, and loads the
 * image through ImageLoader2. A single flag given to the constructor decides whether every row
 * shows the play icon.
 */
package app.forum;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zjsjtz.ecstore.R;

import java.util.ArrayList;

import org.json.JSONObject;

import image.ImageLoader2;
import app.util2.FormatUtils;

public class InformationListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<JSONObject> information;
    /**
     * Applies to all rows alike; it cannot differ per item.
     */
    private boolean showPlayIcon;

    /**
     * The list is kept by reference, so the caller and the adapter share one list.
     */
    public InformationListAdapter(Context context, ArrayList<JSONObject> information, boolean check) {
        this.context = context;
        this.information = information;
        showPlayIcon = check;
    }

    @Override
    public int getCount() {
        // Requires a non-null list.
        return information.size();
    }

    @Override
    public Object getItem(int item) {
        return information.get(item);
    }

    @Override
    public long getItemId(int id) {
        // Positions also serve as row ids.
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View item = null;
        ViewHolder cHolder;
        // Views are looked up only when a row is inflated; recycled rows get the cached holder
        // back from the tag.
        if (convertView == null) {
            cHolder = new ViewHolder();
            item = View.inflate(context, R.layout.item_information, null);

            ViewHolder.setNewsImage(cHolder, (ImageView) item.findViewById(R.id.news_imageview));
            ViewHolder.setTitleView(cHolder, (TextView) item.findViewById(R.id.title_textview));
            ViewHolder.setContentView(cHolder, (TextView) item.findViewById(R.id.content_textview));
            ViewHolder.setTimeView(cHolder, (TextView) item.findViewById(R.id.time_textview));
            ViewHolder.setCategoryView(cHolder, (TextView) item.findViewById(R.id.fenlei_textview));
            ViewHolder.setPlayIcon(cHolder, (ImageView) item.findViewById(R.id.play_imageview));
            item.setTag(cHolder);
        } else {
            item = convertView;
            cHolder = (ViewHolder) item.getTag();
        }

        JSONObject news = information.get(position);
        // optString and optLong do not throw on a missing key: text fields fall back to an empty
        // string and uptime to 0, so an incomplete item still renders.
        String title = news.optString("title");
        String img_url = news.optString("image_url");
        String content = news.optString("description");
        String node = news.optString("node_name");

        ViewHolder.getTitleView(cHolder).setText(title);
        ViewHolder.getContentView(cHolder).setText(content);
        // uptime is shown with the month-and-day pattern, for example 03月07日.
        ViewHolder.getTimeView(cHolder).setText(FormatUtils.formatEpochWithPattern(news.optLong("uptime"), "MM月dd日"));
        ViewHolder.getCategoryView(cHolder).setText(node);
        ImageLoader2.loadImage(img_url, ViewHolder.getNewsImage(cHolder));

        // Visibility is set in both branches so a recycled row never keeps a stale state; GONE
        // also frees the icon's space.
        if (showPlayIcon) {
            ViewHolder.getPlayIcon(cHolder).setVisibility(View.VISIBLE);
        } else {
            ViewHolder.getPlayIcon(cHolder).setVisibility(View.GONE);
        }
        return item;

    }

    /**
     * Caches one row's child views. The constructor is private, yet the enclosing adapter can
     * still call it. Each static set helper stores a view and returns it, and each get helper
     * reads it back.
     */
    public static class ViewHolder {
        private ImageView newsImage;
        private TextView titleView; // 标题
        private TextView contentView; // 内容
        private TextView timeView; // 时间
        private TextView categoryView; // 分类
        private ImageView playIcon; // 播放图标

        private ViewHolder() {
        }

        public static ImageView getNewsImage(ViewHolder holder) {
            return holder.newsImage;
        }

        public static ImageView setNewsImage(ViewHolder holder, ImageView newsImage) {
            holder.newsImage = newsImage;
            return newsImage;
        }

        public static TextView getTitleView(ViewHolder holder) {
            return holder.titleView;
        }

        public static TextView setTitleView(ViewHolder holder, TextView titleView) {
            holder.titleView = titleView;
            return titleView;
        }

        public static TextView getContentView(ViewHolder holder) {
            return holder.contentView;
        }

        public static TextView setContentView(ViewHolder holder, TextView contentView) {
            holder.contentView = contentView;
            return contentView;
        }

        public static TextView getTimeView(ViewHolder holder) {
            return holder.timeView;
        }

        public static TextView setTimeView(ViewHolder holder, TextView timeView) {
            holder.timeView = timeView;
            return timeView;
        }

        public static TextView getCategoryView(ViewHolder holder) {
            return holder.categoryView;
        }

        public static TextView setCategoryView(ViewHolder holder, TextView categoryView) {
            holder.categoryView = categoryView;
            return categoryView;
        }

        public static ImageView getPlayIcon(ViewHolder holder) {
            return holder.playIcon;
        }

        public static ImageView setPlayIcon(ViewHolder holder, ImageView playIcon) {
            holder.playIcon = playIcon;
            return playIcon;
        }
    }
}
