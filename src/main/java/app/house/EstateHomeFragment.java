/*
 * Builds an estate home screen with an auto-advancing banner, a two-item news preview, and
 * tappable sections that fetch images or an introduction and open another screen for them. init
 * inflates the layout, binds the views, starts the banner and news requests, then attaches the
 * click listeners. Each inner RequestListener builds an ApiRequest tagged with the current
 * loupanId in task_request, and handles the reply in task_response. That reply is either stored in
 * a field and rendered here, or passed as intent extras to AgentActivity under a screen code. The
 * banner loop is a self-reposting Handler message that updateView restarts and onDestroy removes.
 */
package app.house;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsavik.bean.getBanner29.GetBannerResponse;
import com.jalsavik.bean.getHuxingShangxi32.GetHuXingShangxiResponse;
import com.jalsavik.bean.getLiangDian31.GetLiangDianResponse;
import com.jalsavik.bean.getXingXiangJInDu34.GetXingXiangJinDuResponse;
import com.jalsavik.bean.getXingXiangJInDu34.ImagePage;
import com.jalsavik.bean.getXingXiangJInDu34.MonthProgress;
import com.jalsavik.bean.getXingXiangJInDu34.YearProgress;
import com.jalsavik.bean.getnewslist25.GetNewsListResp;
import com.jalsavik.bean.getnewslist25.News;
import com.jalsavik.bean.getnewslist25.NewsListBean;
import com.jalsavik.bean.queryLiuYanList36.QueryLiuYanListResponse;
import com.google.gson.Gson;
import com.drararia.westore.ui.CircleFlowIndicator;
import com.drararia.westore.ui.FlowScrollView;
import com.drararia.westore.ui.FlowView;
import com.jalvador.westore.AgentApplication;
import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import app.base.BaseFragment;
import app.base.ResponseChecker;
import app.home.Logger;
import app.home.TaskExecutor;
import house.adapter.ImageListAdapter;
import house.adapter.NewsAdapter;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;
import app.util2.DisplayUtils;
import app.util2.GsonUtils;
import app.util2.ListViewUtils;
import app.util2.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EstateHomeFragment extends BaseFragment {

	/**
	 * Receives its adapter only in updateView, after BannerTask gets a successful reply; until
	 * then the loop handler sees whatever view count FlowView reports without an adapter.
	 */
	private FlowView bannerFlow;
	private CircleFlowIndicator bannerIndicator;
	private ImageListAdapter bannerAdapter;

	private FlowScrollView scrollView;
	private LinearLayout allLayout;
	private ListView newsList;
	private NewsAdapter newsAdapter;
	/**
	 * Holds the full news list from the last NewsListTask reply, while the ListView shows at most
	 * its first two items. The "more" link and item clicks both read from here.
	 */
	private ArrayList<News> newsItems;

	/**
	 * Written by BannerTask and read by updateView, so updateView must only run after a successful
	 * parse.
	 */
	private GetBannerResponse bannerResponse;

	private TextView moreText;
	private GetHuXingShangxiResponse huXingResponse;
	private GetXingXiangJinDuResponse progressResponse;

	/**
	 * Message code the loop handler reacts to; restartBannerLoop and onDestroy remove pending
	 * messages by this code.
	 */
	public final int LOOP_MESSAGE = 1;
	/**
	 * Delay in milliseconds between banner advances, so one step every 5 seconds.
	 */
	private final long LOOP_DELAY = 5000;
	private LinearLayout introLayout;
	private LinearLayout huXingLayout;
	private LinearLayout progressLayout;
	private LinearLayout liangDianLayout;
	private GetLiangDianResponse liangDianResponse;

	@Override
	public void init(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views are bound before data is requested because the task callbacks write to these view
		// fields, and listeners are set last because they need the bound layouts.
		rootView = inflater.inflate(R.layout.fragment_yichangzhixing_main, null);
		initview();
		initData();
		setListener();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar.setTitle(getString(R.string.yichangzhixing));
		mActionBar.setShowRightButton(true);
		// A user who is not logged in is sent to the screen with code 262 instead, and no feedback
		// request is made.
		mActionBar.setRightImageButton(R.drawable.icon_liuyan, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!AgentApplication.requestManagerOf(mActivity).isLoggedIn()) {
					startActivity(AgentActivity.createIntent(mActivity, 262));
					return;
				}
				TaskExecutor.execute(new RequestTask(), new FeedbackListTask());
					
			}
		});
	}
	
	private void initData() {
		
		// Created before the news request starts so NewsListTask and the click handlers never see
		// a null list.
		newsItems = new ArrayList<News>();
		
		TaskExecutor.execute(new RequestTask(), new BannerTask());
		TaskExecutor.execute(new RequestTask(), new NewsListTask());
	}

	private void initview() {

		scrollView = (FlowScrollView) rootView.findViewById(R.id.scrollView);
		bannerFlow = (FlowView) rootView.findViewById(R.id.bannerFlowView);
		bannerIndicator = (CircleFlowIndicator) rootView
				.findViewById(R.id.bannerCircleFlowIndicator);

		bannerFlow.setMaskParentOntouch(false);
		bannerFlow.setParentScrollView(scrollView);

		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) bannerFlow.getLayoutParams();
		// Makes the banner height three quarters of the screen width, e.g. 1080 px wide gives
		// (int)(1080 * 0.75) = 810 px.
		p.height = (int) (DisplayUtils.getScreenWidth() * 0.75);
		bannerFlow.setLayoutParams(p);

		bannerIndicator.setViewFlow(bannerFlow);
		bannerIndicator.setStrokeColor(Color.GRAY);
		bannerIndicator.setFillColor(getResources().getColor(
				R.color.green_alpha_1));
		
		introLayout = (LinearLayout) rootView.findViewById(R.id.loupanjieshaoLinearLayout);
		moreText = (TextView) rootView.findViewById(R.id.moreTextView);
		liangDianLayout = (LinearLayout) rootView.findViewById(R.id.liangdianzhanshiLinearLayout);
		huXingLayout = (LinearLayout) rootView.findViewById(R.id.huxingshangxiLinearLayout);
		progressLayout = (LinearLayout) rootView.findViewById(R.id.xingxiangjinduLinearLayout);
		newsList = (ListView)rootView.findViewById(R.id.newsListView);
		allLayout = (LinearLayout)rootView.findViewById(R.id.allLinearLayout);

	}
	
	private void setListener() {
		
		introLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TaskExecutor.execute(new RequestTask(), new IntroductionTask());
			}
		});
		
		liangDianLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TaskExecutor.execute(new RequestTask(), new LiangDianImagesTask());
			}
		});
		huXingLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TaskExecutor.execute(new RequestTask(), new HuXingImagesTask());
			}
		});
		progressLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TaskExecutor.execute(new RequestTask(), new ProgressImagesTask());
			}
		});
		
		moreText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes the full newsItems list, not the trimmed two-item adapter list, so the
				// next screen shows every article.
				startActivity(AgentActivity.createIntent(mActivity, 51)
						.putParcelableArrayListExtra("list_news", newsItems));
			}
		});
		
		newsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				// Positions line up with newsItems because the adapter shows its first two entries
				// in the same order, e.g. tapping row 1 reads newsItems.get(1).
				String articleId = newsItems.get(position).news_id;
				String title = newsItems.get(position).titleName;
				String data = newsItems.get(position).detail;
				startActivity(AgentActivity.createIntent(mActivity, 6401)
						.putExtra("com.jalvador.westore.EXTRA_ARTICLE_ID", articleId)
						.putExtra("com.jalvador.westore.EXTRA_TITLE", title)
						.putExtra("com.jalvador.westore.EXTRA_DATA", data));
			}
		});
	}
	
	private void updateView() {

		// Replaces any previous adapter with one built from the latest banner URLs, then
		// reattaches the indicator so its dots match the new list.
		bannerAdapter = new ImageListAdapter(mActivity, bannerResponse.listBannerImageUrl);
		bannerFlow.setAdapter(bannerAdapter);
		bannerFlow.setFlowIndicator(bannerIndicator);

		restartBannerLoop();
	}
	
	public void restartBannerLoop() {
		// Drops any pending advance before queuing a new one, so repeated calls never leave two
		// loops running side by side.
		loopHandler.removeMessages(LOOP_MESSAGE);
		loopHandler.sendEmptyMessageDelayed(LOOP_MESSAGE, LOOP_DELAY);
	}

	@Override
	public void onDestroy() {
		// Removes the queued advance so the handler stops touching bannerFlow once the fragment is
		// destroyed.
		loopHandler.removeMessages(LOOP_MESSAGE);
		super.onDestroy();
	}

	// Advances the banner every LOOP_DELAY ms, wrapping back to the first item
	private Handler loopHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (msg.what == LOOP_MESSAGE) {
				// Reposts before scrolling, so the loop keeps ticking even when the banner has
				// zero or one view and nothing moves.
				loopHandler.sendEmptyMessageDelayed(LOOP_MESSAGE, LOOP_DELAY);
				int count = bannerFlow.getViewsCount();
				if (count > 1) {
					int idx = bannerFlow.getSelectedItemPosition();
					// Wraps at the last item: with count 3, index 2 scrolls to 0 while index 0
					// scrolls to 1.
					if (idx >= count - 1) {
						bannerFlow.scrollToItem(0);
					} else {
						bannerFlow.scrollToItem(idx + 1);
					}
				}
			}
		}
	};
	
	/**
	 * Needs at least two items; its only caller invokes it only when the list has more than two.
	 */
	private List<News> firstTwoNews(List<News> news) {
		List<News> list = new ArrayList<News>();
		list.add(news.get(0));
		list.add(news.get(1));
		return list;
	}

	/**
	 * Fetches the banner image list for the current estate and renders it through updateView.
	 */
	public class BannerTask implements RequestListener{

		private BannerTask() {
		}

		@Override
		public ApiRequest task_request() {
			// The dialog opened here is closed at the start of task_response, whatever the reply
			// holds.
			showUnCancelableLoadingDialog();

			ApiRequest api = new ApiRequest("hsmisapi.otherbanner.get_otherbanner");
			api.addParam("loupanid", AgentApplication.currentLouPan.loupanId);
			return api;
		}

		@Override
		public void task_response(String json_str) {
			hideLoadingDialog_mt();
			try {
				JSONObject json = new JSONObject(json_str);
				Logger.instance.trace(json_str);
				// When the outer envelope fails the check, handling stops and the banner stays as
				// it was.
				if (!ResponseChecker.checkResponse(mActivity, json))
					return;

				String dataStr = json.optString("data");
				if (!TextUtils.isEmpty(dataStr)) {
					JSONObject dataJson = new JSONObject(dataStr);
					// The inner data string is parsed twice: once as JSONObject to read
					// responseCode, then with Gson into the typed response only when that code is
					// "0".
					if (dataJson.optString("responseCode").equals("0")) {
						bannerResponse = GsonUtils.fromJson2(dataStr, GetBannerResponse.class);
						updateView();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Loads the estate news list, keeps all of it in newsItems and shows at most two items in the
	 * embedded ListView.
	 */
	public class NewsListTask implements RequestListener{

		@Override
		public ApiRequest task_request() {
			showCancelableLoadingDialog();

			ApiRequest api = new ApiRequest("hsmis.getnews");
			api.addParam("loupanid", AgentApplication.currentLouPan.loupanId);
			return api;
		}

		@Override
		public void task_response(String json_str) {
			hideLoadingDialog_mt();
			try {
				Gson gson = new Gson();
				GetNewsListResp listResp= gson.fromJson(json_str, GetNewsListResp.class);

				NewsListBean newsListBean = listResp.data;
				// Clears first so a reply without listNews leaves newsItems empty rather than
				// holding the previous reply's items.
				newsItems.clear();
				// addAll copies the elements into newsItems, so trimming listNews below does not
				// shorten newsItems.
				if (newsListBean.listNews != null) newsItems.addAll(newsListBean.listNews);
				List<News> listNews = newsListBean.listNews;
				if (listNews != null){
					// Trims only above two items, so a list of exactly one or two is shown
					// unchanged.
					if (listNews.size() > 2) {
						List<News> newListNews = firstTwoNews(listNews);
						listNews.clear();
						listNews.addAll(newListNews);
					}
					newsAdapter = new NewsAdapter(mActivity, listNews);
					newsList.setAdapter(newsAdapter);
					// Runs after setAdapter so the height is computed from the trimmed rows.
					ListViewUtils.setListViewHeightBasedOnChildren(newsList);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Fetches the floor-plan images and opens the image screen, code 50, titled with the
	 * floor-plan string.
	 */
	public class HuXingImagesTask implements RequestListener{

		private HuXingImagesTask() {
		}

		@Override
		public ApiRequest task_request() {
			showUnCancelableLoadingDialog();

			ApiRequest api = new ApiRequest("hsmisapi.otherbanner.get_shangxi_img");
			api.addParam("loupanid", AgentApplication.currentLouPan.loupanId);
			return api;
		}

		@Override
		public void task_response(String json_str) {
			hideLoadingDialog_mt();
			try {
				JSONObject json = new JSONObject(json_str);
				Logger.instance.trace(json_str);
				if (!ResponseChecker.checkResponse(mActivity, json))

					return;

				String dataStr = json.optString("data");
				if (!TextUtils.isEmpty(dataStr)) {
					JSONObject dataJson = new JSONObject(dataStr);
					if (dataJson.optString("responseCode").equals("0")) {
						huXingResponse = GsonUtils.fromJson2(dataStr, GetHuXingShangxiResponse.class);
						// An empty list shows the "coming soon" toast instead of opening a screen
						// with nothing in it.
						if (huXingResponse.listHuXingShangXiImageUrl.size() > 0) {
							startActivity(AgentActivity.createIntent(mActivity, 50)
									.putExtra("list_image_url", (ArrayList) huXingResponse.listHuXingShangXiImageUrl)
									.putExtra("title", getString(R.string.huxingshangxi)));
						} else {
							ToastUtils.showStringRes(R.string.jingqingqidai);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Same flow as HuXingImagesTask, but for the highlight images under the highlight title, also
	 * on screen code 50.
	 */
	public class LiangDianImagesTask implements RequestListener{

		private LiangDianImagesTask() {
		}

		@Override
		public ApiRequest task_request() {
			showUnCancelableLoadingDialog();

			ApiRequest api = new ApiRequest("hsmisapi.otherbanner.get_zhanshi_img");
			api.addParam("loupanid", AgentApplication.currentLouPan.loupanId);
			return api;
		}

		@Override
		public void task_response(String json_str) {
			hideLoadingDialog_mt();
			try {
				JSONObject json = new JSONObject(json_str);
				Logger.instance.trace(json_str);
				if (!ResponseChecker.checkResponse(mActivity, json))
					return;

				String dataStr = json.optString("data");
				if (!TextUtils.isEmpty(dataStr)) {
					JSONObject dataJson = new JSONObject(dataStr);
					if (dataJson.optString("responseCode").equals("0")) {
						liangDianResponse = GsonUtils.fromJson2(dataStr, GetLiangDianResponse.class);
						if (liangDianResponse.listLianDianImageUrl.size() > 0) {
							startActivity(AgentActivity.createIntent(mActivity, 50)
									.putExtra("list_image_url", (ArrayList) liangDianResponse.listLianDianImageUrl)
									.putExtra("title", getString(R.string.liangdianzhanshi)));
						} else {
							ToastUtils.showStringRes(R.string.jingqingqidai);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Fetches construction progress grouped by year and month and opens screen code 53 with all
	 * pages flattened into one list.
	 */
	public class ProgressImagesTask implements RequestListener{

		private ProgressImagesTask() {
		}

		@Override
		public ApiRequest task_request() {
			showUnCancelableLoadingDialog();

			ApiRequest api = new ApiRequest("hsmisapi.otherbanner.get_xxjd_img");
			api.addParam("loupanid", AgentApplication.currentLouPan.loupanId);
			return api;
		}

		@Override
		public void task_response(String json_str) {
			hideLoadingDialog_mt();
			try {
				JSONObject json = new JSONObject(json_str);
				Logger.instance.trace(json_str);
				if (!ResponseChecker.checkResponse(mActivity, json))
					return;

				String dataStr = json.optString("data");
				if (!TextUtils.isEmpty(dataStr)) {
					// Unlike the other image tasks, this one maps the data straight to the typed
					// response and checks its responseCode field, with no separate JSONObject
					// pass.
					progressResponse = GsonUtils.fromJson2(dataStr, GetXingXiangJinDuResponse.class);
					if ("0".equals(progressResponse.responseCode)) {
						ArrayList<ImagePage> imagePages = collectImagePages();
						if (imagePages.size() > 0) {
							startActivity(AgentActivity.createIntent(mActivity, 53)
									.putParcelableArrayListExtra("list_image_page", imagePages));
						} else {
							ToastUtils.showStringRes(R.string.jingqingqidai);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Flattens year, then month, then page into one list. For example, years [Y1, Y2], where Y2
	 * holds months [M1, M2], yield M2's pages, then M1's pages, then Y1's months in reverse. The
	 * reversals run in place on progressResponse's own lists.
	 */
	private ArrayList<ImagePage> collectImagePages() {

		ArrayList<ImagePage> imagePages = new ArrayList<ImagePage>();
		List<YearProgress> listYearProgress = progressResponse.listYearProgress;
		Collections.reverse(listYearProgress);// 倒序
		for (YearProgress yearProgress : listYearProgress) {
			Collections.reverse(yearProgress.listMonthProgress); // 倒序
			for (MonthProgress monthProgress : yearProgress.listMonthProgress) {
				imagePages.addAll(monthProgress.listImagePage);
			}
		}

		return imagePages;
	}
	
	/**
	 * Fetches a single introduction image URL and opens screen code 54 with it, or shows the
	 * "coming soon" toast when the URL is empty.
	 */
	public class IntroductionTask implements RequestListener{

		private IntroductionTask() {
		}

		@Override
		public ApiRequest task_request() {
			showUnCancelableLoadingDialog();

			ApiRequest api = new ApiRequest("hsmisapi.otherbanner.get_houses_introduction");
			api.addParam("loupanid", AgentApplication.currentLouPan.loupanId);
			return api;
		}

		@Override
		public void task_response(String json_str) {
			hideLoadingDialog_mt();
			try {
				JSONObject json = new JSONObject(json_str);
				Logger.instance.trace(json_str);
				if (!ResponseChecker.checkResponse(mActivity, json))
					return;

				String dataStr = json.optString("data");
				if (!TextUtils.isEmpty(dataStr)) {
					JSONObject resJson = new JSONObject(dataStr);
					if (resJson.optString("responseCode").equals("0")) {
						String url = resJson.optString("imageUrl");
						if (!TextUtils.isEmpty(url)) {
							startActivity(AgentActivity.createIntent(mActivity, 54)
									.putExtra("image_url", url));
						} else {
							ToastUtils.showStringRes(R.string.jingqingqidai);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Fetches the estate's feedback messages for a logged-in user. It opens screen 56 with the
	 * list when there are messages, or screen 55 with only the estate id when there are none.
	 */
	public class FeedbackListTask implements RequestListener {

		private FeedbackListTask() {
		}

		@Override
		public ApiRequest task_request() {
			showUnCancelableLoadingDialog();
			ApiRequest api = new ApiRequest("hsmisapi.feedback.feedbacklist");
			api.addParam("loupanid", AgentApplication.currentLouPan.loupanId);
			return api;
		}

		@Override
		public void task_response(String json_str) {
			hideLoadingDialog();
			try {
				JSONObject json = new JSONObject(json_str);
				if (!ResponseChecker.checkResponse(mActivity, json))
					return;

				String dataString = json.optString("data");
				if (TextUtils.isEmpty(dataString))
					return;

				QueryLiuYanListResponse response = GsonUtils.fromJson2(dataString, QueryLiuYanListResponse.class);
				// A non-zero responseCode shows the server's own responseMsg and opens no screen.
				if (!"0".equals(response.responseCode)) {
					ToastUtils.showMessage(response.responseMsg);
					return;
				}

				if (response.listMessage.size() > 0) {
					// The raw ArrayList cast lets the deserialized list be passed as a parcelable
					// extra.
					ArrayList<com.jalsavik.bean.queryLiuYanList36.Message> messageList = (ArrayList) response.listMessage;
					startActivity(AgentActivity.createIntent(mActivity, 56)
							.putExtra("loupan_id", AgentApplication.currentLouPan.loupanId)
							.putParcelableArrayListExtra("liuyan_list", messageList));
				} else {
					startActivity(AgentActivity.createIntent(mActivity, 55)
							.putExtra("loupan_id", AgentApplication.currentLouPan.loupanId));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
