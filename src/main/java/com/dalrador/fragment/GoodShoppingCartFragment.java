/*
 * Shows the user's shopping cart as a pull-to-refresh list in which each store group is a header
 * row followed by its goods, and lets the user check goods, change quantities, delete one item,
 * clear the cart and check out. Each action is sent to the server by handing a RequestListener
 * inner class to TaskExecutor. After a successful update or removal, GetCarListData reloads the
 * cart, and its response rebuilds allGoods, groupProduct and title through parseShoppingCart
 * before the adapter redraws. The adapter reads allGoods directly, so these three collections are
 * shared state that are always cleared and refilled together. init must run before any response
 * arrives, because every response handler touches views that init looks up.
 */
package com.dalrador.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.annotation.NonNull;

import com.drararia.westore.ui.pulltorefresh.lib.PullToRefreshBase;
import com.drararia.westore.ui.pulltorefresh.lib.PullToRefreshListView;
import com.jalvador.westore.AgentApplication;
import com.jalvador.westore.activity.AgentActivity;
import com.jalvador.westore.activity.MainTabFragmentActivity;
import com.dalrador.bean.ShoppingCartInfo;
import com.zjsjtz.ecstore.R;

import app.base.BaseFragment;
import app.base.UserSession;
import app.base.ResponseChecker;

import app.dialog.QuantityDialog;

import image.ImageLoader2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.balance.DialogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.net.ApiRequest;
import app.net.RequestTask;
import app.net.RequestListener;

import app.util2.MoneyTextUtils;

import app.util2.ToastUtils;
import app.home.TaskExecutor;

public class GoodShoppingCartFragment extends BaseFragment {

	/**
	 * Last subtotal string parsed from the cart response; it is written into totalPriceTV as it
	 * comes from the server, with no local summing.
	 */
	private String subtotal_price ;
	private UserSession mLoginedUser;
	private PullToRefreshListView listView;
	/**
	 * Empty-cart view, registered as the list's empty view; GetCarListData shows it only when no
	 * group was parsed.
	 */
	private LinearLayout relativeLayout;
	private Dialog mDeleteDialog;
	private Button checkOutButton ;
	private TextView totalPriceTV;
	/**
	 * Shown only while the cart has at least one group, and hidden together with the opposite
	 * change to relativeLayout.
	 */
	private RelativeLayout relativeLayoutTop;
	private String TYPE_STORE = "STORE"; // list item type
	private String TYPE_GOOD = "GOOD";// list item type
	/**
	 * getItemViewType returns these values, so they must stay within 0 and getViewTypeCount() - 1,
	 * which is 0 and 1, or ListView recycling fails.
	 */
	private int TYPE_STORE_INT = 0; // list item type
	private int TYPE_GOOD_INT = 1;// list item type
	private JiFenShoppingCartAdapter mAdapter;
	/**
	 * Maps tip_name to that group's rows, with the store header first and its goods after it;
	 * whole-group unchecking reads from here.
	 */
	private Map<String, ArrayList<ShoppingCartInfo>> groupProduct;
	/**
	 * One tip_name for each group that has goods; only its size is read, to choose between the
	 * empty view and the cart view.
	 */
	private ArrayList<String> title;
	/**
	 * Flat list backing the adapter: header, goods, next header, and so on, in server order.
	 */
	private ArrayList<ShoppingCartInfo> allGoods;
	/**
	 * True when at least one parsed good is checked; the checkout button refuses to submit while
	 * it is false.
	 */
	private boolean isCheckedOneGood;
	private boolean isLoging = true;
	private String OBJ_TYPE = "goods";
	/**
	 * Sum of quantities over checked goods, not a count of rows; for example, two checked goods
	 * with quantities 3 and 1 give 4 on the checkout button.
	 */
	private int allCheckedGoodNums = 0 ;

	public GoodShoppingCartFragment() {
		// Created once and then only cleared and refilled, so the adapter keeps reading the same
		// list instances.
		groupProduct = new HashMap<String, ArrayList<ShoppingCartInfo>>();
		title = new ArrayList<String>();
		allGoods = new ArrayList<ShoppingCartInfo>();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		    mActionBar.setTitle(R.string.shopping_car);
			// Right action-bar button: asks for confirmation, then removes every cart entry with
			// obj_type "all" and lets RemoveCartTask reload.
			mActionBar.setRightTitleButton("清空", new View.OnClickListener(){

				@Override
				public void onClick(View v) {

					// Kept in a field so the inner confirm listener can dismiss it and drop the
					// reference.
					mDeleteDialog = DialogUtil.showAlertDialog(mActivity, "确定清空购物车？", "取消", "确定",null,new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mDeleteDialog.dismiss();
							mDeleteDialog = null;
							relativeLayout.setVisibility(View.GONE);
							try {
								ApiRequest cart_remove = new ApiRequest(
										"mobileapi.cart.remove").addParam("obj_type", "all");
								TaskExecutor.execute(new RequestTask(), new RemoveCartTask(cart_remove));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					}, false, null);
				}
				});
			// Login state is read only once here, at creation.
			mLoginedUser = AgentApplication.requestManagerOf(mActivity);
			isLoging = mLoginedUser.isLoggedIn();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the cart on every resume, so changes made in other screens appear.
		TaskExecutor.execute(new RequestTask(), new GetCarListData());
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// The main tabs show this page again without resuming it: goods added on another tab show up.
		if (!hidden) {
			TaskExecutor.execute(new RequestTask(), new GetCarListData());
		}
	}

	/**
	 * Asks for confirmation before removing one good; the remove request names the good by its
	 * objType and objIdent.
	 */
	private void askRemoveGoods(final ShoppingCartInfo cartInfo) {
		relativeLayout.setVisibility(View.GONE);

		mDeleteDialog = DialogUtil.showAlertDialog(mActivity, "确定删除此商品？", "取消", "确定",null,new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDeleteDialog.dismiss();
				mDeleteDialog = null;
				relativeLayout.setVisibility(View.GONE);
				try {
					ApiRequest cart_remove = new ApiRequest(
							"mobileapi.cart.remove").addParam("obj_type", cartInfo.objType).addParam("obj_ident", cartInfo.objIdent);
					TaskExecutor.execute(new RequestTask(), new RemoveCartTask(cart_remove));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}, false, null);
	}

	@Override
	public void init(LayoutInflater inflater, ViewGroup container,
                     Bundle savedInstanceState) {
		super.init(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.test_expandable, null);
			listView = (PullToRefreshListView) findViewById(R.id.expandable);
			relativeLayout = (LinearLayout) findViewById(R.id.shopping_rel);
			relativeLayoutTop = (RelativeLayout) findViewById(R.id.shopping_cart_rl);

			mAdapter = new JiFenShoppingCartAdapter();
			// AdapterView switches between the list and this empty view as the adapter count
			// changes, so hiding the list below only covers the time before the first data change.
			listView.getRefreshableView().setEmptyView(relativeLayout);
			listView.getRefreshableView().setVisibility(View.GONE);
			listView.getRefreshableView().setAdapter(mAdapter);

			totalPriceTV = (TextView) findViewById(R.id.shopping_car_total_price);
			checkOutButton = (Button) findViewById(R.id.shopping_car_checkout) ;
			Button shopping_go = (Button) findViewById(R.id.shopping_go);
			checkOutButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Disabling the button blocks a second submit while checkout is pending;
					// SubmitCarTask turns it back on in its finally block.
					if(isCheckedOneGood){
						checkOutButton.setEnabled(false);
						TaskExecutor.execute(new RequestTask(),new SubmitCarTask());
					}else{
						ToastUtils.showToast(mActivity, "请至少选择一件商品");
					}
				}
			});
			shopping_go.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Inside the tab activity it switches to tab 1 directly; otherwise it brings
					// the tab activity forward with CLEAR_TOP, first switching the existing
					// instance when there is one.
					if(mActivity instanceof MainTabFragmentActivity){
						MainTabFragmentActivity.instance.switchTab(1);
					}else{
						Intent intent = new Intent(mActivity, MainTabFragmentActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						if (MainTabFragmentActivity.instance != null) {
							MainTabFragmentActivity.instance.switchTab(1);
						}
						mActivity.startActivity(intent);
					}

				}
			});
			listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
				@Override
				public void onRefresh() {
					// Pull-to-refresh triggers a full reload; loading more does nothing because
					// the cart arrives in one response.
					TaskExecutor.execute(new RequestTask(), new GetCarListData());
				}

				@Override
				public void onRefreshMore() {
				}
			});
	}

	/**
	 * Fetches the grouped cart list; its response is the single place where the local cart state
	 * is rebuilt from the server.
	 */
	public class GetCarListData implements RequestListener
	{
		private GetCarListData() {
		}

		@Override
		public ApiRequest task_request() {
			return new ApiRequest("mobileapi.cart.get_list_group_by_tip");
		}

		@Override
		public void task_response(String data) {
			hideLoadingDialog_mt();
			try {
				JSONObject rsp = new JSONObject(data);
				if (ResponseChecker.isResponseOk(mActivity, rsp)) {
					JSONObject dataObject = rsp.optJSONObject("data");
					parseShoppingCart(dataObject);
					mAdapter.notifyDataSetChanged();
					// goods_subtotal is stored in the shared static count and pushed to the tab
					// badge when the tab activity exists.
					ResponseChecker.cartGoodsCount = dataObject.optInt("goods_subtotal");
					MainTabFragmentActivity mt = MainTabFragmentActivity.instance ;
					if (mt != null) {
						mt.setCartCount(ResponseChecker.cartGoodsCount);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				// Runs even after a parse error or a non-OK response, so the refresh spinner
				// always stops; in those cases title still holds the previous data, which then
				// decides which view is shown.
				hideLoadingDialog_mt();
				listView.onRefreshComplete();
				mAdapter.notifyDataSetChanged();
				if (title.size() > 0) {
					relativeLayout.setVisibility(View.GONE);
					relativeLayoutTop.setVisibility(View.VISIBLE);
				} else {
					relativeLayout.setVisibility(View.VISIBLE);
					relativeLayoutTop.setVisibility(View.GONE);
				}
			}
		}
	}
	/**
	 * 下单
	 */

	public class SubmitCarTask implements RequestListener
	{
		private SubmitCarTask() {
		}

		@Override
		public ApiRequest task_request() {
			// The checkout request carries no item list; which goods are checked out follows the
			// checked state already sent through cart updates.
			ApiRequest checkout = new ApiRequest("mobileapi.cart.checkout");
			return checkout;
		}

		@Override
		public void task_response(String data) {
			hideLoadingDialog_mt();
			try {
				JSONObject rsp = new JSONObject(data);
				if (ResponseChecker.isResponseOk(mActivity, rsp)) {
					JSONObject obj = rsp.optJSONObject("data");
					// Coupons travel as a JSON array string, or as an empty string when
					// coupon_lists is absent.
					JSONArray jsonArray = obj.optJSONArray("coupon_lists");
					String couponsLists = "";
					if(jsonArray != null){
						couponsLists = obj.optJSONArray("coupon_lists").toString();
					}
					// 优惠券json
					startActivity(AgentActivity
							.createIntent(mActivity,
									288)
							.putExtra("com.jalvador.westore.EXTRA_DATA",
									obj.toString())
							.putExtra("com.jalvador.westore.COUPON_DATA",
									couponsLists));
				} else {
					// A rejected checkout reloads the cart so the list matches the server again.
					TaskExecutor.execute(new RequestTask(), new GetCarListData());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				checkOutButton.setEnabled(true);
			}
		}
	}

	/**
	 * 更新购物车请求 -- 购物车选择 添加 减去 等
	 *
	 */
	public class UpdateCartTask implements RequestListener {
		private String obj_type;
		private String obj_ident;
		private int newQuantity;
		private JSONArray array ;

		public UpdateCartTask(String obj_type, JSONArray array) {
			super();
			this.obj_type = obj_type;
			this.array = array;
		}

		@Override
		public ApiRequest task_request() {
			// The loading dialog opened here is closed either by the failure branch below or, on
			// success, by GetCarListData's response.
			showCancelableLoadingDialog();
			ApiRequest rj_cart_udpate = new ApiRequest("mobileapi.cart.update");
			// modify is a JSON array whose items each hold obj_ident, is_checked as "1" or "0",
			// quantity and obj_type.
			rj_cart_udpate.addParam("modify", array.toString());
			return rj_cart_udpate;
		}

		@Override
		public void task_response(String data) {
			try {
				JSONObject rsp = new JSONObject(data);
				if (!ResponseChecker.isResponseOk(mActivity, rsp)) {
					hideLoadingDialog_mt();
				}
				// Reloads whether or not the update succeeded, so the rows drop any local changes
				// the server did not accept.
				TaskExecutor.execute(new RequestTask(), new GetCarListData());

			} catch (Exception e) {
				e.printStackTrace();
				hideLoadingDialog_mt();
			}
		}
	}

	/**
	 * ********************** 删除购物车中的商品
	 *
	 */
	public class RemoveCartTask implements RequestListener {
		private ApiRequest bean;

		public RemoveCartTask(ApiRequest cart_remove) {
			super();
			this.bean = cart_remove;
		}

		@Override
		public ApiRequest task_request() {
			// The request itself is built by the caller, either a single good or "all", and is
			// returned unchanged.
			showCancelableLoadingDialog();
			return bean;
		}

		@Override
		public void task_response(String data) {
			hideLoadingDialog_mt();
			try {
				JSONObject rsp = new JSONObject(data);
				if (ResponseChecker.isResponseOk(mActivity, rsp)) {
					//重新加载
					allGoods.clear();
					groupProduct.clear();
					title.clear();
					mAdapter.notifyDataSetChanged();
					TaskExecutor.execute(new RequestTask(), new GetCarListData());
				}else{
					hideLoadingDialog_mt();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/*
	 * Flattens the cart groups into a store header row followed by its goods;
	 * groupProduct is keyed by tip_name.
	 */
	private void parseShoppingCart(JSONObject data) {
		allGoods.clear();
		groupProduct.clear();
		title.clear();
		// Every counter is reset before parsing, so a response with no groups shows zero checked
		// goods and leaves checkout blocked.
		isCheckedOneGood = false;
		subtotal_price = data.optString("subtotal_price");
		allCheckedGoodNums = 0 ;
		MoneyTextUtils.setPriceText(getContext(),totalPriceTV,subtotal_price);
		JSONArray groupArray = data.optJSONArray("list_group_by_tip");
		if (groupArray != null && groupArray.length() > 0) {
			for (int i = 0; i < groupArray.length(); i++) {
				JSONObject jsonObject2 = groupArray.optJSONObject(i);
				if (jsonObject2 != null) {
					JSONArray productArray = jsonObject2.optJSONArray("goods");
					// Groups with no goods are skipped entirely: they get no header row and no
					// title entry.
					if (productArray != null && productArray.length() > 0) {
						ArrayList<ShoppingCartInfo> products = new ArrayList<ShoppingCartInfo>();
						ShoppingCartInfo storeBean = new ShoppingCartInfo();
						storeBean.type = TYPE_STORE;
						storeBean.tipId = jsonObject2.optString("tip_id");
						storeBean.tipName = jsonObject2.optString("tip_name");
						products.add(storeBean);
						title.add(jsonObject2.optString("tip_name"));
						int checkedNums = 0;
						for (int j = 0; j < productArray.length(); j++) {

							ShoppingCartInfo bean = new ShoppingCartInfo();
							bean.type = TYPE_GOOD;
							bean.tipName = jsonObject2.optString("tip_name");
							bean.objIdent = productArray.optJSONObject(j).optString("obj_ident");
							bean.objType = productArray.optJSONObject(j).optString("obj_type");
							try {
								// Takes only the first entry of obj_items.products; when that
								// array is empty, getJSONObject throws, and the good keeps default
								// name, price and image while still being listed.
								JSONObject product = productArray.optJSONObject(j).optJSONObject("obj_items").optJSONArray("products").getJSONObject(0);
								bean.skuId = product.optString("product_id");
								bean.goodId = product.optString("goods_id");
								bean.title = product.optString("name");
								bean.iconImage = product.optString("thumbnail_url");
								bean.price = product.optJSONObject("price").optString("price");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							bean.quantity = productArray.optJSONObject(j).optInt("quantity");
							// Any nonzero is_checked counts as checked.
							bean.isChecked = productArray.optJSONObject(j).optInt("is_checked") == 0 ? false :true;
							products.add(bean);
							if (bean.isChecked) {
								isCheckedOneGood = true;
								checkedNums++;
								allCheckedGoodNums += bean.quantity ;
							}
						}
							// The header is checked only when every good in its group is checked;
							// for example, with 3 goods of which 2 are checked, the header stays
							// unchecked.
							if(checkedNums ==  productArray.length()){
								storeBean.isChecked = true ;
							}else {
								storeBean.isChecked = false;
							}
							// A repeated tip_name replaces the earlier map entry, but both groups'
							// rows stay in allGoods.
							groupProduct.put(jsonObject2.optString("tip_name"), products);
							allGoods.addAll(products);
						}
					}
			}
		}
		checkOutButton.setText("去结算("+allCheckedGoodNums+")");
	}


	// Builds the update payload that toggles the checked state of one good or of a whole store group.
	@NonNull
	private JSONArray getUpdateShoppingCartArray(boolean disPrivate,
			ShoppingCartInfo bean, boolean isSameTip) {
		JSONArray array = new JSONArray();
		// disPrivate is the clicked row's current checked state; false means the action checks,
		// true means it unchecks.
		if (!disPrivate) {
			// Every good with the same tipName is sent with its resulting state, so unclicked
			// goods keep theirs; for example, with g1 checked and g2 unchecked, clicking g2 sends
			// g1=1 and g2=1.
			for (int i = 0; i < allGoods.size(); i++) {
				ShoppingCartInfo beanCell = allGoods.get(i);
				if (beanCell.type.equals(TYPE_GOOD)) {
					if (beanCell.tipName.equals(bean.tipName)) {
						JSONObject productObject = new JSONObject();
						if(isSameTip){
							beanCell.isChecked = true;
						}else {
							// A single good is matched by objIdent, so only that row in the group
							// is checked.
							if (beanCell.objIdent.equals(bean.objIdent)) {
								beanCell.isChecked = true;
							}
						}
						try {
							productObject.put("obj_ident", beanCell.objIdent);
							productObject.put("is_checked", beanCell.isChecked?"1":"0");
							productObject.put("quantity", beanCell.quantity);
							productObject.put("obj_type", "goods");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						array.put(productObject);
					}
				}
			}
		} else {
			// Unchecking a store sets every good in its group to 0; the type check skips the
			// header row at index 0.
			if(isSameTip){
				ArrayList<ShoppingCartInfo> goods = groupProduct.get(bean.tipName);
				for(int i = 0;i<goods.size();i++){
					ShoppingCartInfo cell = goods.get(i);
					if (TYPE_GOOD.equals(cell.type)) {
						JSONObject productObject = new JSONObject();
						cell.isChecked = false;
						try {
							productObject.put("obj_ident", cell.objIdent);
							productObject.put("is_checked", cell.isChecked?"1":"0");
							productObject.put("quantity", cell.quantity);
							productObject.put("obj_type", "goods");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						array.put(productObject);
					}
				}
			}else{
				// Unchecking a single good sends only that good's entry.
				JSONObject productObject = new JSONObject();
				bean.isChecked = false;
				try {
					productObject.put("obj_ident", bean.objIdent);
					productObject.put("is_checked", bean.isChecked?"1":"0");
					productObject.put("quantity", bean.quantity);
					productObject.put("obj_type", "goods");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				array.put(productObject);
			}
		}
		return array;
	}

	/**
	 * Two row types share one adapter instance, which also handles every click on the rows it
	 * binds.
	 */
	public class JiFenShoppingCartAdapter extends BaseAdapter implements View.OnClickListener {

		private JiFenShoppingCartAdapter() {
		}

		@Override
		public int getCount() {
			// Headers and goods both count as rows, so the count is the number of goods plus the
			// number of non-empty groups.
			return allGoods.size();
		}

		@Override
		public int getItemViewType(int position) {
			ShoppingCartInfo entity = getItem(position);
			if (TYPE_STORE.equals(entity.type)) {
				return TYPE_STORE_INT;
			} else {
				return TYPE_GOOD_INT;
			}
		}

		@Override
		public int getViewTypeCount() {
			return  2;
		}

		@Override
		public ShoppingCartInfo getItem(int position) {
			return allGoods.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ShoppingCartInfo bean = getItem(position);
			ViewHolderStore viewHolderStore = null;
			ViewHolderGood viewHolderGood = null;
			// ListView only passes back a recycled view of the same view type, so the holder cast
			// in the else branch matches the row kind.
			if (convertView == null) {
				if (getItemViewType(position) == TYPE_STORE_INT) {
					convertView = getLayoutInflater().inflate(R.layout.item_shoppingcart_store, null);
					viewHolderStore = new ViewHolderStore();
					viewHolderStore.storeCheckBox = (CheckBox) convertView.findViewById(R.id.shopping_car_item_store_checkbox);
					viewHolderStore.storeTitleTextView = (TextView) convertView.findViewById(R.id.shopping_car_item_store_title);
					convertView.setTag(viewHolderStore);
				} else {
					convertView = getLayoutInflater().inflate(R.layout.item_shoppingcart_goods, null);
					viewHolderGood = new ViewHolderGood();
					viewHolderGood.goodCheckBox = (CheckBox) convertView.findViewById(R.id.shopping_car_item_good_checkbox);
					viewHolderGood.titleTextView = (TextView) convertView.findViewById(R.id.shopping_car_item_title);
					viewHolderGood.iconImage = (ImageView) convertView.findViewById(R.id.shopping_car_item_image);
					viewHolderGood.briefTextView = (TextView) convertView.findViewById(R.id.shopping_car_item_brief);
					viewHolderGood.priceTextView = (TextView) convertView.findViewById(R.id.shopping_car_item_good_price);
					viewHolderGood.addGoodImage = (ImageView) convertView.findViewById(R.id.shopping_car_item_add);
					viewHolderGood.minusGoodImage = (ImageView) convertView.findViewById(R.id.shopping_car_item_minus);
					viewHolderGood.quantityTextView = (TextView) convertView.findViewById(R.id.shopping_car_item_good_quantity);
					viewHolderGood.deleteTextView = (LinearLayout) convertView.findViewById(R.id.shopping_car_item_delete);
					convertView.setTag(viewHolderGood);
				}
			} else {
				if (getItemViewType(position) == TYPE_STORE_INT) {
					viewHolderStore = (ViewHolderStore) convertView.getTag();
				} else {
					viewHolderGood = (ViewHolderGood) convertView.getTag();
				}
			}
			if (getItemViewType(position) == TYPE_STORE_INT) {
				viewHolderStore.storeCheckBox.setChecked(bean.isChecked);
				viewHolderStore.storeTitleTextView.setText(bean.tipName);
				// Each clickable child carries its row's bean under tag_object; onClick reads the
				// bean back instead of using a position.
				viewHolderStore.storeCheckBox.setTag(R.id.tag_object,bean);
				viewHolderStore.storeCheckBox.setOnClickListener(this);
			} else {
				viewHolderGood.goodCheckBox.setChecked(bean.isChecked);
				viewHolderGood.titleTextView.setText(bean.title);
				MoneyTextUtils.setPriceText(getContext(),viewHolderGood.priceTextView,bean.price);
				viewHolderGood.quantityTextView.setText(String.valueOf(bean.quantity));
				ImageLoader2.displayImage(bean.iconImage, viewHolderGood.iconImage);
				viewHolderGood.goodCheckBox.setTag(R.id.tag_object,bean);
				viewHolderGood.addGoodImage.setTag(R.id.tag_object,bean);
				viewHolderGood.minusGoodImage.setTag(R.id.tag_object,bean);
				viewHolderGood.iconImage.setTag(R.id.tag_object,bean);
				viewHolderGood.deleteTextView.setTag(R.id.tag_object,bean);
				viewHolderGood.quantityTextView.setTag(R.id.tag_object,bean);
				viewHolderGood.goodCheckBox.setOnClickListener(this);
				viewHolderGood.addGoodImage.setOnClickListener(this);
				viewHolderGood.minusGoodImage.setOnClickListener(this);
				viewHolderGood.iconImage.setOnClickListener(this);
				viewHolderGood.deleteTextView.setOnClickListener(this);
				viewHolderGood.quantityTextView.setOnClickListener(this);

			}
			return convertView;

		}

		@Override
		public void onClick(View v) {
			// Branches on the clicked view's id; every branch that changes the cart ends in a
			// server request, and the list is redrawn only after the reload.
			final ShoppingCartInfo cartInfo = (ShoppingCartInfo) v.getTag(R.id.tag_object);

				if (v.getId() == R.id.shopping_car_item_image) {

					// Opens AgentActivity with code 259 and this good's goodId.
					startActivity(AgentActivity.createIntent(mActivity, 259).putExtra("com.jalvador.westore.EXTRA_CLASS_ID", cartInfo.goodId));

				}  else if (v.getId() == R.id.shopping_car_item_store_checkbox) {
					// Passes the bean's stored state rather than the CheckBox's, which has already
					// toggled on the tap; the reload then resets the box to the server's value.
					JSONArray array = getUpdateShoppingCartArray(cartInfo.isChecked, cartInfo, true);
					TaskExecutor.execute(new RequestTask(), new UpdateCartTask(OBJ_TYPE, array));
				}else if (v.getId() == R.id.shopping_car_item_good_checkbox) {
					JSONArray array = getUpdateShoppingCartArray(cartInfo.isChecked, cartInfo, false);
					TaskExecutor.execute(new RequestTask(), new UpdateCartTask(OBJ_TYPE, array));
				}  else if (v.getId() == R.id.shopping_car_item_add) {
					JSONArray array = new JSONArray();
									JSONObject productObject = new JSONObject();
									try {
										productObject.put("obj_ident", cartInfo.objIdent);
										productObject.put("is_checked", cartInfo.isChecked?"1":"0");
										// Sends the current quantity plus one, for example 2
										// becomes 3; no upper limit is checked here.
										productObject.put("quantity", cartInfo.quantity+1);
										productObject.put("obj_type", "goods");
									} catch (JSONException e) {
										e.printStackTrace();
									}
									array.put(productObject);
					TaskExecutor.execute(new RequestTask(), new UpdateCartTask(OBJ_TYPE, array));
				} else if (v.getId() == R.id.shopping_car_item_minus) {

					// Quantity never goes below 1 from this button: at 1, the check 0 <= 0 returns
					// with no request.
					if (cartInfo.quantity - 1 <= 0) {
						return;
					}
					JSONArray array = new JSONArray();
									JSONObject productObject = new JSONObject();
									try {
										productObject.put("obj_ident", cartInfo.objIdent);
										productObject.put("is_checked", cartInfo.isChecked?"1":"0");
										productObject.put("quantity", cartInfo.quantity-1);
										productObject.put("obj_type", "goods");
									} catch (JSONException e) {
										e.printStackTrace();
									}
									array.put(productObject);
					TaskExecutor.execute(new RequestTask(), new UpdateCartTask(OBJ_TYPE,array));
				} else if (v.getId() == R.id.shopping_car_item_delete) {
					askRemoveGoods(cartInfo);
				} else if (v.getId() == R.id.shopping_car_item_good_quantity) {
					// The dialog starts at the current quantity, and the chosen value is sent as a
					// string.
					new QuantityDialog(getContext(), R.style.iphone_dialog,cartInfo.quantity, new QuantityDialog.OnQuantityClickListener() {
						@Override
						public void OnClick(int val) {
							JSONArray array = new JSONArray();
													JSONObject productObject = new JSONObject();
													try {
														productObject.put("obj_ident", cartInfo.objIdent);
														productObject.put("is_checked", cartInfo.isChecked?"1":"0");
														productObject.put("quantity", ""+val);
														productObject.put("obj_type", "goods");
													} catch (JSONException e) {
														e.printStackTrace();
													}
													array.put(productObject);
						TaskExecutor.execute(new RequestTask(), new UpdateCartTask(OBJ_TYPE,array));
						}
					}).show();
				}
		}

		/**
		 * Caches a header row's views so rebinding avoids repeated findViewById calls.
		 */
		public class ViewHolderStore {
			private CheckBox storeCheckBox;
			private TextView storeTitleTextView;

			private ViewHolderStore() {
			}
		}

		/**
		 * Caches a good row's views; briefTextView is looked up but never filled while binding.
		 */
		public class ViewHolderGood {
			private CheckBox goodCheckBox;
			private TextView titleTextView;
			private ImageView iconImage;
			private TextView briefTextView;
			private TextView priceTextView;
			private ImageView addGoodImage;
			private ImageView minusGoodImage;
			private LinearLayout deleteTextView;
			private TextView quantityTextView;

			private ViewHolderGood() {
			}
		}

	}


}
