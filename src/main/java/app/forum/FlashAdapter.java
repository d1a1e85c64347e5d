/*
 * Shows a list of JSON records as rows, each with an image, a title and a formatted time. The list
 * is given at construction and read directly by the count, item and view methods. getView reuses
 * rows through a tag-stored FlashViewHolder, whose static accessors store and fetch its three
 * views. Fields are read with optString, so a missing key yields an empty string instead of an
 * exception.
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

import app.util2.FormatUtils;
import image.ImageLoader2;

public class FlashAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, so changes the caller makes to this list show up on the next layout pass.
     */
    private ArrayList<JSONObject> items;

    public FlashAdapter(Context context, ArrayList<JSONObject> items) {
        this.context = context;
        this.items = items;
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {

        View view2 = null;
        FlashViewHolder holder;
        // A fresh row is inflated and its three views are stored in the holder via the static
        // setters, then the holder is kept in the row's tag for reuse.
        if (view == null) {
            holder = new FlashViewHolder();
            view2 = View.inflate(context, R.layout.item_flash, null);

            FlashViewHolder.setImageView(holder, (ImageView) view2.findViewById(R.id.news_imageview));

            FlashViewHolder.setTitleView(holder, (TextView) view2.findViewById(R.id.title_textview));
            FlashViewHolder.setTimeView (holder, (TextView) view2.findViewById(R.id.time_textview));



            view2.setTag(holder);

        }else{
            holder = (FlashViewHolder) view.getTag();
            view2 = view;
        }

        // Each key below falls back to "" when absent, so the title and image URL may be empty.
        JSONObject info = items.get(i);
        String title		= info.optString("title");
        String image_url	= info.optString("image_url");
        String uptime		= info.optString("uptime");

        FlashViewHolder.getTitleView(holder).setText(title);

        // The raw uptime string is handed to the formatter unparsed; the adapter does not check it
        // is numeric.
        FlashViewHolder.getTimeView(holder).setText(
                FormatUtils.formatEpochStringChinese(uptime));
        ImageLoader2.displayImage(image_url, FlashViewHolder.getImageView(holder));

        return view2;
    }

    /**
     * Keeps its fields private and exposes them only through static get/set helpers that take the
     * holder as their first argument; each setter returns the view it stored.
     */
    public static class FlashViewHolder {
        private TextView titleView;
        private TextView timeView;
        private ImageView imageView;

        public static ImageView getImageView(FlashViewHolder flashViewHolder) {
            return flashViewHolder.imageView;
        }

        public static ImageView setImageView(FlashViewHolder flashViewHolder, ImageView imageView) {
            flashViewHolder.imageView = imageView;
            return imageView;
        }

        public static TextView getTitleView(FlashViewHolder flashViewHolder) {
            return flashViewHolder.titleView;
        }

        public static TextView setTitleView(FlashViewHolder flashViewHolder, TextView textView) {
            flashViewHolder.titleView = textView;
            return textView;
        }

        public static TextView getTimeView(FlashViewHolder flashViewHolder) {
            return flashViewHolder.timeView;
        }

        public static TextView setTimeView (FlashViewHolder flashViewHolder, TextView textView) {
            flashViewHolder.timeView = textView;
            return textView;
        }
    }
}
