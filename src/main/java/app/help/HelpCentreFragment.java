/*
 * Shows a pull-to-refresh list of help articles loaded page by page from the
 * "mobileapi.helps.get_all_list" API. reloadList clears the rows and asks for the first page with
 * an empty last_id. Scrolling near the end calls requestHelpList with the stored lastId cursor.
 * ListTask appends each page to helpItems and stores the next cursor, and HelpAdapter turns each
 * JSONObject into a row whose read button opens AgentActivity. The shared currentRequest lets only
 * one list request run at a time.
 */
package app.help;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drararia.westore.ui.pulltorefresh.lib.PullToRefreshBase;
import com.drararia.westore.ui.pulltorefresh.lib.PullToRefreshListView;
import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import app.base.BaseFragment;
import app.base.ResponseChecker;
import app.home.TaskExecutor;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;
import image.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HelpCentreFragment extends BaseFragment {

	private HelpAdapter adapter;

	/**
	 * Backing rows for HelpAdapter: reloadList empties it and ListTask appends each page's items
	 * to it.
	 */
	private List<JSONObject> helpItems = new ArrayList<JSONObject>();

	private List<JSONObject> newNodes = new ArrayList<JSONObject>();

	private PullToRefreshListView listView;

	/**
	 * Its running flag makes requestHelpList and reloadList return early while a request is still
	 * in flight.
	 */
	private RequestTask currentRequest;

	private int pageIndex = 0;

	private boolean loadingMore;

	private String category;

	/**
	 * Paging cursor taken from the response's last_id and sent back for the next page; an empty
	 * string requests the first page.
	 */
	private String lastId = "";

	private String total = "";

	private int quarterWidth;

	private boolean loading;

	/**
	 * True while the list is not idle; onScroll asks for the next page only during such a scroll.
	 */
	private boolean scrolling;

	/**
	 * Lets the tasks show a cancelable loading dialog, but only when the pull-to-refresh header is
	 * not already showing.
	 */
	private boolean showLoading = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar.setShowHomeView(true);
		mActionBar.setTitle(R.string.me_item_help);
		mActionBar.setShowBackButton(true);

		// A quarter of the display width in pixels, for example 270 for a 1080-pixel-wide screen.
		quarterWidth = mActivity.getWindowManager().getDefaultDisplay()
				.getWidth() / 4;
	}

	@Override
	public void init(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_help_centre_new, null);

		listView = (PullToRefreshListView) findViewById(R.id.listview);

		adapter = new HelpAdapter();

		listView.getRefreshableView().setAdapter(adapter);

		listView.setPullToRefreshEnabled(true);

		listView.setRefreshing();

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					scrolling = false;
				} else {
					scrolling = true;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// The go-to-top button appears once the third row (index 2) or a later row is the
				// first visible row.
				if (firstVisibleItem >= 2) {
					rootView.findViewById(R.id.fragment_main_goto_top)
							.setVisibility(View.VISIBLE);
				} else {
					rootView.findViewById(R.id.fragment_main_goto_top)
							.setVisibility(View.GONE);
				}

				if (totalItemCount < 3 || loadingMore || loading) {
					return;
				}
				// Load the next page when the user scrolls near the end
				if (totalItemCount - (firstVisibleItem + visibleItemCount) <= 1) {
					// For example, with 20 rows, first visible 15 and 4 visible, 20 - 19 = 1, so
					// the next page is requested. This happens only while the user is scrolling.
					if (scrolling) {
						requestHelpList(lastId);
					}
				}
			}
		});

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// A pull always restarts from the first page. onRefreshMore does nothing.
				reloadList();
			}

			@Override
			public void onRefreshMore() {
			}
		});

		reloadList();
	}

	private void requestHelpList(String lastId) {

		if (currentRequest != null && currentRequest.running) {
			return;
		}

		// optString gives the text "null" when the server sends JSON null for last_id, so paging
		// stops there during a scroll.
		if ("null".equals(lastId) && scrolling) {
			return;
		}

		currentRequest = new RequestTask();

		TaskExecutor.executeTask(currentRequest, new ListTask(lastId));
	}

	private void reloadList() {

		if (currentRequest != null && currentRequest.running) {
			return;
		}

		currentRequest = new RequestTask();

		// Clearing before the request and notifying right away empties the list while the first
		// page loads, so the new page is not appended to old rows.
		helpItems.clear();
		TaskExecutor.executeTask(currentRequest, new ListTask(""));
		adapter.notifyDataSetChanged();
	}

	/**
	 * Each instance keeps the cursor it was created with. task_request builds the call with that
	 * cursor, and task_response merges the page into the fragment's state.
	 */
	public class ListTask implements RequestListener {

		private String lastId;

		public ListTask(String lastId) {
			this.lastId = lastId;
		}

		@Override
		public ApiRequest task_request() {
			if (!listView.isRefreshing() && showLoading) {
				showCancelableLoadingDialog();
			}
			ApiRequest request = new ApiRequest("mobileapi.helps.get_all_list");
			request.addParam("last_id", lastId);
			return request;
		}

		@Override
		public void task_response(String response) {
			// The dialog and the refresh header are both closed before parsing, so they close even
			// when the response cannot be parsed.
			hideLoadingDialog_mt();
			listView.onRefreshComplete();
			try {
				JSONObject resp = new JSONObject(response);
				if (ResponseChecker.isResponseValid(mActivity, resp)) {
					JSONObject object = resp.optJSONObject("data");
					// Any failure is logged and skipped, including a missing data object or items array.
					// The finally block still refreshes the adapter with whatever rows were added.
					JSONArray items = object.getJSONArray("items");
					// The outer class is named here because this task's own lastId field has the
					// same name; this stores the cursor for the next page.
					HelpCentreFragment.this.lastId = object.optString("last_id");
					total = object.optString("total");
					if (items != null && items.length() > 0) {
						for (int i = 0; i < items.length(); i++) {
							helpItems.add(items.getJSONObject(i));
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Fetches node entries from "mobileapi.article.get_sc_lists" into newNodes. If the fragment's
	 * lastId is empty, the first node_id becomes the cursor. When newNodes holds any entries, it
	 * then starts a ListTask with that cursor.
	 */
	public class NodeTask implements RequestListener {
		@Override
		public ApiRequest task_request() {
			if (!listView.isRefreshing() && showLoading) {
				showCancelableLoadingDialog();
			}
			ApiRequest request = new ApiRequest(
					"mobileapi.article.get_sc_lists");
			return request;
		}

		@Override
		public void task_response(String response) {
			hideLoadingDialog();
			try {
				JSONObject resp = new JSONObject(response);
				if (ResponseChecker.isResponseValid(mActivity, resp)) {
					JSONObject object = resp.optJSONObject("data");
					if (object != null) {
						JSONArray ids = object.optJSONArray("node_id");
						if (ids != null && ids.length() > 0) {
							for (int i = 0; i < ids.length(); i++) {
								JSONObject obj = ids.optJSONObject(i);
								if (obj != null) {
									if (TextUtils.isEmpty(lastId)) {
										lastId = obj.optString("node_id");
									}
									newNodes.add(obj);
								}
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// This runs in finally, so the chained list request starts even if parsing threw,
				// as long as newNodes already holds entries.
				if (newNodes.size() > 0) {
					RequestTask task = new RequestTask();
					TaskExecutor.executeTask(task, new ListTask(lastId));
				}
			}
		}
	}

	public class HelpAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return helpItems.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated only when no recycled view is given. Its child views are
			// cached in a ViewHolder on the tag to skip repeated lookups.
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.item_school_view, null);
				holder = new ViewHolder();
				holder.titleView = (TextView) convertView
						.findViewById(R.id.tv_title);
				holder.readView = (TextView) convertView
						.findViewById(R.id.tv_read);
				holder.descView = (TextView) convertView
						.findViewById(R.id.seo_description);
				holder.timeView = (TextView) convertView
						.findViewById(R.id.tv_time);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.imageview);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			JSONObject item = helpItems.get(position);
			// pubtime is expected as numeric text, parsed to a long and formatted by
			// TaskExecutor.formatTime.
			holder.timeView.setText(TaskExecutor.formatTime(Long.parseLong(item
					.optString("pubtime"))));
			final String title = item.optString("title");
			holder.titleView.setText(title);
			// The article id rides on the read view's tag, and the click listener reads it back
			// through v.getTag.
			holder.readView.setTag(item.optString("article_id"));
			holder.descView.setText(item.optString("seo_description"));
			// title and linkUrl are final so the click listener created for this position can
			// capture them.
			final String linkUrl = item.optString("linkurl");
			final String imageId = item.optString("image_id");
			ImageLoader2.displayImage(imageId, holder.imageView);
			holder.readView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens AgentActivity with the code 327 and passes the article id, title and
					// link URL as extras.
					startActivity(AgentActivity
							.createIntent(mActivity, 327)
							.putExtra("com.jalvador.westore.EXTRA_ARTICLE_ID",
									String.valueOf(v.getTag()))
							.putExtra("com.jalvador.westore.EXTRA_TITLE",
									title)
							.putExtra("com.jalvador.westore.EXTRA_DATA", linkUrl));
				}
			});
			return convertView;
		}

		public class ViewHolder {
			public TextView titleView;
			public TextView timeView;
			public TextView readView;
			public ImageView imageView;
			public TextView descView;
		}
	}

}
