/*
 * Drives the buy-house home screen for the current loupan: a rotating banner, a news area, a grid
 * of entry tiles and a message badge in the action bar. The first init inflates the layout once,
 * wires the tile clicks and starts the banner and news requests through TaskExecutor. The banner
 * response also fills settingInfo, whose state flags decide whether three of the tiles lead
 * anywhere. Those tiles check login and then run CheckStatusTask, whose response sets memberStatus
 * and picks the screen to open from its status strings. A self-posting Handler advances the banner
 * every five seconds, and a receiver registered between onStart and onStop copies the stored
 * message count to the badge.
 */
package app.house;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jalsavik.bean.buyhouseonline.BannerInfo;
import com.jalsavik.bean.membersCheckStatus22.QueryMembersCheckStatusResponse;
import com.jalsavik.bean.queryAllMyPrepareHouse11.AllMySelectHouseDataBean;
import com.jalsavik.bean.queryCollectHouse40.QueryCollectHouseResponse;
import com.jalsavik.bean.queryLiuYanList36.QueryLiuYanListResponse;
import com.jalsavik.bean.setting1.BannerInfoResp;
import com.jalsavik.bean.setting1.SettingInfoResponse;
import com.google.gson.Gson;
import com.drararia.westore.ui.CircleFlowIndicator;
import com.drararia.westore.ui.FlowView;
import com.jalvador.westore.AgentApplication;
import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import app.base.BaseFragment;
import app.base.ResponseChecker;
import app.base.UserSession;
import app.home.Logger;
import app.home.TaskExecutor;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;
import app.util2.GoufangAdsManager;
import app.util2.GsonUtils;
import app.store.PrefsStore;
import app.util2.ToastUtils;
import house.adapter.BannerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class BuyHouseFragment extends BaseFragment {

	/**
	 * Set only by CheckStatusTask's response; the isBalanceOk, isResponseOk and isZigeOk helpers
	 * read it, so they are called only after that assignment.
	 */
	private QueryMembersCheckStatusResponse memberStatus;
	/**
	 * Each login-gated click refreshes this from user.isLoggedIn() before using it, so the value
	 * taken in onCreate does not go stale.
	 */
	private boolean loggedIn = true;
	private UserSession user;
	private BroadcastReceiver messageReceiver;
	/**
	 * Taken from settingInfo.listBannerInfo on each parse; an empty list hides the banner area.
	 */
	private List<BannerInfo> banners;
	private LinearLayout onlineBuyLayout,// 在线购房
			preSelectLayout,// 预选房列表
			focusSaleLayout,// 集中公开销售
			jingjiaBuyLayout,// 竞价购房
			collectLayout,// 收藏列表
			preselectListLayout,// 预选房列表
			personalCenterLayout,// 个人中心
			liuyanLayout, moreLayout;

	/**
	 * Action the receiver filters for; on a match it shows the count stored under "message_num" on
	 * the action bar badge.
	 */
	public static final String PUSH_MSG_ACTION = "com.jalvador.ecstore.pushmsg";
	private FlowView bannerFlow;
	private CircleFlowIndicator bannerIndicator;
	private BannerAdapter bannerAdapter;
	private GoufangAdsManager newsManager;
	private FrameLayout newsLayout;
	/**
	 * Message code the rotation handler posts to itself; onDestroy removes pending messages with
	 * this code.
	 */
	public final int bannerMessageWhat = 1;
	/**
	 * Delay between banner steps: 5 * 1000 = 5000 ms.
	 */
	private final long bannerIntervalMillis = 5 * 1000;
	/**
	 * Guards init so the layout is inflated and the requests are sent once per fragment instance;
	 * later calls keep the existing rootView.
	 */
	private boolean viewCreated;
	public QueryCollectHouseResponse collectHouses;
	private AllMySelectHouseDataBean mySelectHouses;
	/**
	 * Static, so every instance shares it; true from onResume until onPause.
	 */
	public static boolean resumed;
	/**
	 * Null until a banner response parses; the three sale tiles refuse to go on while it is null.
	 */
	private SettingInfoResponse settingInfo;
	private BannerInfoResp bannerResp;

	/**
	 * Request code for the recharge screen started from the house_pre_select status check.
	 */
	private static final int RECHARGE_REQUEST_CODE = 0x1001;

	@Override
	public void init(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
		if (!viewCreated) {
			// The order of the next calls matters: initview finds the views that setListener and
			// initData then use, and initData's requests write into those views.
			rootView = inflater.inflate(R.layout.fragment_buy_house_new, null);
			initview();
			setListener();
			initData();
			viewCreated = true;
		}
	}

	private void initData() {
		// Built here, but it is only registered in onStart and unregistered in onStop, so badge
		// updates arrive only while the fragment is started.
		messageReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals(PUSH_MSG_ACTION)) {
					// The count comes from preferences, not from the intent, so the badge shows
					// whatever value was last stored.
					int messageNum = PrefsStore.getInt(context, "message_num", 0);
					Logger.instance.trace("receiver" + messageNum);
					mActionBar.setMessageNum(messageNum);
				}

			}
		};

		mActionBar.setRightButton(R.drawable.icon_xiaoxi,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Logged-out users get intent 262; logged-in users have the stored count
						// cleared before the next screen opens, so onResume later reads 0.
						loggedIn = user.isLoggedIn();
						if (!loggedIn) {
							startActivity(AgentActivity.newIntent(mActivity, 262));
						} else {
							// 先置0，在启动消息中心
							PrefsStore.putInt(mActivity, "message_num", 0);
							mActionBar.setMessageNum(0);
							startActivity(AgentActivity.newIntent(mActivity, 71));
						}
					}
				});

		// Starts the banner and news requests once the receiver and the action bar button are in
		// place.
		updateView();
	}

	private void initview() {

		onlineBuyLayout = (LinearLayout) rootView.findViewById(R.id.online_buy_house);// 在线购房

		preSelectLayout = (LinearLayout) rootView.findViewById(R.id.house_pre_select);// 预选房列表
		focusSaleLayout = (LinearLayout) rootView.findViewById(R.id.focus_sale);// 集中公开销售
		jingjiaBuyLayout = (LinearLayout) rootView.findViewById(R.id.jingjia_buy);// 竞价购房
		liuyanLayout = (LinearLayout) rootView.findViewById(R.id.liuyanLinearLayout);
		moreLayout = (LinearLayout) rootView.findViewById(R.id.moreLinearLayout);
		collectLayout = (LinearLayout) rootView.findViewById(R.id.colectLinearLayout);// 收藏列表
		preselectListLayout = (LinearLayout) rootView.findViewById(R.id.preselectListLinearLayout);// 预选房列表
		personalCenterLayout = (LinearLayout) rootView.findViewById(R.id.personalCenterLinearLayout);// 个人中心

		bannerFlow = (FlowView) rootView.findViewById(R.id.top_banner);
		newsLayout = (FrameLayout) rootView.findViewById(R.id.fl_news);
		// Alpha 0 makes the news container's background fully transparent; newsManager later fills
		// this layout from the news response.
		newsLayout.getBackground().setAlpha(0);
		newsManager = new GoufangAdsManager();

		// Starts ticking before any banner is loaded; the handler keeps rescheduling until the
		// fragment is destroyed, so rotation begins once an adapter with more than one view is set.
		startBannerRotation();

	}

	private void setListener() {

		preSelectLayout.setOnClickListener(this);
		onlineBuyLayout.setOnClickListener(this);
		focusSaleLayout.setOnClickListener(this);
		jingjiaBuyLayout.setOnClickListener(this);
		liuyanLayout.setOnClickListener(this);
		moreLayout.setOnClickListener(this);
		collectLayout.setOnClickListener(this);
		preselectListLayout.setOnClickListener(this);
		personalCenterLayout.setOnClickListener(this);

	}

	private void updateView() {
		// Two independent requests; each shows its own uncancelable loading dialog in task_request
		// and hides it in task_response, and their responses may arrive in either order.
		TaskExecutor.execute(new RequestTask(), new BannerTask());

		TaskExecutor.execute(new RequestTask(), new NewsTask());
	}

	/**
	 * 首页轮播
	 */
	public void startBannerRotation() {
		bannerHandler.sendEmptyMessage(bannerMessageWhat);
	}

	private Handler bannerHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == bannerMessageWhat) {
				// Reposting before anything else keeps the loop alive on every tick, even when
				// there is nothing to rotate, until onDestroy removes the message.
				bannerHandler.sendEmptyMessageDelayed(bannerMessageWhat, bannerIntervalMillis);
				int count = bannerFlow.getViewsCount();
				if (count > 1) { // 多于1，才会循环跳动

					int position = bannerFlow.getSelectedItemPosition();

					// Last valid index. With 3 views the selection goes 0→1→2, then position 2 >=
					// 2 wraps it back to 0.
					int potionCount = count - 1;
					if (position >= potionCount) {
						bannerFlow.setSelection(0);
					} else {
						bannerFlow.setSelection(position + 1);
					}
				}
			}

		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 在线购房
		case R.id.online_buy_house: {
			// Logged-out users get intent 262 started for result with request code 17; logged-in
			// users go straight to intent 16 with no status check.
			loggedIn = user.isLoggedIn();
			if (!loggedIn) {
				startActivityForResult(AgentActivity.newIntent(mActivity, 262), 17);
			} else {
				startActivity(AgentActivity.newIntent(getActivity(), 16));
			}
		}
			break;
		// 集中开盘
		case R.id.focus_sale: {
			// settingInfo comes only from a parsed banner response, so a failed or pending banner
			// request leaves this tile showing the refresh toast.
			if (settingInfo == null) {
				ToastUtils.showStringRes(R.string.network_error_please_refresh);
				return;
			}
			// Only a concentrateOpenHouseState of "0" counts as open; any other value shows the
			// waiting toast instead.
			if (isConcentrateOpen()) {
				loggedIn = user.isLoggedIn();
				if (!loggedIn) {
					startActivityForResult(AgentActivity.newIntent(mActivity, 262), 17);
				} else {
					// The tile id is passed along so the shared status handler knows which branch
					// to run.
					TaskExecutor.execute(new RequestTask(), new BuyHouseFragment.CheckStatusTask(R.id.focus_sale));
				}
			} else {
				ToastUtils.showStringRes(R.string.jingqingqidai);
			}
		}
			break;
		// 预选房列表
		case R.id.house_pre_select: {
			if (settingInfo == null) {
				ToastUtils.showStringRes(R.string.network_error_please_refresh);
				return;
			}
			// Same gating as focus_sale, but keyed on preparedHouseState.
			if (isPreparedOpen()) {
				loggedIn = user.isLoggedIn();
				if (!loggedIn) {
					startActivityForResult(AgentActivity.newIntent(mActivity, 262), 17);
				} else {
					TaskExecutor.execute(new RequestTask(), new CheckStatusTask(
							R.id.house_pre_select));
				}
			} else {
				ToastUtils.showStringRes(R.string.jingqingqidai);
			}
		}
			break;
		// 竞购房
		case R.id.jingjia_buy:

		{
			if (settingInfo == null) {
				ToastUtils.showStringRes(R.string.network_error_please_refresh);
				return;
			}
			// Same gating again, keyed on jingjiaState.
			if (isJingjiaOpen()) {

				loggedIn = user.isLoggedIn();
				if (!loggedIn) {
					startActivityForResult(AgentActivity.newIntent(mActivity, 262), 17);
				} else {
					TaskExecutor.execute(new RequestTask(), new CheckStatusTask(R.id.jingjia_buy));
				}
			} else {
				ToastUtils.showStringRes(R.string.jingqingqidai);
			}

		}
			break;
		case R.id.liuyanLinearLayout:
			loggedIn = user.isLoggedIn();
			if (!loggedIn) {
				startActivityForResult(AgentActivity.newIntent(mActivity, 262), 17);
			} else {
				// The tile only fetches the liuyan list here; LiuYanListTask picks the screen once
				// the list arrives.
				TaskExecutor.execute(new RequestTask(), new LiuYanListTask());
			}

			break;
		case R.id.moreLinearLayout:
			startActivity(AgentActivity.newIntent(mActivity, 69));
			break;
		case R.id.preselectListLinearLayout:
			// This tile only shows a toast and starts nothing.
			ToastUtils.showStringRes(R.string.jingqingqidai);
			break;

		// 收藏列表
		case R.id.colectLinearLayout:
			loggedIn = user.isLoggedIn();
			if (!loggedIn) {
				// Unlike the other gated tiles, the logged-out path here uses startActivity rather
				// than startActivityForResult.
				startActivity(AgentActivity.newIntent(mActivity, 262));
			} else {
				TaskExecutor.execute(new RequestTask(), new CollectListTask());
			}

			break;

		// 个人中心
		case R.id.personalCenterLinearLayout:
			startActivity(AgentActivity.newIntent(getActivity(), 3));
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title, and the loupanid sent by every request, come from the static
		// AgentApplication.currentLouPan, so it must be set before this fragment is created.
		mActionBar.setTitle(AgentApplication.currentLouPan.loupanName);
		user = AgentApplication.requestManagerOf(mActivity);
		loggedIn = user.isLoggedIn();
	}

	@Override
	public void onPause() {
		resumed = false;
		super.onPause();
	}

	@Override
	public void onResume() {
		resumed = true;

		// Read again on every resume, so a count stored while paused shows at once.
		int messageNum = PrefsStore.getInt(mActivity, "message_num", 0);
		mActionBar.setMessageNum(messageNum);

		super.onResume();

	}

	@Override
	public void onStart() {
		super.onStart();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(PUSH_MSG_ACTION);
		// Paired with the unregister in onStop, so the receiver is live only while the fragment is
		// started.
		mActivity.registerReceiver(messageReceiver, intentFilter);
	}

	@Override
	public void onStop() {
		super.onStop();
		mActivity.unregisterReceiver(messageReceiver);
	}

	@Override
	public void onDestroy() {
		// Ends the rotation that init started; the kept rootView is used again until then.
		bannerHandler.removeMessages(bannerMessageWhat);
		super.onDestroy();
	}

	/**
	 * The comparison is "0".equals(...), so a null balanceState counts as not ok; the next two
	 * helpers follow the same rule.
	 */
	private boolean isBalanceOk() {
		if ("0".equals(memberStatus.balanceState)) {
			return true;
		}
		return false;
	}

	private boolean isResponseOk() {
		if ("0".equals(memberStatus.responseCode)) {
			return true;
		}
		return false;
	}

	private boolean isZigeOk() {
		if ("0".equals(memberStatus.zigeState)) {
			return true;
		}
		return false;
	}

	public class BannerTask implements RequestListener {
		private BannerTask() {
		}

		@Override
		public ApiRequest task_request() {
			showUnCancelableLoadingDialog();
			// This endpoint supplies both the banner list and the sale state flags, which is why
			// parsing it also fills settingInfo.
			return new ApiRequest("hsmisapi.banner.get_banner").addParam("loupanid", AgentApplication.currentLouPan.loupanId);
		}

		@Override
		public void task_response(String data) {
			hideLoadingDialog_mt();
			// Passing true allows one fallback to the cached file if parsing fails.
			parseBannerResponse(data, true);
		}
	}

	public class MySelectTask implements RequestListener {
		private MySelectTask() {
		}

		@Override
		public ApiRequest task_request() {
			showUnCancelableLoadingDialog();
			ApiRequest req = new ApiRequest("hsmisapi.preselection.query_myselect");
			// Sends "0" for both loupanid and type rather than the current loupan id.
			req.addParam("loupanid", "0");
			req.addParam("type", "0");
			return req;
		}

		@Override
		public void task_response(String data) {
			hideLoadingDialog_mt();
			try {
				JSONObject obj = new JSONObject(data);
				if (ResponseChecker.checkResponse(mActivity, obj)) {
					String dataS = obj.optString("data");

					if (!TextUtils.isEmpty(dataS)) {
						mySelectHouses = GsonUtils.fromJson2(dataS, AllMySelectHouseDataBean.class);
						// Only the first loupan entry's house list is passed on, together with a
						// flag marking the main page as the source.
						startActivity(AgentActivity.newIntent(mActivity, 113)
								.putExtra("is_from_main_page", true)
								.putParcelableArrayListExtra("houseinfo_list", (ArrayList) mySelectHouses.listLouPan.get(0).listHouseInfo)
						);
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	public class CollectListTask implements RequestListener {
		private CollectListTask() {
		}

		@Override
		public ApiRequest task_request() {
			showUnCancelableLoadingDialog();
			ApiRequest req = new ApiRequest("hsmisapi.collect.collectlist");
			req.addParam("loupanid", AgentApplication.currentLouPan.loupanId);
			return req;
		}

		@Override
		public void task_response(String data) {
			hideLoadingDialog_mt();
			Logger.instance.trace(data);
			try {
				JSONObject obj = new JSONObject(data);
				if (ResponseChecker.checkResponse(mActivity, obj)) {
					String dataS = obj.optString("data");

					if (!TextUtils.isEmpty(dataS)) {
						// Kept in the public collectHouses field; as above, only listLouPan index
						// 0 is passed to the next screen.
						collectHouses = GsonUtils.fromJson2(dataS, QueryCollectHouseResponse.class);
						startActivity(AgentActivity.newIntent(mActivity, 65)
								.putExtra("is_from_main_page", true)
								.putParcelableArrayListExtra("houseinfo_list", (ArrayList) collectHouses.listLouPan.get(0).listHouseInfo)
						);

					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	public class NewsTask implements RequestListener {

		@Override
		public ApiRequest task_request() {
			showUnCancelableLoadingDialog();
			ApiRequest req = new ApiRequest("hsmis.getnews").addParam("loupanid", AgentApplication.currentLouPan.loupanId);
			return req;
		}

		@Override
		public void task_response(String data) {
			hideLoadingDialog_mt();
			// The raw response goes to newsManager, which renders it into newsLayout.
			newsManager.showAds(data, getActivity(), newsLayout);
		}

	}

	public class LiuYanListTask implements RequestListener {
		private LiuYanListTask() {
		}

		@Override
		public ApiRequest task_request() {
			showUnCancelableLoadingDialog();
			ApiRequest req = new ApiRequest("hsmisapi.feedback.feedbacklist");
			req.addParam("loupanid", AgentApplication.currentLouPan.loupanId);
			return req;
		}

		@Override
		public void task_response(String data) {
			hideLoadingDialog();
			try {
				JSONObject obj = new JSONObject(data);
				if (ResponseChecker.checkResponse(mActivity, obj)) {
					String dataS = obj.optString("data");

					if (!TextUtils.isEmpty(dataS)) {
						QueryLiuYanListResponse liuYanResp = GsonUtils.fromJson2(dataS, QueryLiuYanListResponse.class);
						// Three outcomes: code "0" with messages opens intent 56 with the list;
						// code "0" with an empty list opens intent 55 with only the loupan id; any
						// other code shows the server's responseMsg as a toast.
						if ("0".equals(liuYanResp.responseCode)) {
							if (liuYanResp.listMessage.size() > 0) {
								ArrayList<com.jalsavik.bean.queryLiuYanList36.Message> messages = (ArrayList) liuYanResp.listMessage;
								startActivity(AgentActivity.newIntent(mActivity, 56)
										.putExtra("loupan_id", AgentApplication.currentLouPan.loupanId)
										.putParcelableArrayListExtra("liuyan_list", messages));
							} else {
								startActivity(AgentActivity.newIntent(mActivity, 55)
										.putExtra("loupan_id", AgentApplication.currentLouPan.loupanId));
							}

						} else {
							ToastUtils.showMessage(liuYanResp.responseMsg);
						}

					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 检验会员状态
	 * 
	 */
	public class CheckStatusTask implements RequestListener {

		private int actionId;

		/**
		 * The argument is the id of whichever tile was clicked, not only focus_sale; task_response
		 * switches on it.
		 */
		public CheckStatusTask(int focusSale) {
			actionId = focusSale;
		}

		@Override
		public ApiRequest task_request() {
			showUnCancelableLoadingDialog();
			// The member id is turned into a string by concatenating it with "".
			return new ApiRequest("hsmisapi.members.check_status")
					.addParam("member_id", user.getMemberId() + "")
					.addParam("loupanid", AgentApplication.currentLouPan.loupanId);
		}

		@Override
		public void task_response(String data) {
			hideLoadingDialog_mt();
			try {
				JSONObject obj = new JSONObject(data);
				if (ResponseChecker.checkResponse(mActivity, obj)) {
					String dataS = obj.optString("data");
					// An empty data field ends handling silently, with no toast and no navigation.
					if (TextUtils.isEmpty(dataS)) {
						return;
					}
					memberStatus = GsonUtils.fromJson2(dataS, QueryMembersCheckStatusResponse.class);

					switch (actionId) {
					// 竞价购房
					case R.id.jingjia_buy:
						if (isZigeOk()) {
							// The extra is always true here, because this branch runs only when
							// isZigeOk holds.
							startActivity(AgentActivity.newIntent(getActivity(), 23).putExtra("zige_key", isZigeOk()));
						} else {
							ToastUtils.showStringRes(R.string.wu_zige);
						}
						break;
					// 预选房列表
					case R.id.house_pre_select:
						// Checks run in this order: responseCode, then zigeState, then
						// balanceState. For example, responseCode "0", zigeState "1" and
						// balanceState "1" reach the balance check, which shows the toast and
						// opens recharge for result.
						if (!isResponseOk()) {
							startActivity(AgentActivity.newIntent(getActivity(), 2));
						} else if (isZigeOk()) {
							startActivity(AgentActivity.newIntent(getActivity(), 7));
						} else if (!isBalanceOk()) {
							Toast.makeText(mActivity, "您的余额不足，请充值！", Toast.LENGTH_SHORT).show();
							startActivityForResult(AgentActivity.newIntent(mActivity, 88065), RECHARGE_REQUEST_CODE);
						} else {
							startActivity(AgentActivity.newIntent(getActivity(), 5));
						}
						break;
					// 集中开盘
					case R.id.focus_sale:

						if (isZigeOk()) {
							// Same qualification rule as the jingjia branch, but it opens intent
							// 18 with no extra.
							startActivity(AgentActivity.newIntent(getActivity(), 18));
						} else {
							ToastUtils.showStringRes(R.string.wu_zige);
						}
						break;
					default:
						break;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Callers check settingInfo for null first; the flag field itself is dereferenced, so a null
	 * flag would throw.
	 */
	private boolean isConcentrateOpen() {
		return settingInfo.concentrateOpenHouseState.equals("0");
	}

	private boolean isPreparedOpen() {
		return settingInfo.preparedHouseState.equals("0");
	}

	private boolean isJingjiaOpen() {
		return settingInfo.jingjiaState.equals("0");
	}

	private void loadBannerCache() {
		try {
			// Reads the cache from the app's internal files directory; any read or parse failure
			// is caught and only logged.
			String jsonCache = FileUtils.readFileToString(new File(mActivity.getFilesDir(), "buy_house_ads_json.cache"));
			// Passing false means a bad cache does not trigger another cache read, so the fallback
			// ends after one try.
			parseBannerResponse(jsonCache, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void parseBannerResponse(String data, boolean noticeLoadAds) {
		try {
			// Any exception here, including one from a null data object or banner list below,
			// lands in the catch.
			bannerResp = new Gson().fromJson(data, BannerInfoResp.class);

			if (bannerResp != null) {
				// This assignment is what lets the three sale tiles proceed.
				settingInfo = bannerResp.data;

				banners = settingInfo.listBannerInfo;

				if (banners.size() > 0) {
					showBanners(false);
				} else {
					showBanners(true);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			// 网络数据解析失败时改用本地缓存
			if (noticeLoadAds) {
				loadBannerCache();
			}
		}
	}

	private void showBanners(boolean gone) {
		// The indicator is looked up on every call rather than once in initview.
		bannerIndicator = (CircleFlowIndicator) rootView.findViewById(R.id.top_banner_indicator);
		// A null or empty list, or gone being true, hides both the flow and its indicator;
		// otherwise a new adapter is built and the flow and indicator are linked both ways.
		if (banners != null && banners.size() > 0 && !gone) {
			bannerAdapter = new BannerAdapter(mActivity, banners);
			bannerFlow.setAdapter(bannerAdapter);
			bannerFlow.setFlowIndicator(bannerIndicator);
			bannerIndicator.setViewFlow(bannerFlow);
		} else {
			bannerFlow.setVisibility(View.GONE);
			bannerIndicator.setVisibility(View.GONE);
		}

	}

}
