/*
 * Shows the replies to a forum comment as child rows of a LinearLayout. setComments stores the
 * replies, the context and the parent comment, then renderReplies removes every child and adds one
 * row per reply built by CommentAdapter.getItemView. Row clicks reported by the adapter are passed
 * on to the listener set with setOnClickReplyListener, which is looked up when each click happens.
 */
package com.dalrador.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dalrador.bean.ForumCommentModel;
import com.dalrador.bean.ReplyToCommentInfo;

import java.util.ArrayList;
import java.util.List;

import app.forum.CommentAdapter;

public class CommentListView extends LinearLayout {

	private List<ReplyToCommentInfo> replies;
	private Context context;
	private ForumCommentModel comment;
	private View currentView;

	public CommentListView(Context context) {
		super(context);
		init();
	}

	public CommentListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CommentListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
	}


	private void renderReplies() {

		// A null or empty list returns at once and leaves the rows already shown in place.
		if (replies != null && replies.size() > 0) {
			removeAllViews();
			// comment must already be set, because its id is read here and handed to the adapter.
			CommentAdapter commentAdapter = new CommentAdapter(replies, context,comment.getComment_id());
			LayoutParams layoutParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			for (int i = 0; i < replies.size(); i++) {

				// No view to reuse and no parent are passed, so each row is built fresh; adding at
				// index i keeps the rows in reply order.
				currentView = commentAdapter.getItemView(i, null, null);
				addView(currentView, i, layoutParams);
			}
			commentAdapter.setOnItemClickListener(new CommentAdapter.OnItemClickListener() {

				@Override
				public void onItemClick(String replyType, String csummary,
										String cContent, String commentType) {
					// The listener is read at click time, so one set after setComments still
					// receives clicks; with none set the click is dropped.
					if (getOnClickReplyListener(CommentListView.this) != null) {
						getOnClickReplyListener(CommentListView.this).onClickReply(
								replyType, csummary, cContent, commentType);
					}
				}
			});
		}
	}

	public void setComments(List<ReplyToCommentInfo> replies, Context context,ForumCommentModel comment) {

		if (replies == null)
			this.replies = new ArrayList<ReplyToCommentInfo>();
		this.replies = replies;
		this.context = context;
		this.comment = comment;
		// setComments has to be called again for any change to the list to appear.
		renderReplies();
	}

	public interface OnClickReplyListener {
		public void onClickReply(String replyType, String csummary,
								 String cContent, String commentType);
	}

	private OnClickReplyListener clickReplyListener;

	/**
	 * 当点击评论控件时的监听器
	 * @param listener 回复点击监听器
	 */
	public void setOnClickReplyListener(OnClickReplyListener listener) {
		this.clickReplyListener = listener;
	}

	/**
	 * Static accessor that takes the view, used by the anonymous adapter listener above.
	 */
	public static OnClickReplyListener getOnClickReplyListener(
			CommentListView ccl) {
		return ccl.clickReplyListener;
	}

}
