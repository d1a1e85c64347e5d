/*
 * Shows a list of BannerInfo entries as full-size images, each loaded from its bannerUrl through
 * ImageLoader2; tapping a banner that has a newsId opens AgentActivity for that id. A null list is
 * replaced by an empty one, so getCount returns 0 instead of failing.
 */
package house.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalsavik.bean.buyhouseonline.BannerInfo;
import com.jalvador.westore.activity.AgentActivity;

import image.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends BaseAdapter {
	private List<BannerInfo> banners;
	private Context context;

	public BannerAdapter(Context context, List<BannerInfo> banners) {
		if (banners != null) {
			this.banners = banners;
		} else {
			this.banners = new ArrayList<>();
		}
		this.context = context;
	}
	@Override public int getCount() {
		return banners.size();
	}

	@Override public Object getItem(int i) {
		return banners.get(i);
	}

	@Override public long getItemId(int i) {
		return i;
	}

	@Override public View getView(int i, View view, ViewGroup viewGroup) {
		ImageView imageView =null;
		// A recycled view is reused as the ImageView; only a newly created one gets the full-size
		// layout params and FIT_XY scaling.
		if (view == null) {
			imageView = new ImageView(context);
			imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		} else {
			imageView = (ImageView) view;
		}
		final BannerInfo banner = banners.get(i);
		ImageLoader2.display(banner.bannerUrl,imageView);
		if (!TextUtils.isEmpty(banner.newsId)) {
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					// Passes 68 to AgentActivity.newIntent and adds the news id under
					// active_page_news_id.
					context.startActivity(AgentActivity.newIntent(context, 68).putExtra("active_page_news_id", banner.newsId));
				}
			});
		} else {
			// Clears any listener left on a recycled view by an earlier row that had a newsId.
			imageView.setOnClickListener(null);
		}
		return imageView;
	}
}
