/*
 * Lists the member's coupons page by page, checks typed coupon codes and, in select mode, applies
 * or removes a coupon on the cart and returns the server's cart data to the calling activity.
 * Loading runs from loadNextPage through CouponListTask and parseCoupons into the shared items
 * list, which CouponAdapter renders under a header row. Row clicks, the no-coupon row and code
 * checks start ApplyCouponTask or AddCouponTask, and each of their success paths finishes the
 * activity with a result. The failed-code counter and its timestamp are static, so every instance
 * of this fragment shares them.
 */
package app.balance;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.base.BaseFragment;
import app.base.ResponseChecker;
import app.home.TaskExecutor;
import app.util2.ToastUtils;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;

import com.drararia.westore.ui.CommonButton;
import com.drararia.westore.ui.pulltorefresh.lib.PullToRefreshBase;
import com.drararia.westore.ui.pulltorefresh.lib.PullToRefreshListView;
import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketFragment extends BaseFragment {
	/**
	 * Backing list for CouponAdapter; parseCoupons appends to it, and loadNextPage clears it when
	 * page 1 is requested.
	 */
	private ArrayList<CouponItem> items = new ArrayList();

	private PullToRefreshListView listView;
	private BaseAdapter adapter;
	private View emptyView;
	private LayoutInflater inflater;
	private EditText codeInput;
	private CommonButton submitButton;
	private CheckBox noUseCheckBox;
	private int selectedPosition = -1;
	/**
	 * One-based page number sent as n_page; onRefreshMore passes it back to loadNextPage, which
	 * adds one, so page 1 leads to page 2.
	 */
	private int pageIndex;
	private boolean selectMode = false;
	/**
	 * Set when the list hits bottom or a request is still running; cleared once a page response is
	 * handled, so a second bottom scroll does not start a duplicate load.
	 */
	private boolean loadingMore;
	/**
	 * Lets defaultCoupon be checked automatically only the first time its row is bound, so the
	 * user can uncheck it afterwards.
	 */
	private boolean autoSelect = true;
	private PullToRefreshBase.OnRefreshListener refreshListener;
	private String resultData;
	/**
	 * Code of the coupon already applied, from the text before "&" in the launch extra; it becomes
	 * old_coupon when a new coupon is applied.
	 */
	private String defaultCoupon;
	/**
	 * Text after "&" in the launch extra, passed unchanged as isfastbuy on cart coupon requests.
	 */
	private String fastBuyFlag;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private RequestTask currentRequest;
	private static int failCount;
	private static long lastFailTime;
	private static final int MAX_FAIL_COUNT = 5;
	/**
	 * Thirty minutes in milliseconds; the click handler repeats this value as a literal.
	 */
	private static final int RETRY_WINDOW_MS = 1800000;

	/**
	 * Reads the mode and coupon data from the launching intent before the views exist, because
	 * init uses selectMode to choose the button text and history visibility.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = mActivity.getIntent();
		selectMode = intent.getBooleanExtra("com.jalvador.westore.EXTRA_DATA", false);
		mActionBar.setTitle(selectMode ? R.string.account_ticket_use_title : R.string.me_item_coupon);
		String couponData = intent.getStringExtra("com.jalvador.westore.COUPON_DATA");
		// Both halves are read only when the extra has an "&", so "A12&1" gives defaultCoupon
		// "A12" and fastBuyFlag "1"; without "&" both stay null.
		if ((couponData != null) && (couponData.contains("&"))) {
			defaultCoupon = couponData.split("&")[0];
			// A first half such as "null" means no coupon is applied, so it becomes empty and
			// ApplyCouponTask sends no old_coupon.
			if (defaultCoupon.endsWith("null")) {
				defaultCoupon = "";
			}
			fastBuyFlag = couponData.split("&")[1];
		}
	}

	public void onResume() {
		super.onResume();
	}

	public void onPause() {
		super.onPause();
	}

	/**
	 * Builds the views and wires refresh, paging, the header and the back button, then starts the
	 * first load with a loading dialog.
	 */
	public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		rootView = inflater.inflate(R.layout.fragment_ticket_main, null);

		listView = ((PullToRefreshListView) findViewById(android.R.id.list));
		adapter = new CouponAdapter();

		TextView historyBtn = (TextView)findViewById(R.id.ticket_history);
		historyBtn.setOnClickListener(this);

		codeInput = ((EditText) findViewById(R.id.ticket_add_num));

		submitButton = ((CommonButton) findViewById(R.id.ticket_add_submit));
		submitButton.setText(getString(selectMode ? R.string.account_ticket_add : R.string.account_ticket_get));
		submitButton.setOnClickListener(this);

		View headerView = findViewById(R.id.ticket_add_top);
		View noUseLayout = findViewById(R.id.dont_use_tickert_rl);
		noUseLayout.setOnClickListener(this);
		noUseCheckBox = ((CheckBox)findViewById(R.id.dont_use_tickert_cb));
		noUseLayout.setVisibility(View.GONE);
		historyBtn.setVisibility(selectMode ? View.GONE : View.VISIBLE);

		// The header is added to the list, so it takes list position 0 and needs AbsListView
		// layout params; coupon rows therefore start at position 1.
		ResponseChecker.adjustViewSize(headerView);
		headerView.setLayoutParams(new AbsListView.LayoutParams(headerView.getLayoutParams()));
		listView.getRefreshableView().addHeaderView(headerView);
		emptyView = rootView.findViewById(R.id.youhuijuan_empty);
		listView.getRefreshableView().setAdapter(adapter);
		// This listener is replaced at the later setOnRefreshListener call by refreshListener,
		// which also handles load-more.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			public void onRefresh() {
				TicketFragment.this.loadNextPage(0, false);
			}

			public void onRefreshMore() {
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView arg0, int scrollState) {
				// Position 0 is the header, so when the last visible position equals the item
				// count, the last coupon is on screen and the list is idle.
				if ((scrollState == 0) && (TicketFragment.this.listView.getRefreshableView().getLastVisiblePosition() == TicketFragment.this.adapter.getCount()) && (!TicketFragment.this.loadingMore)) {
					TicketFragment.this.loadingMore = true;
					if (TicketFragment.this.refreshListener != null) {
						TicketFragment.this.refreshListener.onRefreshMore();
					}
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		refreshListener = new PullToRefreshBase.OnRefreshListener() {
			public void onRefresh() {
				loadNextPage(0, false);
			}

			public void onRefreshMore() {
				loadNextPage(pageIndex, false);
			}
		};
		// Pulling down reloads page 1; reaching the bottom asks for page pageIndex + 1.
		listView.setOnRefreshListener(refreshListener);

		// Result code -1 equals Activity.RESULT_OK; cart data is returned only when a coupon
		// removal has stored it in resultData.
		mActionBar.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(resultData)) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("com.jalvador.westore.EXTRA_DATA", resultData);
                    resultIntent.putExtra("com.jalvador.westore.EXTRA_VALUE", true);
                    mActivity.setResult(-1, resultIntent);
                }
                mActivity.finish();
            }
        });

		loadNextPage(0, true);

	}


	/**
	 * Handles the no-coupon row, the code submit button and the history link.
	 */
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.dont_use_tickert_rl:
			String tiket = "";
			CouponItem couponItem;
			// The loop's update step clears selected after each item is read, so every item ends
			// unchecked while tiket keeps the code of the last selected one.
			for (Iterator iterator = items.iterator(); iterator.hasNext(); couponItem.selected = false) {
				couponItem = (CouponItem) iterator.next();
				if (couponItem.selected)
					tiket = couponItem.code;
			}
			noUseCheckBox.setChecked(true);
			// A selected coupon is removed on the server first and AddCouponTask closes the
			// screen; otherwise the screen closes at once with empty data.
			if (!"".equals(tiket))
				TaskExecutor.execute(new RequestTask(), new AddCouponTask(tiket));
			else {
				Intent resultIntent = new Intent();
				resultIntent.putExtra("com.jalvador.westore.EXTRA_DATA", "");
				mActivity.setResult(-1, resultIntent);
				mActivity.finish();
			}
			break;
		case R.id.ticket_add_submit:
			// Too many failed code checks lock the input for half an hour
			if ((lastFailTime != 0L) && (System.currentTimeMillis() - lastFailTime > 1800000L)) {
				failCount = 0;
				lastFailTime = 0L;
			}
			if (failCount >= MAX_FAIL_COUNT) {
				lastFailTime = System.currentTimeMillis();
				ToastUtils.showToast(mActivity, "错误超过次数, 请半小时后再试!");
				return;
			}
			// An empty field sends nothing; CouponCodeTask reads and trims the text when the
			// request is built.
			if (!TextUtils.isEmpty(codeInput.getText().toString().toString())) {
				TaskExecutor.execute(new RequestTask(), new CouponCodeTask());
			}
			break;
		case R.id.ticket_history:
			startActivity(AgentActivity.createIntent(mActivity, 359));
			break;
		}
	}

	/**
	 * Mirrors the action bar back button, then returns false after finishing.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!TextUtils.isEmpty(resultData)) {
				Intent resultIntent = new Intent();
				resultIntent.putExtra("com.jalvador.westore.EXTRA_DATA", resultData);
				resultIntent.putExtra("com.jalvador.westore.EXTRA_VALUE", true);
				mActivity.setResult(-1, resultIntent);
			}
			mActivity.finish();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}


	/**
	 * Applies one coupon to the cart, replacing defaultCoupon if one exists, and on success
	 * finishes with the returned cart data.
	 */
	public class ApplyCouponTask implements RequestListener {
		private String coupon;

		public ApplyCouponTask(String couponCode) {
			coupon = couponCode;
		}

		public ApiRequest task_request() {
			showCancelableLoadingDialog();
			ApiRequest request = new ApiRequest("mobileapi.cart.add_coupon");
			if (!TextUtils.isEmpty(defaultCoupon)) {
				request.addParam("old_coupon", defaultCoupon);
			}

			return request.addParam("coupon", coupon).addParam("isfastbuy", fastBuyFlag);
		}

		/**
		 * On failure or missing data the coupon's row is unchecked again, so the checkbox matches
		 * the cart; the dialog is hidden even after a parse error.
		 */
		public void task_response(String response) {
			try {
				JSONObject resultObject = new JSONObject(response);
				JSONObject data = resultObject.optJSONObject("data");
				if (ResponseChecker.checkResponse(mActivity, resultObject) && (data != null)) {
					TicketFragment.this.resultData = "";
					Intent resultIntent = new Intent();
					resultIntent.putExtra("com.jalvador.westore.EXTRA_DATA", data.toString());
					mActivity.setResult(-1, resultIntent);
					mActivity.finish();
				} else {
					for (CouponItem couponItem : items) {
						if (couponItem.code.equals(coupon)) {
							couponItem.selected = false;
						}
					}
				}
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}

			hideLoadingDialog_mt();
		}
	}

	/**
	 * Removes a coupon from the cart by sending it as old_coupon with coupon set to the text
	 * "null".
	 */
	public class AddCouponTask implements RequestListener {
		private String oldCoupon;

		public AddCouponTask(String couponDesc) {
			oldCoupon = couponDesc;
		}

		public ApiRequest task_request() {
			showCancelableLoadingDialog();
			return new ApiRequest("mobileapi.cart.add_coupon").addParam("coupon", "null").addParam("old_coupon", oldCoupon).addParam("isfastbuy", fastBuyFlag);
		}

		/**
		 * A response without a data object throws NullPointerException here, which the
		 * JSONException catch does not handle.
		 */
		public void task_response(String response) {
			hideLoadingDialog_mt();
			try {
				JSONObject result = new JSONObject(response);
				if (ResponseChecker.verifyResponse(mActivity, result, false)) {
					// Stored before finishing, so the result holds the cart data after the
					// removal.
					resultData = result.optJSONObject("data").toString();
					selectedPosition = -1;
					Intent resultIntent = new Intent();
					resultIntent.putExtra("com.jalvador.westore.EXTRA_DATA", resultData);
					mActivity.setResult(-1, resultIntent);
					mActivity.finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Renders items under the header, reusing rows through ItemViewHolder tags.
	 */
	public class CouponAdapter extends BaseAdapter {
		private CouponAdapter() {
		}

		public int getCount() {
			return items.size();
		}

		public CouponItem getItem(int position) {
			return items.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = convertView;
			final CouponItem item = getItem(position);
			TicketFragment.ItemViewHolder holder = null;
			if (rowView == null) {
				holder = new ItemViewHolder();
				rowView = TicketFragment.this.inflater.inflate(R.layout.my_tickert_item, null);
				holder.checkBox = ((CheckBox) rowView.findViewById(R.id.my_tickert_choose_cb));
				holder.nameView = ((TextView) rowView.findViewById(R.id.my_tickert_name_tv));
				holder.timeView = ((TextView) rowView.findViewById(R.id.my_tickert_time_tv));
				holder.priceView = ((TextView) rowView.findViewById(R.id.my_tickert_price_tv));
				holder.ruleView = ((TextView) rowView.findViewById(R.id.my_tickert_rule_tv));
				holder.statusView = ((TextView) rowView.findViewById(R.id.my_tickert_status_tv));
				holder.typeView = ((TextView) rowView.findViewById(R.id.my_tickert_type_tv));
				rowView.setTag(holder);
			} else {
				holder = (TicketFragment.ItemViewHolder) rowView.getTag();
			}
			// Rows react to clicks only in select mode, and the checkbox is hidden otherwise.
			rowView.setEnabled(selectMode);
			holder.checkBox.setVisibility(selectMode ? View.VISIBLE : View.GONE);
			holder.checkBox.setTag(item.code);
			SpannableStringBuilder priceBuilder = new SpannableStringBuilder(item.discountValue == null ? "" : item.discountValue);
			priceBuilder.insert(0, "￥");
			// The span starts at index 1, so the prepended currency sign keeps normal size while
			// the amount is drawn 2.2 times larger.
			priceBuilder.setSpan(new RelativeSizeSpan(2.2F), 1, priceBuilder.length(), 17);
			holder.priceView.setText(priceBuilder);
			holder.ruleView.setText(item.description);
			holder.timeView.setText(item.startDate + "至" + item.endDate);
			holder.nameView.setText(item.name);
			holder.statusView.setText(item.status);
			holder.typeView.setText(item.description);
			// Sets the model flag rather than only the checkbox, so the row stays checked when it
			// is rebound later.
			if ((item.code.equals(defaultCoupon)) && (autoSelect)) {
				item.selected = true;
				autoSelect = false;
			}
			holder.checkBox.setChecked(item.selected);
			final TicketFragment.ItemViewHolder boundHolder = holder;
			// Checking a row unchecks all the others and applies it; unchecking removes it from
			// the cart, so at most one coupon is selected at a time.
			rowView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					item.selected = (!item.selected);
					if (item.selected) {
						for (TicketFragment.CouponItem otherItem : items) {
							otherItem.selected = item.equals(otherItem);
						}
						noUseCheckBox.setChecked(false);
						TaskExecutor.execute(new RequestTask(), new TicketFragment.ApplyCouponTask(item.code));
					} else {
						TaskExecutor.execute(new RequestTask(), new TicketFragment.AddCouponTask(item.code));
					}
					boundHolder.checkBox.setChecked(item.selected);
				}
			});
			return rowView;
		}
	}

	public class ItemViewHolder {
		private CheckBox checkBox;
		private TextView ruleView;
		private TextView typeView;
		private TextView priceView;
		private TextView statusView;
		private TextView nameView;
		private TextView timeView;

		private ItemViewHolder() {
		}
	}

	public class CouponItem {
		public String status;
		public String description;
		public String discountValue;
		public String discountType;
		public String name;
		public String startDate;
		public String endDate;
		public String code;
		public boolean selected;

		private CouponItem() {
		}
	}

	/**
	 * Fetches one page of the member's coupons; the flag only chooses whether a loading dialog is
	 * shown.
	 */
	public class CouponListTask implements RequestListener {
		private boolean showLoading;

		public CouponListTask(boolean showLoading) {
			this.showLoading = showLoading;
		}

		public ApiRequest task_request() {
			if (showLoading) {
				showCancelableLoadingDialog();
			}
			// pageIndex is read when the request is built, so it is the value set by the
			// loadNextPage call that started this task.
			return new ApiRequest("mobileapi.member.coupon").addParam("n_page", String.valueOf(pageIndex));
		}

		public void task_response(String response) {
			hideLoadingDialog_mt();
			listView.onRefreshComplete();
			try {
				JSONObject result = new JSONObject(response);
				if (ResponseChecker.checkResponse(mActivity, result)) {
					parseCoupons(result);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				// Cleared in finally, so a failed or unparsable page still allows the next
				// load-more.
				loadingMore = false;
			}
		}
	}

	/**
	 * Checks whether a typed coupon code can be used; each failed server check adds to the shared
	 * failCount.
	 */
	public class CouponCodeTask implements RequestListener {
		private String couponCode;

		private CouponCodeTask() {
		}

		public ApiRequest task_request() {
			showCancelableLoadingDialog();
			couponCode = codeInput.getText().toString().trim();
			return new ApiRequest("mobileapi.member.coupon_code").addParam("coupon", couponCode);
		}

		public void task_response(String response) {
			hideLoadingDialog_mt();
			listView.onRefreshComplete();
			try {
				JSONObject resultObject = new JSONObject(response);
				if (ResponseChecker.checkResponse(mActivity, resultObject)) {
					JSONArray jsonArray = resultObject.optJSONArray("data");

					if (jsonArray != null && jsonArray.length() > 0) {
						JSONObject data = jsonArray.optJSONObject(0);
						if (data != null) {
							// Only a can_use of "1" counts as usable; in select mode the code is
							// also applied to the cart.
							if ("1".equals(data.optString("can_use"))) {
								if (selectMode) {
									TaskExecutor.execute(new RequestTask(), new ApplyCouponTask(couponCode));
								} else {
									ToastUtils.showToast(mActivity, "该优惠券可用");
								}
							} else {
								ToastUtils.showToast(mActivity, "该优惠券不可用");
							}
						}
					}
					// Any accepted check reloads page 1 with a dialog, so a code newly added to
					// the account appears in the list.
					loadNextPage(0, true);
				} else {
					failCount++;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Starts loading page waitTime + 1, so 0 reloads from the first page; cached only controls the
	 * loading dialog.
	 */
	private void loadNextPage(int waitTime, boolean cached) {
		// While a page request runs, the call is dropped and only loadingMore is set, so
		// overlapping requests never mix pages.
		if ((currentRequest != null) && (currentRequest.running)) {
			loadingMore = true;
			return;
		}
		// Page 1 clears the list and shows the refresh indicator; later pages keep the loaded
		// items and append to them.
		pageIndex = (waitTime + 1);
		if (pageIndex == 1) {
			items.clear();
			adapter.notifyDataSetChanged();
			listView.setRefreshing();
		}
		currentRequest = new RequestTask();
		TaskExecutor.execute(currentRequest, new CouponListTask(cached));
	}
	
	/**
	 * Appends coupons from one page to items; entries without a time object are skipped.
	 */
	private void parseCoupons(JSONObject result) {
		try {
			JSONArray jsonArray = result.optJSONArray("data");
			if ((jsonArray != null) && (jsonArray.length() > 0)) {
				for (int i = 0; i < jsonArray.length(); i++) {
					CouponItem coupon = new CouponItem();
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					JSONObject time = jsonObj.optJSONObject("time");
					coupon.code = jsonObj.optString("memc_code");
					coupon.status = jsonObj.optString("memc_status");
					if (time != null) {
						Long fromTime = System.currentTimeMillis();
						// Server times are in seconds and are multiplied by 1000 for Date, so
						// to_time 100 becomes 100000 ms.
						Long toTime = time.optLong("from_time") * 1000L;
						Long endTime = time.optLong("to_time") * 1000L;
						Date beginDate = new Date(toTime);
						Date endDate = new Date(endTime);
						coupon.startDate = dateFormat.format(beginDate);
						coupon.endDate = dateFormat.format(endDate);

						// Only unused coupons that have not expired are listed
						if ("0".equals(jsonObj.optString("memc_used_times")) && fromTime < endTime) {
							JSONObject ruleInfo = jsonObj.optJSONObject("rule_info");
							if (ruleInfo != null) {
								coupon.name = ruleInfo.optString("name");
								coupon.discountValue = ruleInfo.optString("discount_value");
								coupon.description = ruleInfo.optString("description");
								coupon.discountType = ruleInfo.optString("discount_type");
							}
							coupon.selected = false;
							items.add(coupon);
						}
					}
				}
			}
			// The empty view is updated after every page, so an empty list shows it.
			if (items.size() == 0) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
			}

			// A JSON error partway through keeps the coupons already added, but skips the
			// empty-view update and this refresh.
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
