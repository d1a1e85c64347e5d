/*
 * Shows the points-priced gift cart as one flat list of group header rows, each followed by its
 * goods. Each fetch via GetCarListData goes through parseShoppingCart, which rebuilds the shared
 * allGoods, groupProduct, title and isCheckedOneGood state, and the adapter reads that state.
 * Checkbox and quantity clicks in the adapter build a "modify" JSON array and send it through
 * UpdateCartTask, which then refetches the list, so each change is replaced by the server's view
 * of the cart. RemoveCartTask empties the local lists and refetches. SubmitCarTask runs checkout
 * only while the last parsed list had a checked good.
 */
package com.dalrador.fragment;

import android.app.Dialog;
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

import android.support.annotation.Keep;

import app.balance.DialogUtil;
import app.base.BaseFragment;
import app.base.ResponseChecker;
import app.base.UserSession;
import app.home.TaskExecutor;
import app.util2.ToastUtils;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;

import com.drararia.westore.ui.pulltorefresh.lib.PullToRefreshBase;
import com.drararia.westore.ui.pulltorefresh.lib.PullToRefreshListView;
import com.jalvador.westore.AgentApplication;
import com.jalvador.westore.activity.AgentActivity;
import com.dalrador.bean.ShoppingCartInfo;
import com.zjsjtz.ecstore.R;

import app.dialog.QuantityDialog;

import image.ImageLoader2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JiFenShoppingCartFragment extends BaseFragment{
	/**
	 * Each row type has a string form, stored in ShoppingCartInfo.type, and an int form, returned
	 * by getItemViewType; the ints must stay below getViewTypeCount, which is 2.
	 */
	private String TYPE_STORE = "STORE";
	private String TYPE_GOOD = "GOOD";
	private int TYPE_STORE_INT = 0;
	private int TYPE_GOOD_INT = 1;
	
	/**
	 * Passed as obj_type to every UpdateCartTask the adapter creates.
	 */
	private String OBJ_TYPE = "gift";
	
	private UserSession mLoginedUser;
	private PullToRefreshListView listView;
	private JiFenShoppingCartAdapter mAdapter;
	private TextView totalPriceTV;
	private Button checkOutButton;
	private Dialog mDeleteDialog;
	/**
	 * Total points string from the last parsed list; shown in totalPriceTV with the 积分 suffix.
	 */
	private String subtotal_consume_score;
	private RelativeLayout relativeLayoutTop;
	private LinearLayout relativeLayout;
	/**
	 * Rows of each group keyed by tip_name, with the header row included; used to find a group's
	 * goods when its header is unchecked. A later group with the same tip_name replaces the
	 * earlier entry here.
	 */
	private Map<String, ArrayList<ShoppingCartInfo>> groupProduct = new HashMap<String, ArrayList<ShoppingCartInfo>>();
	/**
	 * Holds one tip_name per non-empty group; GetCarListData uses its size to choose between the
	 * empty panel and the cart header.
	 */
	private ArrayList<String> title = new ArrayList<String>();
	/**
	 * Adapter data: each group's header row followed by that group's goods, in response order.
	 */
	private ArrayList<ShoppingCartInfo> allGoods = new ArrayList<ShoppingCartInfo>();
	private boolean isLoging = true;
	/**
	 * Set by parseShoppingCart when any good has a nonzero is_checked; the checkout button acts
	 * only when it is true.
	 */
	private boolean isCheckedOneGood;

	@Override
	public void init(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.init(inflater, container, savedInstanceState);
		// Data is not loaded here; onResume starts the first fetch after these views are wired.
		rootView = inflater.inflate(R.layout.test_expandable, null);
		listView = (PullToRefreshListView) findViewById(R.id.expandable);
		relativeLayout = (LinearLayout) findViewById(R.id.shopping_rel);
		relativeLayoutTop = (RelativeLayout) findViewById(R.id.shopping_cart_rl);
		mAdapter = new JiFenShoppingCartAdapter();
		// The list shows relativeLayout, the empty-cart panel holding the go button, whenever the
		// adapter has no rows.
		listView.getRefreshableView().setEmptyView(relativeLayout);
		listView.getRefreshableView().setVisibility(View.GONE);
		listView.getRefreshableView().setAdapter(mAdapter);
		totalPriceTV = (TextView) findViewById(R.id.shopping_car_total_price);
		checkOutButton = (Button) findViewById(R.id.shopping_car_checkout);
		Button go = (Button) findViewById(R.id.shopping_go);
		checkOutButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {/**提交数据**/
				// The flag comes from the latest parse, not the checkboxes, so a tap made before
				// an update's refetch finishes sees the previous server state.
				if (isCheckedOneGood) {
					// The button is disabled so a second tap cannot submit the cart again.
					// SubmitCarTask re-enables it once a response arrives.
					checkOutButton.setEnabled(false);
					TaskExecutor.execute(new RequestTask(), new SubmitCarTask());
					return;
				}
				ToastUtils.show(mActivity, "请至少选择一件商品");
			}
		});
		go.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mActivity.finish();
			}
		});
		// Pull-to-refresh refetches the whole cart; onRefreshMore does nothing because one request
		// returns every group.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				TaskExecutor.execute(new RequestTask(),
						new GetCarListData());
			}

			@Override
			public void onRefreshMore() {

			}
		});

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar.setTitle(R.string.ji_fen_shopping_car);
		// The right action-bar button clears the cart after a confirm dialog.
		mActionBar.setRightButton("清空", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is kept in a field so its own confirm listener can dismiss it;
				// askRemoveGoods reuses the same field.
				mDeleteDialog = DialogUtil.showConfirmDialog(mActivity,
						"确定清空购物车？", "取消", "确定", null, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								mDeleteDialog.dismiss();
								mDeleteDialog = null;
								relativeLayout.setVisibility(View.GONE);
								try {
									// Unlike askRemoveGoods, no obj_ident is added; only obj_type
									// "gift" is sent, which matches the clear-all prompt.
									ApiRequest bean = new ApiRequest(
											"mobileapi.cart.remove").put(
											"obj_type", "gift");
									TaskExecutor.execute(new RequestTask(),
											new RemoveCartTask(bean));
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}, false, null);

			}
		});

		mLoginedUser = AgentApplication.requestManagerOf(mActivity);
		isLoging = mLoginedUser.isLogin();
	}

	/**
	 * Refetching on every resume lets the cart reflect changes made on screens opened from here,
	 * such as checkout or goods details.
	 */
	@Override
	public void onResume() {
		super.onResume();
		TaskExecutor.execute(new RequestTask(),
				new GetCarListData());
	}

	/**
	 * Asks for confirmation, then removes one good using the objType and objIdent that
	 * parseShoppingCart stored on its bean.
	 */
	private void askRemoveGoods(final ShoppingCartInfo bean) {
		relativeLayout.setVisibility(View.GONE);
		mDeleteDialog = DialogUtil.showConfirmDialog(mActivity, "确定删除此商品？",
				"取消", "确定", null, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mDeleteDialog.dismiss();
						mDeleteDialog = null;
						relativeLayout.setVisibility(View.GONE);
						try {
							ApiRequest mbean = new ApiRequest(
									"mobileapi.cart.remove").put("obj_type",
									bean.objType).put("obj_ident",
									bean.objIdent);
							TaskExecutor.execute(new RequestTask(),
									new RemoveCartTask(mbean));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, false, null);
	}
	
	/**
	 * Sends a prebuilt remove request. On success it empties all three collections and notifies
	 * the adapter before refetching, so removed rows disappear before the new list arrives.
	 */
	public class RemoveCartTask implements RequestListener{

		private ApiRequest bean;

		public RemoveCartTask(ApiRequest bean) {
			this.bean = bean;
		}
		@Override
		public ApiRequest task_request() {
			// The loading dialog opens while the request is built; GetCarListData's response
			// closes it after the refetch.
			showCancelableLoadingDialog();
			return bean;
		}

		@Override
		public void task_response(String data) {
			hideLoadingDialog_mt();
			try {
				JSONObject jData = new JSONObject(data);
				if (ResponseChecker.checkResponse(mActivity, jData)) {
					allGoods.clear();
					groupProduct.clear();
					title.clear();
					mAdapter.notifyDataSetChanged();
					TaskExecutor.execute(new RequestTask(),
							new GetCarListData());
					return;
				}
				hideLoadingDialog_mt();
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}
		
	}
	
	/**
	 * Requests checkout for gift items. On success it opens screen 528 with the response data and
	 * the coupon list as JSON text. On a rejected response it refetches the list so the selection
	 * shown matches the server.
	 */
	public class SubmitCarTask implements RequestListener {

		private SubmitCarTask() {
		}
		
		@Override
		public ApiRequest task_request() {
			ApiRequest request = new ApiRequest("mobileapi.cart.checkout");
			request.put("type", "gift");
			return request;
		}

		@Override
		public void task_response(String data) {
			hideLoadingDialog_mt();
			// Re-enabled on every response, pairing with the disable in the checkout click
			// handler.
			checkOutButton.setEnabled(true);
			try {
				JSONObject object = new JSONObject(data);
				if (ResponseChecker.checkResponse(mActivity, object)) {
					JSONObject jD = object.optJSONObject("data");
					// Stays an empty string when the response has no coupon_lists array.
					String coupon = "";
					if (jD.optJSONArray("coupon_lists") != null) {
						coupon = jD.optJSONArray("coupon_lists").toString();
					}
					startActivity(AgentActivity.createIntent(mActivity, 528)
							.putExtra("com.jalvador.westore.EXTRA_DATA", jD.toString())
							.putExtra("com.jalvador.westore.COUPON_DATA", coupon));
					return;
				}
				// Reached only when checkResponse rejects the response.
				TaskExecutor.execute(new RequestTask(), new GetCarListData());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	
	/**
	 * Fetches the grouped cart. A successful response is parsed into the shared collections. The
	 * finally block always stops the pull indicator and switches the panels.
	 */
	public class GetCarListData implements RequestListener{

		private GetCarListData() {
		}

		@Override
		public ApiRequest task_request() {
			ApiRequest request = new ApiRequest("mobileapi.cart.get_list_group_by_tip");
			return request;
		}

		@Override
		public void task_response(String data) {
			hideLoadingDialog_mt();
			try {
				JSONObject jsonobject = new JSONObject(data);
				if(ResponseChecker.checkResponse(mActivity, jsonobject)){
					JSONObject dataObject = jsonobject.optJSONObject("data");
					
					parseShoppingCart(dataObject);
					mAdapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}finally{
				hideLoadingDialog_mt();
				listView.onRefreshComplete();
				mAdapter.notifyDataSetChanged();
				// Example: two non-empty groups give title.size() 2, so the cart header shows and
				// the empty panel hides. After a rejected response, title still holds the previous
				// parse.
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
	 * Renders allGoods as header or good rows. A single click handler serves every row control: it
	 * finds the row's ShoppingCartInfo under R.id.tag_object and the action from the view id.
	 */
	public class JiFenShoppingCartAdapter extends BaseAdapter implements
			View.OnClickListener {

		private JiFenShoppingCartAdapter() {
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getCount() {
			return allGoods.size();
		}

		@Override
		public int getItemViewType(int position) {
			ShoppingCartInfo shoppingCartInfo = getItem(position);
			// Rows typed STORE give 0; every other row, including any with an unexpected type, is
			// treated as a good.
			if (TYPE_STORE.equals(shoppingCartInfo.type)) {
				return TYPE_STORE_INT;
			}else{
				return TYPE_GOOD_INT;			}
		}

		@Override
		public ShoppingCartInfo getItem(int position) {
			return allGoods.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the id, so ids are not stable across refetches.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ShoppingCartInfo shoppingCart = getItem(position);
			ViewHolderStore holderStore = null;
			ViewHolderGood holderGood = null;
			if (convertView == null) {
				if (getItemViewType(position) == TYPE_STORE_INT) {
					convertView = getLayoutInflater().inflate(
							R.layout.item_shoppingcart_store, null);
					holderStore = new ViewHolderStore();
					holderStore.storeCheckBox = (CheckBox) convertView
							.findViewById(R.id.shopping_car_item_store_checkbox);
					holderStore.storeTitleTextView = (TextView) convertView
							.findViewById(R.id.shopping_car_item_store_title);
					convertView.setTag(holderStore);
				} else {
					convertView = getLayoutInflater().inflate(
							R.layout.item_shoppingcart_goods, null);
					holderGood = new ViewHolderGood();
					holderGood.goodCheckBox = (CheckBox) convertView
							.findViewById(R.id.shopping_car_item_good_checkbox);
					holderGood.titleTextView = (TextView) convertView
							.findViewById(R.id.shopping_car_item_title);
					holderGood.iconImage = (ImageView) convertView
							.findViewById(R.id.shopping_car_item_image);
					holderGood.briefTextView = (TextView) convertView
							.findViewById(R.id.shopping_car_item_brief);
					holderGood.priceTextView = (TextView) convertView
							.findViewById(R.id.shopping_car_item_good_price);
					holderGood.addGoodImage = (ImageView) convertView
							.findViewById(R.id.shopping_car_item_add);
					holderGood.minusGoodImage = (ImageView) convertView
							.findViewById(R.id.shopping_car_item_minus);
					holderGood.quantityTextView = (TextView) convertView
							.findViewById(R.id.shopping_car_item_good_quantity);
					holderGood.deleteTextView = (LinearLayout) convertView
							.findViewById(R.id.shopping_car_item_delete);
					convertView.setTag(holderGood);
				}
			} else {
				// ListView only hands back a convertView inflated for the same view type, so the
				// tag holds the matching holder class.
				if (getItemViewType(position) == TYPE_STORE_INT) {
					holderStore = (ViewHolderStore) convertView.getTag();
				} else {
					holderGood = (ViewHolderGood) convertView.getTag();
				}
			}
			if (getItemViewType(position) == TYPE_STORE_INT) {
				holderStore.storeCheckBox.setChecked(shoppingCart.isChecked);
				holderStore.storeTitleTextView.setText(shoppingCart.tipName);
				// Tags and listeners are set again on every bind, because a recycled view may last
				// have shown another row.
				holderStore.storeCheckBox.setTag(R.id.tag_object, shoppingCart);
				holderStore.storeCheckBox.setOnClickListener(this);
			} else {
				holderGood.goodCheckBox.setChecked(shoppingCart.isChecked);
				holderGood.titleTextView.setText(shoppingCart.title);
				// price holds the consume_score string from the response, shown as points.
				holderGood.priceTextView.setText(shoppingCart.price + "积分");
				holderGood.quantityTextView
						.setText(String.valueOf(shoppingCart.quantity));
				ImageLoader2.display(shoppingCart.iconImage, holderGood.iconImage);
				holderGood.goodCheckBox.setTag(R.id.tag_object, shoppingCart);
				holderGood.addGoodImage.setTag(R.id.tag_object, shoppingCart);
				holderGood.minusGoodImage.setTag(R.id.tag_object, shoppingCart);
				holderGood.iconImage.setTag(R.id.tag_object, shoppingCart);
				holderGood.deleteTextView.setTag(R.id.tag_object, shoppingCart);
				holderGood.quantityTextView.setTag(R.id.tag_object, shoppingCart);
				holderGood.goodCheckBox.setOnClickListener(this);
				holderGood.addGoodImage.setOnClickListener(this);
				holderGood.minusGoodImage.setOnClickListener(this);
				holderGood.quantityTextView.setOnClickListener(this);
				holderGood.deleteTextView
						.setOnClickListener(this);
			}
			return convertView;
		}

		public class ViewHolderStore {
			private CheckBox storeCheckBox;
			private TextView storeTitleTextView;

			private ViewHolderStore() {
			}
		}

		public class ViewHolderGood {
			private CheckBox goodCheckBox;
			private TextView titleTextView;
			private ImageView iconImage;
			private TextView briefTextView;
			private TextView priceTextView;
			private ImageView addGoodImage;
			private ImageView minusGoodImage;
			private TextView quantityTextView;
			private LinearLayout deleteTextView;

			private ViewHolderGood() {
			}
		}

		@Override
		public void onClick(View v) {
			final ShoppingCartInfo shoppingCartInfo = (ShoppingCartInfo) v
					.getTag(R.id.tag_object);
			// Tapping the image opens screen 259 with the good's goodId.
			if (v.getId() == R.id.shopping_car_item_image) {
				startActivity(AgentActivity
						.createIntent(mActivity, 259)
						.putExtra("com.jalvador.westore.EXTRA_CLASS_ID",
								shoppingCartInfo.goodId));
			} else if (v.getId() == R.id.shopping_car_item_store_checkbox) {
				// bean.isChecked still holds the parsed value, not the CheckBox's toggled state,
				// so it tells getUpdateShoppingCartArray whether this click checks or unchecks.
				JSONArray updateJson = getUpdateShoppingCartArray(
						shoppingCartInfo.isChecked, shoppingCartInfo, true);
				TaskExecutor.execute(new RequestTask(), new UpdateCartTask(
						OBJ_TYPE, updateJson));
			} else if (v.getId() == R.id.shopping_car_item_good_checkbox) {
				JSONArray updateJson = getUpdateShoppingCartArray(
						shoppingCartInfo.isChecked, shoppingCartInfo, false);
				TaskExecutor.execute(new RequestTask(), new UpdateCartTask(
						OBJ_TYPE, updateJson));
			} else if (v.getId() == R.id.shopping_car_item_add) {
				JSONArray updateJson = new JSONArray();
				JSONObject updateItem = new JSONObject();
				try {
					updateItem.put("obj_ident", shoppingCartInfo.objIdent);
					updateItem.put("is_checked",
							shoppingCartInfo.isChecked ? "1" : "0");
					updateItem.put("quantity", shoppingCartInfo.quantity + 1);
					updateItem.put("obj_type", "gift");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				updateJson.put(updateItem);
				TaskExecutor.execute(new RequestTask(), new UpdateCartTask(
						OBJ_TYPE, updateJson));
			} else if (v.getId() == R.id.shopping_car_item_minus) {
				// A good at quantity 1 would drop to 0, so the click sends nothing; removal goes
				// through the delete control instead.
				if (shoppingCartInfo.quantity - 1 <= 0) {
					return;
				}
				JSONArray updateJson = new JSONArray();
				JSONObject updateItem = new JSONObject();
				try {
					updateItem.put("obj_ident", shoppingCartInfo.objIdent);
					updateItem.put("is_checked",
							shoppingCartInfo.isChecked ? "1" : "0");
					updateItem.put("quantity", shoppingCartInfo.quantity - 1);
					updateItem.put("obj_type", "gift");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				updateJson.put(updateItem);
				TaskExecutor.execute(new RequestTask(), new UpdateCartTask(
						OBJ_TYPE, updateJson));
			} else if (v.getId() == R.id.shopping_car_item_delete) {
				askRemoveGoods(shoppingCartInfo);
			} else if (v.getId() == R.id.shopping_car_item_good_quantity) {
				// The dialog starts at the current quantity and sends the chosen value as a
				// string, unlike the add and minus paths, which send an int.
				QuantityDialog dialog = new QuantityDialog(getContext(),
						R.style.iphone_dialog, shoppingCartInfo.quantity,
						new QuantityDialog.OnQuantityClickListener() {

							@Override
							public void OnClick(int quantity) {
								JSONArray updateJson = new JSONArray();
								JSONObject updateItem = new JSONObject();
								try {
									updateItem.put("obj_ident", shoppingCartInfo.objIdent);
									updateItem.put(
											"is_checked", shoppingCartInfo.isChecked ? "1"
													: "0");
									updateItem.put("quantity", "" + quantity);
									updateItem.put("obj_type", "gift");
								} catch (JSONException e) {
									e.printStackTrace();
								}
								updateJson.put(updateItem);
								TaskExecutor.execute(new RequestTask(),
										new UpdateCartTask(OBJ_TYPE, updateJson));
							}
						});
				dialog.show();
			}
		}

	}
	
	/**
	 * Builds the "modify" array for a checkbox click and sets isChecked on the beans themselves,
	 * so the rows show the new state until the refetch replaces them.
	 */
	@Keep
	private JSONArray getUpdateShoppingCartArray(boolean isChecked,
			ShoppingCartInfo shoppingCart, boolean isHeader) {
		JSONArray updateJson = new JSONArray();
		// Checking sends every good in the clicked row's tip group, not just one. For a header
		// click all of them go as "1". For a good click, only the good with the same objIdent
		// becomes checked, and the rest are sent with their current flag.
		if (!isChecked) { // 要选中
			for (int i = 0; i < allGoods.size(); i++) {
				ShoppingCartInfo bean = allGoods.get(i);
				// Group membership is decided by tipName equality, the same key groupProduct uses.
				// Example: group A has g1 checked and g2 unchecked; a click on g2 sends g1 as "1"
				// and g2 as "1".
				if (bean.type.equals(TYPE_GOOD)) { // 商品
					if (bean.tipName.equals(shoppingCart.tipName)) {
						JSONObject updateItem = new JSONObject();
						if (isHeader) {
							bean.isChecked = true;
						} else {
							if (bean.objIdent.equals(shoppingCart.objIdent)) {
								bean.isChecked = true;
							}
						}
						try {
							updateItem.put("obj_ident", bean.objIdent);
							updateItem.put("is_checked",
									bean.isChecked ? "1" : "0");
							updateItem.put("quantity", bean.quantity);
							updateItem.put("obj_type","gift");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						updateJson.put(updateItem);
					}
				}
			}
			return updateJson;
		} else {// 要取消选中
			// Unchecking a header sends every good in its groupProduct entry as "0", skipping the
			// header row held in that list.
			if (isHeader) {
				ArrayList<ShoppingCartInfo> dataItem = groupProduct
						.get(shoppingCart.tipName);
				for (int i = 0; i < dataItem.size(); i++) {
					ShoppingCartInfo bean = dataItem.get(i);
					if (TYPE_GOOD.equals(bean.type)) { // 商品
						JSONObject updateItem = new JSONObject();
						bean.isChecked = false;
						try {
							updateItem.put("obj_ident", bean.objIdent);
							updateItem.put("is_checked",
									bean.isChecked ? "1" : "0");
							updateItem.put("quantity", bean.quantity);
							updateItem.put("obj_type", "gift");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						updateJson.put(updateItem);
					}
				}
			} else {
				// Unchecking a single good sends only that good as "0"; the other goods in its
				// group are not included.
				JSONObject updateItem = new JSONObject();
				shoppingCart.isChecked = false;
				try {
					updateItem.put("obj_ident", shoppingCart.objIdent);
					updateItem.put("is_checked",
							shoppingCart.isChecked ? "1" : "0");
					updateItem.put("quantity", shoppingCart.quantity);
					updateItem.put("obj_type", "gift");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				updateJson.put(updateItem);
			}
			return updateJson;
		}
		
	}

	/**
	 * Posts the array as JSON text under "modify", then refetches the list whether or not the
	 * server accepted the change. On success, the loading dialog stays open until GetCarListData's
	 * response closes it.
	 */
	public class UpdateCartTask implements RequestListener {
		private String obj_type;
		private JSONArray array;

		public UpdateCartTask(String obj_type, JSONArray array) {
			this.obj_type = obj_type;
			this.array = array;
		}

		@Override
		public ApiRequest task_request() {
			showCancelableLoadingDialog();
			ApiRequest apiRequest = new ApiRequest("mobileapi.cart.update");
			apiRequest.put("modify", array.toString());
			return apiRequest;
		}

		@Override
		public void task_response(String data) {
			try {
				JSONObject object = new JSONObject(data);
				if (!ResponseChecker.checkResponse(mActivity, object)) {
					hideLoadingDialog_mt();
				}
				TaskExecutor
						.execute(new RequestTask(), new GetCarListData());
			} catch (Exception e) {
				// If the response cannot be parsed, no refetch happens, so the dialog is closed
				// here instead.
				e.printStackTrace();
				hideLoadingDialog_mt();
			}
		}
	}
	
	// Flattens the groups into a store header row followed by that store's goods.
	private void parseShoppingCart(JSONObject dataObject) {
		// Every derived field is reset first, so each parse replaces the previous cart instead of
		// appending to it.
		allGoods.clear();
		groupProduct.clear();
		title.clear();
		isCheckedOneGood = false;
		// optString returns an empty string when the key is absent, leaving only the 积分 suffix on
		// screen.
		subtotal_consume_score = dataObject.optString("subtotal_consume_score");
		totalPriceTV.setText(subtotal_consume_score
				+ "积分");
		JSONArray dataArray = dataObject.optJSONArray("gift_list_group_by_tip");
		if (dataArray != null && dataArray.length() > 0) {
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject object = dataArray.optJSONObject(i);
				if (object != null) {
					JSONArray object_list = object.optJSONArray("gift");
					// Groups whose gift array is missing or empty get no header row, no title
					// entry and no groupProduct key.
					if (object_list != null && object_list.length() > 0) {
						ArrayList<ShoppingCartInfo> beans = new ArrayList<ShoppingCartInfo>();
						ShoppingCartInfo store = new ShoppingCartInfo();
						store.type = TYPE_STORE;
						store.tipId = object.optString("tip_id");
						store.tipName = object.optString("tip_name");
						beans.add(store);
						title.add(object.optString("tip_name"));
						int isCheckedCount = 0;
						for (int j = 0; j < object_list.length(); j++) {
							ShoppingCartInfo good = new ShoppingCartInfo();
							good.type = TYPE_GOOD;
							good.tipName = object.optString("tip_name");
							good.objIdent = object_list.optJSONObject(j).optString(
									"obj_ident");
							good.objType = object_list.optJSONObject(j).optString(
									"obj_type");
							good.skuId = object_list.optJSONObject(j).optString(
									"gift_id");
							good.goodId = object_list.optJSONObject(j).optString(
									"goods_id");
							
							good.title = object_list.optJSONObject(j).optString(
									"name");
							good.iconImage = object_list.optJSONObject(j).optString(
									"thumbnail");
							good.price = object_list.optJSONObject(j).optString(
									"consume_score");
							good.quantity = object_list.optJSONObject(j).optInt(
									"quantity");
							// optInt gives 0 for a missing or non-numeric is_checked, so such
							// goods count as unchecked.
							if (object_list.optJSONObject(j).optInt("is_checked") == 0) {
								good.isChecked = false;
							} else {
								good.isChecked = true;
								isCheckedOneGood = true;
								isCheckedCount++;
							}
							beans.add(good);
						}
						// A header is checked only when all of its goods are checked: 3 of 3
						// checked gives true, 2 of 3 gives false.
						if (isCheckedCount == object_list.length()) {
							store.isChecked = true;
						} else {
							store.isChecked = false;
						}
						// If two groups share a tip_name, allGoods keeps both groups, but this map
						// keeps only the later one.
						groupProduct.put(object.optString("tip_name"), beans);
						allGoods.addAll(beans);
					}
				}
			}
		}
	}
}
