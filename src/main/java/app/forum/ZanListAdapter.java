/*
 * Lists ForumPraisedMyPostInfo entries in a ListView. Each row shows the author's avatar and name,
 * the post's type tag and title, and a relative time. The activity is used only to inflate rows.
 * Items come later through setItems, and until then the list is empty.
 */
package app.forum;

import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drararia.westore.ui.CircleImageView;
import com.dalrador.bean.ForumPraisedMyPostInfo;
import com.zjsjtz.ecstore.R;

import java.util.List;

import image.ImageLoader2;
import app.util2.FormatUtils;

public class ZanListAdapter extends BaseAdapter {
    private List<ForumPraisedMyPostInfo> items;
    private final FragmentActivity activity;

    public ZanListAdapter(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the list to redraw.
     */
    public void setItems(List<ForumPraisedMyPostInfo> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before any data arrives.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View item = null;
        final ViewHolder cHolder;
        if (convertView == null) {
            cHolder = new ViewHolder();
            item = View.inflate(activity, R.layout.item_zan_list, null);
            cHolder.avatar = (CircleImageView) item.findViewById(R.id.zan_user_avtar);
            cHolder.name = (TextView) item.findViewById(R.id.user_name_tv);
            cHolder.time = (TextView) item.findViewById(R.id.fa_tie_time);
            cHolder.content = (TextView) item.findViewById(R.id.tie_context);
            item.setTag(cHolder);

        } else {
            item = convertView;
            cHolder = (ViewHolder) item.getTag();
        }
        // The post's type name goes in green brackets before its title through Html.fromHtml.
        ForumPraisedMyPostInfo forum = items.get(position);
        // 设置信息
        cHolder.content.setText(Html.fromHtml("<font color='#2D9D53'>["+forum.getType_name()+"] "+"</font>"+ forum.getName()));

        // created must be a decimal number string, or parseLong throws;
        // FormatUtils.formatRelativeTime compares the publish time with now, both in the same
        // dotted pattern.
        String publishTime = FormatUtils.formatEpochWithPattern(Long.parseLong(forum.getCreated()), "yyyy.MM.dd HH:mm:ss");
        String nowTime = FormatUtils.currentDateTimeDotted();
        cHolder.time.setText(FormatUtils.formatRelativeTime(publishTime, nowTime));
        // TextUtils.isEmpty covers both null and empty authors, which show a placeholder name
        // instead of blank text.
        cHolder.name.setText(TextUtils.isEmpty(forum.getAuthor()) ? "未设置名字" : forum.getAuthor());
        ImageLoader2.loadImage(forum.getAvatar(), cHolder.avatar);  //loadAvatar
        return item;
    }

    /**
     * Its fields are assigned directly in getView when a row is first inflated.
     */
    public class ViewHolder {
        public CircleImageView avatar;
        public TextView name;
        public TextView content;
        public TextView time;
        public TextView extraText;
    }
}
