package app.forum;

import android.app.Activity;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapter.CommentListAdapter;
import app.base.ResponseChecker;
import app.detail.GoodsDetailView;
import app.home.TaskExecutor;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;

/**
 * The evaluations of one goods item on its detail page, one comment_list_item row each. Every
 * loadEvaluations call asks for the next page and appends it; the page's entry text shows while
 * there are none.
 */
public class CommodityEvaluationAdapter extends CommentListAdapter {

	private final Activity activity;
	private final GoodsDetailView detailView;
	private int pageNo;
	private RequestTask task;

	public CommodityEvaluationAdapter(Activity activity, GoodsDetailView detailView) {
		super(activity, new JSONArray());
		this.activity = activity;
		this.detailView = detailView;
	}

	public void loadEvaluations(final String itemId) {
		// One page at a time: a call while the last one is still loading is dropped.
		if (task != null && task.running) {
			return;
		}
		TaskExecutor.execute(task = new RequestTask(), new RequestListener() {
			@Override
			public ApiRequest task_request() {
				return new ApiRequest("mobileapi.goods.get_comments").addParam("iid", itemId)
						.addParam("page_no", String.valueOf(pageNo + 1));
			}

			@Override
			public void task_response(String data) {
				try {
					JSONObject json = new JSONObject(data);
					if (ResponseChecker.checkResponse(activity, json, false)) {
						JSONArray page = json.optJSONArray("data");
						if (page != null && page.length() > 0) {
							pageNo++;
							for (int i = 0; i < page.length(); i++) {
								comments.put(page.opt(i));
							}
							notifyDataSetChanged();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (detailView.entryView != null) {
					detailView.entryView.setVisibility(getCount() == 0 ? View.VISIBLE : View.GONE);
				}
			}
		});
	}

	public void loadComments(String itemId) {
		loadEvaluations(itemId);
	}
}
