/*
 * Shows a forum post and its comments in one RecyclerView. Position 0 is the post header and
 * positions 1 to n map to comments at index position minus one, so the item count is the comment
 * count plus one. onCreateViewHolder chooses a layout by view type. onBindViewHolder fills either
 * the header or a comment row with its nested replies. Image taps build an intent through
 * AgentActivity.createIntent with code 33, carrying the URL list and the tapped index. Reply and
 * comment taps go to the two optional listeners.
 */
package app.forum;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drararia.westore.ui.CircleImageView;
import com.dalrador.bean.ForumCommentModel;
import com.dalrador.bean.ForumModel;
import com.dalrador.bean.ReplyToCommentInfo;
import com.dalrador.ui.CommentListView;
import com.zjsjtz.ecstore.R;

import java.util.ArrayList;
import java.util.List;

import app.util2.DisplayUtils;
import app.util2.FormatUtils;
import image.ImageLoader2;

public class ForumDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type for position 0, the post header; TYPE_COMMENT covers all later positions.
     */
    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_COMMENT = 1;
    private final LayoutInflater inflater;
    /**
     * Must be non-null, since getItemCount calls size on it directly.
     */
    private List<ForumCommentModel> comments;
    private ForumModel forum;
    private Context context;
    /**
     * Receives taps on nested replies; left public, so it may also be set without the setter.
     */
    public OnReplyClickListener replyListener;
    private ForumDetailAdapter.OnCommentClickListener itemClickListener;

    public ForumDetailAdapter(Context context, List<ForumCommentModel> items, ForumModel forum) {
        this.context = context;
        this.comments = items;
        this.forum    = forum;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Adds one square, centre-cropped image, a quarter of the screen width wide, with a 12 px
     * right margin. Tapping it opens the image viewer at index i within strings.
     */
    private void addImage(LinearLayout linearLayout, int i, ArrayList<String> strings) {
        ImageView imageView = new ImageView(this.context);
        // The width is cast to int before the integer division, so a 1080 px screen gives 270 px
        // and 1081 px also gives 270 px.
        int j = (int) DisplayUtils.getScreenWidth() / 4;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(j, j);
        layoutParams.rightMargin = 12;
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader2.displayImage(strings.get(i), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((ForumDetailAdapter.this).context).startActivity(
                        com.jalvador.westore.activity.AgentActivity.createIntent(getContext(ForumDetailAdapter.this), 33)
                                .putStringArrayListExtra("buy_house_pic_url", strings)
                                .putExtra("current_image_index", i));
            }
        });
        linearLayout.addView(imageView);
    }

    public void setOnReplyClickListener(OnReplyClickListener listener) {
        this.replyListener = listener;
    }

    public void setOnCommentClickListener(OnCommentClickListener listener) {
        this.itemClickListener = listener;
    }

    // The first row is the post itself, the rest are its comments
    public int getItemCount() {
        // An empty comment list still yields one row, the post header.
        return this.comments.size() + 1;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Rows are told apart by holder class, which onCreateViewHolder ties to the view type for
        // position 0.
        if (viewHolder instanceof ForumContentViewHolder) {
            ForumContentViewHolder holder = (ForumContentViewHolder) viewHolder;
            ArrayList<String> imgs = this.forum.getImages();
            // The grid is set up only when the post has images; a new three-column layout manager
            // and adapter are made on each bind.
            if (imgs != null && imgs.size() > 0) {
                GridLayoutManager gridLayoutManager = new GridLayoutManager(this.context, 3);
                gridLayoutManager.setSmoothScrollbarEnabled(true);
                gridLayoutManager.setAutoMeasureEnabled(true);
                ForumContentViewHolder.getImageList(holder).setLayoutManager(gridLayoutManager);
                CircleImageAdapter adapter = new CircleImageAdapter(imgs, this.context);
                // Nested scrolling is turned off so the image grid does not scroll on its own
                // inside the outer list.
                ForumContentViewHolder.getImageList(holder).setNestedScrollingEnabled(false);
                ForumContentViewHolder.getImageList(holder).setAdapter(adapter);
                adapter.setListener(new CircleImageAdapter.OnItemClickListener() {
                    public void onItemClick(int index, ArrayList<String> images) {
                        (ForumDetailAdapter.getContext(ForumDetailAdapter.this)).startActivity(
                                com.jalvador.westore.activity.AgentActivity
                                        .createIntent(getContext(ForumDetailAdapter.this), 33)
                                        .putStringArrayListExtra("buy_house_pic_url", images)
                                        .putExtra("current_image_index", index));
                    }
                });
            }

            String author = this.forum.getAuthor();
            ForumContentViewHolder.getNameView(holder).setText(author);
            String comments_count = this.forum.getComments_count();
            ForumContentViewHolder.getCommentTotalView(holder).setText("全部评论(" + comments_count + ")");
            String created = this.forum.getCreated();
            // created must be a numeric epoch string, or Long.parseLong throws; it is formatted
            // with the dotted pattern and compared with now.
            String created_time = FormatUtils.formatEpochWithPattern(
                    Long.parseLong(created), "yyyy.MM.dd HH:mm:ss");
            String now_time = FormatUtils.currentDateTimeDotted();
            ForumContentViewHolder.getTimeView(holder)
                    .setText(FormatUtils.formatRelativeTime(created_time, now_time));
            String is_top = this.forum.getIs_top();
            // Only the exact string "true" shows the pinned label; INVISIBLE hides it but keeps
            // its space in the layout.
            if ("true".equals(is_top)) {
                ForumContentViewHolder.getTopView(holder).setVisibility(View.VISIBLE);
            } else {
                ForumContentViewHolder.getTopView(holder).setVisibility(View.INVISIBLE);
            }
            String praises_count = this.forum.getPraises_count();
            // The like count is placed into the zan_text string resource via String.format.
            String zan_text = String.format(this.context.getResources().getString(R.string.zan_text), praises_count);
            ForumContentViewHolder.getZanNumberView(holder).setText(zan_text);
            String avatar = this.forum.getAvatar();
            ImageLoader2.displayImage(avatar, ForumContentViewHolder.getAvatarView(holder));

            // A post with no type gets an empty bracket before its name.
            String typename = (this.forum.getType() != null ? this.forum.getType().name : "");
            String title = this.forum.getName();
            ForumContentViewHolder.getContentView(holder)
                    .setText(Html.fromHtml("<font color='#06913a'>[" +
                            typename + "] </font>" + title));
        } else {

            // Shifted by one because position 0 is the header, so position 1 shows
            // comments.get(0).
            ForumCommentModel comment = this.comments.get(i - 1);
            CommentViewHolder commentViewHolder = (CommentViewHolder) viewHolder;
            ImageLoader2.displayImage(comment.getAvatar(), commentViewHolder.avatar);
            commentViewHolder.contentView.setText(comment.getContent());
            String created = comment.getCreated();
            String create_time = FormatUtils.formatEpochWithPattern(
                    Long.parseLong(created), "yyyy.MM.dd HH:mm:ss");
            String now_time = FormatUtils.currentDateTimeDotted();
            commentViewHolder.timeView.setText(FormatUtils.formatRelativeTime(create_time, now_time));
            commentViewHolder.nameView.setText(comment.getAuthor());
            List<ReplyToCommentInfo> list = comment.getReplay();
            // Replies are passed, together with their parent comment, to the nested list and shown
            // only when present; otherwise the list is GONE so it takes no space.
            if (list != null && list.size() > 0) {
                commentViewHolder.replyList.setComments(list, this.context, comment);
                commentViewHolder.replyList.setVisibility(View.VISIBLE);
                commentViewHolder.replyList.setOnClickReplyListener(new CommentListView.OnClickReplyListener() {
                    public void onClickReply(String topic_id, String comment_id, String reply_id, String author) {
                        // Checked at tap time, so a listener set after binding still receives taps
                        // on replies.
                        if (ForumDetailAdapter.this.replyListener != null) {
                            ForumDetailAdapter.this.replyListener.onClickReply(topic_id, comment_id, reply_id, author);
                        }
                    }
                });
            } else {
                commentViewHolder.replyList.setVisibility(View.GONE);
            }

            // The comment id is passed as both comment id and reply id, so a tap on the comment
            // itself reads as replying to that comment.
            commentViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (ForumDetailAdapter.getItemClickListener(ForumDetailAdapter.this) != null) {
                        ForumDetailAdapter.getItemClickListener(ForumDetailAdapter.this)
                                .onItemClick(
                                        comment.getTopic_id(),
                                        comment.getComment_id(),
                                        comment.getComment_id(),
                                        comment.getAuthor());
                    }
                }
            });
        }
    }

    /**
     * Type 0 inflates the post layout and any other type the comment layout; both attach to the
     * parent only for layout parameters.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view;
        RecyclerView.ViewHolder itemHolder = null;
        if (type == TYPE_CONTENT) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_forum_content, viewGroup, false);
            itemHolder = new ForumContentViewHolder(view);
        }else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_forum_comment_list, viewGroup, false);
            itemHolder = new CommentViewHolder(view);
        }

        return itemHolder;
    }

    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    /**
     * Only position 0 is the header; every other position is a comment.
     */
    public int getItemViewType(int position) {
        return (position == 0 ? ForumDetailAdapter.TYPE_CONTENT : ForumDetailAdapter.TYPE_COMMENT);
    }

    /**
     * Static accessor that the anonymous click listeners use to read the private listener field.
     */
    public static OnCommentClickListener getItemClickListener(ForumDetailAdapter adapter) {
        return adapter.itemClickListener;
    }

    public static Context getContext(ForumDetailAdapter adapter) {
        return adapter.context;
    }


    /**
     * Binds the header views once per holder. The ViewStub is given the image-body layout and
     * inflated in the constructor, so each holder owns one image grid; a stub can be inflated only
     * once.
     */
    public static class ForumContentViewHolder extends RecyclerView.ViewHolder {

        private TextView zanNumberView;
        private TextView nameView;
        private TextView timeView;
        private TextView contentView;
        private TextView topLabel;
        private TextView commentTotalView;
        private CircleImageView avatar;
        private RecyclerView imageList;

        public ForumContentViewHolder(View itemView) {
            super(itemView);
            ViewStub viewStub = (ViewStub) itemView.findViewById(R.id.viewStub);
            this.avatar           = ((CircleImageView) itemView.findViewById(R.id.item_forum_user_image));
            this.nameView         = ((TextView) itemView.findViewById(R.id.item_forum_user_name));
            this.timeView         = ((TextView) itemView.findViewById(R.id.item_forum_time));
            this.contentView      = ((TextView) itemView.findViewById(R.id.item_forum_content));
            this.topLabel         = ((TextView) itemView.findViewById(R.id.item_forum_set_top));
            this.commentTotalView = ((TextView) itemView.findViewById(R.id.view_forum_comment_total));
            this.zanNumberView    = ((TextView) itemView.findViewById(R.id.zan_number));
            viewStub.setLayoutResource(R.layout.viewstub_imgbody);
            View viewstub = viewStub.inflate();
            imageList = (RecyclerView) viewstub.findViewById(R.id.img_boy_rc);
        }

        public static RecyclerView getImageList(ForumContentViewHolder forumContentViewHolder) {
            return forumContentViewHolder.imageList;
        }

        public static TextView getNameView(ForumContentViewHolder forumContentViewHolder) {
            return forumContentViewHolder.nameView;
        }

        public static TextView getCommentTotalView(ForumContentViewHolder forumContentViewHolder) {
            return forumContentViewHolder.commentTotalView;
        }

        public static TextView getTimeView(ForumContentViewHolder forumContentViewHolder) {
            return forumContentViewHolder.timeView;
        }

        public static TextView getTopView(ForumContentViewHolder forumContentViewHolder) {
            return forumContentViewHolder.topLabel;
        }

        public static TextView getZanNumberView(ForumContentViewHolder forumContentViewHolder) {
            return forumContentViewHolder.zanNumberView;
        }

        public static CircleImageView getAvatarView(ForumContentViewHolder forumContentViewHolder) {
            return forumContentViewHolder.avatar;
        }

        public static TextView getContentView(ForumContentViewHolder forumContentViewHolder) {
            return forumContentViewHolder.contentView;
        }
    }

    /**
     * Inner class, so each instance holds a reference to its enclosing adapter; replyList shows
     * the comment's nested replies.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView avatar;
        public TextView nameView;
        public TextView timeView;
        public TextView contentView;
        public CommentListView replyList;

        public CommentViewHolder(View itemView) {
            super(itemView);
            avatar          = (CircleImageView) itemView.findViewById(R.id.item_forum_user_image);
            nameView        = (TextView) itemView.findViewById(R.id.item_forum_user_name);
            timeView        = (TextView) itemView.findViewById(R.id.item_forum_time);
            contentView     = (TextView) itemView.findViewById(R.id.item_forum_content);
            replyList       = (CommentListView) itemView.findViewById(R.id.reply_to_comment_rl);
        }
    }

    public interface OnReplyClickListener {
        void onClickReply(String topicId, String commentId, String replyId, String replyAuthor);
    }

    /**
     * reply_id equals comment_id when the comment row itself is tapped.
     */
    public interface OnCommentClickListener {
        void onItemClick(String topic_id, String comment_id, String reply_id, String reply_author);
    }
}
