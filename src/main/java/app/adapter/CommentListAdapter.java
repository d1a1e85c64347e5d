/*
 * Shows the comments in a JSON array, one row per element, reading the avatar, name, content and
 * created fields from each object. The array is a public field, so count and rows follow whatever
 * array it points to when the list asks. Rows reuse views through a holder cached on the view tag,
 * and each bind sets the fields again from the element at that position.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drararia.westore.ui.CircleImageView;
import com.zjsjtz.ecstore.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentListAdapter extends BaseAdapter {

	public Context context;
	public JSONArray comments;
	
	public CommentListAdapter(Context context, JSONArray comments) {
		this.context = context;
		this.comments = comments;
	}
	
	@Override
	public int getCount() {
		return comments.length();
	}

	@Override
	public Object getItem(int position) {
		JSONObject comment = null;
		// A position whose element is not a JSON object is logged and yields null rather than
		// throwing.
		try {
			comment = comments.getJSONObject(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return comment;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentHolder holder = null;
		if (convertView == null) {
			holder = new CommentHolder();
			
			convertView = LayoutInflater.from(context).inflate(R.layout.comment_list_item, null);
			holder.avatar = (CircleImageView) convertView.findViewById(R.id.iv_head);
			holder.nickname = (TextView) convertView.findViewById(R.id.tv_nikename);
			holder.content = (TextView) convertView.findViewById(R.id.tv_comtent);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			
			convertView.setTag(holder);
		} else { 
			holder = (CommentHolder) convertView.getTag();
		}
		
		// Fields are set in order and getString throws on a missing key, so a failure leaves the
		// later fields showing whatever the recycled view last held.
		try {
			JSONObject comment = comments.getJSONObject(position);
			image.ImageLoader2.displayImage(comment.getString("avatar"), holder.avatar);
			holder.nickname.setText(comment.getString("name"));
			holder.content.setText(comment.getString("content"));
			holder.time.setText(comment.getString("created"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return convertView;
	}
	
	public class CommentHolder {
		public CircleImageView avatar;
		public TextView nickname;
		public TextView content;
		public TextView time;
	}

}
