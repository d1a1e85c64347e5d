package app.forum;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrador.bean.ReplyToCommentInfo;

import java.util.List;

/**
 * Builds the reply rows under one forum comment. A tap on a row answers that reply: the listener
 * gets the topic, the comment the replies hang under, the reply's own id and its author.
 */
public class CommentAdapter {
	private final List<ReplyToCommentInfo> replies;
	private final Context context;
	private final String commentId;
	private CommentAdapter.OnItemClickListener itemClickListener;

	public CommentAdapter(List<ReplyToCommentInfo> replies, Context context, String commentId) {
		this.replies = replies;
		this.context = context;
		this.commentId = commentId;
	}

	public void setOnItemClickListener(CommentAdapter.OnItemClickListener listener) {
		itemClickListener = listener;
	}

	public View getItemView(int position, View convertView, ViewGroup parent) {
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
				context.getResources().getDisplayMetrics());
		view.setPadding(padding, padding, padding, padding);
		final ReplyToCommentInfo reply = replies.get(position);
		// "author 回复 to_member：content", or "author：content" when it answers the comment itself.
		String to = TextUtils.isEmpty(reply.getTo_member()) ? ""
				: " 回复 <font color='#2D9D53'>" + reply.getTo_member() + "</font>";
		view.setText(Html.fromHtml("<font color='#2D9D53'>" + reply.getAuthor() + "</font>" + to
				+ "：" + reply.getContent()));
		// itemClickListener is read at click time, so it may be set after the rows are built.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					itemClickListener.onItemClick(reply.getTopic_id(), commentId,
							reply.getComment_id(), reply.getAuthor());
				}
			}
		});
		return view;
	}

	public interface OnItemClickListener {
		void onItemClick(String replyType, String csummary, String cContent, String commentType);
	}
}
