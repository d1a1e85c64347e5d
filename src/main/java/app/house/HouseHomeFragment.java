/*
 * Builds a home screen for the currently selected property, AgentApplication.currentLouPan. init
 * inflates the layout, binds the views, starts the banner and news requests, then wires the click
 * listeners. Each request is a RequestListener inner class run through TaskExecutor with a new
 * RequestTask: task_request shows a loading dialog and builds an ApiRequest carrying loupanid, and
 * task_response hides the dialog, checks the reply, then updates the screen or starts an
 * AgentActivity intent. Banner data feeds a FlowView that scrollHandler advances every five
 * seconds until the view is destroyed. The news reply fills newsList in full, while the on-screen
 * list shows at most two items.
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
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;
import app.util2.DisplayUtils;
import app.util2.GsonUtils;
import app.util2.ListViewUtils;
import app.util2.ToastUtils;
import house.adapter.ImageListAdapter;
import house.adapter.NewsAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HouseHomeFragment extends BaseFragment {

	private FlowScrollView scrollView;
	private FlowView  bannerFlowView;
	
	private CircleFlowIndicator  bannerIndicator;
	/**
	 * Last parsed banner reply; it is set only in BannerTask.task_response, just before updateView
	 * reads its image URL list.
	 */
	private GetBannerResponse  bannerResponse;
	private ImageListAdapter bannerAdapter;
	
	private TextView  moreTextView; //加载更多
	
	private NewsAdapter  newsAdapter;
	private ListView   newsListView;//动态列表控件
	/**
	 * Holds every item from the latest news reply for the "more" screen and for item clicks, even
	 * though the adapter shows at most two.
	 */
	private ArrayList<News> newsList;//动态列表数据
	
	
	private LinearLayout introLayout; //楼盘简介的点击控件
	private LinearLayout  liangDianLayout;//亮点展示
	private LinearLayout  huXingLayout;//户型介绍
	private LinearLayout  xingXiangLayout;//形象进度
	
	private LinearLayout allLayout;
	
	
	private GetLiangDianResponse   liangDianResponse;//亮点展示
	
	private GetHuXingShangxiResponse huXingShangxiResponse; //户型介绍
	
	private GetXingXiangJinDuResponse  xingXiangJinDuResponse;//形象进度
	
	/**
	 * Message code for the banner tick; the handler ignores other codes, and both onDestroyView
	 * and startAutoScroll remove only this one.
	 */
	public final int   scrollMessageWhat = 1;
	private final long scrollIntervalMs = 5000;//每隔多少ms滚动一次
	/**
	 * The no-argument Handler binds to the Looper of the thread that creates the fragment, so
	 * ticks run on that thread.
	 */
	private Handler scrollHandler =  new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==scrollMessageWhat){
				// Schedules the next tick before acting, so the cycle keeps running every 5000 ms
				// even while the banner has zero or one item and does nothing that round.
				scrollHandler.sendEmptyMessageDelayed(scrollMessageWhat, scrollIntervalMs);
				int count = bannerFlowView.getViewsCount();
				if(count>1){
					int pos = bannerFlowView.getSelectedItemPosition();
					// Wraps from the last item back to the first: with 3 views, position 2 scrolls
					// to 0 and position 0 scrolls to 1.
					if(pos>=count-1){
						bannerFlowView.scrollToItem(0);
					}else{
						bannerFlowView.scrollToItem(pos+1);
					}
				}
			}
		}
	};
	
	@Override
	public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initview must run first: setListener calls setOnClickListener on the fields it assigns,
		// and the request callbacks write into bannerFlowView and newsListView.
		rootView = inflater.inflate(R.layout.fragment_zhuangyuanfu_main, null);
		initview();
		initData();
		setListener();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar.setTitle(getString(R.string.zhuangyuanfu));
		mActionBar.setShowRightButton(true);
		// The right-hand button opens feedback: a logged-out user gets AgentActivity with code
		// 262, and a logged-in user triggers FeedbackListTask, whose reply decides which screen to
		// open.
		mActionBar.setRightImageButton(R.drawable.icon_liuyan, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!AgentApplication.requestManagerOf(mActivity).isLoggedIn()){
					startActivity(AgentActivity.createIntent(mActivity, 262));
				}else{
					TaskExecutor.execute(new RequestTask(), new FeedbackListTask());
				}
			}
		});
	}
	
	@Override
	public void onDestroyView() {
		// Drops any pending banner tick so the handler stops touching bannerFlowView once the
		// views are gone; because each tick reschedules itself, the loop would otherwise never
		// end.
		scrollHandler.removeMessages(scrollMessageWhat);
		super.onDestroyView();
	}
	
	private void initData(){
		// Created before the requests start because NewsListTask.task_response clears and refills
		// it.
		newsList = new ArrayList<News>();
		// Both requests start back to back; the banner uses a non-cancelable dialog and the news
		// list a cancelable one.
		TaskExecutor.execute(new RequestTask(), new BannerTask());
		TaskExecutor.execute(new RequestTask(), new NewsListTask());
	}
	
	private void initview() {
		scrollView = (FlowScrollView) rootView.findViewById(R.id.scrollView);
		
		bannerFlowView = (FlowView)rootView.findViewById(R.id.bannerFlowView);
		
		bannerIndicator = (CircleFlowIndicator)rootView.findViewById(R.id.bannerCircleFlowIndicator);
		
		bannerFlowView.setMaskParentOntouch(false);
		bannerFlowView.setParentScrollView(scrollView);
		
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bannerFlowView.getLayoutParams();
		// Banner height is three quarters of the screen width: 1080 px wide gives (int)(1080 *
		// 0.75) = 810 px, and the cast truncates any fraction.
		params.height =(int)( DisplayUtils.getScreenWidth() * 0.75);
		bannerFlowView.setLayoutParams(params);
		
		// Indicator and banner are linked both ways: here the indicator gets the flow view, and
		// updateView later sets the indicator on the flow view.
		bannerIndicator.setViewFlow(bannerFlowView);
		bannerIndicator.setStrokeColor(Color.GRAY);
		bannerIndicator.setFillColor(getResources().getColor(R.color.green_alpha_1));
		
		introLayout = (LinearLayout) rootView.findViewById(R.id.loupanjieshaoLinearLayout);
		
		moreTextView = (TextView) rootView.findViewById(R.id.moreTextView);
		
		liangDianLayout = (LinearLayout)  rootView.findViewById(R.id.liangdianzhanshiLinearLayout);
		huXingLayout = (LinearLayout) rootView.findViewById(R.id.huxingshangxiLinearLayout);
		xingXiangLayout = (LinearLayout) rootView.findViewById(R.id.xingxiangjinduLinearLayout);
		
		newsListView = (ListView) rootView.findViewById(R.id.newsListView);
		
		allLayout = (LinearLayout) findViewById(R.id.allLinearLayout);
	}
	
	
	private void updateView(){
		// Replaces the adapter on each banner reply and restarts the timer, so the first automatic
		// scroll comes 5000 ms after the images are set.
		bannerAdapter = new ImageListAdapter(mActivity, bannerResponse.listBannerImageUrl);
		bannerFlowView.setAdapter(bannerAdapter);
		bannerFlowView.setFlowIndicator(bannerIndicator);
		startAutoScroll();
	}
	
	public void startAutoScroll(){
		// Removing first keeps at most one tick pending, so repeated calls restart the 5000 ms
		// wait instead of stacking extra scroll loops.
		scrollHandler.removeMessages(scrollMessageWhat);
		scrollHandler.sendEmptyMessageDelayed(scrollMessageWhat, scrollIntervalMs);
	}

	private void setListener(){
		// Each section tile starts a new request on every click; nothing is cached between clicks,
		// so the screen it opens reflects the latest reply.
		introLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TaskExecutor.execute(new RequestTask(), new HousesIntroTask());
			}
		});
		
		liangDianLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TaskExecutor.execute(new RequestTask(), new LiangdianImageTask());
			}
		});
		
		
		huXingLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TaskExecutor.execute(new RequestTask(), new HuxingShangxiTask());
			}
		});
		
		xingXiangLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TaskExecutor.execute(new RequestTask(), new XingxiangProgressTask());
			}
		});
		
		moreTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes the full newsList, not just the two rows shown, so the list screen opened
				// with code 51 gets every item.
				startActivity(AgentActivity.createIntent(mActivity, 51).putParcelableArrayListExtra("list_news", newsList));
			}
		});
		
		
		newsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long itemId) {
				// Indexes newsList by the clicked row; this matches the shown rows because the
				// adapter's list is the first two entries of the same reply, in the same order.
				String id = newsList.get(position).news_id;
				String titleName = newsList.get(position).titleName;
				String detail = newsList.get(position).detail;
				startActivity(AgentActivity.createIntent(mActivity, 6401)
						.putExtra("com.jalvador.westore.EXTRA_ARTICLE_ID", id)
						.putExtra("com.jalvador.westore.EXTRA_TITLE", titleName)
						.putExtra("com.jalvador.westore.EXTRA_DATA", detail));
			}
		});
	}
	
	
	/**
	 * 获取轮播图
	 */
	public class BannerTask implements RequestListener{

		@Override
		public ApiRequest task_request() {
			showUnCancelableLoadingDialog();
			ApiRequest request = new ApiRequest("hsmisapi.otherbanner.get_otherbanner");
			request.addParam("loupanid", AgentApplication.currentLouPan.loupanId);
			return request;
		}

		@Override
		public void task_response(String content) {
			// The dialog is hidden before parsing, so it closes even when the reply fails to parse
			// or fails its checks; the other tasks follow the same order.
			hideLoadingDialog_mt();
			try {
				JSONObject  json = new JSONObject(content);
				Logger.instance.trace(content);
				// Two checks must pass: ResponseChecker must accept the outer envelope, then the
				// "data" field, itself a JSON string, is parsed again and must carry responseCode
				// "0". Any other code leaves the banner unchanged and shows no message.
				if(ResponseChecker.isResponseOk(mActivity, json)){
					String data = json.optString("data");
					if(!TextUtils.isEmpty(data)){
						JSONObject  dataJson = new JSONObject(data);
						String responseCode = dataJson.optString("responseCode");
						if(responseCode.equals("0")){
							// The same data string is then bound to GetBannerResponse, and
							// updateView reads its listBannerImageUrl.
							bannerResponse = GsonUtils.fromJson2(data, GetBannerResponse.class);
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
	 * 获取滚动新闻
	 */
	public class NewsListTask implements RequestListener{

		@Override
		public ApiRequest task_request() {
			showCancelableLoadingDialog();
			ApiRequest  request = new ApiRequest("hsmis.getnews");
			request.addParam("loupanid", AgentApplication.currentLouPan.loupanId);
			return request;
		}

		@Override
		public void task_response(String content) {
			hideLoadingDialog_mt();
			try{
				Gson gson = new Gson();
				// Binds the whole reply directly with Gson, without ResponseChecker or a
				// responseCode check; any exception, including one from a missing data field, is
				// caught and only printed.
				GetNewsListResp newsRespList = gson.fromJson(content, GetNewsListResp.class);
				NewsListBean  newsListBean = newsRespList.data;
				newsList.clear();
				// Copies every item into newsList before trimming, so newsList keeps the full list
				// while listNews below is cut down in place.
				newsList.addAll(newsListBean.listNews);
				List<News> listNews = newsListBean.listNews;
				if(listNews !=null){
					//截取前两条
					if(listNews.size()>2){
						List<News> twoNews = firstTwoNews(listNews);
						listNews.clear();
						listNews.addAll(twoNews);
					}
					newsAdapter = new NewsAdapter(mActivity, listNews);
					newsListView.setAdapter(newsAdapter);
					// Recomputes the list height from its rows after the adapter is attached,
					// since the row count changes with each reply.
					ListViewUtils.setListViewHeightBasedOnChildren(newsListView);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Copies the first two entries into a new list; callers must pass at least two items, which
	 * NewsListTask ensures by calling it only when the size exceeds two.
	 */
	private List<News> firstTwoNews(List<News> originList){
		List<News> resultList = new ArrayList<News>();
		resultList.add(originList.get(0));
		resultList.add(originList.get(1));
		return  resultList;
	}
	
	/**
	 * 获取楼盘简介
	 */
	public class HousesIntroTask implements RequestListener{

		@Override
		public ApiRequest task_request() {
			showUnCancelableLoadingDialog();
			ApiRequest request = new ApiRequest("hsmisapi.otherbanner.get_houses_introduction");
			request.addParam("loupanid", AgentApplication.currentLouPan.loupanId);
			return request;
		}

		@Override
		public void task_response(String content) {
			hideLoadingDialog_mt();
			try {
				JSONObject  json = new JSONObject(content);
				Logger.instance.trace(content);
				if(ResponseChecker.isResponseOk(mActivity, json)){
					String data = json.optString("data");
					if(!TextUtils.isEmpty(data)){
						JSONObject  dataJson = new JSONObject(data);
						String responseCode = dataJson.optString("responseCode");
						if(responseCode.equals("0")){
							String url = dataJson.optString("imageUrl");
							// An empty imageUrl shows the jingqingqidai toast instead of opening
							// the image screen with code 54.
							if(!TextUtils.isEmpty(url)){
								startActivity(AgentActivity.createIntent(mActivity, 54).putExtra("image_url", url));
							}else{
								ToastUtils.showStringRes(R.string.jingqingqidai);
							}
						}
					}
				 }
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * 获取亮点展示
	 */
	public class LiangdianImageTask implements RequestListener{

		@Override
		public ApiRequest task_request() {
			showUnCancelableLoadingDialog();
			ApiRequest request = new ApiRequest("hsmisapi.otherbanner.get_zhanshi_img");
			request.addParam("loupanid", AgentApplication.currentLouPan.loupanId);
			return request;
		}

		@Override
		public void task_response(String content) {
			hideLoadingDialog_mt();
			try {
				JSONObject  json = new JSONObject(content);
				Logger.instance.trace(content);
				if(ResponseChecker.isResponseOk(mActivity, json)){
					String data = json.optString("data");
					if(!TextUtils.isEmpty(data)){
						JSONObject  dataJson = new JSONObject(data);
						String responseCode = dataJson.optString("responseCode");
						if(responseCode.equals("0")){
							liangDianResponse = GsonUtils.fromJson2(data, GetLiangDianResponse.class);
							// Only a non-empty list opens code 50 with list_image_url and a title
							// string; an empty one shows the jingqingqidai toast.
							if(liangDianResponse.listLianDianImageUrl.size()>0){
								startActivity(AgentActivity.createIntent(mActivity, 50)
										.putExtra("list_image_url", (ArrayList)liangDianResponse.listLianDianImageUrl)
										.putExtra("title", getString(R.string.liangdianzhanshi)));
							}else{
								ToastUtils.showStringRes(R.string.jingqingqidai);
							}
						}
					}
				 }
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * 获取户型介绍
	 */
	public class HuxingShangxiTask implements RequestListener{

		@Override
		public ApiRequest task_request() {
			showUnCancelableLoadingDialog();
			ApiRequest request = new ApiRequest("hsmisapi.otherbanner.get_shangxi_img");
			request.addParam("loupanid", AgentApplication.currentLouPan.loupanId);
			return request;
		}

		@Override
		public void task_response(String content) {
			hideLoadingDialog_mt();
			try {
				JSONObject  json = new JSONObject(content);
				Logger.instance.trace(content);
				if(ResponseChecker.isResponseOk(mActivity, json)){
					String data = json.optString("data");
					if(!TextUtils.isEmpty(data)){
						JSONObject  dataJson = new JSONObject(data);
						String responseCode = dataJson.optString("responseCode");
						if(responseCode.equals("0")){
							huXingShangxiResponse = GsonUtils.fromJson2(data, GetHuXingShangxiResponse.class);
							// Follows the same flow as LiangdianImageTask, including screen code
							// 50; only the endpoint, response type and title string differ.
							if(huXingShangxiResponse.listHuXingShangXiImageUrl.size()>0){
								startActivity(AgentActivity.createIntent(mActivity, 50)
										.putExtra("list_image_url", (ArrayList)huXingShangxiResponse.listHuXingShangXiImageUrl)
										.putExtra("title", getString(R.string.huxingshangxi)));
							}else{
								ToastUtils.showStringRes(R.string.jingqingqidai);
							}
						}
					}
				 }
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 获取形象进度
	 */
	public class XingxiangProgressTask implements RequestListener{

		@Override
		public ApiRequest task_request() {
			showUnCancelableLoadingDialog();
			ApiRequest request = new ApiRequest("hsmisapi.otherbanner.get_xxjd_img");
			request.addParam("loupanid", AgentApplication.currentLouPan.loupanId);
			return request;
		}

		@Override
		public void task_response(String content) {
			hideLoadingDialog_mt();
			try {
				JSONObject  json = new JSONObject(content);
				Logger.instance.trace(content);
				if(ResponseChecker.isResponseOk(mActivity, json)){
					String data = json.optString("data");
					if(!TextUtils.isEmpty(data)){
						// Unlike the other section tasks, this binds the data string with Gson
						// first and reads responseCode from the bound object rather than from a
						// second JSONObject.
						xingXiangJinDuResponse = GsonUtils.fromJson2(data, GetXingXiangJinDuResponse.class);
						if("0".equals(xingXiangJinDuResponse.responseCode)){
							// getImagePages reads xingXiangJinDuResponse, so that field must be
							// assigned just before this call.
							ArrayList<ImagePage> listImagePage = getImagePages();
							if(listImagePage.size()>0){
								startActivity(AgentActivity.createIntent(mActivity, 53)
										.putParcelableArrayListExtra("list_image_page", listImagePage));
							}else{
								ToastUtils.showStringRes(R.string.jingqingqidai);
							}
						}
					}
				 }
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Flattens years, then months, into one page list, first reversing both levels in place on the
	 * response. For years [Y1, Y2] with months Y1:[M1, M2] and Y2:[M3], the pages come out in the
	 * order M3, M2, M1, and pages within a month keep their order.
	 */
	private ArrayList<ImagePage> getImagePages(){
		ArrayList<ImagePage> listImagePage = new ArrayList<ImagePage>();
		//先将正序集合变成倒序
		Collections.reverse(xingXiangJinDuResponse.listYearProgress);
		for(YearProgress  yearProgress : xingXiangJinDuResponse.listYearProgress){
			Collections.reverse(yearProgress.listMonthProgress);
			for(MonthProgress monthProgress : yearProgress.listMonthProgress){
				listImagePage.addAll(monthProgress.listImagePage);
			}
		}
		return listImagePage;
	}
	
	/**
	 * 留言
	 */
	public class FeedbackListTask implements RequestListener{

		@Override
		public ApiRequest task_request() {
			showUnCancelableLoadingDialog();
			ApiRequest request = new ApiRequest("hsmisapi.feedback.feedbacklist");
			request.addParam("loupanid", AgentApplication.currentLouPan.loupanId);
			return request;
		}

		@Override
		public void task_response(String content) {
			hideLoadingDialog();
			try {
				JSONObject  json = new JSONObject(content);
				if(ResponseChecker.isResponseOk(mActivity, json)){
					String data = json.optString("data");
					if(!TextUtils.isEmpty(data)){
						QueryLiuYanListResponse response = GsonUtils.fromJson2(data, QueryLiuYanListResponse.class);
						// There are three outcomes: a non-empty message list opens code 56 with
						// the property id and the list, an empty list opens code 55 with only the
						// property id, and a non-zero responseCode shows the server's responseMsg
						// as a toast.
						if("0".equals(response.responseCode)){
							if(response.listMessage.size()>0){
								ArrayList<com.jalsavik.bean.queryLiuYanList36.Message> list = (ArrayList<com.jalsavik.bean.queryLiuYanList36.Message>) response.listMessage;
 								startActivity(AgentActivity.createIntent(mActivity, 56)
 										.putExtra("loupan_id", AgentApplication.currentLouPan.loupanId)
 										.putParcelableArrayListExtra("liuyan_list", list));
							}else{
								startActivity(AgentActivity.createIntent(mActivity, 55)
 										.putExtra("loupan_id", AgentApplication.currentLouPan.loupanId));
 							}
						}else{
							ToastUtils.showMessage(response.responseMsg);
						}
					}
				 }
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
