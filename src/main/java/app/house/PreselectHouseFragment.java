/*
 * Shows the results of the my-preselection query as a tabbed pager with one page per loupan. Each
 * page is a HousePreselectFragment holding that loupan's houses. init binds the views, attaches an
 * adapter that is empty at first, starts PreselectTask and wires the "more" button. The reply
 * replaces the shared response field and updateView rebuilds the adapter from it. Page selection
 * updates the loupans' isSelected flags, and the filter popup moves the pager by index.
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

import com.jalsavik.bean.queryAllMyPrepareHouse11.AllMySelectHouseDataBean;
import com.jalsavik.bean.queryAllMyPrepareHouse11.LouPan;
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

public class PreselectHouseFragment extends BaseFragment {
	/**
	 * Passed to setOffscreenPageLimit, so up to four pages on each side of the current one stay
	 * alive.
	 */
	private final int pageLimit = 4;
	private ViewPager viewPager;
	private AdvancedPagerSlidingTabStrip tabStrip;
	private ImageView moreImageView;
	private LinearLayout moreLayout;
	private TextView loupanNameView;
	private View dimView;
	/**
	 * Null until the first successful reply. The adapter, the page listener and the popup all read
	 * from this field.
	 */
	private AllMySelectHouseDataBean response;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar.setTitle(getString(R.string.preselect));
		mActionBar.setShowTitleBar(true);
		mActionBar.setShowHomeView(false);
		mActionBar.setActionImageButton(R.drawable.icon_personal_center, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The action button closes the hosting activity.
				mActivity.finish();
			}
		});		
	}
	
	

	@Override
	public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_mypreselect_house, null);
		initview();
		initData();
		// setListener must follow initview, which is where moreLayout is assigned.
		setListener();
	}

	
	
	private void initData() {
        RequestTask requestTaskDefault = new RequestTask();
        TaskExecutor.execute(requestTaskDefault, new PreselectTask());
	}

	private void initview() {
		viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
		viewPager.setOffscreenPageLimit(pageLimit);
		
		dimView = rootView.findViewById(R.id.dimView);
		
		moreImageView = (ImageView) rootView.findViewById(R.id.moreImageView);
		loupanNameView = (TextView)rootView.findViewById(R.id.xuanzeloupanTextView);
		
		tabStrip = (AdvancedPagerSlidingTabStrip)rootView.findViewById(R.id.advancedPagerSlidingTabStrip);
		
		// This runs while response is null, so getCount returns 0 and there are no tabs until the
		// reply arrives.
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
		// This assumes response is set, which holds once any page exists. Example: with four
		// loupans and arg0 = 3, only the last one is flagged true.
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
				// The click is ignored until a reply has filled response.
				if (response == null) {
					return;
				}
				// The popup lists the same listLouPan, and the chosen index is used directly as
				// the pager position.
				PopupWindow popupWindow = PopupHelper.createPrepareHouseFilterPopup(mActivity,response.listLouPan,new MyOrderFragment.LouPanSelectListener() {
					@Override
					public void onSelect(int position) {
						viewPager.setCurrentItem(position);
					}
				});
				// While the popup is open, the dim overlay shows and the loupan-name label
				// replaces the tab strip. The dismiss listener below restores the strip and the
				// down arrow.
				moreImageView.setBackgroundResource(R.drawable.icon_more_up);
				popupWindow.showAsDropDown(moreLayout);
				dimView.setVisibility(View.VISIBLE);
				tabStrip.setVisibility(View.INVISIBLE);
				loupanNameView.setVisibility(View.VISIBLE);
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
	
    public class PreselectTask implements RequestListener {
        private PreselectTask() {}

        @Override
        public ApiRequest task_request() {
    		// This dialog cannot be cancelled by the user and is closed first thing in
    		// task_response.
    		showUnCancelableLoadingDialog();
        	String apiCode = "hsmisapi.preselection.query_myselect";
            ApiRequest apiRequest = new ApiRequest(apiCode);
            // Both loupanid and type are sent as the literal "0".
            apiRequest.addParam("loupanid", "0");
            apiRequest.addParam("type", "0");
            return apiRequest;
        }
        @Override
        public void task_response(String responseJson) {  
    		// The dialog is hidden before parsing, so a malformed reply does not leave it open.
    		hideLoadingDialog_mt();
    		try {
    			JSONObject jsonObject = new JSONObject(responseJson);
				// The pages are rebuilt only when the reply passes ResponseChecker and has
				// non-empty data.
				if (ResponseChecker.checkResponse(mActivity,jsonObject)) {
					String data = jsonObject.optString("data");
					if (!TextUtils.isEmpty(data)) {
						response = GsonUtils.fromJson2(data, AllMySelectHouseDataBean.class);
						updateView();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
    		
        }
    }
    

    /**
     * getCount returns 0 when response is null. Titles and items are requested only for positions
     * below that count, so those calls see a non-null response.
     */
    public class PreselectPagerAdapter extends FragmentStatePagerAdapter {

		public PreselectPagerAdapter(FragmentManager fm) {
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
			if (response==null) {
				return	0;
			}
			return response.listLouPan.size();
		}
		
		public HousePreselectFragment createFragment(int position) {
			HousePreselectFragment fragment = new HousePreselectFragment();
			Bundle  bundle = new Bundle();
			// The cast requires listHouseInfo to be an ArrayList of Parcelable items, which is
			// handed to the page under "houseinfo_list".
			bundle.putParcelableArrayList("houseinfo_list", (ArrayList<? extends Parcelable>) response.listLouPan.get(position).listHouseInfo);
        	fragment.setArguments(bundle);
        	return fragment;
		}
		

	}
    
    public interface PreselectPageSelectListener {
    	public void selectPage(int position);
    }
    
    private void updateView() {
    	// A fresh adapter is built on each call, then the tab strip is bound to the pager again.
    	viewPager.setAdapter(new PreselectPagerAdapter(getChildFragmentManager()));
		tabStrip.setViewPager(viewPager);
    }
}
