/*
 * Shows one paged, pull-to-refresh list of gift goods for the category id passed in its arguments,
 * and lets the user pick a quantity and add an item to the cart. init wires the list, sets the
 * adapter and requests page 1; pulling down reloads from page 1 and scrolling to the last row
 * requests the next page through the same listener. mPageNum, isLoadingMore and mTask are shared
 * between the loader, the response handler and the scroll listener so that at most one load-more
 * runs at a time. A successful cart add posts an empty message to the application's handler so the
 * hosting store screen reloads its cart count.
 */
package com.dalrador.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.BaseFragment;
import app.base.ResponseChecker;
import app.home.TaskExecutor;
import app.util2.ToastUtils;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;
import image.ImageLoader2;

import com.drararia.westore.ui.pulltorefresh.lib.PullToRefreshBase;
import com.drararia.westore.ui.pulltorefresh.lib.PullToRefreshListView;
import com.jalvador.westore.AgentApplication;
import com.jalvador.westore.activity.AgentActivity;
import com.dalrador.bean.GoodInfo;
import com.zjsjtz.ecstore.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JiFenStoreListFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {
	private JiFenGoodAdapter mJiFenGoodAdapter;
	private PullToRefreshListView mListView;
	private PullToRefreshBase.OnRefreshListener mOnRefreshListener;
	private RequestTask mTask;
	/**
	 * Last requested page, counted from 1; set before each request and read by the response to
	 * decide whether to replace or append.
	 */
	private int mPageNum;
	/**
	 * Set when a scroll reaches the last row and cleared when a goods response finishes or a
	 * reload cancels the running request; it blocks repeated load-more triggers in between.
	 */
	private boolean isLoadingMore;
	private String catId;
	/**
	 * Backing list for the adapter; its GoodInfo objects also hold the quantity the user picked,
	 * so edits survive view recycling.
	 */
	private ArrayList<GoodInfo> goodInfoArray = new ArrayList<GoodInfo>();

	/**
	 * Requests one page of goods for catId, using mPageNum as it is when the request is built; the
	 * response ends the refresh indicator, merges the page and always clears isLoadingMore.
	 */
	public class GetJiFenGoodsTask implements RequestListener {

		private GetJiFenGoodsTask() {

		}

		@Override
		public ApiRequest task_request() {
			ApiRequest request = new ApiRequest("gift.goods.get_all_list");
			request.addParam("cat_id", catId);
			request.addParam("page_no", String.valueOf(mPageNum));
			return request;
		}

		@Override
		public void task_response(String response) {
			hideLoadingDialog_mt();
			try {
				// Called first so the pull indicator stops even when the body fails to parse.
				mListView.onRefreshComplete();
				JSONObject respon = new JSONObject(response);
				if (ResponseChecker.check(mActivity, respon)) {
					JSONArray arrayjson = respon.optJSONArray("data");
					// An empty or missing array adds nothing, so a page past the end leaves the
					// list as it is.
					if (arrayjson != null && arrayjson.length() > 0) {
						loadJiFenGoods(arrayjson);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				isLoadingMore = false;
			}
			mJiFenGoodAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Page 1 replaces the list, later pages append. Each row copies fields from the item and from
	 * its nested goods object, and quantity starts at 1. product_id is stored both as skuId, used
	 * for cart adds, and as product_id, used when opening the item.
	 */
	private void loadJiFenGoods(JSONArray respon) {
		if (mPageNum == 1) {
			goodInfoArray.clear();
		}
		for (int i = 0; i < respon.length(); i++) {
			GoodInfo goodInfo = new GoodInfo();
			goodInfo.goodId = respon.optJSONObject(i).optString("goods_id");
			goodInfo.skuId = respon.optJSONObject(i).optString("product_id");
			goodInfo.title = respon.optJSONObject(i).optString("name");
			goodInfo.iconImage = respon.optJSONObject(i).optString("image_url");
			goodInfo.unit = respon.optJSONObject(i).optString("unit");
			goodInfo.jiFenPrice = respon.optJSONObject(i).optString(
					"consume_score");
			goodInfo.brief = respon.optJSONObject(i).optString("brief");
			goodInfo.isMarketAble = respon.optJSONObject(i)
					.optJSONObject("goods").optBoolean("marketable");
			goodInfo.store = respon.optJSONObject(i).optJSONObject("goods")
					.optString("store");
			goodInfo.quantity = 1;
			goodInfo.product_id = respon.optJSONObject(i).optString("product_id");
			goodInfoArray.add(goodInfo);
		}
		mJiFenGoodAdapter.notifyDataSetChanged();
	}

	/**
	 * Adds product_id with the chosen count as a gift-type cart entry; the loading dialog opens
	 * when the request is built and closes on the response.
	 */
	public class AddCartTask implements RequestListener {

		private String product_id;
		private int quantity;

		public AddCartTask(String product_id,int quantity) {
			this.product_id = product_id;
			this.quantity = quantity;
		}

		@Override
		public ApiRequest task_request() {
			showCancelableLoadingDialog();
			ApiRequest apiRequest = new ApiRequest("mobileapi.cart.add");
			apiRequest.addParam("product_id", product_id);
			apiRequest.addParam("num", String.valueOf(quantity));
			apiRequest.addParam("type", "gift");
			return apiRequest;
		}

		@Override
		public void task_response(String result) {
			hideLoadingDialog_mt();
			try {
				JSONObject respon = new JSONObject(result);
				if (ResponseChecker.check(mActivity, respon)) {
					ToastUtils.show(mActivity,
							R.string.add_to_shoping_car_success);
					// The empty message only signals; the handler JiFenStoreFragment registers
					// ignores its contents and reloads the cart count.
					Message message = new Message();
					AgentApplication.getInstance().getHandler()
							.sendMessage(message);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void init(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.init(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.fragment_jifen_store_list,
				container, false);

		// Order matters: initData needs mListView from initview, and setListener's last-row check
		// needs the adapter from initData.
		initview();
		initData();
		setListener();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar.setShowTitleBar(false);
		// Set by the pager adapter's newInstance; every goods request sends it as cat_id.
		catId = getArguments().getString("catId");
		
	}

	private void initview() {
		mListView = (PullToRefreshListView) findViewById(R.id.ji_fen_goods_listview);

	}

	private void initData() {
		mJiFenGoodAdapter = new JiFenGoodAdapter();
		mListView.getRefreshableView().setAdapter(mJiFenGoodAdapter);
		mListView.getRefreshableView().setOnItemClickListener(this);
		loadNextPage(0);
	}

	/**
	 * page is the last page loaded, and page + 1 is requested. For example, 0 gives page 1 as a
	 * fresh reload, and 3 gives page 4. Only a reload cancels a running request. A load-more
	 * is skipped while a request is running.
	 */
	private void loadNextPage(int page) {

		if (mTask != null && mTask.running) {
			if (page == 0) {
				isLoadingMore = false;
				mTask.cancel(true);
			} else {
				return;
			}
		}

		mPageNum = page + 1;

		// A reload shows the refresh indicator and empties the list at once, so rows from earlier
		// pages don't linger while page 1 loads.
		if (mPageNum == 1) {
			mListView.setRefreshing();
			goodInfoArray.clear();
			mJiFenGoodAdapter.notifyDataSetChanged();
		}
		// Kept in mTask so the next call can check whether this request is still running.
		mTask = new RequestTask();
		TaskExecutor.execute(mTask, new GetJiFenGoodsTask());

	}

	private void setListener() {
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Triggers only when scrolling stops with the adapter's last row visible;
				// isLoadingMore blocks a second trigger until the response clears it.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					if (mListView.getRefreshableView()
							.getLastVisiblePosition() == mJiFenGoodAdapter
							.getCount() - 1) {

						if (isLoadingMore) {
							return;
						}

						isLoadingMore = true;
						if (mOnRefreshListener != null) {
							// mOnRefreshListener is assigned just below, so it is non-null once
							// setListener has finished.
							mOnRefreshListener.onRefreshMore();
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		mOnRefreshListener = new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				loadNextPage(0);
			}

			@Override
			public void onRefreshMore() {
				loadNextPage(mPageNum);
			}
		};
		mListView.setOnRefreshListener(mOnRefreshListener);
	}

	/**
	 * Rows are built from goodInfoArray. Every clickable child carries its GoodInfo under
	 * tag_object, and minus and plus also carry the row's quantity view under tag_first, so one
	 * onClick serves all rows and updates the count without rebinding the list.
	 */
	public class JiFenGoodAdapter extends BaseAdapter implements View.OnClickListener {

		private JiFenGoodAdapter() {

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
			ViewHolder viewHolder;
			GoodInfo goodInfo = getItem(position);
			String storeString = goodInfo.store;

			// The views and holder are created once per recycled row; listeners are set only here
			// because the data they act on comes from the tags refreshed below.
			if (convertView == null) {

				convertView = getLayoutInflater().inflate(
						R.layout.ji_fen_goods_item, null);

				viewHolder = new ViewHolder();
				viewHolder.iconImage = (ImageView) convertView
						.findViewById(R.id.good_image_iv);
				viewHolder.titleTextView = (TextView) convertView
						.findViewById(R.id.good_title_tv);
				viewHolder.detailTextView = (TextView) convertView
						.findViewById(R.id.good_details_tv);
				viewHolder.priceTextView = (TextView) convertView
						.findViewById(R.id.good_price_tv);
				viewHolder.briefTextView = (TextView) convertView
						.findViewById(R.id.good_brief_tv);
				viewHolder.addGoodTextView = (ImageView) convertView
						.findViewById(R.id.good_item_add);
				viewHolder.goodsMinusTextView = (TextView) convertView
						.findViewById(R.id.goods_minus);
				viewHolder.goodsPlusTextView = (TextView) convertView
						.findViewById(R.id.goods_plus);
				viewHolder.goodsQuantityTextView = (TextView) convertView
						.findViewById(R.id.goods_quantity);
				viewHolder.addGoodTextView.setOnClickListener(this);
				viewHolder.goodsMinusTextView.setOnClickListener(this);
				viewHolder.goodsPlusTextView.setOnClickListener(this);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();

			}

			// A store of exactly "0" shows the grey cart icon; any other value, including an empty
			// one, shows the normal icon.
			if ("0".equals(storeString)) {
				viewHolder.addGoodTextView.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.icon_jifen_add_buycart_grey));
			}else {
				viewHolder.addGoodTextView.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.icon_jifen_add_buycart));
			}
			
			// Tags are reset on every bind because a recycled row may have shown a different item
			// before.
			convertView.setTag(R.id.tag_object, goodInfo);
			viewHolder.addGoodTextView.setTag(R.id.tag_object, goodInfo);
			viewHolder.goodsMinusTextView.setTag(R.id.tag_object, goodInfo);
			viewHolder.goodsPlusTextView.setTag(R.id.tag_object, goodInfo);
			viewHolder.goodsMinusTextView.setTag(R.id.tag_first,
					viewHolder.goodsQuantityTextView);
			viewHolder.goodsPlusTextView.setTag(R.id.tag_first,
					viewHolder.goodsQuantityTextView);
			ImageLoader2.display(goodInfo.iconImage, viewHolder.iconImage);

			viewHolder.titleTextView.setText(goodInfo.title);
			setGoodPriceTextView(viewHolder.priceTextView, goodInfo.jiFenPrice);
			isStringIsValid(viewHolder.detailTextView, goodInfo.brief);
			isStringIsValid(viewHolder.briefTextView, goodInfo.unit);
			// Quantity controls are shown only for marketable goods; the add button shows either
			// way.
			viewHolder.goodsMinusTextView
					.setVisibility(goodInfo.isMarketAble ? View.VISIBLE
							: View.GONE);
			viewHolder.goodsPlusTextView
					.setVisibility(goodInfo.isMarketAble ? View.VISIBLE
							: View.GONE);
			viewHolder.goodsQuantityTextView
					.setVisibility(goodInfo.isMarketAble ? View.VISIBLE
							: View.GONE);
			// Shows the quantity kept on the GoodInfo, so a count picked earlier reappears when
			// the row scrolls back.
			viewHolder.goodsQuantityTextView.setText("" + goodInfo.quantity);
			return convertView;
		}

		/**
		 * The first character of ". " + price is covered by the points icon, for example "200"
		 * shows as icon, space, "200". An empty price clears the view's text.
		 */
		private void setGoodPriceTextView(TextView textView, String priceStr) {
			if (TextUtils.isEmpty(priceStr)) {
				textView.setText("");
				return;
			}
			// The leading "." is replaced by the points icon
			SpannableString spannableString = new SpannableString(
					". " + priceStr);

			ImageSpan span = new ImageSpan(getContext(),
					R.drawable.icon_jifen_integral, DynamicDrawableSpan.ALIGN_BASELINE);

			spannableString.setSpan(span, 0, 1,
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

			textView.setText(spannableString);
		}

		public void isStringIsValid(TextView textView, String str) {
			// Treats the literal text "null", which optString returns for a JSON null, the same as
			// an empty value.
			if (TextUtils.isEmpty(str)||"null".equals(str)) {

				textView.setText("");
			} else {
				textView.setText(str);

			}
		}

		public class ViewHolder {

			private ImageView iconImage;
			private TextView titleTextView;
			private TextView detailTextView;
			private TextView priceTextView;
			private TextView storeTextView;
			private TextView briefTextView;
			private ImageView addGoodTextView;
			private TextView goodsMinusTextView;
			private TextView goodsQuantityTextView;
			private TextView goodsPlusTextView;

			private ViewHolder() {

			}

		}

		@Override
		public void onClick(View v) {
			// The clicked item comes from the tag set in getView, not from a list position.
			GoodInfo goodInfo = (GoodInfo) v.getTag(R.id.tag_object);

			if (v.getId() == R.id.good_item_add) {
				// Out-of-stock items only show a toast saying the add failed for lack of stock,
				// and no request is sent.
				if ("0".equals(goodInfo.store)) {
					ToastUtils.showMessage(getContext(), "添加失败，该商品没有库存了");
				} else {
					// Sends skuId and the current quantity, e.g. pressing plus twice from 1 adds
					// 3.
					TaskExecutor.execute(new RequestTask(), new AddCartTask(
							goodInfo.skuId, goodInfo.quantity));
				}
			} else if (v.getId() == R.id.goods_minus) {

				TextView quantityTextView = (TextView) v
						.getTag(R.id.tag_first);
				// Quantity never drops below 1: at 1, minus leaves it at 1 and only rewrites the
				// text.
				if (goodInfo.quantity > 1) {
					goodInfo.quantity = goodInfo.quantity - 1;
				}
				quantityTextView.setText("" + goodInfo.quantity);
			} else if (v.getId() == R.id.goods_plus) {

				TextView quantityTextView = (TextView) v
						.getTag(R.id.tag_first);

				// Plus has no upper bound in this adapter.
				goodInfo.quantity = goodInfo.quantity + 1;

				quantityTextView.setText("" + goodInfo.quantity);
			}

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Passes the row's product id, goods id and stock to AgentActivity with code 800.
		String product_id = goodInfoArray.get(position).product_id;
		String goodId = goodInfoArray.get(position).goodId;
		String store = goodInfoArray.get(position).store;
		startActivity(AgentActivity.createIntent(mActivity, 800)
				.putExtra("com.jalvador.westore.PRODUCT_ID", product_id)
				.putExtra("goodId", goodId)
				.putExtra("store", store));

	}
}
