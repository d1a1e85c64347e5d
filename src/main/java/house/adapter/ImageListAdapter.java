/*
 * Shows a list of image URLs as full-size FIT_XY images loaded through ImageLoader2, using the
 * list position as the item id. A null list becomes an empty one, so the adapter simply shows no
 * rows.
 */
package house.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import image.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class ImageListAdapter extends BaseAdapter {
	private List<String> imageUrls;
	private Context context;

	public ImageListAdapter(Context context, List<String> imageUrls) {
		if (imageUrls != null) {
			this.imageUrls = imageUrls;
		}else {
			this.imageUrls = new ArrayList<>();
		}
		this.context = context;
	}
	@Override public int getCount() {
		return imageUrls.size();
	}

	@Override public Object getItem(int i) {
		return imageUrls.get(i);
	}

	@Override public long getItemId(int i) {
		return i;
	}

	@Override public View getView(int i, View view, ViewGroup viewGroup) {
		ImageView imageView = null;
		// Only a new view gets layout params and a scale type; a recycled one is cast back to
		// ImageView and just gets the new URL loaded into it.
		if (view == null) {
			imageView = new ImageView(context);
			imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		} else {
			imageView = (ImageView) view;
		}
		String imageUrl = imageUrls.get(i);
		ImageLoader2.display(imageUrl,imageView);
		return imageView;
	}
}
