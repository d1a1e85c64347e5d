/*
 * Backs a list of favourited goods with a caller-supplied list of items of any type, held by
 * reference so that count and lookup follow the list as it is when the view asks. Each row view is
 * inflated once, and its image and three text views are looked up and cached in a holder kept on
 * the view's tag. Recycled rows then read that holder back instead of searching the layout again.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zjsjtz.ecstore.R;

import java.util.List;

/**
 * 我的收藏--商品收藏适配器
 */
public class CollectionAdapter<T> extends BaseAdapter {

	private Context context;
	private List<T> items;

	public CollectionAdapter(Context context, List<T> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index doubles as the id, so ids stay stable only while the order of the list is
		// unchanged.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CollectionHolder holder = null;
		if (convertView == null) {
			holder = new CollectionHolder();
			convertView = View.inflate(context, R.layout.item_fragment_collection, null);
			holder.image = (ImageView) convertView.findViewById(R.id.item_fragment_collection_image);
			holder.title = (TextView) convertView.findViewById(R.id.item_fragment_collection_image_title);
			holder.money = (TextView) convertView.findViewById(R.id.item_fragment_collection_money);
			holder.time = (TextView) convertView.findViewById(R.id.item_fragment_collection_time);

			convertView.setTag(holder);
		} else {
			holder = (CollectionHolder) convertView.getTag();
		}
		
		return convertView;
	}

	public class CollectionHolder {
		public ImageView image;
		public TextView title;
		public TextView time;
		public TextView money;
	}

}
