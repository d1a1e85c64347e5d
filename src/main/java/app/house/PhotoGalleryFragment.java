/*
 * Shows the images whose URLs arrive in the intent's list_image_url extra as swipeable pages in a
 * FlowView, with a "current / total" page counter. onCreate reads the URL list. init then finds
 * the views, caches the count, attaches GalleryAdapter and finally wires the page-switch and back
 * listeners.
 */
package app.house;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.BaseFragment;
import com.drararia.westore.ui.FlowView;
import com.zjsjtz.ecstore.R;
import image.ImageLoader2;

import java.util.List;

public class PhotoGalleryFragment extends BaseFragment{

	private List<String> imageUrls;
	private FlowView flowView;
	private TextView pageTextView;
	private GalleryAdapter galleryAdapter;
	/**
	 * The size of imageUrls, cached in initData. The adapter reports it as its item count.
	 */
	private int count;
	private LinearLayout backLayout;
	
	private void initData() {
		count = imageUrls.size();
		galleryAdapter = new GalleryAdapter(mActivity);
		flowView.setAdapter(galleryAdapter);
		// The counter starts on page 1, for example "1 / 5" for five images, and shows "0 / 0" for
		// an empty list.
		if (count > 0) {
			pageTextView.setText(1 + " / " + count);
		} else {
			pageTextView.setText(0 + " / " + 0);
		}
	}

	private void initview() {
		flowView = (FlowView) rootView.findViewById(R.id.flowView);
		pageTextView = (TextView) rootView.findViewById(R.id.pageTextView);
		backLayout = (LinearLayout) rootView.findViewById(R.id.backLinearLayout);
	}

	private void setListener() {
		flowView.setOnViewSwitchListener(new FlowView.OnViewSwitchListener() {
			@Override
			public void onSwitched(int position) {
				// Positions are zero-based, so switching to position 2 of five shows "3 / 5".
				pageTextView.setText((position + 1) + " / " + imageUrls.size());
			}
		});
		
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.finish();
			}
		});
	}

	@Override
	public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_lunbotuzhanshi, null);
		initview();
		initData();
		setListener();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar.setShowTitleBar(true);
		mActionBar.setTitle(mActivity.getIntent().getStringExtra("title"));
		mActionBar.setShowRightButton(false);
		mActionBar.setShowTitleBar(false);
		imageUrls = mActivity.getIntent().getStringArrayListExtra("list_image_url");
	}

	public class GalleryAdapter extends BaseAdapter {
		private Context context;
		public GalleryAdapter(Context context) {
			this.context = context;
		}
		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Object getItem(int position) {
			return imageUrls.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView view;
			// New pages are plain ImageViews that fill the parent and are stretched to fit with
			// FIT_XY. Recycled views are reused and only get a new image.
			if (convertView == null) {
				view = new ImageView(context);
				view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT));
				view.setScaleType(ImageView.ScaleType.FIT_XY);
			} else {
				view = (ImageView) convertView;
			}
			String url = imageUrls.get(position);
			ImageLoader2.display(url, view);

			return view;
		}
	}

}
