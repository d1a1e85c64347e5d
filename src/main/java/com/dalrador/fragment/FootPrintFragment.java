/*
 * Shows the member's browsing history as a pull-to-refresh list of goods, where each row can add
 * its product to the cart. loadNextPage records a page number, clears the list for the first page
 * and runs a GetFootPrintTask through TaskExecutor. loadLocalGoods turns the response into
 * GoodInfo rows, and FootPrintAdapter renders them. Tapping a row opens an intent built with
 * AgentActivity code 259 for that goods id, and a row's add control runs AddCartTask behind a
 * loading dialog. mTask tracks the current history request so that a new first-page load can
 * cancel it.
 */
package com.dalrador.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drararia.westore.ui.pulltorefresh.lib.PullToRefreshBase;
import com.drararia.westore.ui.pulltorefresh.lib.PullToRefreshListView;
import com.jalvador.westore.activity.AgentActivity;
import com.dalrador.bean.GoodInfo;
import com.zjsjtz.ecstore.R;

import app.base.BaseFragment;
import app.base.ResponseChecker;

import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;

import app.home.TaskExecutor;
import app.util2.ToastUtils;

import image.ImageLoader2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的足迹
 */
public class FootPrintFragment extends BaseFragment {

	private FootPrintAdapter mFootPrintAdapter;
	private PullToRefreshListView mFootPrintList;
	/**
	 * Backing list for FootPrintAdapter; a first-page load clears it and its results replace it.
	 */
	private ArrayList<GoodInfo> goodInfoArray = new ArrayList<GoodInfo>();
	/**
	 * Guards the scroll-to-end trigger; set when the last row is reached and cleared by every
	 * history response or when loadNextPage finds a task running.
	 */
	private boolean isLoadingMore;
	/**
	 * One more than the argument to loadNextPage, so 1 marks a first-page load.
	 */
	private int mPageNum;
	private PullToRefreshBase.OnRefreshListener mOnRefreshListener;
	/**
	 * Most recent history RequestTask; its running field decides whether loadNextPage must stop it
	 * first.
	 */
	private RequestTask mTask;

	@Override
	public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.init(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.fragment_foot_print, container, false);

		mFootPrintList = (PullToRefreshListView) findViewById(R.id.foot_print_list);
		mFootPrintAdapter = new FootPrintAdapter();
		mFootPrintList.getRefreshableView().setAdapter(mFootPrintAdapter);

		// Starts the first-page load (mPageNum becomes 1) while init is still building the view.
		loadNextPage(0);

		View emptyView = inflater.inflate(R.layout.foot_print_empty, container, false);
		// The list shows this view whenever the adapter has no rows, as after a reload clears
		// goodInfoArray or when the history is empty.
		mFootPrintList.setEmptyView(emptyView);

		mFootPrintList.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reads the GoodInfo from the tag set in getView rather than indexing
				// goodInfoArray by position.
				GoodInfo mGoodInfo = (GoodInfo) view.getTag(R.id.tag_object);
				startActivity(AgentActivity.createIntent(mActivity, 259).
						putExtra("com.jalvador.westore.EXTRA_CLASS_ID", mGoodInfo.goodId));
			}
		});

		mFootPrintList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 0 is AbsListView.OnScrollListener.SCROLL_STATE_IDLE, so the check runs only once
				// scrolling stops with the adapter's last row visible.
				if (scrollState == 0) {
					if (mFootPrintList.getRefreshableView().getLastVisiblePosition()
							== (mFootPrintAdapter.getCount() - 1)) {
						if(!isLoadingMore){
							isLoadingMore = true;
							// mOnRefreshListener is assigned after this listener in init, so
							// scroll events before that see null and are skipped.
							if (mOnRefreshListener != null) {
								mOnRefreshListener.onRefreshMore();
							}
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
								 int totalItemCount) {
			}
		});
		mOnRefreshListener = new PullToRefreshBase.OnRefreshListener(){
			@Override
			public void onRefresh() {
				// Pull-to-refresh restarts at page 1, cancelling a running history task.
				loadNextPage(0);
			}
			@Override
			public void onRefreshMore() {
			}

		};
		mFootPrintList.setOnRefreshListener(mOnRefreshListener);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar.setTitle(getString(R.string.account_foot_print));
	}

	private void loadLocalGoods(JSONArray jsObjArray) {
		// A first-page result replaces the list instead of appending to it.
		if(mPageNum == 1)
			goodInfoArray.clear();
		if(jsObjArray != null && jsObjArray.length() > 0){
			for (int i = 0; i < jsObjArray.length(); i++) {
				GoodInfo mGoodInfo = new GoodInfo();
				// optString turns missing keys into empty strings, so each GoodInfo field is
				// non-null.
				mGoodInfo.goodId = jsObjArray.optJSONObject(i).optString("goods_id");
				mGoodInfo.iconImage = jsObjArray.optJSONObject(i).optString("ipad_image_url");
				mGoodInfo.title = jsObjArray.optJSONObject(i).optString("name");
				mGoodInfo.price = jsObjArray.optJSONObject(i).optString("price");
				mGoodInfo.brief = jsObjArray.optJSONObject(i).optString("brief");

				mGoodInfo.product_id = jsObjArray.optJSONObject(i).optString("product_id");

				goodInfoArray.add(mGoodInfo);
			}
		}
		// Notifies even when nothing was added, so a cleared list is shown as empty.
		mFootPrintAdapter.notifyDataSetChanged();
	}

	public class FootPrintAdapter extends BaseAdapter {

		private FootPrintAdapter() {
		}

		@Override
		public int getCount() {
			return goodInfoArray.size();
		}

		@Override
		public GoodInfo getItem(int position) {
			return goodInfoArray.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final GoodInfo goodInfo = getItem(position);

			ViewHolder holder = null;
			// New rows inflate the layout and look up their views once into a ViewHolder kept as
			// the default tag; recycled rows reuse that holder.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.goods_item_new, null);
				holder = new ViewHolder();

				holder.iconImage = (ImageView) convertView.findViewById(R.id.good_image_iv);
				holder.titleTextView = (TextView) convertView.findViewById(R.id.good_title_tv);
				holder.detailTextView = (TextView) convertView.findViewById(R.id.good_details_tv);
				holder.priceTextView = (TextView) convertView.findViewById(R.id.good_price_tv);
				holder.briefTextView = (TextView) convertView.findViewById(R.id.good_brief_tv);
				holder.goodItemAddLinearlayout = (LinearLayout) convertView.findViewById(R.id.good_item_add_linearlayout);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Stored under a key separate from the holder tag so both survive recycling; the row
			// click listener reads this one.
			convertView.setTag(R.id.tag_object, goodInfo);

			ImageLoader2.displayImage(goodInfo.iconImage, holder.iconImage);
			holder.titleTextView.setText(goodInfo.title);
			holder.detailTextView.setText(goodInfo.brief);
			setGoodPriceTextView(holder.priceTextView, goodInfo.price);
			// The listener is replaced on every bind so a recycled row adds the product it
			// currently shows, not an earlier one.
			holder.goodItemAddLinearlayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TaskExecutor.execute(new RequestTask(), new AddCartTask(goodInfo.product_id));
				}
			});

			return convertView;
		}

		public class ViewHolder{
			private ImageView iconImage;
			private TextView storeTextView,titleTextView,detailTextView,priceTextView,briefTextView;
			private RelativeLayout rlItemTop;
			private LinearLayout goodItemAddLinearlayout;

			private ViewHolder() {
			}
		}

	}

	private void loadNextPage(int pageNum) {
		//  判断是否 需要停止滚动刷新
		if (mTask != null && mTask.running) {
			isLoadingMore = false;
			if (pageNum == 0)
				mTask.cancel(true);
		}

		// 开始一个 获取内容的任务
		mPageNum = pageNum + 1;
		if(mPageNum == 1) {
			goodInfoArray.clear();
			mFootPrintAdapter.notifyDataSetChanged();
			// Shows the refresh indicator, which task_response hides with onRefreshComplete.
			mFootPrintList.setRefreshing();
		}

		// mTask is assigned in the same expression, so it already refers to the new task when
		// execution starts.
		TaskExecutor.execute(mTask = new RequestTask(), new GetFootPrintTask());
	}

	public class GetFootPrintTask implements RequestListener {

		private GetFootPrintTask() {
		}

		@Override
		public ApiRequest task_request() {
			// The request carries no page parameter; mPageNum only decides whether results replace
			// or extend the list.
			return new ApiRequest("mobileapi.member.getViewHistory");
		}

		@Override
		public void task_response(String code) {
			try {
				// Completing the refresh before parsing stops the indicator even when the JSON is
				// bad or the check fails.
				mFootPrintList.onRefreshComplete();

				JSONObject response = new JSONObject(code);

				if(ResponseChecker.checkResponse(mActivity, response)){
					JSONArray jsObjArray = response.optJSONArray("data");
					// Empty or missing data leaves the list untouched; after a first-page load it
					// was already cleared, so the empty view appears.
					if(jsObjArray != null && jsObjArray.length() > 0)
						loadLocalGoods(jsObjArray);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				// In finally so every response, including failed parses, re-enables the
				// scroll-to-end trigger.
				isLoadingMore = false;
			}
		}
	}

	/**
	 * 将商品加入购物车
	 *
	 */
	public class AddCartTask implements RequestListener {
		private String product_id;

		public AddCartTask(String product_id){
			this.product_id = product_id;
		}

		@Override
		public ApiRequest task_request() {
			// The dialog opens when the request is built and closes in task_response.
			showCancelableLoadingDialog();
			return new ApiRequest("mobileapi.cart.add").addParam("product_id",product_id);
		}

		@Override
		public void task_response(String code) {
			// Hidden before parsing so the dialog also closes when the response is not valid JSON.
			hideLoadingDialog_mt();
			try {
				JSONObject jsonObject = new JSONObject(code);
				if(ResponseChecker.checkResponse(mActivity, jsonObject)){
					ToastUtils.show(mActivity, R.string.add_to_shoping_car_success);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Splits at the first ".", so "12.50" shows "12" in the integer style and ".50" in the float
	 * style. Without a "." the whole price uses the integer style.
	 */
	private void setGoodPriceTextView(TextView textview,String price) {
		SpannableString text = new SpannableString(price);
		int dot = price.indexOf(".");
		if (dot < 0)
			dot = price.length();
		// 商品售价
		text.setSpan(new TextAppearanceSpan(getContext(),
						R.style.good_money_integer_style), 0,
				dot, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		text.setSpan(new TextAppearanceSpan(getContext(),
						R.style.good_money_float_style),
				dot, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// BufferType.SPANNABLE keeps the two price spans attached to the displayed text.
		textview.setText(text, TextView.BufferType.SPANNABLE);
	}

}
