/*
 * Shows the list returned by the collect-list API as a tabbed pager with one page per loupan.
 * onCreate sets up the action bar. init inflates the layout, then initview binds the views and
 * attaches an empty adapter, initData starts CollectListTask, and setListener wires the "more"
 * button. When a valid reply arrives, it replaces the shared response field and updateView
 * rebuilds the adapter, so tabs, titles and pages are all read from that one field. Page changes
 * update each loupan's isSelected flag, and the "more" popup jumps to a page by index.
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

import com.jalsavik.bean.queryCollectHouse40.LouPan;
import com.jalsavik.bean.queryCollectHouse40.QueryCollectHouseResponse;
import com.lhh.apst.library.AdvancedPagerSlidingTabStrip;
import com.zjsjtz.ecstore.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.base.BaseFragment;
import app.base.ResponseChecker;
import app.home.Logger;
import app.home.TaskExecutor;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;
import app.util2.GsonUtils;
import app.util2.PopupHelper;

public class CollectHouseFragment extends BaseFragment {
	/**
	 * Passed to setOffscreenPageLimit, so up to four pages on each side of the current one stay
	 * alive instead of being destroyed.
	 */
	private final int pageLimit = 4;
	public  final String loupanId = "0";
	private ViewPager viewPager;
	private AdvancedPagerSlidingTabStrip tabStrip;
	private ImageView moreImageView;
	private LinearLayout moreLayout;
	private TextView loupanNameView;
	private View dimView;
	/**
	 * Null until the first successful reply. The adapter, the page listener and the popup all read
	 * this field rather than keeping copies.
	 */
	private QueryCollectHouseResponse response;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar.setTitle(getString(R.string.colect));
		mActionBar.setShowTitleBar(true);
		mActionBar.setShowHomeView(false);
		// The action button closes the hosting activity.
		mActionBar.setActionImageButton(R.drawable.icon_personal_center, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivity.finish();
			}
		});		
	}
	
	

	@Override
	public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_mypersonal_collect, null);
		// initview must run before setListener, because it assigns moreLayout, which setListener
		// dereferences.
		initview();
		initData();
		setListener();
	}

	
	
	private void initData() {
        RequestTask requestTaskDefault = new RequestTask();
        // The task object supplies both the request (task_request) and the handler for the raw
        // JSON reply (task_response).
        TaskExecutor.execute(requestTaskDefault, new CollectListTask());
	}

	private void initview() {

		viewPager = (ViewPager) rootView.findViewById(R.id.collectViewpager);
		viewPager.setOffscreenPageLimit(pageLimit);
		
		dimView = rootView.findViewById(R.id.dimView);
		
		moreImageView = (ImageView) rootView.findViewById(R.id.moreImageView);
		loupanNameView = (TextView)rootView.findViewById(R.id.xuanzeloupanTextView);
		
		tabStrip = (AdvancedPagerSlidingTabStrip)rootView.findViewById(R.id.advancedPagerSlidingTabStrip);
		
		// The adapter is attached while response is still null, so getCount returns 0 and the
		// strip starts with no tabs. Pages appear when task_response calls updateView again.
		updateView();
		
	    tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {  
		      @Override
		      public void onPageScrolled(int arg0, float arg1, int arg2) {  
		         
		      }
		      @Override
		      public void onPageSelected(int arg0) {  
		    	  markSelectedLoupan(arg0);
		      }
		      @Override
		      public void onPageScrollStateChanged(int arg0) {  
		           
		      }   
	    });  
	   
	    moreLayout = (LinearLayout) rootView.findViewById(R.id.moreLinearLayout);
	}

 
	/** Flags only the loupan of the selected page as selected. */
	private void markSelectedLoupan(int arg0) {
		// This relies on response being set, which holds because pages exist only after a reply
		// arrives. Example: with three loupans and arg0 = 1, the flags become false, true, false.
		int size = response.listLouPan.size();
		for (int i = 0;i<size;i++) {
			LouPan louPan = response.listLouPan.get(i);
			if (i == arg0) {
				louPan.isSelected = true;
			} else  {
				louPan.isSelected = false;
			}
		}
	}

	private void setListener() {
		moreLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Before any reply there is no list to offer, so the click does nothing.
				if (response == null) {
					return;
				}
				// The index passed to onSelect is used directly as the pager position, which is
				// also the index into response.listLouPan.
				PopupWindow popupWindow = PopupHelper.createLouPanFilterPopup(mActivity,response.listLouPan,new MyOrderFragment.LouPanSelectListener() {
					@Override
					public void onSelect(int position) {
						viewPager.setCurrentItem(position);
					}
				});
				// While the popup is open, the arrow points up, the dim overlay shows, and the
				// loupan-name label takes the place of the tab strip. onDismiss reverses each of
				// these changes.
				moreImageView.setBackgroundResource(R.drawable.icon_more_up);
				popupWindow.showAsDropDown(moreLayout);
				dimView.setVisibility(View.VISIBLE);
				tabStrip.setVisibility(View.INVISIBLE);
				loupanNameView.setVisibility(View.VISIBLE);
				// Each click builds a new popup and registers its own dismiss listener.
				popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						dimView.setVisibility(View.GONE);
						loupanNameView.setVisibility(View.GONE);
						tabStrip.setVisibility(View.VISIBLE);
						moreImageView.setBackgroundResource(R.drawable.icon_more_down);
					}
				});
			}
		});
	}
	
    /**
     * task_request shows a loading dialog the user cannot cancel, and task_response closes it as
     * its first step.
     */
    public class CollectListTask implements RequestListener {
        private CollectListTask() {}

        @Override
        public ApiRequest task_request() {
    		showUnCancelableLoadingDialog();
        	String apiCode = "hsmisapi.collect.collectlist";
            ApiRequest apiRequest = new ApiRequest(apiCode);
            apiRequest.addParam("loupanid", "0");
            return apiRequest;
        }
        @Override
        public void task_response(String responseJson) {  
        	// The dialog is hidden before parsing, so it closes even when the JSON is invalid or
        	// fails the check.
        	hideLoadingDialog_mt();
        	Logger.instance.trace(responseJson);       	
    		try {
    			JSONObject jsonObject = new JSONObject(responseJson);
				// Only a reply that passes ResponseChecker and carries non-empty data replaces
				// response. Otherwise the current pages stay as they are.
				if (ResponseChecker.checkResponse(mActivity,jsonObject)) {
					String data = jsonObject.optString("data");
					if (!TextUtils.isEmpty(data)) {
						// The whole object is replaced, and updateView then builds a fresh adapter
						// over it.
						response = GsonUtils.fromJson2(data, QueryCollectHouseResponse.class);
						updateView();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
    		
        }
    }
    

    /**
     * The adapter holds no data of its own. getCount returns 0 when response is null, and the
     * pager only asks for titles and items at positions below that count.
     */
    public class CollectPagerAdapter extends FragmentStatePagerAdapter {

		public CollectPagerAdapter(FragmentManager fm) {
			super(fm);
		}


		@Override
		public Fragment getItem(int position) {
			return createFragment(position);
		}


		@Override
		public CharSequence getPageTitle(int position) {
			return response.listLouPan.get(position).loupanName;
		}


		@Override
		public int getCount() {
			if (response == null) {
				return 0;
			}
			return response.listLouPan.size();
		}
		
		public CollectHouseFragment2 createFragment(int position) {
			CollectHouseFragment2 fragment = new CollectHouseFragment2();
			Bundle  bundle = new Bundle();
			// The cast requires listHouseInfo to be an ArrayList of Parcelable items. Each page
			// fragment receives only its own loupan's house list, under "houseinfo_list".
			bundle.putParcelableArrayList("houseinfo_list", (ArrayList<? extends Parcelable>) response.listLouPan.get(position).listHouseInfo);
        	fragment.setArguments(bundle);
        	return fragment;
		}
		

	}
    
    
    public interface CollectPageSelectListener {
    	public void selectPage(int position);

    }
    
    private void updateView() {
    	// A new adapter is created on every call, and the tab strip is bound to the pager again
    	// afterwards.
    	viewPager.setAdapter(new CollectPagerAdapter(getChildFragmentManager()));
		tabStrip.setViewPager(viewPager);
    }
}
