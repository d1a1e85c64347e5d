/*
 * Shows a paged, pull-to-refresh list of after-sales orders fetched from the
 * "mobileapi.aftersales.afterlist" API. loadNextPage starts a RequestTask with a new
 * AfterSalesTaskCallback. That callback clears the list when page 1 is requested, sends the
 * current pageIndex and appends the returned orders to orderList. OrderListAdapter draws each
 * order from orderList and nests a GoodsItemAdapter for its goods_items array. pageIndex,
 * noMoreData and refreshing are shared by the refresh, load-more and callback code, so pageIndex
 * must be set before the callback is built.
 */
package app.aftersales;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import app.base.BaseFragment;
import app.base.ResponseChecker;
import app.home.TaskExecutor;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;

import com.drararia.westore.ui.CommonTextView;
import com.drararia.westore.ui.NoScrollListView;
import com.drararia.westore.ui.XPullDownListView;
import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import image.ImageLoader2;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AfterSalesListFragment extends BaseFragment implements XPullDownListView.XPullDownListViewListener {

	/**
	 * Set once a page returns fewer than pageSize orders; it blocks further loads until page 1 is
	 * requested again.
	 */
	private boolean noMoreData;
	private int pageIndex = 1;
	/**
	 * Used only to detect the last page: a response with fewer entries than this ends paging,
	 * while the request itself sends just the page number.
	 */
	private int pageSize = 5;

	private LinearLayout emptyView;
	private XPullDownListView listView;
	private OrderListAdapter adapter;
	private boolean refreshing;

	/**
	 * Two fixed decimals, so 37.5 is shown as "37.50".
	 */
	private DecimalFormat priceFormat = new DecimalFormat("0.00");

	/**
	 * Orders from all pages loaded so far, in arrival order; the order adapter and the empty-view
	 * logic read from it.
	 */
	private List<JSONObject> orderList = new ArrayList<JSONObject>();

	/**
	 * Lists the goods of one order inside its row; clicking a goods row opens the goods detail
	 * page for that product.
	 */
	public class GoodsItemAdapter extends BaseAdapter implements View.OnClickListener {
		public List<JSONObject> items = new ArrayList<JSONObject>();

		/**
		 * Copies each object of the array into items; a null or empty array leaves the list empty,
		 * and a parse failure keeps the objects copied before it.
		 */
		public GoodsItemAdapter(JSONArray goodsItems) {
			if (goodsItems != null) {
				try {
					if (goodsItems.length() > 0) {
						items.clear();
						for (int i = 0; i < goodsItems.length(); i++) {
							items.add(goodsItems.getJSONObject(i));
						}
					}
				} catch (Exception e) {
				}
			}
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private GoodsItemHolder holder;

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				holder = new GoodsItemHolder();
				convertView = View.inflate(mActivity,
						R.layout.item_order_statue_child, null);

				holder.icon = (ImageView) convertView
						.findViewById(R.id.order_iv_shopp_icon);
				holder.name = (TextView) convertView
						.findViewById(R.id.order_tv_shopp_name);
				holder.totalPrice = (TextView) convertView
						.findViewById(R.id.order_tv_shopp_total_price);
				holder.number = (TextView) convertView
						.findViewById(R.id.order_tv_shopp_number);
				holder.statusLayout = (LinearLayout) convertView
						.findViewById(R.id.order_statue_ll);
				holder.info = (TextView) convertView
						.findViewById(R.id.order_tv_shopp_info);
				holder.statusLayout.setOnClickListener(this);
				convertView.setTag(holder);

			} else {
				holder = (GoodsItemHolder) convertView.getTag();
			}

			// Each goods entry keeps its display fields under "product"; that object is also the
			// click tag read by onClick.
			JSONObject jsonObject = items.get(position).optJSONObject("product");

			holder.statusLayout.setTag(jsonObject);

			// Hides the divider under the final goods row; with three items only position 2 hides
			// it.
			if (position >= items.size() - 1) {
				convertView.findViewById(R.id.order_view).setVisibility(
						View.GONE);
			} else {
				convertView.findViewById(R.id.order_view).setVisibility(
						View.VISIBLE);
			}

			ImageLoader2.displayImage(jsonObject.optString("thumbnail_pic_src"), holder.icon);
			holder.name.setText(jsonObject.optString("name"));
			// Line total is unit price times quantity, e.g. price 12.5 and quantity 3 give "37.50"
			// inside the shopping_car_price string.
			holder.totalPrice.setText(mActivity.getString(
					R.string.shopping_car_price,
					priceFormat.format(jsonObject.optDouble("price")
							* jsonObject.optInt("quantity"))));
			holder.number.setText("x " + jsonObject.optString("quantity"));

			try {
				// The "products" value is itself a JSON string that is parsed again; spec_info is
				// shown only when it is not the literal text "null".
				if (jsonObject.optString("products") != null) {
					JSONObject json = new JSONObject(jsonObject.optString("products"));
					if (!json.optString("spec_info").equals("null")) {
						holder.info.setText(json.optString("spec_info"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return convertView;
		}

		public class GoodsItemHolder {
			public ImageView icon;
			public TextView name, totalPrice, number, info;
			public LinearLayout statusLayout;

			private GoodsItemHolder() {
			}
		}

		/**
		 * Reads the product object tagged on the status layout and passes its goods_id to the
		 * detail page.
		 */
		@Override
		public void onClick(View view) {
			JSONObject order = (JSONObject) view.getTag();
			// 259: 商品详情页
			startActivity(AgentActivity.createIntent(mActivity, 259)
					.putExtra("com.jalvador.westore.EXTRA_CLASS_ID", order.optString("goods_id")));
		}
	}

	/**
	 * Page 1 always resets noMoreData so a refresh can load again; any later page is skipped once
	 * the end has been reached.
	 */
	private void loadNextPage(int page) {
		if (page == 1) {
			noMoreData = false;
		}

		if (noMoreData) {
			return;
		}

		// The callback is created here, so its constructor sees the pageIndex already set by the
		// caller.
		TaskExecutor.executeTask(new RequestTask(), new AfterSalesTaskCallback());
	}
	
	/**
	 * Programmatic refresh: unlike pull-to-refresh, it sets refreshing so the request shows a
	 * cancelable loading dialog.
	 */
	private  void  refreshData() {
		refreshing = true;
		pageIndex = 1;
		loadNextPage(pageIndex);
	}
	
	/**
	 * Ends both the pull-down header and the load-more footer, whichever one started the request.
	 */
	private void stopRefreshAndLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		  // 设置刷新时间
		listView.setRefreshTime("刚刚"); 
	}

	/** 售后订单列表请求回调 */
	public class AfterSalesTaskCallback implements RequestListener {

		/**
		 * On a first-page request, empties the list and disables load-more before the response
		 * arrives, so old rows leave the screen during the reload.
		 */
		private AfterSalesTaskCallback() {
			if (pageIndex == 1) {
				orderList.clear();
				adapter.notifyDataSetChanged();
				listView.setPullLoadEnable(false);
			}
		}

		@Override
		public ApiRequest task_request() {
			if (refreshing) {
				showCancelableLoadingDialog();
			}
			ApiRequest request = new ApiRequest("mobileapi.aftersales.afterlist");
			// Only the page number is sent with the request.
			request.addParam("n_page", String.valueOf(pageIndex));
			return request;
		}

		@Override
		public void task_response(String response) {

			JSONArray data = null;
			try {
				JSONObject object = new JSONObject(response);
				JSONObject Objectdata = object.optJSONObject("data");
				// Orders sit in data.data; a missing outer "data" object throws here and lands in
				// the catch with data still null.
				data = Objectdata.optJSONArray("data");
				// Orders are appended only when the response passes the checker, but data is
				// already assigned, so the finally block still judges paging by it.
				if (ResponseChecker.checkResponse(mActivity, object)) {
					if (data != null && data.length() > 0) {
						for (int i = 0; i < data.length(); i++) {
							orderList.add(data.optJSONObject(i));
						}
					}
					// Example with pageSize 5: three orders mark the end, five leave paging open.
					if (data == null || data.length() < pageSize) {
						noMoreData = true;
					}
				}
			} catch (Exception ex) {
				// 解析失败时仍在 finally 中更新列表状态
			} finally {
				// Runs on success, rejected response or parse failure, so the loading UI is
				// dismissed and the list redrawn in each case.
				stopRefreshAndLoad();
				hideLoadingDialog();
				adapter.notifyDataSetChanged();
				// Load-more is offered only after a full page; a null data array, as after a parse
				// failure, disables it.
				if (data == null || data.length() < pageSize) {
					listView.setPullLoadEnable(false);
				} else {
					listView.setPullLoadEnable(true);
				}

				// The empty view follows the accumulated list, not just this page, so an empty
				// later page keeps existing rows visible.
				if (orderList.size() <= 0) {
					emptyView.setVisibility(View.VISIBLE);
				} else {
					emptyView.setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * Draws one row per order in orderList; row and button clicks carry the row position as tag
	 * and open order-specific pages.
	 */
	public class OrderListAdapter extends BaseAdapter implements View.OnClickListener {

		private OrderListAdapter() {
		}

		@Override
		public int getCount() {
			return orderList.size();
		}

		@Override
		public Object getItem(int position) {
			return orderList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private OrderViewHolder holder;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				holder = new OrderViewHolder();
				convertView = View.inflate(mActivity,
						R.layout.item_myorder_statue, null);
				holder.consignee = (TextView) convertView
						.findViewById(R.id.order_tv_consignee);
				holder.paidPrice = (CommonTextView) convertView
						.findViewById(R.id.order_tv_paid_price);
				holder.goodsNum = (CommonTextView) convertView
						.findViewById(R.id.account_orders_item_goods_num);
				holder.status = (TextView) convertView
						.findViewById(R.id.order_tv_statue);// 订单状态
				holder.price = (CommonTextView) convertView
						.findViewById(R.id.account_orders_item_price);
				holder.cancelButton = (Button) convertView
						.findViewById(R.id.order_bt_cancel);
				holder.payButton = (Button) convertView
						.findViewById(R.id.order_bt_pay);
				holder.goodsList = (NoScrollListView) convertView
						.findViewById(R.id.myListView1);
				holder.affirmButton = (Button) convertView
						.findViewById(R.id.order_bt_affirm);
				holder.logisticsButton = (Button) convertView
						.findViewById(R.id.order_bt_logistics);
				holder.tableRow = (TableRow) convertView
						.findViewById(R.id.table);
				convertView.setTag(holder);
			} else {
				holder = (OrderViewHolder) convertView.getTag();
			}
			// Recycled rows may come from another order, so status and all action buttons are
			// reset before only the after-sales button is shown again.
			holder.status.setVisibility(View.GONE);
			JSONObject order = orderList.get(position);

			// 初始化状态
			holder.cancelButton.setVisibility(View.GONE);
			holder.payButton.setVisibility(View.GONE);
			holder.affirmButton.setVisibility(View.GONE);
			holder.logisticsButton.setVisibility(View.GONE);

			// Position tags let onClick look the order up in orderList.
			holder.logisticsButton.setTag(position);
			holder.tableRow.setTag(position);
			holder.logisticsButton.setOnClickListener(this);

			holder.logisticsButton.setVisibility(View.VISIBLE);
			holder.logisticsButton.setText("申请售后");
			
			holder.logisticsButton.setOnClickListener(this);
			holder.tableRow.setOnClickListener(this);
			// Shipping cost is read from the nested "shipping" object and shown with a yuan
			// suffix.
			holder.paidPrice.setText(order.optJSONObject("shipping").optString("cost_shipping")
					+ "元");
			holder.goodsNum.setText(" " + order.optString("itemnum") + " ");
			holder.consignee.setText("订单号: " + order.optString("order_id"));
			
			// total_amount is formatted with two decimals inside the confirm_order_fee string.
			double price = order.optDouble("total_amount");
			holder.price.setText(getString(R.string.confirm_order_fee,
					priceFormat.format(price)));

			// order.goods_items
			holder.goodsList.setAdapter(new GoodsItemAdapter(order
					.optJSONArray("goods_items")));
			return convertView;
		}

		/** 订单列表项 */
		public class OrderViewHolder {
			public TextView consignee;
			
			public CommonTextView paidPrice, price, goodsNum;
			public Button cancelButton, payButton, affirmButton,
					logisticsButton;
			public NoScrollListView goodsList;
			public TextView status;
			public TableRow tableRow;

			private OrderViewHolder() {
			}
		}

		/**
		 * Both clicks pass the order_id as the "orderId" extra: the row opens page 373, the button
		 * page 149.
		 */
		@Override
		public void onClick(View view) {
			Integer position = (Integer) view.getTag();
			switch (view.getId()) {
			case R.id.table:
				JSONObject orderId = orderList.get(position);

				// 373: 售后申请页
				startActivity(AgentActivity
						.createIntent(mActivity, 373)
						.putExtra("orderId", orderId.optString("order_id")));
				break;
			case R.id.order_bt_logistics:
				// 149: 售后按钮对应页面
				startActivity(AgentActivity.createIntent(mActivity, 149)
						.putExtra("orderId", orderList.get(position).optString("order_id")));
				break;

			default:
				break;
			}
		}
	}


	/**
	 * Wires up the list, its empty view and this fragment as pull listener, starts with load-more
	 * off, then triggers the first load with a loading dialog.
	 */
	@Override
	public void init(android.view.LayoutInflater inflater,
			android.view.ViewGroup container, android.os.Bundle savedInstanceState) {

		mActionBar.setTitle(mActivity.getString(R.string.select_after_sales_order));
		rootView = inflater.inflate(R.layout.fragment_after_sales_order,
				null);
		
		listView = (XPullDownListView) findViewById(R.id.customer_order_listview);
		emptyView = (LinearLayout) findViewById(R.id.search_error_rl);
		emptyView.setVisibility(View.GONE);
		listView.setEmptyView(emptyView);
		adapter = new OrderListAdapter();
		listView.setAdapter(adapter);
		listView.setXPullDownListViewListener(this);
		listView.setPullLoadEnable(false);

		refreshData();
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Pull-down refresh reloads from page 1 without the dialog.
	 */
	@Override
	public void onRefresh() {
		
		refreshing = false;
		pageIndex = 1;
		loadNextPage(pageIndex);
		
	}
	
	@Override
	public void onResume() {
		
		super.onResume();
		// The empty view follows orderList on every resume, and the next response sets it again
		// from orderList.
		emptyView.setVisibility(orderList.isEmpty() ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * Advances the page before loading; loadNextPage skips the request when the end was already
	 * reached.
	 */
	@Override
	public void onLoadMore() {
		
		refreshing = false;
		pageIndex++;
		loadNextPage(pageIndex);
	}

}
