/*
 * Loads the categories for the current property from the server and shows each one as a titled row
 * holding a grid of page tiles; tapping a tile opens a detail screen for that page. init inflates
 * the list and starts QueryTask through TaskExecutor. QueryTask sends the current loupanId, then
 * parses the reply's data field into a QueryMorePageResponse, whose listCategory feeds
 * CategoryAdapter. Each row view owns one PageAdapter, created when the row is first inflated and
 * refilled with that category's pages on every bind.
 */
package app.house;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.base.BaseFragment;
import app.home.TaskExecutor;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;
import app.base.ResponseChecker;
import app.util2.GsonUtils;

import com.jalsavik.bean.queryMorePage43.Category;
import com.jalsavik.bean.queryMorePage43.Page;
import com.jalsavik.bean.queryMorePage43.QueryMorePageResponse;
import com.drararia.westore.ui.CircleImageView;
import com.jalvador.westore.AgentApplication;
import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import image.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreFragment extends BaseFragment {

	private ListView listView;

	private QueryMorePageResponse response;
	private CategoryAdapter categoryAdapter;

	@Override
	public void init(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_more, null);
		listView = (ListView) rootView.findViewById(R.id.listview);
		
		// listView is assigned just above, so it already exists when the response handler sets its
		// adapter.
		TaskExecutor.execute(new RequestTask(), new QueryTask());
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar.setShowTitleBar(true);
		mActionBar.setTitle(R.string.more);
		mActionBar.setRightButton(R.drawable.icon_personal_center,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens AgentActivity with screen code 3.
						startActivity(AgentActivity.createIntent(getActivity(),
								3));
					}
				});
	}

	public class CategoryAdapter extends BaseAdapter {

		private Context context;
		/**
		 * The constructor replaces this with the list it is given, so the list must not be null:
		 * getCount calls size on it.
		 */
		private List<Category> categorys = new ArrayList<Category>();

		public CategoryAdapter(Context context, List<Category> categorys) {
			this.context = context;
			this.categorys = categorys;
		}

		@Override
		public int getCount() {
			return categorys.size();
		}

		@Override
		public Category getItem(int position) {
			return categorys.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CategoryViewHolder holder;
			// A new row view is inflated and given a holder, which stores itself as the view's
			// tag; a recycled view gets its holder back from that tag, so its grid and PageAdapter
			// are reused.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_morelistview, parent, false);
				holder = new CategoryViewHolder(convertView);
			} else {
				holder = (CategoryViewHolder) convertView.getTag();
			}

			Category category = categorys.get(position);
			List<Page> pages = category.listPage;
			// The reused grid adapter is pointed at this category's pages and told to redraw, so a
			// recycled row never keeps showing the pages of the category it showed before.
			holder.pageAdapter.setPages(pages);
			holder.pageAdapter.notifyDataSetChanged();
			holder.categoryName.setText(category.categoryName);
			return convertView;
		}

		public class CategoryViewHolder {

			public GridView pageGrid;
			public TextView categoryName;

			public PageAdapter pageAdapter;

			public CategoryViewHolder(View view) {
				pageGrid = (GridView) view.findViewById(R.id.pageGridView);
				categoryName = (TextView) view
						.findViewById(R.id.categoryNameTextView);

				// One PageAdapter per row view, attached to the grid once; later binds only swap
				// its list.
				pageAdapter = new PageAdapter(context);
				pageGrid.setAdapter(pageAdapter);

				view.setTag(this);
			}

		}

	}

	public class PageAdapter extends BaseAdapter {

		private Context context;
		/**
		 * Starts empty, so a new grid shows no tiles until setPages is called; setPages stores the
		 * given list itself.
		 */
		private List<Page> pages = new ArrayList<Page>();

		public PageAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		public List<Page> getPages() {
			return pages;
		}

		public void setPages(List<Page> pages) {
			this.pages = pages;
		}

		@Override
		public Page getItem(int position) {
			return pages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PageViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_page, parent, false);
				holder = new PageViewHolder(convertView);
			} else {
				holder = (PageViewHolder) convertView.getTag();
			}

			final Page page = pages.get(position);

			ImageLoader2.displayImage(page.iconUrl, holder.iconImage);
			holder.titleText.setText(page.title);

			// A fresh listener is set on every bind, so the captured page always matches the
			// current position even when the view is recycled.
			holder.itemLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Screen code 70 is given the page URL and title as extras.
					startActivity(AgentActivity.createIntent(mActivity, 70)
							.putExtra("more_detail_url", page.pageUrl)
							.putExtra("more_detail_title",page.title));
				}
			});

			return convertView;
		}

		public class PageViewHolder {
			public LinearLayout itemLayout;
			public CircleImageView iconImage;
			public TextView titleText;

			public PageViewHolder(View view) {
				itemLayout = (LinearLayout) view.findViewById(R.id.itemLinearout);
				iconImage = (CircleImageView) view.findViewById(R.id.iconUrlImageView);
				titleText = (TextView) view.findViewById(R.id.titleTextView);
				view.setTag(this);
			}

		}

	}

	public class QueryTask implements RequestListener {

		/**
		 * Private, but the enclosing fragment can still construct it, as init does.
		 */
		private QueryTask() {
		}

		@Override
		public ApiRequest task_request() {
			// The loading dialog opens when the request is built, and task_response closes it
			// first, whatever the reply holds.
			showCancelableLoadingDialog();
			ApiRequest request = new ApiRequest("hsmisapi.nodesarticle.get_nodesarticle");
			request.addParam("loupanid", AgentApplication.currentLouPan.loupanId);
			return request;
		}

		@Override
		public void task_response(String data) {
			hideLoadingDialog_mt();
			JSONObject responseObject;
			try {
				responseObject = new JSONObject(data);

				// The reply is parsed only when ResponseChecker accepts it; an empty data string,
				// a rejected reply or malformed JSON (only printed) all leave the list with no
				// adapter, so nothing is shown.
				if (ResponseChecker.checkResponse(mActivity, responseObject)) {
					String result = responseObject.optString("data");
					if (!TextUtils.isEmpty(result)) {
						response = GsonUtils.fromJson2(result,QueryMorePageResponse.class);
						categoryAdapter = new CategoryAdapter(mActivity, response.listCategory);
						listView.setAdapter(categoryAdapter);
					}
					return;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}
}
