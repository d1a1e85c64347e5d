/*
 * Displays house orders passed in through the fragment arguments under "order_list"; no request is
 * made here. init inflates the layout only on its first call and then shows either the ListView
 * with an OrderAdapter or the empty-state layout. The choice depends on whether the list has any
 * items. OrderAdapter reads the same list through getOrderList and binds one recycled row per
 * order. Each row shows the order number, buy and sign times, prices, building, unit, room, type
 * and area. Orders whose orderFrom is "1" get a unit price computed as total price over area; the
 * others show their stored unit price.
 */
package app.house;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsavik.bean.queryOrder4.Order;
import com.jalvador.westore.AgentApplication;
import com.zjsjtz.ecstore.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import app.base.BaseFragment;
import app.base.UserSession;
import app.util2.FormatUtils;
import image.ImageLoader2;

public class OrderListFragment extends BaseFragment {
	private UserSession app;
	private ListView listView;
	/**
	 * Set after the first init, so later calls reuse the existing rootView and adapter instead of
	 * inflating again.
	 */
	private boolean initialized;
	private RelativeLayout emptyView;

	private ArrayList<Order> orderList;
	private boolean isLoggedIn = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = AgentApplication.requestManagerOf(mActivity);
		isLoggedIn = app.isLogin();
		// The creator of this fragment must supply the list in its arguments. It is read once here
		// and not reloaded on resume.
		orderList = getArguments().getParcelableArrayList("order_list");
	}

	@Override
	public void init(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (!initialized) {
			rootView = inflater.inflate(
					R.layout.fragment_personal_center_order, null);
			initview();
			initData();
			initialized = true;
		}
	}

	private void initData() {
		// Visibility is decided once, at first init. An empty list hides the ListView and shows
		// rl_no_order instead.
		if (orderList.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			listView.setAdapter(new OrderAdapter(mActivity));
		} else {
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	private void initview() {
		// 隐藏标题栏
		mActionBar.setShowTitleBar(false);
		listView = (ListView) rootView.findViewById(R.id.orderListView);
		emptyView = (RelativeLayout) rootView.findViewById(R.id.rl_no_order);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public class OrderAdapter extends BaseAdapter {
		private Context context;

		public OrderAdapter(Context context) {
			super();
			this.context = context;
		}

		/**
		 * Caches the row's child views so a recycled row is bound without repeating the
		 * findViewById lookups.
		 */
		public class OrderViewHolder {
			public TextView orderNoText;
			public TextView buyTimeText, signTimeText;
			public TextView buildingText;// 几栋
			public TextView unitText;// 第几单元
			public TextView roomNumText;// 房间编号
			public TextView typeModelText;// 房型
			public TextView unitPriceText;// 均价
			public TextView areaText;// 面积
			public TextView totalPriceText;
			public ImageView imageView;
		}

		@Override
		public int getCount() {
			return getOrderList().size();
		}

		@Override
		public Object getItem(int position) {
			return getOrderList().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			OrderViewHolder holder;
			// A fresh row is inflated and its views looked up once, then stored in the row's tag;
			// recycled rows fetch the holder from that tag.
			if (convertView == null) {
				holder = new OrderViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_order, null);
				holder.orderNoText = (TextView) convertView
						.findViewById(R.id.item_order_detail);
				holder.buyTimeText = (TextView) convertView
						.findViewById(R.id.item_order_detail1);
				holder.signTimeText = (TextView) convertView
						.findViewById(R.id.item_order_detail2);
				holder.unitPriceText=(TextView) convertView
						.findViewById(R.id.item_order_detail3);
				holder.totalPriceText=(TextView) convertView
						.findViewById(R.id.item_order_detail4);
				holder.buildingText=(TextView) convertView
						.findViewById(R.id.item_det);
				holder.typeModelText=(TextView) convertView
						.findViewById(R.id.item_det3);
				holder.roomNumText=(TextView) convertView
						.findViewById(R.id.item_det2);
				holder.unitText=(TextView) convertView
						.findViewById(R.id.item_det1);
				holder.areaText=(TextView) convertView
						.findViewById(R.id.item_det4);
				holder.imageView=(ImageView)convertView
						.findViewById(R.id.imageView);
				convertView.setTag(holder);
			} else {
				holder = (OrderViewHolder) convertView.getTag();
			}
			// 设置数据
			Order order = getOrderList().get(position);
			// A null entry skips all binding, so the row keeps the content it was inflated or
			// recycled with.
			if (order != null) {
				String url = order.houseTypeUrl;
				// The image view is tagged with the parsed Uri and loaded only when the order
				// carries a URL.
				if (url!=null) {
					Uri uri = Uri.parse(url);
					holder.imageView.setTag(uri);
					ImageLoader2.displayImage(order.houseTypeUrl, holder.imageView);
				}
				holder.orderNoText.setText(order.orderBn);
				holder.buyTimeText
						.setText(formatTimestamp(order.orderBuyTime));
				// The sign time is embedded in a Chinese sentence asking the buyer to sign at the
				// project's sales office before that moment.
				holder.signTimeText
						.setText("请于"+formatTimestamp(order.orderSignTime)+"前，前往楼盘售楼部签约");
				// For orderFrom "1" the price is derived. For example, a total of "1200000" over
				// an area of "100" divides to 12000 at two decimal places before formatDecimal
				// formats it. Any other source formats houseUnitPrice with formatMoney.
				if (order.orderFrom.equals("1")) {
					holder.unitPriceText
							.setText(calcUnitPrice(order.houseAllPrice,
									order.houseArea) + "元/m²");
				} else {
					holder.unitPriceText
							.setText(FormatUtils.formatMoney(order.houseUnitPrice) + "元/m²");
				}
				// The total is shown with thousands grouping from formatThousands, followed by the
				// yuan unit.
				holder.totalPriceText.setText(FormatUtils.formatThousands(order.houseAllPrice)+"元");
				holder.buildingText.setText(order.houseDong);
				holder.unitText.setText(order.houseUnit);
				holder.roomNumText.setText(order.houseNum);
				holder.typeModelText.setText(order.houseTypeModel);
				holder.areaText.setText(order.houseArea+"m²");
			}
			return convertView;
		}
	}

	/**
	 * time is a Unix timestamp in seconds held as a decimal string. Multiplying by 1000 gives
	 * milliseconds, e.g. "1500000000" becomes 1500000000000. The result is formatted as yyyy-MM-dd
	 * HH:mm:ss in the device's default time zone. A null or non-numeric string throws
	 * NumberFormatException.
	 */
	public String formatTimestamp(String time) {
		Date date = new Date(Long.parseLong(time) * 1000);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(date);
	}

	/**
	 * The division is done at scale 2, and formatDecimal turns the resulting string into the
	 * display form.
	 */
	private String calcUnitPrice(String allPrice, String area) {
		// 保留两位小数
		return FormatUtils.formatDecimal("" + FormatUtils.divideDecimal(allPrice, area, 2));
	}

	public ArrayList<Order> getOrderList() {
		return orderList;
	}
}
