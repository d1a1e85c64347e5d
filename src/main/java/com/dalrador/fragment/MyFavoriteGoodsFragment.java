/*
 * Shows the member's favorite goods as a list and lets them remove a favorite or buy one at once.
 * init starts GetFavGoodsTask, and its response is flattened by parseGoodsInfo into
 * myFavoriteGoodList, the list FavGoodsAdapter reads by position. Row buttons pass the tagged
 * MyFavoriteGood either to DelMyFavoriteTask, which refetches the list on success, or to
 * AddCartTask, whose success callback starts SubmitCarTask for checkout. Goods in the 套餐 category
 * carry a weekday bitmask that toBinary and transferString turn into day names.
 */
package com.dalrador.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvador.westore.DoActivity;
import com.jalvador.westore.activity.AgentActivity;
import com.jalvador.westore.activity.MainTabFragmentActivity;
import com.zjsjtz.ecstore.R;

import app.base.BaseFragment;
import app.base.ResponseChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.net.ApiRequest;
import app.net.RequestTask;
import app.net.RequestListener;

import app.home.TaskExecutor;
import app.util2.ToastUtils;

//我的收藏--商品
public class MyFavoriteGoodsFragment extends BaseFragment {
	private ListView mListView;
	private LayoutInflater mLayoutInflater;
	private FavGoodsAdapter favGoodsAdapter;
	/**
	 * Shared by the fetch response, which clears and refills it, and by the adapter, which reads
	 * it by position.
	 */
	private ArrayList<MyFavoriteGood> myFavoriteGoodList = new ArrayList<MyFavoriteGoodsFragment.MyFavoriteGood>();
	/**
	 * customTime[i] names the day for bit i of a delivery mask, so 周三 at index 2 matches weekTime
	 * value 4.
	 */
	private String[] customTime = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };// 预约配送时间
	/**
	 * Each entry is 2 to the power of its index, the mask bit for the day at the same index in
	 * customTime.
	 */
	private int[] weekTime = { 1, 2, 4, 8, 16, 32, 64 };// 对应星期的值
	/**
	 * Filled by getSpecTimeList, mapping each day-name string back to the mask it was built from.
	 */
	private HashMap<String, Integer> weekPass = new HashMap<String, Integer>();
	/**
	 * AddCartTask calls this only after the cart add passes ResponseChecker, so checkout follows a
	 * successful add.
	 */
	private ApiRequest.ApiCallback mAddCarCallback = new ApiRequest.ApiCallback() {

		@Override
		public void task_response(String response) {
			TaskExecutor.execute(new RequestTask(), new SubmitCarTask());
		}
	};

	@Override
	public void init(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// rootView must be set here before findViewById and the tasks' response handlers use it.
		rootView = inflater.inflate(R.layout.fragment_my_favorite_goods, null);
		mListView = (ListView) findViewById(R.id.my_favorite_list);

		// The response handler calls favGoodsAdapter.notifyDataSetChanged, and that adapter is
		// assigned a few lines below.
		TaskExecutor.execute(new RequestTask(), new GetFavGoodsTask());
		rootView.findViewById(R.id.go_main_textview).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mActivity.finish();
						MainTabFragmentActivity.instance.selectTab(0);
					}
				});
		favGoodsAdapter = new FavGoodsAdapter();
		mListView.setAdapter(favGoodsAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View contentView,
					int position, long id) {
				// getView stores the item under the tag_object key, because the view's plain tag
				// already holds its ViewHolder.
				MyFavoriteGood good = (MyFavoriteGood) contentView
						.getTag(R.id.tag_object);

				// The goods id travels to AgentActivity in the EXTRA_CLASS_ID extra.
				startActivity(AgentActivity.createIntent(mActivity, 259)
						.putExtra("com.jalvador.westore.EXTRA_CLASS_ID", good.goodId));
			}
		});

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar.setTitle(R.string.account_favorites);
		mActionBar.setShowRightButton(false);
		// FavGoodsAdapter.getView inflates its rows with this inflater, so it must be set before
		// the list draws.
		mLayoutInflater = mActivity.getLayoutInflater();
	}

	// 获取商品列表
	public class GetFavGoodsTask implements RequestListener {

		private GetFavGoodsTask() {
		}

		@Override
		public ApiRequest task_request() {
			return new ApiRequest("mobileapi.member.favorite");
		}

		@Override
		public void task_response(String response) {
			try {
				JSONObject obj = new JSONObject(response);
				if (ResponseChecker.check(mActivity, obj)) {
					// Cleared before rebuilding so that a refetch after a deletion does not repeat
					// entries.
					myFavoriteGoodList.clear();
					String cat_name;
					JSONArray favObj = obj.optJSONArray("data");
					// If "data" is absent, favObj is null and length() throws; the exception is
					// caught and the finally block still runs.
					for (int i = 0; i < favObj.length(); i++) {
						JSONObject temp = favObj.getJSONObject(i);
						cat_name = temp.optString("cat_name");
						JSONArray g = temp.optJSONArray("product");
						// Categories with no products add nothing to the list.
						if (g == null || g.length() <= 0)
							continue;
						parseGoodsInfo(cat_name, g);
					}
					favGoodsAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs after success, a failed check or an exception, so the empty view always
				// matches whatever the list now holds.
				rootView.findViewById(R.id.empty).setVisibility(
						myFavoriteGoodList.isEmpty() ? View.VISIBLE : View.GONE);
			}
		}
	}

	/**
	 * One favorited product: parseGoodsInfo fills the display fields and cart id, and
	 * parseGoodsDetail fills specInfo, specTime and skus.
	 */
	public class MyFavoriteGood {
		public String title;
		public String iconImage;
		public String goodId;
		public String skuId;
		public String brief;
		public String price;
		public String unit;
		public String category;
		public String specTimeString;// 配送时间
		public int specTimeInt;// 配送时间

		public String comboInfo;// 套餐基本信息
		public Map<String, String> selectedSku;// 已选规格
		public ArrayList<JSONObject> specInfo;// 商品信息
		public HashMap<String, JSONObject> skus;// 'spec':{属性}
		public ArrayList<String> specTime;// 配送时间

		private MyFavoriteGood() {
		}
	}

	/**
	 * Copies an item-detail object into g in place; skuId is set from the first sku only when it
	 * is still empty.
	 */
	private void parseGoodsDetail(MyFavoriteGood g, JSONObject jo) {

		ArrayList<JSONObject> spec_info = new ArrayList<JSONObject>();
		HashMap<String, JSONObject> skus = new HashMap<String, JSONObject>();
		String iid = jo.optString("iid");
		ArrayList<String> spec_time = getSpecTimeList(jo
				.optString("spec_time"));
		JSONArray sku = jo.optJSONArray("skus");
		if (sku != null && sku.length() > 0) {
			if (TextUtils.isEmpty(g.skuId)) {
				g.skuId = sku.optJSONObject(0).optString("sku_id");
			}
			for (int i = 0, leng = sku.length(); i < leng; i++) {
				try {
					JSONObject jsonobject = sku.getJSONObject(i);
					// Keyed by the "properties" string, so a later sku with the same key replaces
					// an earlier one; an unreadable entry is skipped.
					skus.put(jsonobject.optString("properties"), jsonobject);
				} catch (Exception e) {
				}
			}
		}

		JSONArray specArray = jo.optJSONArray("spec_info");
		if (specArray != null && specArray.length() > 0) {
			for (int i = 0, leng = specArray.length(); i < leng; i++) {
				try {
					spec_info.add(specArray.getJSONObject(i));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		g.specInfo = spec_info;
		g.specTime = spec_time;
		g.skus = skus;
	}

	/**
	 * Appends one MyFavoriteGood per product, each tagged with the category name it was listed
	 * under.
	 */
	private void parseGoodsInfo(String category, JSONArray wholeProductList) {
		for (int i = 0; i < wholeProductList.length(); i++) {
			MyFavoriteGood goodsInfo = new MyFavoriteGood();
			HashMap<String, String> product_id_maps = new HashMap<String, String>();
			JSONObject jo = wholeProductList.optJSONObject(i);
			goodsInfo.category = category;
			goodsInfo.goodId = jo.optString("goods_id");
			goodsInfo.title = jo.optString("name");
			goodsInfo.price = jo.optString("price");
			goodsInfo.unit = jo.optString("unit");
			goodsInfo.brief = jo.optString("brief");

			goodsInfo.iconImage = jo.optString("image_default_url");
			try {
				JSONArray productListObj = jo.optJSONArray("spec_desc_info");
				// Only the first entry's product_id becomes skuId, which the cart add later sends
				// as product_id; an empty array throws in getJSONObject(0) and leaves skuId null.
				if (productListObj != null)
				goodsInfo.skuId = productListObj.getJSONObject(0).optString(
						"product_id");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// In 套餐 goods, remark is a weekday mask; for example 6 becomes "周二 周三 ".
			if ("套餐".equals(category)) {
				goodsInfo.comboInfo = jo.optString("spec_info");// 套餐基本信息
				goodsInfo.specTimeInt = jo.optInt("remark");
				goodsInfo.specTimeString = toBinary(goodsInfo.specTimeInt);
			}
			myFavoriteGoodList.add(goodsInfo);
		}
	}

	public class FavGoodsAdapter extends BaseAdapter implements View.OnClickListener {

		private FavGoodsAdapter() {
		}

		@Override
		public int getCount() {
			return myFavoriteGoodList.size();
		}

		@Override
		public MyFavoriteGood getItem(int position) {
			return myFavoriteGoodList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Uses the holder pattern: a new row is inflated only when no recycled view is given, and
		 * otherwise its holder is read back from the plain tag.
		 */
		@Override
		public View getView(int position, View contentView, ViewGroup parent) {
			MyFavoriteGood goodsListItem = getItem(position);
			ViewHolder viewHolder = null;
			if (contentView == null) {
				viewHolder = new ViewHolder();
				contentView = mLayoutInflater.inflate(
						R.layout.my_favorite_good_item, null);
				viewHolder.titleTextView = (TextView) contentView
						.findViewById(R.id.my_favorite_good_title_tv);
				viewHolder.iconImage = (ImageView) contentView
						.findViewById(R.id.my_favorite_good_image_iv);
				viewHolder.unitTextView = (TextView) contentView
						.findViewById(R.id.my_favorite_good_unit_tv);
				viewHolder.briefTextView = (TextView) contentView
						.findViewById(R.id.my_favorite_good_brief_tv);

				viewHolder.priceTextView = (TextView) contentView
						.findViewById(R.id.my_favorite_good_price_tv);

				viewHolder.myFavoriteDel = (TextView) contentView
						.findViewById(R.id.my_favorite_del_tv);
				viewHolder.buyNowTextView = (TextView) contentView
						.findViewById(R.id.my_favorite_buy_now);
				contentView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) contentView.getTag();
			}
			// Reset on every call because a recycled row may now show a different item.
			contentView.setTag(R.id.tag_object, goodsListItem);

			// Combo goods reuse the unit and brief slots for the combo info and the delivery days.
			if ("套餐".equals(goodsListItem.category)) {
				viewHolder.unitTextView.setText(goodsListItem.comboInfo);
				viewHolder.briefTextView.setText("配送时间："+goodsListItem.specTimeString);

			} else {
				viewHolder.unitTextView.setText(goodsListItem.unit);
				viewHolder.briefTextView.setText(goodsListItem.brief);

			}

			viewHolder.titleTextView.setText(goodsListItem.title);
			viewHolder.priceTextView.setText("￥" + goodsListItem.price);

			image.ImageLoader2.display(goodsListItem.iconImage,
					viewHolder.iconImage);

			// The tags are rebound on each call so that onClick acts on the item this row
			// currently shows.
			viewHolder.myFavoriteDel.setTag(goodsListItem);
			viewHolder.myFavoriteDel.setOnClickListener(this);

			viewHolder.buyNowTextView.setTag(goodsListItem);
			viewHolder.buyNowTextView.setOnClickListener(this);
			return contentView;
		}

		/**
		 * Both row buttons share this listener and are told apart by view id.
		 */
		@Override
		public void onClick(View v) {
			MyFavoriteGood good = (MyFavoriteGood) v.getTag();
			if (v.getId() == R.id.my_favorite_del_tv) {
				TaskExecutor.execute(new RequestTask(), new DelMyFavoriteTask(
						good));

			} else if (v.getId() == R.id.my_favorite_buy_now) {
				// Combos pass specTimeInt so the cart add sends spec_time; the other constructor
				// leaves specTime at 0, which task_request omits. Both buy one unit with btype
				// is_fastbuy.
				if ("套餐".equals(good.category)) {
					TaskExecutor.execute(new RequestTask(), new AddCartTask(
							mActivity, mAddCarCallback,
							good.skuId, good.specTimeInt, 1, "is_fastbuy"));

				} else {
					TaskExecutor.execute(new RequestTask(), new AddCartTask(
							mActivity, mAddCarCallback,
							good.skuId, 1, "is_fastbuy"));
				}
			}
		}

		public class ViewHolder {
			private TextView titleTextView;
			private ImageView iconImage;
			private TextView unitTextView;
			private TextView briefTextView;
			private TextView comboStatusTextView;
			private TextView marketPriceTextView;
			private TextView priceTextView;
			private TextView myFavoriteDel;
			private TextView buyNowTextView; // 立即购买
			private RelativeLayout rlItemTop;
			private TextView goodQuantity;
			private TextView storeTextView;

			private ViewHolder() {
			}
		}
	}

	/**
	 * 删除收藏，api mobileapi.member.del_fav，参数 gid
	 */
	public class DelMyFavoriteTask implements RequestListener {
		/**
		 * The favorite whose goodId is sent as gid.
		 */
		private MyFavoriteGood good;

		public DelMyFavoriteTask(MyFavoriteGood good) {
			this.good = good;
		}

		@Override
		public ApiRequest task_request() {
			return new ApiRequest("mobileapi.member.del_fav").param("gid",
					good.goodId);
		}

		@Override
		public void task_response(String response) {
			try {
				JSONObject json = new JSONObject(response);
				if (ResponseChecker.check(mActivity, json)) {
					ToastUtils.show(mActivity, "已取消收藏");
					// The list is fetched again instead of removing the item locally, so it
					// reflects the server's state.
					TaskExecutor.execute(new RequestTask(),
							new GetFavGoodsTask());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	public class SubmitCarTask implements RequestListener {
		/**
		 * Sent as isfastbuy and also passed on to the next screen as EXTRA_VALUE.
		 */
		private String isFastBuy = "true";

		@Override
		public ApiRequest task_request() {
			// The dialog shown here is hidden at the start of task_response.
			showCancelableLoadingDialog();
			return new ApiRequest("mobileapi.cart.checkout").param("isfastbuy",
					isFastBuy);
		}

		@Override
		public void task_response(String response) {
			hideLoadingDialog_mt();
			try {
				JSONObject json = new JSONObject(response);
				if (ResponseChecker.check(mActivity, json)
						&& !json.isNull("data")) {
					json = json.optJSONObject("data");
					JSONArray car_coupon_lists = json
							.optJSONArray("coupon_lists");
					// The extra is an empty string when the response has no coupon list.
					String couponString = "";
					if (car_coupon_lists != null)
						couponString = car_coupon_lists.toString();
					startActivity(AgentActivity.createIntent(mActivity, 288)
							.putExtra("com.jalvador.westore.EXTRA_DATA",
									json.toString())
							.putExtra("com.jalvador.westore.EXTRA_VALUE", isFastBuy)
							.putExtra("com.jalvador.westore.COUPON_DATA",
									couponString));
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.show(mActivity, R.string.network_error_please_refresh);
			}
		}
	}

	/**
	 * Static, so the activity and callback arrive through the constructor; task_request shows
	 * loading and task_response dismisses it.
	 */
	public static class AddCartTask implements RequestListener {

		private DoActivity mActivity;
		private ApiRequest.ApiCallback mCallback;
		private String product_id;
		private int quantity;
		private String bType;
		private int specTime = 0;

		public AddCartTask(DoActivity activity,
				ApiRequest.ApiCallback callback, String product_id,
				int specTime, int quantity, String type) {
			mCallback = callback;
			this.product_id = product_id;
			mActivity = activity;
			this.quantity = quantity;
			bType = type;
			this.specTime = specTime;
		}

		public AddCartTask(DoActivity activity,
				ApiRequest.ApiCallback callback, String product_id,
				int quantity, String type) {
			mCallback = callback;
			this.product_id = product_id;
			mActivity = activity;
			this.quantity = quantity;
			bType = type;

		}

		@Override
		public ApiRequest task_request() {
			mActivity.showCancelableLoading();
			ApiRequest request;
			request = new ApiRequest("mobileapi.cart.add").param("product_id",
					product_id).param("num", String.valueOf(quantity));
			// btype is added only when a type was given.
			if (!TextUtils.isEmpty(bType))
				request.param("btype", bType);
			// 0 stands for no delivery days, and the five-argument constructor leaves the field at
			// 0.
			if (specTime != 0) {
				request.param("spec_time", String.valueOf(specTime));
			}
			return request;
		}

		@Override
		public void task_response(String response) {
			mActivity.dismissLoading();

			try {
				JSONObject json = new JSONObject(response);
				if (ResponseChecker.check(mActivity, json)) {
					// The callback receives the raw response; with a null callback only the
					// loading indicator is dismissed.
					if (mCallback != null)
						mCallback.task_response(response);
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.show(mActivity, R.string.network_error_please_refresh);
			}
		}
	}

	/**
	 * Fetches one item's detail by goodId and writes it into the given MyFavoriteGood through
	 * parseGoodsDetail.
	 */
	public class GoodsDetailTask implements RequestListener {
		private MyFavoriteGood myFavoriteGood;

		public GoodsDetailTask(MyFavoriteGood g) {
			myFavoriteGood = g;
		}

		@Override
		public ApiRequest task_request() {
			ApiRequest request;
			request = new ApiRequest("mobileapi.goods.get_item").param("iid",
					myFavoriteGood.goodId).param("son_object", "json")
					.param("brand_detail", "1");
			return request;
		}

		@Override
		public void task_response(String response) {
			hideLoadingDialog_mt();

			try {
				JSONObject json = new JSONObject(response);
				if (ResponseChecker.check(mActivity, json)) {
					json = json.optJSONObject("data");
					// Parsing happens only when data.item is present; otherwise the good is left
					// unchanged.
					if (json != null && !json.isNull("item")) {
						json = json.optJSONObject("item");
						parseGoodsDetail(myFavoriteGood, json);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 预约时间转化，通过二进制，然后逆序
	public String toBinary(int val) {
		// 使用栈实现二进制的逆序输出
		Stack<Integer> s = new Stack<Integer>();
		// Bits are pushed lowest first and popped highest first, so retStr is the ordinary binary
		// string: 6 pushes 0, 1, 1 and yields "110". A value of 0 pushes nothing and gives an
		// empty string.
		while (val != 0) {
			s.push(val % 2);
			val = val / 2;
		}
		String retStr = "";
		while (!s.empty()) {
			retStr += s.pop();
		}
		return transferString(retStr);
	}

	// 转化预约时间
	private String transferString(String a) {
		// Reverses the binary string so that index i holds bit i, then names each set bit: "110"
		// becomes "011", giving "周二 周三 " with a trailing space. Only bits 0 to 6 have names, so
		// masks need to stay within 0 to 127.
		String ret = "";
		StringBuffer b = new StringBuffer(a);
		// Swaps each character with its mirror, (length + 1) / 2 times; for odd lengths the middle
		// character is swapped with itself.
		for (int i = 0; i < (a.length() + 1) / 2; i++) {
			char c = a.charAt(i);
			char d = a.charAt(a.length() - i - 1);
			b.replace(i, i + 1, String.valueOf(d));
			b.replace(a.length() - i - 1, a.length() - i, String.valueOf(c));

		}
		String result = new String(b);
		for (int i = 0; i < result.length(); i++) {
			if (String.valueOf(result.charAt(i)).equals("1")) {
				ret += customTime[i] + " ";
			}
		}
		return ret;
	}

	public ArrayList<String> getSpecTimeList(String timeString) {
		ArrayList<String> ret = new ArrayList<String>();
		// Parts are separated by "&" and each must parse as an int, or NumberFormatException
		// propagates. For example "3&64" gives ["周一 周二 ", "周日 "], and weekPass maps each string
		// back to 3 and 64.
		String[] array = timeString.split("&");
		for (int i = 0; i < array.length; i++) {
			int temp = Integer.valueOf(array[i]);
			String binaryTemp = toBinary(temp);
			ret.add(binaryTemp);
			weekPass.put(binaryTemp, temp);
		}
		return ret;
	}
}
