/*
 * Shows a horizontally flowing banner of images built from JSON items, advancing it every six
 * seconds and opening a screen picked by each item's link_type when an image is tapped. createView
 * builds a fresh container and starts the advance loop. bind and bindView instead attach to an
 * existing banner view: bind expects a response wrapper holding data.info, and bindView expects a
 * bare array. Both parse into a list of JSONObject that showAds hands to BannerAdapter, which
 * renders one ImageView per item and tags it with its object for the shared click listener. The
 * flowView, adsView, container, screenSize and context fields are shared by all these paths, and
 * one of the three entry methods must set them before the handler or showAds reads them.
 */
package app.home;

import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drararia.westore.ui.CircleFlowIndicator;
import com.drararia.westore.ui.FlowView;
import com.jalvador.westore.AgentApplication;
import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import app.base.ResponseChecker;
import image.ImageLoader2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util2.DisplayUtils;

public class AdsBanner {

	/**
	 * Filled from the window manager by each entry method; only its x (the width) is read, to size
	 * the banner height in showAds.
	 */
	private Point screenSize = null;// 屏幕尺寸
	private FlowView flowView;
	private View adsView;

	/**
	 * Message code shared by startAutoFlow, stopAutoFlow and the handler; it is also the switch
	 * case label, so it must stay a compile-time constant.
	 */
	public final int messageWhat = 1;
	/**
	 * Interval between auto-advance steps, in milliseconds.
	 */
	private final long delayMillis = 6000;

	private Context context;
	private String moduleId;

	/**
	 * One listener serves every banner image; it reads the item from the R.id.tag_object tag that
	 * getView refreshes on each bind, so a recycled image opens the item it currently shows.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Views without an item tag are ignored.
			if (null == v.getTag(R.id.tag_object)) {
				return;
			}
			JSONObject object = (JSONObject) v.getTag(R.id.tag_object);
			String link_type = object.optString("link_type");
			// Items whose link_type matches none of these branches do nothing when tapped.
			if ("3".equals(link_type)) {// 跳转链接是分类
				// A category item with an empty link_url falls back to the screen opened with the
				// module id and the item's own id instead of a class id.
				if (!TextUtils.isEmpty(object.optString("link_url"))) {
					context.startActivity(AgentActivity
							.intentFor(context, 259)
							.putExtra("com.jalvador.westore.EXTRA_CLASS_ID",
									object.optString("link_url"))
							.putExtra("title", object.optString("title")));
				} else {
					context.startActivity(AgentActivity
							.intentFor(context, 258)
							.putExtra("module_id", moduleId)
							.putExtra("id", object.optString("id"))
							.putExtra("isMoreGood", true)
							.putExtra("com.jalvador.westore.EXTRA_TITLE",
									object.optString("title")));
				}

			} else if ("4".equals(link_type)) {// 跳转链接是URL
				context.startActivity(AgentActivity
						.intentFor(context, 307)
						.putExtra("com.jalvador.westore.EXTRA_URL",
								object.optString("link_url"))
						.putExtra("title", object.optString("title")));
			} else if ("1".equals(link_type)) {

				context.startActivity(AgentActivity
						.intentFor(context, 258)
						.putExtra("com.jalvador.westore.EXTRA_CLASS_ID",
								object.optString("link_url"))
						.putExtra("com.jalvador.westore.EXTRA_TITLE",
								object.optString("title"))
						.putExtra("module", moduleId)
						.putExtra("id", object.optString("id")));

			} else if ("2".equals(link_type)) {// 跳转链接是虚拟分类

				context.startActivity(AgentActivity
						.intentFor(context, 258)
						.putExtra("com.jalvador.westore.EXTRA_VITUAL_CATE",
								object.optString("link_url"))
						.putExtra("com.jalvador.westore.EXTRA_TITLE",
								object.optString("title"))
						.putExtra("module", moduleId)
						.putExtra("id", object.optString("id")));

			} else if ("score".equals(link_type)){  // 积分页：企业账户与个人账户分开
				// Score links open one of two screens, depending on whether the current account is
				// a company account.
				if(AgentApplication.requestManagerOf(context).isCompanyAccount())
					context.startActivity(AgentActivity.intentFor(context,521));
				else
					context.startActivity(AgentActivity.intentFor(context,262));
			}else if("auction".equals(link_type)){
				context.startActivity(AgentActivity.intentFor(context,768));
			}
		}
	};

	private RelativeLayout container = null;

	/**
	 * Entry point for a new banner; it returns the container whose first child is the inflated
	 * layout, which is the shape bind and bindView later expect.
	 */
	public View createView(Context context) {
		this.context = context;
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		screenSize = DisplayUtils.getScreenSize(wm);

		container = new RelativeLayout(context);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		container.setLayoutParams(layoutParams);

		adsView = LayoutInflater.from(context).inflate(R.layout.main_ads_view,
				null);
		// flowView must be assigned before the auto-advance loop starts below, because every
		// handler tick reads it.
		flowView = (FlowView) adsView.findViewById(R.id.goods_detail_images);

		container.addView(adsView);

		// 开始自动轮播
		startAutoFlow();

		return container;
	}

	/**
	 * Attaches to an existing banner view and loads a wrapped server response; proportion is the
	 * banner height divided by the screen width.
	 */
	public void bind(String moduleId, Context context, String json,
			float proportion, View bannerView) {
		this.moduleId = moduleId;
		this.context = context;
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		screenSize = DisplayUtils.getScreenSize(wm);
		flowView = (FlowView) bannerView.findViewById(R.id.goods_detail_images);
		// The cast assumes bannerView is the RelativeLayout that createView returns, with the ads
		// layout as its first child.
		container = (RelativeLayout) bannerView;
		adsView = container.getChildAt(0);
		loadAds(json, context, proportion, flowView);
	}

	/**
	 * Binds a plain JSON array of banner items, such as the house page's banner list, which comes
	 * with no module id and no response wrapper.
	 */
	public void bindView(Context context, String json, float proportion,
			View bannerView) {
		this.context = context;
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		screenSize = DisplayUtils.getScreenSize(wm);
		flowView = (FlowView) bannerView.findViewById(R.id.goods_detail_images);
		container = (RelativeLayout) bannerView;
		adsView = container.getChildAt(0);
		// If parsing fails partway, the items read before the failure are still shown; a string
		// that is not an array yields an empty list, which hides the banner.
		ArrayList<JSONObject> datas = new ArrayList<JSONObject>();
		try {
			JSONArray infos = new JSONArray(json);
			for (int i = 0; i < infos.length(); i++) {
				datas.add(infos.getJSONObject(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		showAds(datas.isEmpty(), proportion, context, flowView, datas);
	}

	/**
	 * Registers the indicator and the flow view with each other.
	 */
	private void setupIndicator() {
		CircleFlowIndicator indicator = (CircleFlowIndicator) container
				.findViewById(R.id.goods_detail_images_indicator);
		indicator.setVisibility(View.VISIBLE);
		flowView.setFlowIndicator(indicator);
		indicator.setViewFlow(flowView);
	}

	private void loadAds(String json, Context context, float proportion,
			FlowView flowView) {
		final ArrayList<JSONObject> datas = new ArrayList<JSONObject>();
		try {
			// A missing "data" object throws and is caught below, leaving the banner as it was.
			JSONObject responseObject = new JSONObject(json);
			// ResponseChecker decides success; on failure nothing is shown or hidden.
			if (!ResponseChecker.isSuccess(context, responseObject)) {
				return;
			}
			JSONObject dataObject = responseObject.getJSONObject("data");
			JSONArray infos = dataObject.optJSONArray("info");
			boolean isEmpty = true;
			// When info is absent or empty, showAds is not called, so the banner keeps its
			// previous visibility and adapter instead of being hidden.
			if (infos == null || infos.length() <= 0) {
				isEmpty = true;
			} else {
				datas.clear();
				for (int i = 0; i < infos.length(); i++) {
					datas.add(infos.getJSONObject(i));
				}
				if (datas.size() > 0) {
					isEmpty = false;
				} else {
					isEmpty = true;
				}
				showAds(isEmpty, proportion, context, flowView, datas);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Shows the items through a new BannerAdapter, or hides the flow view and its indicator when
	 * there are none.
	 */
	private void showAds(boolean isEmpty, float proportion, Context context,
			FlowView flowView, ArrayList<JSONObject> datas) {
		if (null != datas && datas.size() > 0 && !isEmpty) {
			flowView.setVisibility(View.VISIBLE);
			flowView.setAdapter(new BannerAdapter(context, datas));
		} else {
			flowView.setVisibility(View.GONE);
			adsView.findViewById(R.id.main_top_adsview_indicator)
					.setVisibility(View.GONE);
			return;
		}
		// The indicator is wired only for two or more items; a single image leaves it as the
		// layout defines it.
		if (datas.size() > 1) {
			setupIndicator();
		}
		try {
			// Height is the screen width times proportion, truncated: a 1080 px wide screen with
			// proportion 0.5 gives 540 px.
			float height = screenSize.x * proportion;
			ViewGroup.LayoutParams params2 = flowView.getLayoutParams();
			params2.height = (int) height;
			flowView.setLayoutParams(params2);
			// The same params object is applied to flowView, adsView and container, so all three
			// take that height; any exception here is caught and printed.
			adsView.setLayoutParams(params2);
			container.setLayoutParams(params2);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Created without a Looper argument, so it runs on the looper of the thread that constructs
	 * AdsBanner.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case messageWhat:// 轮播
				// Rescheduling comes first, so the loop keeps ticking even when there is nothing
				// to advance; only stopAutoFlow ends it.
				handler.sendEmptyMessageDelayed(messageWhat, delayMillis);
				int childCount = flowView.getViewsCount();
				if (childCount > 1) {
					int selectposition = flowView.getSelectedItemPosition();
					// Wraps from the last view to the first: with 3 views, position 2 goes to 0
					// and position 1 goes to 2.
					if (selectposition >= childCount - 1) {
						flowView.scrollToPosition(0);
					} else {
						flowView.scrollToPosition(selectposition + 1);
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Each call posts another immediate tick, and each tick schedules the next one, so calling
	 * this twice without stopAutoFlow in between runs two interleaved loops.
	 */
	public void startAutoFlow() {
		handler.sendEmptyMessage(messageWhat);
	}

	/**
	 * Removes pending ticks, which ends the loop until startAutoFlow is called again.
	 */
	public void stopAutoFlow() {
		handler.removeMessages(messageWhat);
	}

	/**
	 * Keeps the list it is given as is; a null list counts as zero items.
	 */
	public class BannerAdapter extends BaseAdapter {

		private ArrayList<JSONObject> items;
		private Context context;

		public BannerAdapter(Context context, ArrayList<JSONObject> item) {
			items = item;
			this.context = context;
		}

		@Override
		public JSONObject getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
		}

		@Override
		public View getView(int position, View rowView, ViewGroup parent) {
			ImageView imageView;
			// New views get full-size layout, center-crop scaling and the shared click listener
			// once; recycled views keep these and only have their tags and image replaced.
			if (rowView == null) {
				imageView = new ImageView(context);
				rowView = imageView;
				rowView.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.FILL_PARENT,
						AbsListView.LayoutParams.FILL_PARENT));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setOnClickListener(clickListener);
			}

			JSONObject object = getItem(position);
			// The image URL is also stored as the plain view tag, alongside the item object under
			// R.id.tag_object.
			Uri uri = Uri.parse(object.optString("banner_img"));
			rowView.setTag(R.id.tag_object, object);
			rowView.setTag(uri);

			ImageLoader2.displayImage(object.optString("banner_img"), (ImageView) rowView);
			return rowView;
		}
	}

}
