/*
 * Lists the messages passed in through the launching intent, along with the loupan id it also
 * receives, and lets the user post a new one. onCreate reads the id and the list. init finds the
 * views, wires the post button and attaches MessageAdapter, which reads the fragment's messages
 * field directly. The post button opens AgentActivity page 55 for a result. A RESULT_OK reply that
 * carries a list replaces messages and attaches a fresh adapter.
 */
package app.house;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.base.BaseFragment;
import app.util2.FormatUtils;
import com.jalsavik.bean.queryLiuYanList36.Message;
import com.github.ornolfr.ratingview.RatingView;
import com.drararia.westore.ui.CircleImageView;
import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;
import image.ImageLoader2;

import java.util.ArrayList;

public class MessageListFragment extends BaseFragment{

	private ArrayList<Message> messages;
	private String loupanId;
	private Button postButton;
	private ListView listView;

	private void initData() {
		listView.setAdapter(new MessageAdapter(mActivity));
	}

	private void initview() {
		listView  = (ListView) rootView.findViewById(R.id.messageListView);
		postButton = (Button) rootView.findViewById(R.id.fabiaoliuyanButton);
	}

	private void setListener() {
		postButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//发表留言
				Intent intent = AgentActivity.newIntent(mActivity, 55);
				// These extras tell the posting page which loupan the message is for and that it
				// was opened from this list.
				intent.putExtra("loupan_id", loupanId);
				intent.putExtra("is_from_liuyan_list", true);
				startActivityForResult(intent, 0);
			}
		});
	}

	@Override
	public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_liuyan_list, null);
		initview();
		setListener();
		initData();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			// Reads the list under the same key that onCreate uses. A null list keeps the current
			// rows and adapter.
			ArrayList<Message> list = data.getParcelableArrayListExtra("liuyan_list");
			if (list != null) {
				messages = list;
				// A new adapter is set instead of notifying the old one. Both read the messages
				// field, so the rows now show the returned list.
				initData();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar.setTitle(getString(R.string.myliuyan));
		mActionBar.setShowTitleBar(true);
		mActionBar.setShowHomeView(false);
		mActionBar.setShowRightButton(false);
		loupanId = mActivity.getIntent().getStringExtra("loupan_id");
		messages = mActivity.getIntent().getParcelableArrayListExtra("liuyan_list");
	}

	public class MessageAdapter extends BaseAdapter {
      private Context context;
		public MessageAdapter(Context context){
			this.context = context;
		}

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return messages.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a new view is inflated and its children cached in a ViewHolder
			// tag only when convertView is null.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_liuyan, null);
				holder.avatarImageView = (CircleImageView) convertView.findViewById(R.id.userImageUrlImageView);
				holder.nicknameView = (TextView) convertView.findViewById(R.id.nicknameTextView);
				holder.timeView = (TextView) convertView.findViewById(R.id.messageTimeTextView);
				holder.contentView = (TextView) convertView.findViewById(R.id.userMessageTextView);
				holder.replyView = (TextView) convertView.findViewById(R.id.replyMessageTextView);
				holder.replyLayout = (LinearLayout) convertView.findViewById(R.id.replyMessageLinearLayout);
				holder.ratingView = (RatingView) convertView.findViewById(R.id.loupanStarView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Message message = messages.get(position);            
			holder.timeView.setText(FormatUtils.formatEpochString(message.messageTime));
			holder.nicknameView.setText(message.nickname);
			String messsageReply = message.replyMessage;
			// The reply block is shown or hidden on every bind, so a recycled row never keeps a
			// reply from its previous message.
			if (!TextUtils.isEmpty(messsageReply)) {
				holder.replyLayout.setVisibility(View.VISIBLE);
				holder.replyView.setText(messsageReply);
			}else {
				holder.replyLayout.setVisibility(View.GONE);
			}
			
			holder.nicknameView.setText(message.nickname);
			holder.contentView.setText(message.userMessage);
			//显示头像
			if (!TextUtils.isEmpty(message.userImageUrl)) {
				ImageLoader2.display(message.userImageUrl, holder.avatarImageView);
			}else {
				// 默认头像
				holder.avatarImageView.setImageResource(R.drawable.icon_default_touxiang);
			}

			
			// An empty score counts as 0, which hides the stars. Any positive score is rounded
			// before it is shown.
			float loupanStar = TextUtils.isEmpty(message.loupanpingfen) ? 0 : Float.parseFloat(message.loupanpingfen);
			if (loupanStar > 0) {
				holder.ratingView.setVisibility(View.VISIBLE);
				holder.ratingView.setRating(roundToHalf(loupanStar));
			}else {
				holder.ratingView.setVisibility(View.GONE);
			}
			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public final class ViewHolder {
			public CircleImageView avatarImageView;
			public TextView nicknameView;
			public TextView contentView;
			public TextView replyView;
			public RatingView ratingView;
			public TextView timeView;
			public LinearLayout replyLayout;
		}
		
		/**
		 * Works on the decimal text of the float: any nonzero fraction becomes .5, and a zero
		 * fraction returns the value unchanged. For 3.7 the text is "3.7", preStr is "3" and
		 * postStr is ".7", giving 3.5. An input of 3.2 also gives 3.5, and 4.0 stays 4.0.
		 */
		private float roundToHalf(float rating) {
			String starStr = "" + rating;
			String postStr = starStr.substring(starStr.indexOf("."), starStr.length());
			String preStr = starStr.substring(0, starStr.indexOf("."));
			if (Float.parseFloat(postStr) > 0) {
				return Float.parseFloat(preStr + ".5");
			}else {
				return rating;
			}
		}
	}
}
