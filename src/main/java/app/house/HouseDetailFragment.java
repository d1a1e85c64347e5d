/*
 * Shows one house's details. onCreate takes the house id from the hosting activity's intent, and
 * init binds the views. HouseDetailTask then fetches the house record, stores it in houseInfo and
 * calls updateView to fill the labels, the amenity list and the picture carousel. houseInfo stays
 * null until that response arrives, so the collect button ignores taps until then. After that,
 * CollectTask sends the collect request and sets both the button background and
 * houseInfo.houseCollectState from the response code. A Handler loop advances the carousel every
 * ten seconds and is cancelled when the view is destroyed.
 */
package app.house;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.jalsavik.bean.buyhouseonline.BaseResponseBean;
import com.jalsavik.bean.buyhouseonline.HouseInfo;
import com.drararia.westore.ui.CircleFlowIndicator;
import com.drararia.westore.ui.CommonTextView;
import com.drararia.westore.ui.FlowScrollView;
import com.drararia.westore.ui.FlowView;
import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.base.BaseFragment;
import app.base.ResponseChecker;
import app.home.Logger;
import app.home.TaskExecutor;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;
import app.util2.FormatUtils;
import app.util2.GsonUtils;
import app.util2.ListViewUtils;
import app.util2.ToastUtils;
import house.adapter.HousePictureAdapter;

public class HouseDetailFragment extends BaseFragment {

	private static final int STATUS_ONE = 1;
	private static final int STATUS_ZERO = 0;
	private FlowScrollView scrollView;
	private FlowView imageFlowView;
	private CircleFlowIndicator flowIndicator;
	private CommonTextView typeNameView;
	private CommonTextView typeModelView;
	private CommonTextView typeAreaView;
	private CommonTextView unitNameView;
	private CommonTextView infoNameView;
	private ListView enjoyListView;
	private Button collectButton;
	private CommonTextView storyHeightView;
	private CommonTextView buildingNameView;
	private CommonTextView loupanNameView;
	private CommonTextView liftHouseholdView;
	private HouseInfo houseInfo;
	private String houseInfoId;
	private HousePictureAdapter imageAdapter;

	/**
	 * Response code "1" from the collect call means the house is now not collected, and
	 * CollectTask switches back to the plain collect button.
	 */
	private boolean isStateOne(String responseCode) {
		return TextUtils.equals("1", responseCode);
	}

	/**
	 * 申请收藏成功
	 */
	private boolean isStateZero(String responseCode) {
		return TextUtils.equals("0", responseCode);
	}

	/**
	 * With code "2" neither the button nor houseCollectState changes; only the server's own
	 * message is shown.
	 */
	private boolean isStateTwo(String responseCode) {
		return TextUtils.equals("2", responseCode);
	}

	/**
	 * Lists the house type's amenity strings, one row per string. They are copied from houseInfo
	 * when the adapter is constructed, so later changes need a new adapter, and a null houseInfo
	 * gives an empty list.
	 */
	public class HouseTypeAdapter extends BaseAdapter {

		public List<String> items = new ArrayList<String>();

		public HouseTypeAdapter() {
			if (houseInfo != null) {
				items.addAll(houseInfo.housetypeInfo.listHouseTypeEnjoyInfo);
			}
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int arg0) {
			return items.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			// A row is inflated only when the ListView has no recycled view to hand back; a reused
			// row just gets its text replaced.
			if (convertView == null) {
				convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_house_type_enjoy, null);
			}
			CommonTextView cw = (CommonTextView) convertView.findViewById(R.id.houseTypeEnjoyCommonTextView);
			cw.setText(items.get(position));
			return convertView;
		}
	}

	private void showCollected() {
		collectButton.setBackgroundResource(R.drawable.bg_btn_collected);
	}

	private void showUncollected() {
		collectButton.setBackgroundResource(R.drawable.bg_btn_collect);
	}

	@Override
	public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_buy_house_online_detail, null);
		// Views are looked up first because the request started by initData fills them when it
		// answers, and setListener needs collectButton to be bound.
		initview();
		initData();
		setListener();
	}

	private void initData() {
		TaskExecutor.execute(new RequestTask(), new HouseDetailTask());

	}

	private void setListener() {
		collectButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// houseInfo is null until HouseDetailTask succeeds, and CollectTask reads
				// houseInfo.houseInfoId when building its request, so taps before then are
				// dropped.
				if (houseInfo == null) {
					return;
				}
				TaskExecutor.execute(new RequestTask(), new CollectTask());
			}
		});
	}

	private void initview() {
		typeNameView = (CommonTextView) rootView.findViewById(R.id.houseTypeNameCommonTextView);
		typeModelView = (CommonTextView) rootView.findViewById(R.id.houseTypeModelCommonTextView);
		typeAreaView = (CommonTextView) rootView.findViewById(R.id.houseTypeAreaCommonTextView);
		unitNameView = (CommonTextView) rootView.findViewById(R.id.houseUnitNameCommonTextView);
		infoNameView = (CommonTextView) rootView.findViewById(R.id.houseInfoNameCommonTextView);
		storyHeightView = (CommonTextView) rootView.findViewById(R.id.houseStoryHeightCommonTextView);
		liftHouseholdView = (CommonTextView) rootView.findViewById(R.id.liftAndHouseholdCommonTextView);
		buildingNameView = (CommonTextView) rootView.findViewById(R.id.buildingInfoNameCommonTextView);
		loupanNameView = (CommonTextView) rootView.findViewById(R.id.loupanNameCommonTextView);
		scrollView = (FlowScrollView) rootView.findViewById(R.id.scrollView);
		collectButton = (Button) rootView.findViewById(R.id.collectButton);
		imageFlowView = (FlowView) rootView.findViewById(R.id.houseTypeImageflowview);
		flowIndicator = (CircleFlowIndicator) rootView.findViewById(R.id.houseTypeImageFlowviewIndicator);
		imageFlowView.setMaskParentOntouch(false);
		imageFlowView.setParentScrollView(scrollView);
		enjoyListView = (ListView) rootView.findViewById(R.id.housetypeEnjoyListview);
		flowIndicator.setViewFlow(imageFlowView);
		flowIndicator.setStrokeColor(Color.GRAY);
		flowIndicator.setFillColor(getResources().getColor(R.color.green_alpha_1));
	}

	private String getStoryHeightText() {
		// Joins the label resource, the raw story height value and the metre unit; for example, a
		// height of 2.9 becomes the label followed by "2.9米".
		return getString(R.string.house_story_height_label) + houseInfo.houseStoryheight + "米";
	}

	public final int refreshMessage = 1;
	/**
	 * 1.0 * 10E3 is 10000.0, so the carousel advances every 10,000 ms, that is ten seconds.
	 */
	private final long refreshIntervalMs = (long) (1.0 * 10E3);

	private String getHouseNameText() {
		return "房    号：" + houseInfo.houseInfoName;
	}

	// 定时轮播户型图片，到最后一张后回到第一张
	@SuppressLint("HandlerLeak")
	private Handler refreshHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case refreshMessage:
				// The next tick is queued before scrolling, so the loop keeps running even with
				// one picture or none. Only restartRefresh and onDestroyView remove the queued
				// message.
				refreshHandler.sendEmptyMessageDelayed(refreshMessage, refreshIntervalMs);
				int count = imageFlowView.getViewsCount();
				// With three pictures, position 2 meets 2 >= 3 - 1 and wraps to 0, while position
				// 0 moves on to 1.
				if (count > 1) {
					int select = imageFlowView.getSelectedItemPosition();
					if (select >= count - 1) {
						imageFlowView.scrollToItem(0);
					} else {
						imageFlowView.scrollToItem(select + 1);

					}
				}

				break;
			}
		}
	};

	/**
	 * Needs houseInfo and its housetypeInfo to be non-null, and is only called from
	 * HouseDetailTask after a successful parse. The action bar title set in onCreate is replaced
	 * here by the building name.
	 */
	private void updateView() {
		loupanNameView.setText(houseInfo.loupanName);
		typeNameView.setText(FormatUtils.beforeLastDash(houseInfo.housetypeInfo.houseTypeName));
		typeModelView.setText(houseInfo.housetypeInfo.houseTypeModel);
		typeAreaView.setText("建筑面积:约" + houseInfo.housetypeInfo.houseTypeArea + "m²");
		enjoyListView.setAdapter(new HouseTypeAdapter());
		buildingNameView.setText(getBuildingName());
		mActionBar.setTitle(getBuildingName());
		unitNameView.setText(getUnitNameText());
		infoNameView.setText(getHouseNameText());
		storyHeightView.setText(getStoryHeightText());
		liftHouseholdView.setText(getLiftHouseholdText());
		// The picture adapter is rebuilt from the fresh houseInfo, and the timer is restarted so
		// the first advance comes a full interval after the new pictures appear.
		imageAdapter = new HousePictureAdapter(mActivity, houseInfo, false);
		imageFlowView.setAdapter(imageAdapter);
		imageFlowView.setFlowIndicator(flowIndicator);
		restartRefresh();
		enjoyListView.setAdapter(new HouseTypeAdapter());
		ListViewUtils.setListViewHeightBasedOnChildren(enjoyListView);
		enjoyListView.setEnabled(false);

		// houseCollectState "0" means collected, which is the same value CollectTask writes back
		// after a successful collect.
		if (isCollected()) {
			showCollected();
		} else {
			showUncollected();
		}
	}

	public void restartRefresh() {
		// Removing pending ticks first keeps only one chain of delayed messages alive; without it,
		// a second call would start a parallel chain and double the advance rate.
		refreshHandler.removeMessages(refreshMessage);
		refreshHandler.sendEmptyMessageDelayed(refreshMessage, refreshIntervalMs);
	}

	@Override
	public void onDestroyView() {
		// Pending ticks are dropped before the view goes away, because handleMessage works on
		// imageFlowView.
		refreshHandler.removeMessages(refreshMessage);
		super.onDestroyView();
	}

	private String getLiftHouseholdText() {
		return getString(R.string.lift_and_household_label) + houseInfo.liftAndHousehold;
	}

	private String getUnitNameText() {
		return getString(R.string.unit_label) + houseInfo.houseUnitName;
	}

	private String getBuildingName() {
		// Splits the building name after its first character, so "A12" becomes "A区12#楼". An empty
		// name makes charAt(0) throw.
		return houseInfo.buildInfoName.charAt(0) + "区" + houseInfo.buildInfoName.substring(1) + "#楼";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar.setTitle(getString(R.string.look_house_online));
		mActionBar.setShowTitleBar(true);
		mActionBar.setShowHomeView(false);
		mActionBar.setImageButton(R.drawable.icon_personal_center, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HouseDetailFragment.this.startActivity(AgentActivity.createIntent(getActivity(), 3));
			}
		});
		// Read once here. HouseDetailTask sends it as buildings_id, so a missing extra sends null.
		houseInfoId = mActivity.getIntent().getStringExtra("houseinfo_id");
	}

	private boolean isCollected() {
		if (houseInfo != null) {
			return TextUtils.equals("0", houseInfo.houseCollectState);
		}
		return false;
	}

	/**
	 * Loads the house record. The reply must pass ResponseChecker and carry a non-empty data
	 * string whose responseCode is "0"; only then is housesInfo parsed and the view filled. Any
	 * other outcome leaves the screen unfilled, and malformed JSON only prints a stack trace.
	 */
	public class HouseDetailTask implements RequestListener {

		@Override
		public ApiRequest task_request() {
			showUnCancelableLoadingDialog();
			final String API_METHOD = "hsmisapi.housedetail.get_housedetail";
			ApiRequest request = new ApiRequest(API_METHOD);
			request.addParam("buildings_id", houseInfoId);
			return request;
		}

		@Override
		public void task_response(String response) {
			// The blocking dialog opened in task_request is closed before parsing, so every
			// outcome, including a JSON error, dismisses it.
			hideLoadingDialog_mt();
			try {
				JSONObject root = new JSONObject(response);
				Logger.instance.trace(response);
				if (ResponseChecker.checkResponse(mActivity, root)) {
					String rawData = root.optString("data");
					if (!TextUtils.isEmpty(rawData)) {
						JSONObject object = new JSONObject(rawData);
						String rawObject = object.optString("housesInfo");
						if (object.optString("responseCode").equals("0")) {
							houseInfo = GsonUtils.fromJson2(rawObject, HouseInfo.class);
							updateView();
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sends the collect request for the loaded house and applies the reply: code "0" marks it
	 * collected, "1" marks it uncollected, and "2" shows the server message. Other codes, or an
	 * empty data string, change nothing.
	 */
	public class CollectTask implements RequestListener {

		@Override
		public ApiRequest task_request() {
			final String API_METHOD = "hsmisapi.collect.get_collect";
			ApiRequest request = new ApiRequest(API_METHOD);
			request.addParam("buildings_id", houseInfo.houseInfoId);
			return request;
		}

		@Override
		public void task_response(String response) {
			try {
				JSONObject root = new JSONObject(response);
				if (ResponseChecker.checkResponse(mActivity, root)) {
					String rawData = root.optString("data");
					if (!TextUtils.isEmpty(rawData)) {
						BaseResponseBean bean = GsonUtils.fromJson2(rawData, BaseResponseBean.class);
						// Both the button and houseCollectState are updated, so a later updateView
						// shows the same state.
						if (isStateZero(bean.responseCode)) {
							showCollected();
							houseInfo.houseCollectState = "0";
							ToastUtils.showStringRes(R.string.collect_success);
						} else if (isStateOne(bean.responseCode)) {
							houseInfo.houseCollectState = "1";
							showUncollected();
							ToastUtils.showStringRes(R.string.cancel_collect);
						} else if (isStateTwo(bean.responseCode)) {
							ToastUtils.showMessage(bean.responseMsg);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}
}
