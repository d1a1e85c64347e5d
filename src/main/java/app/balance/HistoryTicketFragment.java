/*
 * Shows a paged, pull-to-refresh list of the member's past coupons from the
 * "mobileapi.member.coupon" API. init builds the list and adapter, wires the pull and
 * scroll-to-end listeners, then asks for the first page. requestPage sets pageNo and starts a
 * RequestTask; its CouponCallback builds the request from pageNo and passes an accepted response
 * to parseCoupons. parseCoupons appends the kept coupons to the shared items list, which
 * CouponAdapter draws through ViewHolder rows. The loadingMore flag stops the scroll listener from
 * starting another load until a response arrives.
 */
package app.balance;

import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drararia.westore.ui.pulltorefresh.lib.PullToRefreshBase;
import com.drararia.westore.ui.pulltorefresh.lib.PullToRefreshListView;
import com.zjsjtz.ecstore.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.base.BaseFragment;
import app.base.ResponseChecker;
import app.home.TaskExecutor;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;

public class HistoryTicketFragment extends BaseFragment {

	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	
	private LayoutInflater inflater;
	private BaseAdapter adapter;
	private PullToRefreshListView listView;
	private Point mScreenSize;
	public final int initialPageIndex = 0;
	/**
	 * Pages are 1-based: requestPage stores page + 1, so a call with initialPageIndex 0 gives
	 * pageNo 1 and counts as a fresh reload.
	 */
	private final int firstPageNumber = initialPageIndex + 1;
	private PullToRefreshBase.OnRefreshListener refreshListener;

	/**
	 * Set by the scroll listener or by requestPage when a task is still running, and cleared only
	 * in the callback's finally block, so at most one load-more is triggered per response.
	 */
	private boolean loadingMore;
	private RequestTask task;
	/**
	 * Page of the latest request; onRefreshMore passes it back, so after page 1 the call
	 * requestPage(1) asks for page 2.
	 */
	private int pageNo;
	private ArrayList<CouponItem> items = new ArrayList<CouponItem>();

	public HistoryTicketFragment() {
	}

	private void requestPage(int page) {
		// Only one request runs at a time; a call made while a task is running is dropped and only
		// marks loadingMore.
		if (task == null || task.getStatus() != AsyncTask.Status.RUNNING) {
			pageNo = page + 1;
			// A first-page load empties the old items before fetching, so a refresh replaces the
			// list rather than appending to it.
			if (pageNo == firstPageNumber) {
				items.clear();
				adapter.notifyDataSetChanged();
				listView.setRefreshing();
			}
			
			task = new RequestTask();
			TaskExecutor.executeTask(task, new CouponCallback());
		} else {
			loadingMore = true;
		}
	}

	private void parseCoupons(JSONObject jsonObj) {
		try {
			// An absent or empty "data" array leaves items and the adapter untouched.
			JSONArray coupons = jsonObj.optJSONArray("data");
			if (coupons != null && coupons.length() > 0) {
				int couponsSize = coupons.length();
				for (int i = 0; i < couponsSize; i++) {
					CouponItem couponItem = new CouponItem();
					JSONObject couponObj = coupons.getJSONObject(i);
					JSONObject timeObj = couponObj.optJSONObject("time");
					couponItem.code = couponObj.optString("memc_code");
					couponItem.status = couponObj.optString("memc_status");
					// Entries without a "time" object are never added. Server times are in seconds
					// and are multiplied by 1000 to give milliseconds for Date.
					if(timeObj != null ){
						Long stime = System.currentTimeMillis();//当前时间
						Long btime = timeObj.optLong("from_time") * 1000;//起始时间
						Long etime = timeObj.optLong("to_time") * 1000;//结束时间
						
						Date bdate = new Date(btime);
						Date edate = new Date(etime);
						couponItem.startDate = sdf.format(bdate);
						couponItem.endDate = sdf.format(edate);
						
						//只保留使用次数不为0或已过期的优惠券
						if(!"0".equals(couponObj.optString("memc_used_times")) || stime > etime){
							JSONObject ruleObj = couponObj.optJSONObject("rule_info");
							// Without rule_info the coupon is still added, with name, value,
							// description and type left null.
							if (ruleObj != null) {
								couponItem.name = ruleObj.optString("name");
								couponItem.discountValue = ruleObj.optString("discount_value");
								couponItem.description = ruleObj.optString("description");
								couponItem.discountType = ruleObj.optString("discount_type");
							}
							items.add(couponItem);
						}
					}
				}
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * One row of the list, filled by parseCoupons; dates are already formatted as yyyy-MM-dd
	 * strings.
	 */
	public class CouponItem {
		public String code;
		public String status;
		public String startDate;
		public String endDate;
		public String name;
		public String discountValue;
		public String description;
		public String discountType;
	}

	@Override
	public void init(LayoutInflater inflater, ViewGroup views, Bundle bundle) {
		this.inflater = inflater;
		rootView = inflater.inflate(R.layout.fragment_history_ticket_main, null);
		listView = (PullToRefreshListView) findViewById(android.R.id.list);
		adapter = new CouponAdapter();
		listView.getRefreshableView().setAdapter(adapter);
		//加入了一个空界面
		View emptyView=inflater.inflate(R.layout.history_list_empty, views, false);
		listView.setEmptyView(emptyView);
		mScreenSize = TaskExecutor.getScreenSize(mActivity.getWindowManager());
		refreshListener = new PullToRefreshBase.OnRefreshListener() {

			public void onRefresh() {
				requestPage(initialPageIndex);
			}

			public void onRefreshMore() {
				requestPage(pageNo);
			}
		};

		listView.setOnRefreshListener(refreshListener);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// Fires when the position one past the last coupon becomes visible once
					// scrolling stops; with 10 coupons that is position 10.
					if (listView.getRefreshableView().getLastVisiblePosition() == adapter.getCount()) {
						if (!loadingMore) {
							loadingMore = true;
							if (refreshListener != null) {
								refreshListener.onRefreshMore();
							}
						}
					}
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}

		});
		
		// Starts the first load as soon as the views are wired.
		requestPage(initialPageIndex);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		mActionBar.setTitle(R.string.history_ticket);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public class CouponCallback implements RequestListener {
		/**
		 * Built when the task runs, so it reads pageNo as set by the requestPage call that started
		 * it.
		 */
		public ApiRequest task_request() {
			return new ApiRequest("mobileapi.member.coupon").addParam("n_page", String.valueOf(pageNo));
		}

		public void task_response(String rsp) {
			// Stopped before parsing so the refresh indicator ends even on bad JSON or a rejected
			// response.
			listView.onRefreshComplete();

			try {
				JSONObject jsonObj = new JSONObject(rsp);
				if (ResponseChecker.checkResponse(mActivity, jsonObj)) {
					parseCoupons(jsonObj);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				// Runs on every response path, re-enabling scroll-triggered loading.
				loadingMore = false;
			}
		}
	}

	public class CouponAdapter extends BaseAdapter {

		public CouponItem getItem(int i) {
			return items.get(i);
		}

		public int getCount() {
			return items.size();
		}

		public long getItemId(int idx) {
			return idx;
		}

		public View getView(int p, View view, ViewGroup vg) {
			CouponItem couponItem = getItem(p);
			ViewHolder viewHolder = null;
			// A row's holder is created once when its view is inflated and stored as the tag, so
			// recycled views skip the findViewById lookups.
			if (view == null) {
				viewHolder = new ViewHolder();
				view = inflater.inflate(R.layout.my_history_tickert_item, null);
				//优惠券名称
				viewHolder.nameView = (TextView)view.findViewById(R.id.my_tickert_name_tv);
				//优惠券使用时间
				viewHolder.timeView = (TextView)view.findViewById(R.id.my_tickert_time_tv);
				//优惠券金额
				viewHolder.priceView = (TextView)view.findViewById(R.id.my_tickert_price_tv);
				//优惠券使用规则
				viewHolder.ruleView = (TextView)view.findViewById(R.id.my_tickert_rule_tv);
				//优惠券状态
				viewHolder.statusView = (TextView)view.findViewById(R.id.my_tickert_status_tv);
				//优惠券类型
				viewHolder.typeView = (TextView)view.findViewById(R.id.my_tickert_type_tv);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder)view.getTag();
			}
			// A null value becomes empty; "￥" goes in at index 0 and the span from 1 to the end
			// enlarges only the amount, so "50" shows as "￥50" with "50" at 2.2 times size.
			SpannableStringBuilder priceStr = new SpannableStringBuilder(couponItem.discountValue == null ? "" : couponItem.discountValue);
			priceStr.insert(0, "￥");
			priceStr.setSpan(new RelativeSizeSpan(2.2f), 1, priceStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			viewHolder.priceView.setText(priceStr);					//领取金额
			viewHolder.ruleView.setText(couponItem.description);				//使用规则
			viewHolder.timeView.setText(couponItem.startDate+"至"+couponItem.endDate);	//有效时间
			viewHolder.nameView.setText(couponItem.name);//优惠券名称
			viewHolder.statusView.setText(couponItem.status);//优惠券使用状态
			viewHolder.typeView.setText(couponItem.description);//优惠券类型（使用规则）
			return view;
		}
	}
	public class ViewHolder{
		private TextView priceView;//优惠券金额
		private TextView ruleView;//优惠券使用规则
		private TextView statusView;//优惠券使用状态
		private TextView nameView;//优惠券名称
		private TextView typeView;//优惠券类型
		private TextView timeView;//优惠券使用时间
	} 
	
}
