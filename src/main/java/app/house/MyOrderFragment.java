/*
 * Shows the user's orders grouped by LouPan, with one ViewPager page and tab per LouPan entry.
 * init binds the views and sets an empty pager, then OrdersTask fetches the orders into orderData.
 * updateView then rebuilds the pager adapter so each page becomes an OrderListFragment holding
 * that LouPan's orders. A dropdown opened from the more layout lists the same LouPans and jumps
 * the pager to the chosen one, while page changes record which LouPan is selected.
 */
package app.house;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalsavik.bean.queryOrder4.LouPan;
import com.jalsavik.bean.queryOrder4.QueryOrderRespDataBean;
import com.lhh.apst.library.AdvancedPagerSlidingTabStrip;
import com.zjsjtz.ecstore.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.base.BaseFragment;
import app.base.ResponseChecker;
import app.home.TaskExecutor;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;
import app.util2.GsonUtils;
import app.util2.PopupHelper;

public class MyOrderFragment extends BaseFragment {

	private AdvancedPagerSlidingTabStrip pagerTabStrip;
	private ViewPager viewPager;
	private TextView titleView;
	private ImageView moreImageView;
	private View dimView;
	private QueryOrderRespDataBean orderData;
	private LinearLayout moreLayout;

	@Override
	public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_myorder, null);
		initview();
		initData();
		setListener();
	}

	private void initData() {
		TaskExecutor.execute(new RequestTask(), new OrdersTask());
	}

	private void initview() {
		viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
		// Keeps up to four pages on each side of the current one alive, so swiping among a few
		// LouPans does not recreate their fragments.
		viewPager.setOffscreenPageLimit(offscreenPageLimit);
		dimView = rootView.findViewById(R.id.dimView);
		moreImageView = (ImageView) rootView.findViewById(R.id.moreImageView);
		titleView = (TextView) rootView.findViewById(R.id.xuanzeloupanTextView);
		pagerTabStrip = (AdvancedPagerSlidingTabStrip) rootView.findViewById(R.id.advancedPagerSlidingTabStrip);
		// This runs before orderData exists, so the pager starts with zero pages until OrdersTask
		// calls updateView again.
		updateView();

		pagerTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				markSelectedLouPan(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		moreLayout = (LinearLayout) rootView.findViewById(R.id.moreLinearLayout);
	}

	/**
	 * Sets isSelected on only the LouPan at the given page index and clears the rest; index 1 of
	 * three gives false, true, false, and an index outside the list clears all. The flags live on
	 * the same orderData list the filter popup receives.
	 */
	private void markSelectedLouPan(int arg0) {
		if (orderData != null) {
			int loupanSize = orderData.listLouPan.size();
			for (int i = 0; i < loupanSize; i++) {
				LouPan louPan = orderData.listLouPan.get(i);
				if (i == arg0) {
					louPan.isSelected = true;
				} else {
					louPan.isSelected = false;
				}
			}
		}
	}

	private void setListener() {
		moreLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// There is nothing to list until OrdersTask has filled orderData.
				if (orderData == null) {
					return;
				}
				PopupWindow popupWindow = PopupHelper.createOrderFilterPopup(mActivity, orderData.listLouPan,
						new LouPanSelectListener() {
							
							@Override
							public void onSelect(int pos) {
								viewPager.setCurrentItem(pos);
							}
						});
				// While the popup is open, the tab strip is hidden and replaced by the title text,
				// and the dim view covers the content. The dismiss listener below reverses all
				// four changes.
				moreImageView.setBackgroundResource(R.drawable.icon_more_up);
				popupWindow.showAsDropDown(moreLayout);
				dimView.setVisibility(View.VISIBLE);
				pagerTabStrip.setVisibility(View.INVISIBLE);
				titleView.setVisibility(View.VISIBLE);
				popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						dimView.setVisibility(View.GONE);
						titleView.setVisibility(View.GONE);
						pagerTabStrip.setVisibility(View.VISIBLE);
						moreImageView.setBackgroundResource(R.drawable.icon_more_down);
					}
				});
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar.setTitle(getString(R.string.my_order));
		mActionBar.setShowTitleBar(true);
		mActionBar.setShowHomeView(false);
		mActionBar.setImageButton(R.drawable.icon_personal_center, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The action bar button here closes the hosting activity.
				mActivity.finish();
			}
		});
	}

	public class OrdersTask implements RequestListener {

		@Override
		public ApiRequest task_request() {
			showUnCancelableLoadingDialog();
			final String API_METHOD = "hsmisapi.orders.get_orders";
			ApiRequest request = new ApiRequest(API_METHOD);
			// Sends loupanid as "0"; the pages built afterwards come from whatever LouPan list the
			// reply contains.
			request.addParam("loupanid", "0");
			return request;
		}

		@Override
		public void task_response(String response) {
			try {
				JSONObject root = new JSONObject(response);
				if (ResponseChecker.checkResponse(mActivity, root)) {
					String rawData = root.optString("data");
					if (!TextUtils.isEmpty(rawData)) {
						// An empty data string leaves orderData and the pager unchanged.
						orderData = GsonUtils.fromJson2(rawData, QueryOrderRespDataBean.class);
						updateView();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds one page per LouPan in orderData. getCount returns 0 while orderData is null, so
	 * getItem and getPageTitle are only asked for indexes that exist once data has arrived.
	 */
	public class OrderPagerAdapter extends FragmentStatePagerAdapter {

		public OrderPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			if (orderData == null) {
				return 0;
			}
			return orderData.listLouPan.size();
		}

		public OrderListFragment createFragment(int pos) {
			// Each page gets its LouPan's order list under "order_list" in its arguments bundle,
			// so a recreated page fragment gets the list back from its saved arguments.
			OrderListFragment fragment = new OrderListFragment();
			Bundle bundle = new Bundle();
			bundle.putParcelableArrayList("order_list", (ArrayList<? extends Parcelable>) orderData.listLouPan
					.get(pos).listOrder);
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public Fragment getItem(int arg0) {
			return createFragment(arg0);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return orderData.listLouPan.get(position).loupanName;
		}
	}

	private void updateView() {
		// A new adapter on the child fragment manager is set each time instead of updating the old
		// one. The tab strip is rebound so its tabs match the new page titles.
		viewPager.setAdapter(new OrderPagerAdapter(getChildFragmentManager()));
		pagerTabStrip.setViewPager(viewPager);
	}
	
	/**
	 * Callback given to the filter popup. pos indexes orderData.listLouPan, which is also the
	 * pager's page index.
	 */
	public interface LouPanSelectListener{
		public void onSelect(int pos);
	}

	private final int offscreenPageLimit = 4;
}
