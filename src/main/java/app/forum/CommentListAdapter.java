/*
 * Binds a list of comment records to reusable list rows. The caller supplies the records and a
 * list-type string through setData, and getCount reports zero until a list is set. getView reuses
 * a recycled row through the holder stored in its tag. It then fills in a bracketed category
 * title, the comment body with an optional reply prefix, a relative time, the author name and the
 * avatar. For list types "2" and "0" it also picks a background from the read flag. Taps on the
 * comment area go to the registered listener along with that row's record.
 */
package app.forum;

import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drararia.westore.ui.CircleImageView;
import com.dalrador.bean.CircleCommenInfo;
import com.zjsjtz.ecstore.R;

import java.util.List;

import app.util2.FormatUtils;
import image.ImageLoader2;

public class CommentListAdapter extends BaseAdapter {
	private final FragmentActivity activity;
	/**
	 * Stays null until setData runs; getItem and getView index into it directly, so they need a
	 * list to have been set.
	 */
	private List<CircleCommenInfo> comments;
	private CommentListAdapter.OnItemClickListener itemClickListener;
	/**
	 * List-wide type compared in getView against "2" and "0"; separate from the per-comment type
	 * read into a local there.
	 */
	private String type;

	public CommentListAdapter(FragmentActivity activity) {
		this.activity = activity;
	}

	/**
	 * Both values are stored by reference and no change notification is sent here, so the list
	 * view redraws only when the caller notifies it.
	 */
	public void setData(List<CircleCommenInfo> comments, String type) {
		this.comments = comments;
		this.type = type;
	}

	public void setOnItemClickListener(CommentListAdapter.OnItemClickListener listener) {
		itemClickListener = listener;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list can be attached before any data arrives.
		return comments != null ? comments.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return comments.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position itself is the id, so ids follow row order rather than the records.
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentListAdapter.CommentItemHolder commentItemHolder;
		View view = null;
		// A fresh row is inflated without a parent, and its views are looked up once and kept in
		// the holder tag so recycled rows skip findViewById.
		if (convertView == null) {
			commentItemHolder = new CommentListAdapter.CommentItemHolder();
			view = View.inflate(activity, R.layout.item_commens_msg, null);
			commentItemHolder.avatar = (CircleImageView) view.findViewById(R.id.zan_user_avtar);
			commentItemHolder.nameView = (TextView) view.findViewById(R.id.user_name_tv);
			commentItemHolder.timeView = (TextView) view.findViewById(R.id.fa_tie_time);
			commentItemHolder.contentView = (TextView) view.findViewById(R.id.tie_context);
			commentItemHolder.commentView = (TextView) view.findViewById(R.id.comment_tv);
			commentItemHolder.commentLayout = (RelativeLayout) view.findViewById(R.id.comment_rl);
			view.setTag(commentItemHolder);
		} else {
			view = convertView;
			commentItemHolder = (CommentItemHolder) view.getTag();
		}
		final CircleCommenInfo comment = comments.get(position);
		// A null or empty category becomes "", so the title still starts with "[] ".
		String type = TextUtils.isEmpty(comment.getType()) ? "" : comment.getType();
		// For example, category "news" and title "Hi" render as a green "[news] " followed by
		// "Hi".
		commentItemHolder.contentView.setText(Html.fromHtml("<font color='#2D9D53' size='12px'>[" +
				type + "] </font>" + comment.getTitle() + ""));
		// With no target member the content is shown as is; otherwise the reply prefix and the
		// member name, in green with a full-width colon, come before the content.
		if (TextUtils.isEmpty(comment.getTo_member())) {
			commentItemHolder.commentView.setText(comment.getContent());
		} else {
			commentItemHolder.commentView.setText(Html.fromHtml("回复<font color='#2D9D53'>" +
					comment.getTo_member() + "：</font>" + comment.getContent()));
		}

		// The created field must be a numeric epoch string, or Long.parseLong throws; the dotted
		// result is compared with the current time to get relative text.
		String fa_time = FormatUtils.formatEpochWithPattern(Long.parseLong(comment.getCreated()),
				"yyyy.MM.dd HH:mm:ss");
		String curr_time = FormatUtils.currentDateTimeDotted();
		commentItemHolder.timeView.setText(FormatUtils.formatRelativeTime(fa_time, curr_time));
		// An empty author falls back to a fixed placeholder nickname.
		String nick_name = TextUtils.isEmpty(comment.getAuthor()) ? "未设置昵称" : comment.getAuthor();
		commentItemHolder.nameView.setText(nick_name);
		ImageLoader2.displayImage(comment.getAvatar(), commentItemHolder.avatar);
		String is_read = comment.getIs_read();
		// Read state is only shown for list types "2" and "0"
		if ("2".equals(this.type) || "0".equals(this.type)) {
			// Every is_read value other than "0", including null, gets the pressed background; for
			// other list types the background is left as the row already had it.
			if (!"0".equals(is_read)) {
				commentItemHolder.commentLayout.setBackground
						(activity.getResources().getDrawable(R.drawable.fan_msg_press));
			} else {
				commentItemHolder.commentLayout.setBackground
						(activity.getResources().getDrawable(R.drawable.fan_msg_ordinary));
			}
		}
		// The listener is attached on every bind and captures this row's record, so a recycled row
		// always reports its current comment; itemClickListener is read at tap time.
		commentItemHolder.commentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					itemClickListener.onItemClick(comment);
				}
			}
		});
		return view;
	}

	public interface OnItemClickListener {
		void onItemClick(final CircleCommenInfo comment);
	}

	public class CommentItemHolder {
		public CircleImageView avatar;
		public TextView nameView;
		public TextView timeView;
		public TextView contentView;
		public TextView commentView;
		public RelativeLayout commentLayout;
	}
}
