/*
 * Shows a paged list of articles in a pull-to-refresh list, either video articles or ones filtered
 * by saved ids. The fragment owns mNewsArray, which the adapter displays. loadNewsData and each
 * GetNews share the loading flags, the last_id cursor and a request serial. Scrolling near the end
 * asks for the next page, pulling down reloads from scratch, and each response appends its sorted
 * items and decides whether the end is reached. A tap opens the article's detail screen by its id.
 */
package com.dalrador.fragment;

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

import java.util.ArrayList;
import java.util.Collections;

import app.forum.InformationListAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.ArticleIdComparator;
import app.util.PrefsStore;

import app.net.ApiRequest;
import app.net.RequestTask;
import app.net.RequestListener;

public class InformationListWithTitlePicFragment extends BaseFragment {
	public static final int LAST_ARTICAL_INDEX = 0;
	public static final String LIMIT_ITEM_NUMS = "10";
	private final String VIDEO_TYPE = "4";
	private PullToRefreshListView listView;
	private InformationListAdapter informationAdapter;
	private boolean isLoadingData;
	private boolean isLoadEnd;
	private String lastArticalId = "";
	private int totalCount;
	private ArrayList<JSONObject> mNewsArray;
	private boolean isVideo = false;
	private int requestSerial;

	/**
	 * The list is created here, so the adapter built in init and every response share the same
	 * instance.
	 */
	public InformationListWithTitlePicFragment() {
		mNewsArray = new ArrayList<JSONObject>();
	}

	private void initData() {
		loadNewsData(true);
	}

	/**
	 * A reload clears the cursor, the end flag and the rows, and supersedes any request in flight,
	 * before the guard runs. The guard then
	 * blocks a second request while one is in flight, and any request after the last page.
	 */
	private void loadNewsData(boolean useReload) {
		if (useReload) {
			lastArticalId = "";
			isLoadEnd = false;
			// Bumping the serial makes any older GetNews drop its response, so clearing
			// isLoadingData next cannot let stale rows mix into the fresh list.
			requestSerial++;
			isLoadingData = false;
			mNewsArray.clear();
			// This needs the adapter from init, so the first reload runs only at the end of init.
			informationAdapter.notifyDataSetChanged();
		}

		if (isLoadingData || isLoadEnd)
			return;

		new RequestTask().execute(new GetNews());
	}

	@Override
	public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActionBar.setShowTitleBar(false);
		mActionBar.setShowHomeView(false);

		rootView = inflater.inflate(R.layout.fragment_information_list, null);
		listView = (PullToRefreshListView) rootView.findViewById(R.id.listview);
		informationAdapter = new InformationListAdapter(mActivity, mNewsArray, isVideo);
		listView.getRefreshableView().setAdapter(informationAdapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Lists shorter than 7 rows never page by scrolling. Otherwise the next page loads
				// when the last visible row is within two of the end. For example, 3 + 5 >= 10
				// - 2.
				if (totalItemCount < 7 || isLoadingData || isLoadEnd)
					return;

				if (firstVisibleItem + visibleItemCount >= totalItemCount - 2 && totalItemCount > 0) {
					loadNewsData(false);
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
				// The pull-to-refresh list may count header views in position, so they are
				// subtracted; with one header, position 1 maps to row 0.
				JSONObject data = mNewsArray.get(position - listView.getRefreshableView().getHeaderViewsCount());
				if (isVideo) {// 视频的文章点击
					startActivity(AgentActivity.newIntent(mActivity, 790).putExtra("com.drararia.westore.EXTRA_NEWS_ARTICLE_ID", data.optString("article_id")));
				} else {// 其它普通文章点击
					startActivity(AgentActivity.newIntent(mActivity, 406).putExtra("com.drararia.westore.EXTRA_NEWS_ARTICLE_ID", data.optString("article_id")));
				}
			}
		});
		initData();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read in onCreate so that init can pass it to the adapter and GetNews can choose its
		// filter.
		isVideo = getArguments().getBoolean("is_shi_pin_list", false);
	}

	/** 获取文章列表 */
	public class GetNews implements RequestListener {

		/**
		 * Captures requestSerial when the listener is built. loadNewsData increments it before
		 * building a reload's listener, so only the newest request's reply is used.
		 */
		private final int serial = requestSerial;

		private GetNews() {
		}

		@Override
		public ApiRequest task_request() {
			// The in-flight flag is set here, when the request is built, and cleared only by a
			// response whose serial still matches.
			isLoadingData = true;
			ApiRequest mRequest = new ApiRequest("mobileapi.article.get_article_list");
			mRequest.addParam("limit", LIMIT_ITEM_NUMS);
			mRequest.addParam("last_id", lastArticalId);
			if (isVideo)
				mRequest.addParam("type", VIDEO_TYPE);
			else
				mRequest.addParam("ids", PrefsStore.getInstance().getString(PrefsStore.FAXIAN_KEY));
			return mRequest;
		}

		@Override
		public void task_response(String responseString) {
			if (serial != requestSerial)
				return;
			isLoadingData = false;
			listView.onRefreshComplete();
			try {
				JSONObject jsonObject = new JSONObject(responseString);
				if (ResponseChecker.checkResponse(mActivity, jsonObject)) {
					JSONObject data = jsonObject.getJSONObject("data");
					totalCount = data.optInt("total_count");
					// The server's last_id becomes the cursor for the next page request.
					lastArticalId = data.optString("last_id");

					JSONArray dataArray = data.getJSONArray("items");
					if (dataArray != null && dataArray.length() > 0) {
						ArrayList<JSONObject> array = new ArrayList<JSONObject>();
						for (int i = 0, len = dataArray.length(); i < len; i++) {
							JSONObject dataObject = dataArray.getJSONObject(i);
							array.add(dataObject);
						}
						// Sorting applies within each page only; earlier pages keep their place
						// above it.
						Collections.sort(array, new ArticleIdComparator());

						mNewsArray.addAll(array);
						informationAdapter.notifyDataSetChanged();
					}
					// For example, a total_count of 23 with pages of 10 ends after the third page,
					// at 23 rows; a missing total_count reads as 0 and ends after the first
					// response.
					if (mNewsArray.size() >= totalCount)
						isLoadEnd = true;

					mActionBar.setTitle(data.optString("node_name"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
