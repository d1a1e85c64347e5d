/*
 * Feeds a pager with one ImageView per URL in the list it is given. Each page is built on demand
 * in instantiateItem, loaded through ImageLoader2 and removed again in destroyItem. A null list is
 * replaced by an empty one, so getCount returns zero rather than failing.
 */
package house.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import image.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * One full-size picture a page.
 */
public class ImagePagerAdapter extends PagerAdapter {
	private List<String> imageUrls;
	private Context context;

	public ImagePagerAdapter(Context context, List<String> imageUrls) {
		if (imageUrls != null) {
			this.imageUrls = imageUrls;
		} else {
			this.imageUrls = new ArrayList<>();
		}
		this.context = context;
	}

	@Override public int getCount() {
		return imageUrls.size();
	}

	@Override public boolean isViewFromObject(View view, Object object) {
		// The page's key object is the ImageView itself, as instantiateItem returns it, so an
		// identity comparison is enough.
		return view == object;
	}

	@Override public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		ImageLoader2.display(imageUrls.get(position), imageView);
		container.addView(imageView);
		return imageView;
	}

	@Override public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
