/*
 * Image carousel that shows a list of ImagePage items, passed in the activity intent under
 * "list_image_page", in a FlowView with the current page's description below it. onCreate reads
 * the list. init inflates the layout, finds the views, attaches ImagePageAdapter and wires the
 * listeners. Switching pages updates the caption, and the back area finishes the activity.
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

import com.jalsavik.bean.getXingXiangJInDu34.ImagePage;
import com.drararia.westore.ui.FlowView;
import com.zjsjtz.ecstore.R;

import app.base.BaseFragment;
import image.ImageLoader2;

import java.util.List;

public class ImageProgressFragment extends BaseFragment {

	private FlowView flowView;
	private ImagePageAdapter imageAdapter;
	private List<ImagePage> imagePages;
	private TextView pageText;
	private LinearLayout backLayout;

	@Override
	public void init(LayoutInflater inflater, ViewGroup viewContainer,
			Bundle saveInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_lunbotuzhanshiwithtext,
				null);

		initview();
		initData();
		setListener();
	}

	private void initData() {
		imageAdapter = new ImagePageAdapter(mActivity);
		flowView.setAdapter(imageAdapter);
		// The first caption is set here; later ones come from the switch listener. An empty or
		// missing list throws here.
		pageText.setText(imagePages.get(0).description);
	}

	private void initview() {
		flowView = (FlowView) rootView.findViewById(R.id.flowView);
		pageText = (TextView) rootView.findViewById(R.id.pageTextView);
		backLayout = (LinearLayout) rootView.findViewById(R.id.backLinearLayout);

	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar.setShowTitleBar(true);
		mActionBar.setTitle(R.string.xingxiangjindu);
		mActionBar.setShowRightButton(false);
		mActionBar.setShowTitleBar(false);

		// initData and the adapter read this list, so it must be set before init runs.
		imagePages = mActivity.getIntent()
				.getParcelableArrayListExtra("list_image_page");

	}
	
	/**
	 * 设置activity的监听
	 */
	private void setListener() {
		// 图标轮播滑动监听
		flowView.setOnViewSwitchListener(new FlowView.OnViewSwitchListener() {

			@Override
			public void onSwitched(int position) {
				pageText.setText(imagePages.get(position).description);
			}

		});
		
		// 返回监听
		backLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				mActivity.finish();
			}
		});

	}

	public class ImagePageAdapter extends BaseAdapter {

		private Context context;

		public ImagePageAdapter(Context context) {

			this.context = context;
		}

		@Override
		public int getCount() {

			return imagePages.size();
		}

		@Override
		public Object getItem(int arg0) {

			return imagePages.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new ImageView is created only when there is no view to recycle; a recycled one is
			// reused as it is.
			if (convertView == null) {
				ImageView imageView = new ImageView(context);
				convertView = imageView;
				
				// 这个布局是调节imageview的大小的
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(
						-1, -1);
				// -1 by -1 is MATCH_PARENT in both directions, so each image fills the carousel.
				imageView.setLayoutParams(params);

				// 设置缩放类型
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);

			}
			// The URL is set on every call, including for recycled views, so a reused view is
			// given its new position's image.
			ImageView imageView = (ImageView) convertView;
			// 设置图片
			ImageLoader2.displayImage(imagePages.get(position).imageUrl,
                    imageView);
			return convertView;
		}

	}
}
