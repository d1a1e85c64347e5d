/*
 * Fills a ListView with forum posts, one row per ForumModel. getView builds or reuses a row
 * through the ViewHolder cache. It then binds the author, avatar, a green type tag before the
 * title, a relative publish time, the pinned label, the counts, the selected state of the praise,
 * report and collect icons, and an optional three-column image grid. Taps on report, praise and
 * collect go to listeners the owner registers through the setters, while taps on the title,
 * comment count or images open AgentActivity directly. The expand state is stored on each model,
 * so it survives row recycling.
 */
package app.forum;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drararia.westore.ui.CircleImageView;
import com.jalvador.westore.activity.AgentActivity;
import com.dalrador.bean.ForumModel;
import com.dalrador.fragment.ForumCommentFragment;
import com.zjsjtz.ecstore.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import image.ImageLoader2;
import app.util2.DisplayUtils;
import app.util2.FormatUtils;

public class ForumListAdapter extends BaseAdapter {

    /**
     * Held by reference; getCount and getView read it live, so the owner calls
     * notifyDataSetChanged after changing it.
     */
    private List<ForumModel> forumList; // 话题列表
    private Context context;
    private OnPraiseListener praiseListener; // 点赞监听接口
    private OnInformListener informListener; //举报监听接口
    //收藏监听接口
    private OnCollectionListener collectionListener;

    //添加收藏监听接口
    public void setCollectionListener(OnCollectionListener collectionListener) {
        this.collectionListener = collectionListener;
    }


    /**
     * 点赞监听接口
     */
    public void setPraiseListener(OnPraiseListener onPraiseListener) {
        this.praiseListener = onPraiseListener;
    }
    /**
     * 举报监听接口
     */
    public void setInformListener(OnInformListener onInformListener) {
        this.informListener = onInformListener;
    }

    public ForumListAdapter(Context context, List<ForumModel> list) {
        this.context = context;
        forumList = list;
    }

    @Override
    public int getCount() {
        // Requires a non-null list.
        return this.forumList.size();
    }

    @Override
    public Object getItem(int item) {
        return forumList.get(item);
    }

    @Override
    public long getItemId(int id) {
        // Row ids are just positions, so an item's id changes when items before it are added or
        // removed.
        return id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View item = null;
        final ViewHolder cHolder;
        // Child views are looked up only when a new row is inflated; reused rows take the cached
        // holder from the view's tag.
        if (convertView == null) {
            cHolder = new ViewHolder();
            item = View.inflate(context, R.layout.item_forum_list, null);

            ViewHolder.setAvatar(cHolder, (CircleImageView) item.findViewById(R.id.item_forum_user_image));
            ViewHolder.setName(cHolder, (TextView) item.findViewById(R.id.item_forum_user_name));
            ViewHolder.setTime(cHolder, (TextView) item.findViewById(R.id.item_forum_time));
            ViewHolder.setContent(cHolder, (TextView) item.findViewById(R.id.item_forum_content));
            ViewHolder.setTopView(cHolder, (TextView) item.findViewById(R.id.item_forum_set_top));
            ViewHolder.setCommentCount(cHolder, (TextView) item.findViewById(R.id.item_forum_comment));
            cHolder.collectionText = (TextView)item.findViewById(R.id.collection_tv);
            ViewHolder.setPraiseCount(cHolder, (TextView) item.findViewById(R.id.item_forum_good));
            ViewHolder.setReportView(cHolder, (TextView) item.findViewById(R.id.item_forum_jubao));
            // A ViewStub can be inflated only once, so it is inflated here at creation, and the
            // resulting RecyclerView is kept in the holder for all later binds of this row.
            ViewStub viewStub = (ViewStub)item.findViewById(R.id.viewStub);
            viewStub.setLayoutResource(R.layout.viewstub_imgbody);
            View inflate = viewStub.inflate();
            cHolder.imageList = (RecyclerView) inflate.findViewById(R.id.img_boy_rc);
            ViewHolder.setArrow(cHolder, (ImageView) item.findViewById(R.id.item_forum_arrow));
            cHolder.reportIcon = (ImageView)item.findViewById(R.id.ju_bao_icon);
            cHolder.collectIcon = (ImageView)item.findViewById(R.id.collect_icon);
            ViewHolder.setPraiseIcon(cHolder, (ImageView) item.findViewById(R.id.forum_good_image));
            item.setTag(cHolder);
        } else {
            item = convertView;
            cHolder = (ViewHolder) item.getTag();
        }
        final ForumModel forum = forumList.get(position);
        // This is the same view as the holder's content field; the final local lets the arrow's
        // click handler below change its line limit.
        final TextView contentView = (TextView) item.findViewById(R.id.item_forum_content);
        ArrayList<String> images = forum.getImages ();
        // Rows without images hide the grid; the else branch is needed because a recycled row may
        // still show an earlier post's grid.
        if (images != null && images.size ()>0) {
                    //九宫格
            GridLayoutManager manager = new GridLayoutManager(item.getContext(),3);
            // A new three-column layout manager and adapter are made on every bind that has
            // images, so a post with 7 images fills rows of 3, 3 and 1.
            manager.setSmoothScrollbarEnabled(true);
            manager.setAutoMeasureEnabled(true);
            cHolder.imageList.setLayoutManager(manager);

            CircleImageAdapter adapter = new CircleImageAdapter(images,item.getContext());
            // Nested scrolling is turned off so the grid does not take scroll gestures away from
            // the enclosing list.
            cHolder.imageList.setNestedScrollingEnabled(false);
            cHolder.imageList.setAdapter(adapter);
            cHolder.imageList.setVisibility(View.VISIBLE);
            // An image tap opens the viewer screen with the full URL list and the tapped index as
            // extras.
            adapter.setListener(new CircleImageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, ArrayList<String> images) {
                    context.startActivity (AgentActivity.createIntent(context,33).putStringArrayListExtra("buy_house_pic_url",images).putExtra("current_image_index",position));
                }
            });
        } else {
            cHolder.imageList.setVisibility(View.GONE);
        }
        //布局展开
        if(forum.isOpen) {
            // Expanded posts show the up arrow and up to 999 lines, so all text shows; collapsed
            // posts show the down arrow and two lines. Both branches run on each bind so a
            // recycled row drops the last post's state.
            ViewHolder.getArrow(cHolder).setImageResource(R.drawable.forum_arrow_up);
            contentView.setMaxLines (999);
        }else {
            ViewHolder.getArrow(cHolder).setImageResource(R.drawable.forum_arrow_down);
            contentView.setMaxLines (2);
        }

        //点赞图标设置
        if (forum.getIs_praise().equals("true")) {
            ViewHolder.getPraiseIcon(cHolder).setSelected(true);
        } else {
            ViewHolder.getPraiseIcon(cHolder).setSelected(false);
        }
        // As with is_praise above, equals is called on the value itself, so is_inform and
        // is_collect must be non-null; each icon's selected state is set in both branches because
        // rows are recycled.
        if (forum.getIs_inform().equals("true")) {
            cHolder.reportIcon.setSelected(true);
        } else {
            cHolder.reportIcon.setSelected(false);
        }
        if (forum.getIs_collect().equals("true")) {
            cHolder.collectIcon.setSelected(true);
        } else {
            cHolder.collectIcon.setSelected(false);
        }
        //设置信息
        ViewHolder.getName(cHolder).setText(forum.getAuthor());
        // A post without a type gets an empty tag, shown as [] before the title.
        String class_name = forum.getType() != null ? forum.getType().name : "";
        // Html.fromHtml renders the bracketed type name in green ahead of the title text.
        ViewHolder.getContent(cHolder).setText(Html.fromHtml("<font color='#028b32'>["+class_name+"] </font>" + forum.getName()));
        // created must hold a decimal number string, or parseLong throws; both the publish time
        // and the current time are rendered in the yyyy.MM.dd HH:mm:ss pattern that formatTimeAgo
        // parses back.
        String publishTime = FormatUtils.formatEpochWithPattern(Long.parseLong(forum.getCreated()), "yyyy.MM.dd HH:mm:ss");
        String nowTime = FormatUtils.currentDateTimeDotted();
        ViewHolder.getTime2(cHolder).setText(formatTimeAgo(publishTime, nowTime));
        // This form of the comparison accepts a null is_top; pinned rows show the label, and the
        // others keep its space with INVISIBLE.
        if ( "true".equals(forum.getIs_top())) {// 置顶
            ViewHolder.getTopView(cHolder).setVisibility(View.VISIBLE);
        } else {
            ViewHolder.getTopView(cHolder).setVisibility(View.INVISIBLE);
        }
        //展开箭头
        ViewHolder.getArrow(cHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler checks the model's current flag, updates the arrow and line limit,
                // then flips the flag, so the choice holds when the row is bound again after
                // scrolling.
                if(forum.isOpen) {
                    ((ImageView)v).setImageResource(R.drawable.forum_arrow_down);
                    contentView.setMaxLines (2);
                }else {
                    ((ImageView)v).setImageResource(R.drawable.forum_arrow_up);
                   contentView.setMaxLines (999);
                }
                forum.isOpen = !forum.isOpen;
            }
        });
        // Both count labels are rebuilt on every bind from the model's counts.
        ViewHolder.getCommentCount(cHolder).setText("评论(" + forum.getComments_count() + ")");
        ViewHolder.getPraiseCount(cHolder).setText("赞(" + forum.getPraises_count() + ")");
        // 加载图像
        ImageLoader2.loadImage(forum.getAvatar(), ViewHolder.getAvatar(cHolder));

        // Report, praise and collect taps pass the model and its row position to listeners set by
        // the owner; these handlers expect the matching setter to have been called.
        ViewHolder.getReportView(cHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                informListener.OnInform(forum, position);
            }
        });
        // The praise count text, not the praise icon, is the tap target.
        ViewHolder.getPraiseCount(cHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                praiseListener.OnPraise(forum, position);
            }
        });
        // Tapping the comment count or the content both open AgentActivity with the whole
        // ForumModel as an extra under ForumCommentFragment.FORUM_COMMENT_ID.
        ViewHolder.getCommentCount(cHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(AgentActivity.createIntent(context, 774).putExtra(ForumCommentFragment.FORUM_COMMENT_ID, forum));
            }
        });
        ViewHolder.getContent(cHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(AgentActivity.createIntent(context, 774).putExtra(ForumCommentFragment.FORUM_COMMENT_ID, forum));
            }
        });

        //添加收藏监听
        cHolder.collectionText.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                collectionListener.OnCollection (forum,position);
            }
        });
        return item;
    }


    // 一天以内显示"x个小时前"或"x分钟前"，否则显示原时间
    public String formatTimeAgo(String startTime,String entTime){
        StringBuffer b = new StringBuffer();
        // Milliseconds in a day, an hour, a minute and a second.
        long nd = 1000 * 24 * 60 * 60;
        long nh = 1000 * 60 * 60;
        long nm = 1000 * 60;
        long ns = 1000;
        long diff;
        long day = 0;
        long hour = 0;
        long min = 0;
        long sec = 0;
        long ms = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");//自定义读取日期格式
        try {
            Date begin =sdf.parse(startTime);
            Date end =sdf.parse(entTime);
            // The gap is split into day, hour, minute, second and millisecond parts, each the
            // remainder left after the larger units; a gap of 3h25m10s gives day 0, hour 3, min
            // 25, sec 10.
            diff = end.getTime() - begin.getTime();
            day = diff / nd;
            hour = diff / nh - day * 24;
            min = diff / nm - day * 24 * 60 - hour * 60;
            sec = diff / ns - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60;
            ms = diff - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000 - min * 60 * 1000 - sec * 1000;
        } catch (Exception e) {
            // A parse failure is only logged; every part stays 0, so the result falls through to
            // the one-minute text.
            e.printStackTrace();
        }


        // A gap of a day or more returns the start time string unchanged. Otherwise whole hours
        // are used (3h25m gives 3个小时前), then whole minutes (45m gives 45分钟前). Gaps under a minute,
        // and start times in the future whose parts come out negative, all give 1分钟前.
        if(day>0){
            b.append(startTime);
        }else  if(hour>0 &&hour<=24){
            b.append(hour);
            b.append("个小时前");
        }else if(min>0 && min<=60){
            b.append(min);
            b.append("分钟前");
        }else {
            b.append("1");
            b.append("分钟前");
        }
        // Prints the full breakdown to standard output on every call, so once per bound row.
        System.out.println(day+"天"+hour+"小时"+min+"分"+sec+"秒"+ms+"毫秒");
        return b.toString();
    }
    /**
     * 添加一张缩略图，点击打开大图浏览
     */
    private void addImage(LinearLayout parent, int image_index, final ArrayList<String> images) {

        // Builds one square thumbnail, a quarter of the screen width on each side, with a 12 pixel
        // right margin and center crop, and appends it to the parent; a tap opens the image viewer
        // at this image's index with the full list.
        ImageView imageView = new ImageView(context);

        int imgIvWidth = (int) DisplayUtils.getScreenWidth() / 4;
        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(
                imgIvWidth, imgIvWidth);
        imageLayoutParams.rightMargin = 12;
        imageView.setLayoutParams(imageLayoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader2.loadImage(images.get(image_index), imageView);
        // A final copy of the index so the click handler can read it.
        final int index = image_index;
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                context.startActivity(AgentActivity.createIntent(context,33)
                        .putStringArrayListExtra("buy_house_pic_url", images).putExtra("current_image_index", index));
            }
        });
        parent.addView(imageView);
    }

    /**
     * Caches a row's child views so getView does not search the tree again on reuse. The older
     * views are private and reached through static get and set helpers that take the holder; each
     * set helper also returns the view it stores. The newer fields are public and assigned
     * directly.
     */
    public static class ViewHolder {
        public TextView collectionText; //收藏
        public ImageView reportIcon;
        public ImageView collectIcon;
        public RecyclerView imageList;

        public static ImageView getArrow(ViewHolder holder) {
            return holder.arrow;
        }

        public static ImageView setArrow(ViewHolder holder, ImageView arrow) {
            holder.arrow = arrow;
            return arrow;
        }

        public static TextView getReportView(ViewHolder holder) {
            return holder.reportView;
        }

        public static TextView setReportView(ViewHolder holder, TextView reportView) {
            holder.reportView = reportView;
            return reportView;
        }

        public static ImageView getPraiseIcon(ViewHolder holder) {
            return holder.praiseIcon;
        }

        public static ImageView setPraiseIcon(ViewHolder holder, ImageView praiseIcon) {
            holder.praiseIcon = praiseIcon;
            return praiseIcon;
        }

        public static TextView getContent(ViewHolder holder) {
            return holder.contentView;
        }

        public static TextView setContent(ViewHolder holder, TextView contentView) {
            holder.contentView = contentView;
            return contentView;
        }

        /**
         * Reads the view stored by setTime.
         */
        public static TextView getTime2(ViewHolder holder) {
            return holder.timeView;
        }

        public static TextView setTime(ViewHolder holder, TextView timeView) {
            holder.timeView = timeView;
            return timeView;
        }

        public static TextView getName(ViewHolder holder) {
            return holder.nameView;
        }

        public static TextView setName(ViewHolder holder, TextView nameView) {
            holder.nameView = nameView;
            return nameView;
        }

        public static CircleImageView getAvatar(ViewHolder holder) {
            return holder.avatar;
        }

        public static CircleImageView setAvatar(ViewHolder holder, CircleImageView avatar) {
            holder.avatar = avatar;
            return avatar;
        }

        public static TextView getCommentCount(ViewHolder holder) {
            return holder.commentCountView;
        }

        public static TextView setCommentCount(ViewHolder holder, TextView commentCountView) {
            holder.commentCountView = commentCountView;
            return commentCountView;
        }

        public static TextView getPraiseCount(ViewHolder holder) {
            return holder.praiseCountView;
        }

        public static TextView setPraiseCount(ViewHolder holder, TextView praiseCountView) {
            holder.praiseCountView = praiseCountView;
            return praiseCountView;
        }

        public static TextView getTopView(ViewHolder holder) {
            return holder.topView;
        }

        public static TextView setTopView(ViewHolder holder, TextView topView) {
            holder.topView = topView;
            return topView;
        }

        /**
         * Private, but the enclosing adapter can still create holders because a nested class's
         * private members are visible to it.
         */
        private ViewHolder() {

        }

        private CircleImageView avatar;
        private TextView nameView;
        private TextView timeView;
        private LinearLayout imageLayout;
        private TextView contentView;
        private TextView topView;
        private ImageView arrow;
        private ImageView praiseIcon;
        private TextView reportView; // 举报
        private TextView commentCountView; // 评论数
        private TextView praiseCountView; // 点赞数
    }

    /**
     * 点赞监听接口
     */
    public interface OnPraiseListener {
        /**
         * Receives the post whose praise count was tapped and its row position.
         */
        void OnPraise(ForumModel data, int position);
    }
    //收藏监听接口
    public interface OnCollectionListener {
        /**
         * Receives the post whose collect label was tapped and its row position.
         */
        void OnCollection(ForumModel data, int position);
    }

    /**
     * 举报监听接口
     */
    public interface OnInformListener {
        /**
         * Receives the post whose report label was tapped and its row position.
         */
        void OnInform(ForumModel data, int position);
    }
}
