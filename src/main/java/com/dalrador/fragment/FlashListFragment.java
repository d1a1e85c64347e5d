/*
 * Shows a pull-to-refresh list of articles fetched page by page from
 * mobileapi.article.get_article_list, using the ids stored under PrefsStore.KUAIXUN_KEY. init
 * builds the list and starts the first load. A pull refresh reloads from the start, and scrolling
 * near the bottom asks for the next page. Each GetNews request sends lastArticalId as a cursor.
 * Its response appends sorted items to mNewsArray, moves the cursor forward and sets isLoadEnd
 * once the list holds total_count items. Only the GetNews kept in activeRequest may apply a
 * response; older ones are dropped.
 */
package com.dalrador.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.drararia.westore.ui.pulltorefresh.lib.PullToRefreshBase;
import com.drararia.westore.ui.pulltorefresh.lib.PullToRefreshListView;
import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import app.base.BaseFragment;
import app.base.ResponseChecker;

import android.support.v4.content.ContextCompat;

import app.forum.FlashAdapter;

import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;

import app.util.ArticleIdComparator;
import app.util.PrefsStore;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公告
 */
public class FlashListFragment extends BaseFragment {
	
	private PullToRefreshListView listView;
	private FlashAdapter informationAdapter;
	private String nodeId;
	/**
	 * Paging cursor sent as last_id; empty asks for the first page, and each applied response
	 * replaces it with the server's last_id.
	 */
	private String lastArticalId = "";
	private boolean isLoadingData;
	/**
	 * Latest request created by loadNewsData; task_response compares itself against this to
	 * discard responses from superseded requests.
	 */
	private GetNews activeRequest;
	/**
	 * Set once mNewsArray reaches totalCount; blocks every further load until a refresh clears it.
	 */
	private boolean isLoadEnd;
	/**
	 * total_count from the last applied response, compared with the list size to detect the end.
	 */
	private int totalCount;
	private ArrayList<JSONObject> mNewsArray = new ArrayList<JSONObject>();//新闻数组

	public static final int LAST_ARTICAL_INDEX = 0;
	/**加载10条新闻*/
	public static final String LIMIT_ITEM_NUMS = "10";

	private void initData() {
		loadNewsData(true);
	}

	/**
	 * needClearData restarts from the first page. The cursor, end flag and list are reset before
	 * the guard, and a new request starts even when one is already in flight.
	 */
	private void loadNewsData(boolean needClearData) {
		if(needClearData){
			lastArticalId = "";
			isLoadEnd = false;
			mNewsArray.clear();
			// Notifying at once lets the emptied list show while the first page is reloading.
			informationAdapter.notifyDataSetChanged();
		}
		// isLoadingData is set in GetNews.task_request and cleared in task_response, which keeps
		// page requests to one at a time; a refresh supersedes the request in flight.
		if ((needClearData || !isLoadingData) && !isLoadEnd) {
			// Stored before execution so the response of this request is the only one treated as
			// current.
			activeRequest = new GetNews();
			new RequestTask().execute(activeRequest);
		}
	}

	@Override
	public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActionBar.setShowTitleBar(true);
		mActionBar.setShowHomeView(false);
		mActionBar.setTitle("公告");//"公告"

		rootView = inflater.inflate(R.layout.fragment_information_list, null);
		if (rootView.findViewById(R.id.title)!=null) {
			rootView.findViewById(R.id.title).setVisibility(View.GONE);
		}
		listView = (PullToRefreshListView) rootView.findViewById(R.id.listview);
		// The adapter reads mNewsArray directly, so every change to that list must be followed by
		// notifyDataSetChanged.
		informationAdapter = new FlashAdapter(mActivity, mNewsArray);
		listView.getRefreshableView().setAdapter(informationAdapter);

		listView.getRefreshableView().setDivider(
				new ColorDrawable(ContextCompat.getColor(mActivity, R.color.line_bg)));
		listView.getRefreshableView().setDividerHeight(1);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			int currentVisibleItemCount;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				currentVisibleItemCount = visibleItemCount;
				// Paging waits until at least 7 rows exist. It fires once the last visible
				// row reaches two from the end, e.g. total 10, first 3, visible 5: 3 + 5 >= 8.
				if (totalItemCount >= 10 - 3) {										
					if (!isLoadingData && !isLoadEnd
							&& (firstVisibleItem + currentVisibleItemCount) >= totalItemCount - 2
							&& totalItemCount > 0) {
						loadNewsData(false);
					}										
				}
			}
		});
		
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {   

			@Override
			public void onRefresh() {
				loadNewsData(true);
			}

			@Override
			public void onRefreshMore() {

			}
		});
		
		listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				JSONObject newsObject = mNewsArray.get(position);
				// Passes the row's article_id, or an empty string if the item lacks one, with the
				// intent built by AgentActivity.createIntent for code 406.
				startActivity(AgentActivity.createIntent(mActivity, 406)
						.putExtra("com.drararia.westore.EXTRA_NEWS_ARTICLE_ID", newsObject.optString("article_id")));
			}
		});

		initData();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public class GetNews implements RequestListener {
		private GetNews() {
		}

		@Override
		public ApiRequest task_request() {
			// Set when the request is built, so the flag covers the whole time until the matching
			// response arrives.
			isLoadingData = true;
			ApiRequest request = new ApiRequest("mobileapi.article.get_article_list");
			request.addParam("ids", PrefsStore.getInstance().getString(PrefsStore.KUAIXUN_KEY));
			request.addParam("limit", LIMIT_ITEM_NUMS); 
			request.addParam("last_id",lastArticalId);  
			return request;
		}

		@Override
		public void task_response(String response) {
			// A refresh during a page load makes the older GetNews stale; its late response must
			// not append to the cleared list or move the cursor.
			if (this != activeRequest) {
				return;
			}
			// Cleared only by the current request, so a stale response cannot end the newer
			// request's loading state.
			isLoadingData = false;
			// The refresh indicator is stopped before parsing, so it also ends when the JSON is
			// bad or the response check fails.
			listView.onRefreshComplete();
			try {
				JSONObject responseObject = new JSONObject(response);
				if(ResponseChecker.checkResponse(mActivity, responseObject)){
					JSONObject dataObject = responseObject.getJSONObject("data");
					totalCount = dataObject.optInt("total_count");
					lastArticalId = dataObject.optString("last_id");
					JSONArray newsArray = dataObject.getJSONArray("items");

					if(newsArray != null && newsArray.length()>0){
						ArrayList<JSONObject> tempJSONArray = new ArrayList<JSONObject>();
						int len = newsArray.length();
						for (int i = 0; i < len; i++) {
							tempJSONArray.add(newsArray.getJSONObject(i));
						}

						// Only this page is sorted with ArticleIdComparator; rows already in the
						// list keep their order.
						Collections.sort(tempJSONArray, new ArticleIdComparator());
						mNewsArray.addAll(tempJSONArray);
						informationAdapter.notifyDataSetChanged();
					}

					// With total_count 25, three pages of 10 give 30 >= 25 and paging stops; a
					// missing total_count reads as 0 and ends paging after the first page.
					if(mNewsArray.size() >= totalCount){
						isLoadEnd = true;
					}

					// The title set in init is replaced by node_name, which is an empty string
					// when the field is absent.
					mActionBar.setTitle(dataObject.optString("node_name"));
				}
			} catch (JSONException e) {
				// A malformed response is only logged; isLoadingData is already false, so a later
				// scroll can request again.
				e.printStackTrace();
			}
		}
	}


}
