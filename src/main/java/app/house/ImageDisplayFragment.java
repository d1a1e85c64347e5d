/*
 * Shows a list of image URLs full screen in a swipeable gallery pager, and closes the host
 * activity when any image is tapped. onCreate reads the URL list and the starting index from the
 * activity's intent. init then inflates the layout, finds the pager, attaches the adapter and
 * installs the click listener, in that order, since initData and setListener both use the pager
 * that initview looks up.
 */
package app.house;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base.BaseFragment;

import com.jalsavik.widget.GalleryWidget.GalleryViewPager;
import com.zjsjtz.ecstore.R;

import house.adapter.ImagePagerAdapter;

import java.util.List;

/**
 * 以大图模式显示图片，点击图片关闭
 */
public class ImageDisplayFragment extends BaseFragment {

	private GalleryViewPager galleryPager;
	private ImagePagerAdapter imageAdapter;
	private List<String> imageUrls;
	private int currentIndex;

	private void initData() {
		imageAdapter = new ImagePagerAdapter(mActivity, imageUrls);
		// Keeps up to five pages on each side of the current one alive, so images close by need
		// not be rebuilt when swiping back.
		galleryPager.setOffscreenPageLimit(5);
		galleryPager.setAdapter(imageAdapter);
		// Must follow setAdapter, because the pager can only move to an index once it has pages.
		galleryPager.setCurrentItem(currentIndex);
	}

	private void initview() {
		galleryPager = (GalleryViewPager) rootView
				.findViewById(R.id.galleryViewPager);
	}

	private void setListener() {
		galleryPager.setOnItemClickListener(new GalleryViewPager.OnItemClickListener() {

			@Override
			public void onItemClick(View v, int position) {

				mActivity.finish();
			}
		});

	}

	@Override
	public void init(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_buy_house_image_display,
				null);
		initview();
		initData();
		setListener();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar.setShowTitleBar(false);
		imageUrls = mActivity.getIntent().getStringArrayListExtra(
				"buy_house_pic_url");
		// Falls back to the first image when the intent carries no index.
		currentIndex = mActivity.getIntent().getIntExtra("current_image_index", 0);
		mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	}

}
