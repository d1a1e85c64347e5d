/*
 * Shows the user's subscription combos in a paged list, lets each row expand to show past delivery
 * times, and lets the user pause or resume delivery, pick new weekdays, or open address and recipe
 * screens. GetMyComboTasK fetches a page, and parseMyCombo turns it into ComboDate rows in
 * mDateList. parseMyCombo also starts one GetMyComboDetailTimeTask per row, which fills in spec
 * info and delivery history and redraws through MyComboAdapter. Delivery weekdays travel as a
 * bitmask: toBinary turns it into day names for display, and pei_Song_Time_Check sums weekTime
 * back into a mask after the GridViewAdapter dialog. Each successful weekday change, and each
 * onResume, clears mDateList and reloads from offset 0, while itemIsShowLayoutMap and
 * modifiedItemPosition carry expansion state and scroll position across that reload.
 */
package com.dalrador.fragment;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import app.base.BaseFragment;
import app.base.ResponseChecker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;

import app.home.Logger;
import app.home.TaskExecutor;
import app.util2.ToastUtils;

import image.ImageLoader2;

public class MyComboFragment extends BaseFragment {

	private ListView mComboListView;
	private MyComboAdapter myComboAdapter;
	private LayoutInflater mLayoutInflater;
	private RequestTask task;
	/**
	 * 1 * 60 * 60 * 1000 = 3,600,000 ms, the minimum gap between two pause/resume clicks on the
	 * same combo.
	 */
	private long ONE_HOUR = 1 * 60 * 60 * 1000L;
	/**
	 * Backing list of MyComboAdapter; parseMyCombo appends to it, and it is cleared before every
	 * reload from offset 0.
	 */
	private ArrayList<ComboDate> mDateList = new ArrayList<ComboDate>();
	private Dialog mCameraDialog;
	/**
	 * Weekday bitmask chosen in the dialog; the OK handler writes it before UadpterPiSongTimeTasK
	 * runs, and that task's task_request reads it.
	 */
	private int select_time = 0;
	/**
	 * Index j here matches weekTime[j] and bit j of the delivery mask, so bit 0 is Monday and bit
	 * 6 is Sunday.
	 */
	private String[] customTime = new String[] { "周一", "周二", "周三", "周四","周五", "周六", "周日" };
	/**
	 * Bit values for the seven days; summing the selected entries gives the mask, e.g. Monday plus
	 * Wednesday gives 1 + 4 = 5.
	 */
	private int[] weekTime = new int[] { 1, 2, 4, 8, 16 ,32,64};
	/**
	 * Cleared while a page request is being built and set again on its response, so the scroll
	 * listener does not start another page request while one is pending.
	 */
	public boolean isLoadingMore = true;
	/**
	 * Same role for the per-row detail requests; with several in flight, each request clears it
	 * and the first response to arrive sets it again.
	 */
	public boolean isLoadingMoreDangGe=true;
	private GridViewAdapter gridViewAdapter;
	/**
	 * Page counter sent as the offset parameter; onResume and a successful weekday change reset it
	 * to 0, and the scroll listener adds one per extra page.
	 */
	private int offset = 0;
	private boolean zhankaiClick = false;
	private final int REQUEST_ADDRESS = 0X1000;
	private static boolean comboDateStop=false;
	/**
	 * Maps list position to the expand state (View.GONE or View.VISIBLE) the user chose, so
	 * parseMyCombo can reapply it after the list is rebuilt.
	 */
	private HashMap<Integer, Integer> itemIsShowLayoutMap;

	/**
	 * Row to scroll back to after a reload; GetMyComboDetailTimeTask applies it only while offset
	 * is 0.
	 */
	private int modifiedItemPosition = 0;

	/**
	 * One combo row as parsed from the list response, plus fields the detail response fills in
	 * later (specInfo, historyTimeList, isShowedHistory) and UI state (isShowLayout).
	 */
	public class ComboDate {
		public String id;
		public String orderId;
		public String title;
		public String name;
		public String phone;
		public String area;
		public String txt_area;
		public String address;
		public String completedTime;
		public String totalTime;
		public String image;
		public boolean stop;
		public int specTime;// 配送时间参数
		public String specTimeString;// 配送时间字符串
		public JSONObject addressJson;
		public boolean isShowedHistory;
		/**
		 * Holds a View visibility constant and is passed straight to setVisibility of the row's
		 * bottom section.
		 */
		public int isShowLayout=View.GONE;
		public ArrayList<String> historyTimeList=new ArrayList<String>();
		public String verifying;
		public String specInfo;

		private ComboDate() {}
	}


	/**
	 * Appends one ComboDate per JSON object, so rows from earlier pages stay in mDateList. An
	 * object that fails getJSONObject or put is skipped with its stack trace, and the rest still
	 * load. Null or empty input returns before any redraw.
	 */
	private void parseMyCombo(JSONArray datas){
		if (datas == null || datas.length() <= 0) {
			return;
		}
		for (int i = 0; i < datas.length(); i++) {
			ComboDate d = new ComboDate();
			JSONObject o;
			try {
				o = datas.getJSONObject(i);
				d.id = o.optString("id");
				d.orderId = o.optString("order_id");
				d.title = o.optString("title");
				d.name = o.optString("ship_name");
				d.phone = o.optString("ship_mobile");
				d.address = o.optString("ship_addr");
				d.area = o.optString("ship_area");
				// The remaining-count label subtracts completed from quantity, both parsed from
				// these strings.
				d.totalTime = o.optString("quantity");
				d.completedTime = o.optString("completed");
				d.verifying = o.optString("verifying");
				d.stop = o.optBoolean("stop");
				d.specTime = o.optInt("spec_time");
				// For example, spec_time 5 gives "周一 周三 "; a missing or zero spec_time gives "0".
				d.specTimeString = toBinary(d.specTime);
				Logger.instance.log("specTime=>", "specTime=>" + d.specTime+" comboDate.specTimeString="+d.specTimeString);
				// addressJson gathers the shipping fields under the keys name, mobile, area and
				// addr_all.
				d.addressJson=new JSONObject();
				d.addressJson.put("name", d.name);
				d.addressJson.put("mobile", d.phone);
				d.addressJson.put("area", d.area);
				d.addressJson.put("addr_all", d.address);
				if(!o.isNull("products")){
					JSONArray products = o.optJSONArray("products");
					if(products!=null && products.length()>0){
						// Only the first product supplies the row image; with no products, image
						// stays null.
						JSONObject product = products.getJSONObject(0);

						d.image =  product.optString("ipad_image_url");
					}
				}
				mDateList.add(d);
				// Each row gets its own detail request, so a page of 20 rows starts 20 requests;
				// each task keeps a reference to d and fills it in place when its response
				// arrives.
				TaskExecutor.execute(new RequestTask(), new GetMyComboDetailTimeTask(d));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		for (Map.Entry<Integer, Integer> entry : itemIsShowLayoutMap
				.entrySet()) {
			Integer key = entry.getKey();
			Integer value = entry.getValue();
			// 列表重新加载后，已展开的条目可能还未加载
			if (key < mDateList.size()) {
				mDateList.get(key).isShowLayout=value;
			}
		}
		myComboAdapter.notifyDataSetChanged();
	}

	/**
	 * Converts each deliver_time, a count of seconds, to milliseconds and formats it as yyyy-MM-dd
	 * HH:mm:ss in the device's default time zone. Entries that are not objects, or whose time does
	 * not parse as a long, are skipped. A null or empty array returns early and leaves
	 * isShowedHistory false, so the row draws no history.
	 */
	private void parseMyComboDetailTime(ComboDate comboDate,
			JSONArray deliversArray) {
		ArrayList<String> list= new ArrayList<String>();
		if (deliversArray == null || deliversArray.length() <= 0) {
			return;
		}
		for (int i = 0; i < deliversArray.length(); i++) {
			JSONObject o;
			try {
				o = deliversArray.getJSONObject(i);
				String deliverTimeStamp = o.optString("deliver_time");
				Date date = new Date(Long.valueOf(deliverTimeStamp) * 1000);
				list.add(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date));
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

		}
		// The row shows history only when this flag is set and the list is non-empty.
		comboDate.isShowedHistory=true;
		comboDate.historyTimeList=list;
		myComboAdapter.notifyDataSetChanged();
	}


	@Override
	public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.init(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.fragment_my_combo, null);
		mComboListView = (ListView) findViewById(R.id.my_combo_list);
		itemIsShowLayoutMap = new HashMap<Integer, Integer>();
		myComboAdapter = new MyComboAdapter();
		mComboListView.setAdapter(myComboAdapter);
		// The empty view is added to the list's parent and then registered with setEmptyView, so
		// ListView shows it only while the adapter has no rows.
		View emptyView = inflater.inflate(R.layout.combo_empty, container, false);
		ViewGroup vg = (ViewGroup) mComboListView.getParent();
		vg.addView(emptyView);
		mComboListView.setEmptyView(emptyView);
		mComboListView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				//ListView中所有条目的数量
				int count = mComboListView.getCount();
				//滚动到底部时的条目位置
				int lastItemPosition = count - 1;
				//最后一个可见条目的索引位置
				int lastVisiblePosition = mComboListView.getLastVisiblePosition();
				// Loads the next page only when scrolling has stopped with the last row visible
				// and neither the list request nor a detail request is pending.
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
						&& lastVisiblePosition == lastItemPosition && isLoadingMore&&isLoadingMoreDangGe) {
					offset++;
					loadNextPage();
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

	}
	
	/**
	 * Uses the current offset as is; callers decide whether to advance it or reset it first.
	 */
	public void loadNextPage() {
		final RequestTask task = new RequestTask();
		TaskExecutor.execute(task, new GetMyComboTasK());
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLayoutInflater = mActivity.getLayoutInflater();
		mActionBar.setTitle(R.string.my_combo);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume rebuilds the list from the first page, which also drops rows from later
		// pages, so returning from the address or recipe screens started from a row shows freshly
		// loaded data.
		offset = 0;
		mDateList.clear();
		myComboAdapter.notifyDataSetChanged();
		loadNextPage();
	}

	/**
	 * Reverses s, then appends the matching day name and a space for each position holding '1'.
	 * The swap loop reads from the untouched s, so each buffer position j ends up with s[length -
	 * j - 1] even where swaps overlap. Example: "110" (6) reverses to "011", giving "周二 周三 ". The
	 * string must be at most seven characters long, since j indexes customTime.
	 */
	private String transferString(String s) {

		int i = 0;
		int length = s.length();
		int half = length / 2;
		StringBuffer buffer = new StringBuffer(s);
		while (i < half + 1) {
			char t = s.charAt(i);
			char b = s.charAt(length - i - 1);
			buffer.replace(i, i + 1, b + "");
			buffer.replace(length - i - 1, length - i, t + "");
			i++;
		}
		String result = new String(buffer);

		String resultString = "";
		for (int j = 0; j < result.length(); j++) {
			String v = String.valueOf(result.charAt(j));
			if (v.equals("1")) {
				resultString += customTime[j]+" ";
			}
		}

		return resultString;
	}

	/**
	 * Returns true when exactly position + 1 entries are true; total starts at -1, so it ends as
	 * the index of the last selected entry. With two days selected and position 1, it returns
	 * true.
	 */
	public boolean checkSelcetState(int position, ArrayList<Boolean> a_array) {
		boolean flag = false;
		int total = -1;// 数组索引下标
		for (int i = 0; i < a_array.size(); i++) {
			if (a_array.get(i)) {
				total++;
			}
		}
		if (total == position) {
			flag = true;
		}
		return flag;
		
	}

	/**
	 * Backs the weekday picker dialog, with one checkbox per entry of customTime and customArray
	 * holding the checked state. arr_time is the row's current day list, and its length sets how
	 * many days must be chosen.
	 */
	public class GridViewAdapter extends BaseAdapter {
		private String[] arr_time;
		private ArrayList<Boolean> customArray;
		public int history_position = 0;
		private int index_position = 0;
		private CheckBox mCustomCb;

		public GridViewAdapter(String[] arr_time) {
			this.arr_time = arr_time;
			// customArray is always null when the constructor runs, so this builds seven false
			// entries before marking the current days.
			if (customArray == null) {
				customArray = new ArrayList<Boolean>();
				for (int i = 0; i < customTime.length; i++) {
					customArray.add(i, false);
				}
			}
			List<String> asList = Arrays.asList(customTime);
			// Names not found in customTime, such as "0" from a zero mask, are ignored, which
			// leaves nothing checked.
			for (int j = 0; j < arr_time.length; j++) {
				int index = asList.indexOf(arr_time[j]);
				if(index>=0){
					customArray.set(index, Boolean.TRUE);
				}
			}


		}

		@Override
		public int getCount() {

			return customTime.length;
		}

		@Override
		public String getItem(int position) {
			return customTime[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public ArrayList<Boolean> getCustomArray() {
			return customArray;
		}

		/**
		 * True only when the number of checked days equals the number of days the row had when the
		 * dialog opened.
		 */
		public boolean getIsSelectComplete() {
			ArrayList<Integer> array = new ArrayList<Integer>();
			for (int j = 0; j < customArray.size(); j++) {
				if (customArray.get(j)) {
					array.add(j);
				}
			}

			if (array.size() == arr_time.length) {
				return true;
			} else {
				return false;
			}
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Inflates a fresh view for every position without reusing convertView; mCustomCb only
			// holds the last one inflated.
			convertView = mLayoutInflater.inflate(R.layout.custom_gridview_item,
					null);
			mCustomCb = (CheckBox) convertView.findViewById(R.id.custom_cb);
			String item = getItem(position);
			piSontTimeUiUdapter(customArray.get(position), mCustomCb);
			mCustomCb.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					index_position = position;
					// Unchecking is always allowed; checking is allowed only while fewer than
					// arr_time.length days are checked. With Monday and Wednesday originally set,
					// tapping Friday does nothing until one of them is unchecked.
					if (customArray.get(index_position)) {
						customArray.set(index_position, false);
					}else{
						if(!checkSelcetState(arr_time.length-1, customArray)){
							customArray.set(index_position, !customArray.get(index_position));
						}
					}
					history_position = index_position;
					// Goes through the outer gridViewAdapter field, which selectPiSongTime set to
					// this adapter, and rebinds every cell with its new colours.
					gridViewAdapter.notifyDataSetChanged();
				}
			});
			mCustomCb.setText(item);
			return convertView;
		}
	}

	/**
	 * Sums weekTime[i] for every true index i, the reverse of toBinary; a null list gives 0.
	 * Example: Monday and Friday checked give 1 + 16 = 17.
	 */
	public int pei_Song_Time_Check(ArrayList<Boolean> customArray) {
		int time_total = 0;
		if (customArray != null) {
			ArrayList<Integer> arrayList = new ArrayList<Integer>();
			for (int i = 0; i < customArray.size(); i++) {
				if (customArray.get(i)) {
					arrayList.add(i);
				}
			}
			for (int j : arrayList) {
				time_total += weekTime[j];
			}
		}
		return time_total;
	}

	/**
	 * Picks the checked or unchecked background and text colour for a day cell; view must be a
	 * CheckBox.
	 */
	public void piSontTimeUiUdapter(boolean isClickOrNo, View view) {
		if(isClickOrNo){
			CheckBox cb = (CheckBox) view;
			cb.setBackgroundDrawable(getResources().getDrawable(R.drawable.radiobuttontrue));
			cb.setTextColor(getResources().getColor(R.color.white));
		}else{
			CheckBox cb = (CheckBox) view;
			cb.setBackgroundDrawable(getResources().getDrawable(R.drawable.radiobuttonfalse));
			cb.setTextColor(getResources().getColor(R.color.text_textcolor_gray1));
		}
	}
	
	/**
	 * Opens a bottom dialog whose grid starts with arr_time checked. OK stores the new mask in
	 * select_time. If exactly the original number of days is checked, OK dismisses the dialog and
	 * sends the mask for comboId, passing position along for the scroll after the reload.
	 */
	public void selectPiSongTime(View myChangeDeliveryTimeView,
			String[] arr_time, String comboId, int position) {
		mCameraDialog = new Dialog(mActivity, R.style.my_dialog);
		final LinearLayout root = (LinearLayout) LayoutInflater.from(mActivity).inflate(
				R.layout.custom_dialog_time, null);
		GridView gv = (GridView) root.findViewById(R.id.custon_gv);
		gridViewAdapter = new GridViewAdapter(arr_time);
		gv.setAdapter(gridViewAdapter);
		mCameraDialog.setContentView(root);

		// 点击弹出Dialog里的按钮点击事件
		root.findViewById(R.id.custom_ok).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				ArrayList<Boolean> customArray = gridViewAdapter.getCustomArray();
				select_time=pei_Song_Time_Check(customArray);

				// A zero mask means nothing is checked; the second check rejects a different
				// number of days with the same message.
				if (select_time == 0) {
					ToastUtils.show(getContext(), "请选择配送时间");
					return;
				}
				if (!gridViewAdapter.getIsSelectComplete()) {
					ToastUtils.show(getContext(), "请选择配送时间");
					return;
				}
				mCameraDialog.dismiss();
				final RequestTask task = new RequestTask();
				TaskExecutor.execute(task, new UadpterPiSongTimeTasK(comboId,position));
			}
		});

		Window window = mCameraDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.my_dialog_style);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = 0;
		lp.y = -20;
		int width = getResources().getDisplayMetrics().widthPixels;
		lp.width = width;
		// measure(0, 0) passes UNSPECIFIED specs, so the measured height is the layout's natural
		// height, which then becomes the window height.
		root.measure(0, 0);
		int measuredHeight = root.getMeasuredHeight();
		lp.height = measuredHeight;
		lp.alpha = 9f;
		window.setAttributes(lp);
		mCameraDialog.setCanceledOnTouchOutside(true);
		if (!mCameraDialog.isShowing()) {
			mCameraDialog.show();
		}
		// The click handler disables the trigger view to block double taps; it is re-enabled here
		// once the dialog is shown, not when the dialog closes.
		myChangeDeliveryTimeView.setEnabled(true);

	}

	/**
	 * Sends select_time as spec_time for one combo. select_time is read when the request is built,
	 * so it must already hold the mask from the OK handler.
	 */
	public class UadpterPiSongTimeTasK implements RequestListener {
		private final String id;
		private int myposition;

		public UadpterPiSongTimeTasK(String id,int myposition) {
			this.id = id;
			this.myposition=myposition;

			Logger.instance.log("UadpterPiSongTimeTasK", id);
		}

		@Override
		public ApiRequest task_request() {
			showCancelableLoadingDialog();
			return new ApiRequest("cscec3b.order.subscribe.change_ship").addParam("spec_time",	String.valueOf(select_time)).addParam("id",	id);
		}

		@Override
		public void task_response(String data) {
			hideLoadingDialog_mt();
			try {
				JSONObject o = new JSONObject(data);
				if (!ResponseChecker.checkResponse(mActivity, o)) {
					return;
				}
					// On success the whole list reloads from offset 0, and myposition becomes the
					// row to scroll back to once detail responses arrive.
					offset = 0;
					mDateList.clear();
					myComboAdapter.notifyDataSetChanged();
					modifiedItemPosition=myposition;
					loadNextPage();

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds the binary digits of num by pushing remainders and popping them, most significant
	 * first, then hands them to transferString to get day names. Zero produces no digits and
	 * returns "0". Example: 5 pushes 1, 0, 1 and pops "101", which becomes "周一 周三 ".
	 */
	public String toBinary(int num) {
		String result = "";// 用来保存转化成二进制的结果
		Stack<Integer> stack = new Stack<Integer>();
		int temp_num = num;// 把num赋值给中间变量temp_num
		int remainder;
		while (temp_num != 0) {
			// 只要不断地除以2，并把余数记录，到整商为0结束
			// 中间出现的余数从下往上排，就是我们想要的二进制
			remainder = temp_num % 2;
			stack.push(remainder);// 把余数入栈
			temp_num /= 2;// 除以2，若要转八进制或十六进制，这里除数换成8或16即可
		}

		while (!stack.empty()) {
			result += stack.pop();// 记录出栈顺序
		}
		if(result.length()>0){
			result = transferString(result);
		}else{
			result = "0";
		}
		return result;
	}


	/**
	 * Binds mDateList rows into my_combo_item views, reusing them through ViewHolder tags. Each
	 * bind rebuilds the history rows and reattaches every click listener, since the captured
	 * position and comboDate change when a view is recycled.
	 */
	public class MyComboAdapter extends BaseAdapter{

		private MyComboAdapter() {}

		@Override
		public int getCount() {
			return mDateList.size();
		}

		@Override
		public Object getItem(int position) {
			return mDateList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ComboDate comboDate=mDateList.get(position);
			final String comboId=comboDate.id;
			final ViewHolder finalViewHolder;
			if (null == convertView) {
				convertView = mLayoutInflater.inflate(R.layout.my_combo_item,null);
				finalViewHolder = new ViewHolder();
				finalViewHolder.myChangeDeliveryTime = (TextView) convertView.findViewById(R.id.change_delivery_time);
				finalViewHolder.myCombotop = (LinearLayout) convertView.findViewById(R.id.my_combo_top);
				finalViewHolder.myComboBottom = (LinearLayout) convertView.findViewById(R.id.my_combo_bottom);
				finalViewHolder.myComboOpen = (TextView) convertView.findViewById(R.id.my_combo_open);
				finalViewHolder.myCaiPu = (TextView) convertView.findViewById(R.id.my_caipu);
				finalViewHolder.myComboTitle = (TextView) convertView.findViewById(R.id.my_combo_title);
				finalViewHolder.myComboImage = (ImageView) convertView.findViewById(R.id.my_combo_image);
				finalViewHolder.myComboTitleInfo = (TextView) convertView.findViewById(R.id.my_combo_title_info);
				finalViewHolder.myComboTimes = (TextView) convertView.findViewById(R.id.my_combo_times);
				finalViewHolder.myComboStatus = (TextView) convertView.findViewById(R.id.my_combo_status);
				finalViewHolder.myComboDistribution = (TextView) convertView.findViewById(R.id.my_combo_distribution);
				finalViewHolder.myComboChangeAddress = (TextView) convertView.findViewById(R.id.my_combo_change_address);
				finalViewHolder.myComboAddressName = (TextView) convertView.findViewById(R.id.my_combo_address_name);
				finalViewHolder.myComboAddressPhone = (TextView) convertView.findViewById(R.id.my_combo_address_phone);
				finalViewHolder.myComboAddressAddress = (TextView) convertView.findViewById(R.id.my_combo_address_address);
				finalViewHolder.myComboSpecTime = (TextView) convertView.findViewById(R.id.my_combo_spec_time);
				convertView.setTag(finalViewHolder);
			} else {
				finalViewHolder = (ViewHolder) convertView.getTag();
			}
			// While verifying is "1", the button shows the under-review text and is disabled; its
			// colour and background still follow stop.
			if("1".equals(comboDate.verifying)){
				finalViewHolder.myComboDistribution.setText("审核中");
				finalViewHolder.myComboDistribution.setEnabled(false);
			}else{
				finalViewHolder.myComboDistribution.setText(comboDate.stop ? "开始配送" : "暂停配送");
				finalViewHolder.myComboDistribution.setEnabled(true);
			}
			finalViewHolder.myComboDistribution.setTextColor(comboDate.stop?getResources().getColor(R.color.regist_detail):getResources().getColor(R.color.text_textcolor_gray1));
			finalViewHolder.myComboDistribution.setBackgroundResource(comboDate.stop?R.drawable.btn_send_red:R.drawable.btn_btn);
			// The address and recipe buttons carry the combo id as their tag; the address handler
			// reads it back from there.
			finalViewHolder.myComboChangeAddress.setTag(comboId);
			finalViewHolder.myCaiPu.setTag(comboId);
			finalViewHolder.myComboTitle.setText(comboDate.title);
			ImageLoader2.display(comboDate.image, finalViewHolder.myComboImage);
			// optString on a JSON null yields the text "null", so that value is blanked; specInfo
			// stays null until the detail response arrives.
			String specInfo = "null".equalsIgnoreCase(comboDate.specInfo)?"":comboDate.specInfo;
			finalViewHolder.myComboTitleInfo.setText(specInfo);
			// Both strings must be integers or Integer.valueOf throws. Example: quantity "10" and
			// completed "3" give "剩余7次", and the span from index 2 to length - 1 colours only the
			// "7".
			String string = "剩余" + ((Integer.valueOf(comboDate.totalTime)-Integer.valueOf(comboDate.completedTime))) + "次";
			int color = getResources().getColor(R.color.radioButton);
			SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(string);
			spannableStringBuilder.setSpan(new ForegroundColorSpan(color), 2, string.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			finalViewHolder.myComboTimes.setText(spannableStringBuilder);
			finalViewHolder.myComboStatus.setText(comboDate.stop?"暂停中":"配送中");
			finalViewHolder.myComboAddressName.setText(comboDate.name);
			finalViewHolder.myComboAddressPhone.setText(comboDate.phone);
			finalViewHolder.myComboAddressAddress.setText(comboDate.address);
			finalViewHolder.myComboSpecTime.setText(getString(R.string.spec_time)+"："+comboDate.specTimeString);
			Logger.instance.log("myComboSpecTime=>", comboDate.specTimeString);
			// Walks backwards so removeViewAt does not shift children still to be checked; only
			// views tagged as history rows are removed.
			for (int i = finalViewHolder.myComboBottom.getChildCount() - 1; i >= 0; i--) {
				if (finalViewHolder.myComboBottom.getChildAt(i).getTag(R.layout.combo_history_item) != null) {
					finalViewHolder.myComboBottom.removeViewAt(i);
				}
			}
			if(comboDate.historyTimeList.size()>0&&comboDate.isShowedHistory){
				for (int i = 0; i < comboDate.historyTimeList.size(); i++) {
					LayoutInflater inflater =mLayoutInflater;
					View inflate = inflater.inflate(R.layout.combo_history_item, null);
					TextView date=(TextView) inflate.findViewById(R.id.date);
					date.setText(comboDate.historyTimeList.get(i));
					inflate.setTag(R.layout.combo_history_item, Boolean.TRUE);
					finalViewHolder.myComboBottom.addView(inflate);
				}
				// Earlier history rows are removed above, so each bind shows this combo's dates once.
			}
			finalViewHolder.myComboBottom.setVisibility(comboDate.isShowLayout);
			Drawable openDrawable = comboDate.isShowLayout == View.GONE ? getResources().getDrawable(R.drawable.icon_open) : getResources().getDrawable(R.drawable.icon_close);
			openDrawable.setBounds(0, 0, openDrawable.getMinimumWidth(), openDrawable.getMinimumHeight());
			finalViewHolder.myComboOpen.setText(comboDate.isShowLayout == View.GONE ? "展开" : "收起");
			finalViewHolder.myComboOpen.setCompoundDrawables(null,null, openDrawable, null);
			finalViewHolder.myCombotop.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Toggles only this view's bottom section and records the result both on
					// comboDate and under position in itemIsShowLayoutMap, so the state survives
					// recycling and a reload.
					zhankaiClick = true;
					finalViewHolder.myComboBottom.setVisibility(finalViewHolder.myComboBottom.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
					comboDate.isShowLayout=finalViewHolder.myComboBottom.getVisibility();
					itemIsShowLayoutMap.put(position, comboDate.isShowLayout);
					Drawable drawable = finalViewHolder.myComboBottom.getVisibility() == View.GONE ? getResources().getDrawable(R.drawable.icon_open) : getResources().getDrawable(R.drawable.icon_close);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					finalViewHolder.myComboOpen.setText(finalViewHolder.myComboBottom.getVisibility() == View.GONE ? "展开" : "收起");
					finalViewHolder.myComboOpen.setCompoundDrawables(null,null, drawable, null);
				}
			});
			finalViewHolder.myComboDistribution.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The click time is stored under comboId before the request is sent, so even a
					// failed change blocks the next try for an hour. The stored value is read with
					// a default of 0, so the first click always passes.
					long currentTimeMillis = System.currentTimeMillis();
					if((currentTimeMillis-TaskExecutor.readLong(mActivity, comboId, 0L))>ONE_HOUR){
						TaskExecutor.writeLong(mActivity, comboId,currentTimeMillis);
						final RequestTask task = new RequestTask();
						TaskExecutor.execute(task, new ChangeMyBomboStatusTasK(comboDate,finalViewHolder.myComboDistribution));
					}else{
						ToastUtils.show(mActivity, "距离上次点击不到1小时");
					}
				}
			});
			finalViewHolder.myComboChangeAddress.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String comboidTag = (String) v.getTag();
					startActivity(AgentActivity.createIntent(mActivity,787).putExtra("com.drararia.westore.EXTRA_SHARE_GOOD_ID", comboidTag).putExtra("com.jalvador.westore.EXTRA_VALUE", true));
				}
			});
			// The tag is the display string, e.g. "周一 周三 ", which split(" ") turns into {"周一",
			// "周三"} because trailing empty strings are dropped.
			finalViewHolder.myChangeDeliveryTime.setTag(comboDate.specTimeString);
			finalViewHolder.myChangeDeliveryTime.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String specTimeString = (String) v.getTag();
					v.setEnabled(false);
					String[] arr_time=specTimeString.split(" ");
					selectPiSongTime(v, arr_time,comboId,position);
				}
			});
			finalViewHolder.myCaiPu.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Remembering the row lets the reload in onResume scroll back here after the
					// recipe screen.
					modifiedItemPosition=position;
					startActivity(AgentActivity.createIntent(mActivity,784).putExtra("com.drararia.westore.EXTRA_SHARE_GOOD_ID", comboId));
				}
			});

			return convertView;
		}

		public class ViewHolder{

			private LinearLayout myCombotop;
			private LinearLayout myComboBottom;
			private TextView myComboStatus;
			private TextView myComboAddressName;
			private TextView myComboAddressPhone;
			private TextView myComboAddressAddress;
			private ImageView myComboImage;
			private TextView myComboTitle;
			private TextView myComboTitleInfo;
			private TextView myComboTimes;
			private TextView myComboOpen;
			private TextView myComboDistribution;
			private TextView myComboSpecTime;
			private TextView myChangeDeliveryTime;
			private TextView myComboChangeAddress;
			private TextView myCaiPu;

			private ViewHolder() {}
		}

	}

	/**
	 * Requests one page of 20 combos at the current offset and passes its data array to
	 * parseMyCombo.
	 */
	public class GetMyComboTasK implements RequestListener {
		private GetMyComboTasK() {}

		@Override
		public ApiRequest task_request() {
			isLoadingMore = false;
			return new ApiRequest("cscec3b.order.subscribe.get_list")
			.addParam("offset", String.valueOf(offset))
			.addParam("limit", String.valueOf(20))
			.addParam("json", "json");
		}

		@Override
		public void task_response(String data) {
			// Reopens paging before the response is checked, so a rejected response does not block
			// later page loads.
			isLoadingMore = true;
			try {
				JSONObject o = new JSONObject(data);
				if (!ResponseChecker.checkResponse(mActivity, o)) {
					return;
				}
				JSONArray datas = o.optJSONArray("data");
				if (datas != null) {
					parseMyCombo(datas);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Requests one combo's detail and stores spec_info and the delivery history into the ComboDate
	 * the task was created with.
	 */
	public class GetMyComboDetailTimeTask implements RequestListener {

		private ComboDate comboDate;

		public GetMyComboDetailTimeTask(ComboDate comboDate) {
			this.comboDate=comboDate;
		}

		@Override
		public ApiRequest task_request() {
			isLoadingMoreDangGe=false;
			return new ApiRequest("cscec3b.order.subscribe.get")
			.addParam("id", comboDate.id);
		}

		@Override
		public void task_response(String data) {
			isLoadingMoreDangGe=true;
			try {
				JSONObject o = new JSONObject(data);
				if (!ResponseChecker.checkResponse(mActivity, o)) {
					return;
				}
				JSONObject jsonObject = o.optJSONObject("data");
				if(jsonObject!=null){
					comboDate.specInfo=jsonObject.optString("spec_info");
				}
				if(jsonObject!=null && jsonObject.optJSONArray("delivers") != null){
					JSONArray deliversArray = jsonObject.optJSONArray("delivers");
					parseMyComboDetailTime(comboDate,deliversArray);
				}
				// While on the first page, each detail response scrolls the list to
				// modifiedItemPosition, so the list settles there once rows and details have
				// loaded.
				if (offset == 0) {
					mComboListView.setSelection(modifiedItemPosition);
					mComboListView.smoothScrollToPosition(modifiedItemPosition);
				}
				myComboAdapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**修改配送状态*/
	public class ChangeMyBomboStatusTasK implements RequestListener {
		/**
		 * Sends the inverse of stop for one combo; only a data.success of true flips stop locally
		 * and restyles the button passed in, which was the row's view at click time.
		 */
		private ComboDate comboDate;
		private TextView myComboDistribution;
		public ChangeMyBomboStatusTasK(ComboDate comboDate, TextView myComboDistribution) {
			this.comboDate=comboDate;
			this.myComboDistribution=myComboDistribution;
		}
		
		@Override
		public ApiRequest task_request() {
			return new ApiRequest("cscec3b.order.subscribe.status")
			.addParam("id", comboDate.id)
			.addParam("stop", String.valueOf(!comboDate.stop));
		}
		
		@Override
		public void task_response(String data) {
			try {
				JSONObject o = new JSONObject(data);
				if (!ResponseChecker.checkResponse(mActivity, o)) {
					return;
				}
				JSONObject object = o.optJSONObject("data");
				boolean isSuccess = object.optBoolean("success");
				if(isSuccess){
					comboDate.stop=!comboDate.stop;
					comboDateStop=comboDate.stop;
					// Styles the button directly, and notifyDataSetChanged then rebinds all rows
					// from the updated comboDate as well.
					myComboDistribution.setText(comboDate.stop ? "开始配送" : "暂停配送");
					myComboDistribution.setTextColor(comboDate.stop?getResources().getColor(R.color.regist_detail):getResources().getColor(R.color.text_textcolor_gray1));
					myComboDistribution.setBackgroundResource(comboDate.stop?R.drawable.btn_send_red:R.drawable.btn_btn);
					myComboAdapter.notifyDataSetChanged();
					ToastUtils.show(mActivity, "修改成功,1小时候才能再次更改");
				}else{
					ToastUtils.show(mActivity, "更改配送状态失败");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
