/*
 * Shows a strip of second-level categories, parsed in onCreate from a JSON string in the fragment
 * arguments, next to a pull-to-refresh list of goods for the selected category. Choosing a
 * category clears goodInfoArray and requests page 1. Scrolling to the end requests further pages
 * while fewer than total_results goods are held, and reaching the very last row again moves on to
 * the next category. GetGoodsTask parses each response into goodInfoArray, which GoodAdapter
 * renders, and may fill an optional video header. A row's add button sends AddCartTask, whose
 * success triggers GetCarListData to refresh the shared cart count. init relies on secondLevel,
 * secondLevelSize and mLoginedUser, which onCreate sets.
 */
package com.dalrador.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drararia.westore.ui.CommonRadioButton;
import com.drararia.westore.ui.pulltorefresh.lib.PullToRefreshBase;
import com.drararia.westore.ui.pulltorefresh.lib.PullToRefreshListView;
import com.jalvador.westore.AgentApplication;
import com.jalvador.westore.activity.AgentActivity;
import com.jalvador.westore.activity.MainTabFragmentActivity;
import com.dalrador.bean.GoodInfo;
import com.dalrador.bean.HuiYuanTaoCanInfo;
import com.zjsjtz.ecstore.R;

import image.ImageLoader2;

import app.base.BaseFragment;
import app.base.UserSession;
import app.base.ResponseChecker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;

import app.util2.ToastUtils;

import app.home.CartAnimator;
import app.home.TaskExecutor;


public class CategoryGoodListFragment extends BaseFragment {

	private UserSession mLoginedUser;
	private TextView tao_can_hui_yuan;
	private LinearLayout tao_cao_ll;
	private ListView mListView;
	private PullToRefreshListView mGoodListView;
	private SocendLevelAdapter mSocendLevelAdapter;
	/**
	 * One-based page number of the latest goods request; loadNextPage sets it to start + 1, and
	 * onRefreshMore passes it back as start, so after page 1 the next load asks for page 2.
	 */
	private int mPageNum;
	private View mGoodVideoTop;
	private RelativeLayout mVideoTopRl;
	private ImageView mVideoImage;
	private TextView mVideoTitle, mVideoFrom;
	private View emptyView;
	/**
	 * Passed as the id when a category click is simulated after scrolling; the category click
	 * handler never reads the id.
	 */
	private final long IS_SCROLL_USE = 1000;
	private CommonRadioButton tabbar3;
	public ArrayList<JSONObject> secondLevel;
	/**
	 * Y coordinate of the last ACTION_DOWN, compared on ACTION_UP to detect an upward swipe.
	 */
	public float y = 0;
	/**
	 * Category id sent as cat_id and matched by SocendLevelAdapter to pick the selected icon; "-1"
	 * means nothing is selected yet, and onResume skips reloading in that case.
	 */
	private String mSelectedTopLevelId = "-1";
	private GoodAdapter mGoodAdapter;
	/**
	 * Set when a scroll triggers a load-more so a second one is not started; cleared when the
	 * response is handled or when loadNextPage finds a task still running.
	 */
	private boolean isLoadingMore;
	private PullToRefreshBase.OnRefreshListener mOnRefreshListener;
	private ArrayList<GoodInfo> goodInfoArray = new ArrayList<GoodInfo>();
	private RequestTask mTask;
	private boolean isLoging = false;
	/**
	 * Total goods for the current category as reported by the server; drives both load-more and
	 * the advance to the next category.
	 */
	public int total_results = 0;
	/**
	 * Index into secondLevel of the selected category; the scroll and touch handlers increment it
	 * to move to the next category.
	 */
	private int currentItemPosition = 0;
	private int secondLevelSize = 0;
	/**
	 * True until the first time the end of the goods list is reached; that first arrival only
	 * shows a hint toast, and a later arrival advances the category.
	 */
	private boolean isFirstArriveBottom = true;
	private int currentLastItemPosition = 0;

	@Override
	public void init(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.init(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.fragment_shangcheng_category,
				container, false);
		mListView = (ListView) findViewById(R.id.fragment_category_lisetview);
		mGoodListView = (PullToRefreshListView) findViewById(R.id.fragment_coombo_category_listview);
		mSocendLevelAdapter = new SocendLevelAdapter();
		mListView.setAdapter(mSocendLevelAdapter);
		// Inflated with the list as parent only for layout parameters; it is attached below as a
		// list header, not as a child.
		mGoodVideoTop = getLayoutInflater().inflate(
				R.layout.good_list_video_top, mGoodListView, false);
		tao_can_hui_yuan = (TextView) rootView.findViewById(R.id.sheng_tai_card_submit);
		tao_cao_ll = (LinearLayout) rootView.findViewById(R.id.tao_cao_ll);
		mVideoTopRl = (RelativeLayout) mGoodVideoTop
				.findViewById(R.id.good_video_top_rl);
		mVideoImage = (ImageView) mGoodVideoTop
				.findViewById(R.id.goods_video_image);
		mVideoTitle = (TextView) mGoodVideoTop
				.findViewById(R.id.good_video_title);
		mVideoFrom = (TextView) mGoodVideoTop
				.findViewById(R.id.good_video_from);

		// The header sits inside a ListView, so it needs AbsListView layout params rather than
		// those of its layout file's parent.
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		mGoodVideoTop.setLayoutParams(layoutParams);
		mGoodAdapter = new GoodAdapter();
		ResponseChecker.adjustView(mGoodVideoTop);
		emptyView = inflater.inflate(R.layout.good_empty, container, false);
		// Added before setAdapter, since older ListView versions reject headers added afterwards.
		// The header takes position 0, so the goods rows start at position 1.
		mGoodListView.getRefreshableView().addHeaderView(mGoodVideoTop);

		mGoodListView.getRefreshableView().setAdapter(mGoodAdapter);
		mGoodListView.setEmptyView(emptyView);
		// The video area stays hidden until a response carries a non-empty video URL.
		mVideoTopRl.setVisibility(View.GONE);

		// Preselects the first category and loads its first page; with no categories nothing is
		// requested and the id stays "-1".
		if(secondLevel!=null&&secondLevel.size()>0) {
			mSelectedTopLevelId = secondLevel.get(0).optString("cat_id");
			loadNextPage(0);
		}
		tao_can_hui_yuan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Login state is re-read on every click. Without a login, AgentActivity is started
				// for a result with request code 17; otherwise the HuiYuanTaoCanInfo page settings
				// are passed under "page_info".
				isLoging = mLoginedUser.isLogined();
				if (!isLoging) {
					startActivityForResult(AgentActivity.createIntent(mActivity,
                            262), 17);
				} else {
					Bundle bundle = new Bundle();
					HuiYuanTaoCanInfo huiYuanTaoCanInfo = new HuiYuanTaoCanInfo();
					huiYuanTaoCanInfo.setConfirm_button_text("成为会员");
					huiYuanTaoCanInfo.setEdit_Hint("不区分大小写");
					huiYuanTaoCanInfo.setShowTitle(false);
					huiYuanTaoCanInfo.setTitle_bar_text("套餐会员");
					huiYuanTaoCanInfo.setTag("tao_can_huiyuan");
					huiYuanTaoCanInfo.setTitle_text("请输入验证码:");
					bundle.putSerializable("page_info", huiYuanTaoCanInfo);
					startActivity(AgentActivity.createIntent(getActivity(),
							776)
							.putExtras(bundle));
				}
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				//重置第一次到达第二级列表最底部时的提示
				isFirstArriveBottom = true;

				// The category list has no header, so position indexes secondLevel directly. This
				// handler is also called from the scroll and touch handlers with a null view.
				String itemCatId = secondLevel.get(position).optString(
						"cat_id");
				currentItemPosition = position;
				mSelectedTopLevelId = itemCatId;
				// Redraws the category icons so that the newly selected one shows its picture2
				// image.
				mSocendLevelAdapter.notifyDataSetChanged();
				// Old goods are cleared at once so the previous category's rows are not shown
				// while page 1 loads.
				goodInfoArray.clear();
				mGoodAdapter.notifyDataSetChanged();
				loadNextPage(0);
			}
		});
		mGoodListView.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// Position 0 is the video header. Goods rows carry their GoodInfo under
						// tag_object, set in GoodAdapter.getView, so no header offset is needed.
						if (position != 0) {
							GoodInfo good = (GoodInfo) view
									.getTag(R.id.tag_object);
							startActivity(AgentActivity
									.createIntent(mActivity,
											259)
									.putExtra(
											"com.jalvador.westore.EXTRA_CLASS_ID",
											good.goodId));
						}
					}
				});

		(((LinearLayout) mGoodListView.getParent()))
				.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Attached to the goods list's parent layout. ACTION_DOWN records y, and
						// an ACTION_UP above it counts as an upward swipe. Every event returns
						// true, so all are consumed.
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							y = event.getY();
							break;
						case MotionEvent.ACTION_UP:
							float touchEndY = event.getY();
							if (touchEndY < y) { // 向上滑动
								// With the header at position 0, the last goods row sits at
								// position equal to the goods count. For example, with
								// total_results 20 and all 20 loaded, positions run 0 to 20 and
								// the last visible position is 20. The category check skips this
								// when the last category is selected.
								if (mGoodListView.getRefreshableView()
										.getLastVisiblePosition() == total_results
										&&secondLevel.size()!=currentItemPosition+1) {
									if(isFirstArriveBottom){
										ToastUtils.showMessage("上拉进入下一级分类");
										isFirstArriveBottom= false ;
										break;
									}
									
									// Advances first and then checks bounds; past the last index
									// nothing is loaded, and the incremented index is kept.
									currentItemPosition ++ ;
									
									if(isLastCategory()) break ;
									
									mListView.getOnItemClickListener().onItemClick(mListView, null, currentItemPosition, IS_SCROLL_USE); 
								}
							}
						}
						return true;
					}
				});
		mGoodListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// Load-more check on scroll idle. With 10 of 25 goods loaded, rows span positions
				// 0 to 10, so a last visible position of 10 is at least the count of 10, and 10 <
				// 25 calls onRefreshMore, which asks for page mPageNum + 1.
				if (scrollState == 0) {
					if (mGoodListView.getRefreshableView()
							.getLastVisiblePosition() >= mGoodAdapter
							.getCount()&&!isLoadingMore) {// 0.停止滑动，1：正在拖动，2：惯性滑动。
						if (mGoodAdapter.getCount() < total_results) {
							isLoadingMore = true;
							if (mOnRefreshListener != null) {
								mOnRefreshListener.onRefreshMore();
							}
						}

					}

				}
				
				
				// Runs on the same idle event as the load-more block above, so reaching the last
				// row of a fully loaded category either shows the hint or advances the category.
				if (scrollState == 0) {
					if (mGoodListView.getRefreshableView()
							.getLastVisiblePosition() == total_results ) {
						
						if(isFirstArriveBottom){
							ToastUtils.showMessage("上拉进入下一级分类");
							isFirstArriveBottom= false ;
						}else{
							
							currentItemPosition ++ ;
							// With three categories and currentItemPosition at 2, the increment
							// gives 3, which is past index 2, so this returns without loading.
							if(isLastCategory()) return ;
							
							mListView.getOnItemClickListener().onItemClick(mListView, null, currentItemPosition, IS_SCROLL_USE); 
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
			}
		});
		// Pull-down reloads page 1, and onRefreshMore continues from the current page. The scroll
		// listener above also calls onRefreshMore directly.
		mOnRefreshListener = new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadNextPage(0);
			}

			@Override
			public void onRefreshMore() {
				loadNextPage(mPageNum);
			}

		};
		mGoodListView.setOnRefreshListener(mOnRefreshListener);

	}
	
	
	/**
	 * True once currentItemPosition is past the last index of the category list as cached in
	 * onCreate; for a list of 4, index 4 or more is last.
	 */
	private boolean isLastCategory() {
		if(currentItemPosition > secondLevelSize-1) {
			return true ;
		}
		return false ;
	}
	
	
	

	/**
	 * Routes a good by its package_confirm value. "1" opens code 259 with the good id, while "2"
	 * and "3" both open code 777 with the whole GoodInfo serialized. Any other value does nothing.
	 */
	public void isTaoCanGoods(GoodInfo good) {
		if ("1".equals(good.package_confirm)) {
			startActivity(AgentActivity
					.createIntent(mActivity, 259).putExtra(
							"com.jalvador.westore.EXTRA_CLASS_ID", good.goodId));

		} else if ("2".equals(good.package_confirm)) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("GoodInfo", good);
			startActivity(AgentActivity
					.createIntent(mActivity, 777)
					.putExtras(bundle));

		} else if ("3".equals(good.package_confirm)) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("GoodInfo", good);
			startActivity(AgentActivity.createIntent(mActivity,
			777).putExtras(bundle));
		}

	}

	/**
	 * Appends goods to goodInfoArray and does not clear it, since page-1 clearing happens in
	 * task_response. Each item needs a non-empty skus array, whose first entry supplies price, sku
	 * id, quantity, market price and store.
	 */
	private void loadLocalGoods(JSONObject data_json) {
		JSONArray array = data_json.optJSONArray("item");
		if (array != null && array.length() > 0) {
			int index;
			for (index = 0; index < array.length(); ++index) {
				GoodInfo good = new GoodInfo();
				good.goodId = array.optJSONObject(index).optString("iid");
				good.package_confirm = array.optJSONObject(index).optString(
						"package_confirm");
				good.is_package = array.optJSONObject(index).optString(
						"is_package");
				good.iconImage = array.optJSONObject(index).optString(
						"ipad_image_url");
				good.title = array.optJSONObject(index).optString("title");
				good.unit = array.optJSONObject(index).optString("unit");
				good.detail = array.optJSONObject(index).optString("detail");
				good.price = array.optJSONObject(index).optJSONArray("skus")
						.optJSONObject(0).optString("price");
				good.skuId = array.optJSONObject(index).optJSONArray("skus")
						.optJSONObject(0).optString("sku_id");
				good.brief = array.optJSONObject(index).optString("brief");
				good.feature = array.optJSONObject(index).optString("feature");
				good.isFaved = array.optJSONObject(index).optBoolean("is_faved");
				good.comboQuantity = array.optJSONObject(index)
						.optJSONArray("skus").optJSONObject(0)
						.optString("quantity");
				good.marketPrice = array.optJSONObject(index)
						.optJSONArray("skus").optJSONObject(0)
						.optString("market_price");
				good.store = array.optJSONObject(index).optJSONArray("skus")
						.optJSONObject(0).optString("store");
				good.explain = array.optJSONObject(index).optString("explain");
				goodInfoArray.add(good);
			}
			// The video block is read only when the page has items. A missing video object leaves
			// the URL empty, which makes showVideoTop hide the header.
			JSONObject video_json = data_json.optJSONObject("video");
			String video_url = "";
			String title = "";
			String source = "";
			String pic_url = "";
			if (video_json != null) {
				video_url = video_json.optString("video_url");
				title = video_json.optString("title");
				source = video_json.optString("source");
				pic_url = video_json.optString("small_url");
			}
			showVideoTop(video_url, title, source, pic_url);
		}
	}

	/**
	 * An empty URL hides the header if shown. Otherwise it fills title, source and image, shows
	 * the header, and makes the image open code 407 with the video URL.
	 */
	private void showVideoTop(final String videoUrl, String title,
			String from, String picUrl) {
		if (!"".equals(videoUrl)) {
			mVideoTitle.setText(title);
			mVideoFrom.setText(from);
			ImageLoader2.displayImage(picUrl, mVideoImage);
			if (mVideoTopRl.getVisibility() == View.GONE) {
				mVideoTopRl.setVisibility(View.VISIBLE);
			}
			mVideoImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(AgentActivity.createIntent(mActivity,
                            407).putExtra(
                            "com.jalvador.westore.EXTRA_DATA", videoUrl));
				}
			});
		} else if (mVideoTopRl.getVisibility() == View.VISIBLE) {
			mVideoTopRl.setVisibility(View.GONE);
		}
	}

	/**
	 * start is the number of pages already loaded, so 0 means reload from page 1.
	 */
	private void loadNextPage(int start) {
		if (null != mTask) {
			if (mTask.running) {
				isLoadingMore = false;
				// A running request is cancelled only on a reload from page 1. A load-more leaves
				// it running and starts no other task.
				if (start == 0) {
					mTask.cancel(true);
				} else {
					return;
				}
			}
		}
		mPageNum = start + 1;
		// A first-page load hides the old video header and shows the refresh indicator, which
		// task_response clears with onRefreshComplete.
		if (mPageNum == 1) {
			if (mVideoTopRl.getVisibility() == View.VISIBLE) {
				mVideoTopRl.setVisibility(View.GONE);
			}
			mGoodListView.setRefreshing();
		}
		// A new RequestTask is stored in mTask each time so the next call can check whether it is
		// still running. GetGoodsTask reads mPageNum and mSelectedTopLevelId when it builds the
		// request.
		mTask = new RequestTask();
		TaskExecutor.execute(mTask, new GetGoodsTask());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar.setShowTitleBar(false);

		// Categories come from a JSON array string stored in the arguments under the key named by
		// intent_key_serializable. On a parse error the list keeps whatever was added before it.
		secondLevel = new ArrayList<JSONObject>();
		try {
			JSONArray subLevels = new JSONArray(getArguments().getString(
					mActivity.getString(R.string.intent_key_serializable)));
			for (int i = 0; i < subLevels.length(); i++) {
				secondLevel.add(subLevels.getJSONObject(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Cached once here; isLastCategory compares against this value rather than the live list
		// size.
		secondLevelSize = secondLevel.size() ;
		mLoginedUser = AgentApplication.requestManagerOf(mActivity);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume reloads page 1 of the selected category, replacing the goods shown.
		if (!"-1".equals(mSelectedTopLevelId)) {
			loadNextPage(0);
		}
	}

	public class GetGoodsTask implements RequestListener {

		private GetGoodsTask() {
		}

		@Override
		public ApiRequest task_request() {
			// mobileapi.goods.get_all_list
			ApiRequest request = new ApiRequest(
					"mobileapi.goods.get_all_list")
					.addParam("page_no", String.valueOf(mPageNum))
					.addParam("cat_id", mSelectedTopLevelId)
					.addParam("son_object", "json");
			return request;
		}

		@Override
		public void task_response(String data_json) {
			try {
				hideLoadingDialog_mt();
				mGoodListView.onRefreshComplete();
				JSONObject json_obj = new JSONObject(data_json);
				if (mPageNum == 1) {
					goodInfoArray.clear();
				}
				if (ResponseChecker.checkResult(mActivity, json_obj)) {
					JSONObject sonJson = json_obj.optJSONObject("data");
					// Updated before any items are parsed, so load-more and category advance
					// compare against the latest server total.
					total_results = sonJson.optInt("total_results");

					JSONObject son_json_object = sonJson
							.optJSONObject("items");
					if (son_json_object != null
							&& son_json_object.length() > 0) {
						JSONArray son_json_array = son_json_object
								.optJSONArray("item");
						if (son_json_array != null
								&& son_json_array.length() > 0) {
							loadLocalGoods(son_json_object);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				isLoadingMore = false;
			}
			mGoodAdapter.notifyDataSetChanged();
		}

	}
	/**
	 * Shows category icons. The selected category uses "picture2" and the others "picture". When
	 * "picture" does not contain "http", the image is cleared even for the selected category.
	 */
	public class SocendLevelAdapter extends BaseAdapter {

		private Resources res = mActivity.getResources();

		@Override
		public int getCount() {
			return secondLevel == null ? 0 : secondLevel.size();
		}

		@Override
		public JSONObject getItem(int position) {
			return secondLevel.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Recycled views are reused; only the image is rebound for the current position.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.fragment_eat_gridview_item, null);
			}
			ImageView img = (ImageView) convertView
					.findViewById(R.id.gridview_item_image);

			JSONObject item = getItem(position);
			if (item == null) {
				return convertView;
			}
			boolean isSelected = TextUtils.equals(mSelectedTopLevelId,
					item.optString("cat_id"));
			if (!item.optString("picture").contains("http")) {
				img.setImageBitmap(null);
			} else {
				if (isSelected) {
					ImageLoader2.displayImage(item.optString("picture2"), img);
				} else {
					ImageLoader2.displayImage(item.optString("picture"), img);
				}
			}
			return convertView;
		}

	}

	public class GoodAdapter extends BaseAdapter {

		private GoodAdapter() {
		}

		@Override
		public int getCount() {
			return goodInfoArray.size();
		}

		@Override
		public GoodInfo getItem(int position) {
			return goodInfoArray.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final GoodInfo item = getItem(position);
			final String goodStore = item.store;
			// A holder and click listener are created once per inflated row. The listener reads
			// the GoodInfo from the view tag on each click, so a recycled row acts on its current
			// item.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.goods_item_new, null);
				final ViewHolder holder = new ViewHolder();
				holder.rlItemTop = (RelativeLayout) convertView
						.findViewById(R.id.good_item_rl);
				holder.iconImage = (ImageView) convertView
						.findViewById(R.id.good_image_iv);
				holder.titleTextView = (TextView) convertView
						.findViewById(R.id.good_title_tv);
				holder.detailTextView = (TextView) convertView
						.findViewById(R.id.good_details_tv);
				holder.priceTextView = (TextView) convertView
						.findViewById(R.id.good_price_tv);
				holder.briefTextView = (TextView) convertView
						.findViewById(R.id.good_brief_tv);
				holder.addGoodBtton = (ImageView) convertView
						.findViewById(R.id.good_item_add);
				holder.linearLayout = (LinearLayout) convertView
						.findViewById(R.id.linearLayout);
				holder.sign_textview = (TextView) convertView
						.findViewById(R.id.sign_textview);
				holder.good_item_add_linearlayout = (LinearLayout) convertView
						.findViewById(R.id.good_item_add_linearlayout);
				holder.good_item_add_linearlayout
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								final GoodInfo goodInfo = (GoodInfo) v
										.getTag(R.id.tag_object);
								// A store value of "0" blocks the add with a toast, and no request
								// is sent.
								if ("0".equals(goodInfo.store)) {
									ToastUtils
											.showTextToast(getContext(),
													"添加失败，该商品没有库存了");
									return;
								}

								// The fly-to-cart animation runs only while the main tab activity
								// instance exists; the cart request is sent either way.
								if (MainTabFragmentActivity.instance != null) {
									CartAnimator animator = new CartAnimator(
											getActivity());
									animator.animateToTarget(
											holder.addGoodBtton,
											MainTabFragmentActivity.cartTarget);
								}

								if (v.getId() == R.id.good_item_add_linearlayout) {
									String skuId = goodInfo.skuId;
									// Sends the item's quantity plus one with an empty btype. The
									// three-argument constructor leaves specTime at -1, so btype
									// and spec_time are not sent.
									int quantity = goodInfo.quantity + 1;

									AddCartTask addCartTask = new AddCartTask(
											skuId, quantity, "");
									TaskExecutor.execute(new RequestTask(),
											addCartTask);

								}
							}
						});
				convertView.setTag(holder);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();

			// Tags are reset on every bind so that both the row click and the add click see the
			// item now shown.
			convertView.setTag(R.id.tag_object, item);
			holder.good_item_add_linearlayout.setTag(R.id.tag_object, item);
			// A store of "0" shows a different cart icon than in-stock goods.
			if ("0".equals(goodStore)) {
				holder.addGoodBtton
						.setBackgroundDrawable(mActivity.getResources()
								.getDrawable(R.drawable.gou_wu_che_icon));
			} else {
				holder.addGoodBtton
						.setBackgroundDrawable(mActivity.getResources()
								.getDrawable(R.drawable.icon_add_buycart));
			}
			// Goods whose feature is "subscribe" hide the add button, the price and the price
			// sign.
			holder.addGoodBtton
					.setVisibility("subscribe".equals(item.feature) ? View.GONE
							: View.VISIBLE);
			ImageLoader2.displayImage(item.iconImage, holder.iconImage);
			holder.titleTextView.setText(item.title);
			if ("subscribe".equals(item.feature)) {
				holder.priceTextView.setVisibility(View.GONE);
				holder.sign_textview.setVisibility(View.GONE);
			} else {
				holder.priceTextView.setVisibility(View.VISIBLE);
				holder.sign_textview.setVisibility(View.VISIBLE);
				setGoodPriceTextView(holder.priceTextView, item.price);
			}
			// The literal text "null" in explain is shown as empty.
			String explain = "null".equals(item.explain) ? "" : item.explain;
			holder.detailTextView.setText(item.brief);
			holder.briefTextView.setText(item.unit + " " + explain);
			return convertView;
		}

		public class ViewHolder {
			private RelativeLayout rlItemTop;
			private ImageView iconImage;
			private TextView titleTextView;
			private TextView detailTextView;
			private TextView priceTextView;
			private TextView storeTextView;
			private TextView briefTextView;
			private ImageView addGoodBtton;
			private LinearLayout good_item_add_linearlayout;
			private LinearLayout linearLayout;
			private TextView sign_textview;

			private ViewHolder() {
			}
		}
	}

	/**
	 * 处理金额字体大小
	 * 
	 * @param textView
	 * @param s
	 */
	private void setGoodPriceTextView(TextView textView, String s) {
		// Splits the price at its first dot: the integer style covers the text before it and the
		// float style covers the dot and the decimals. For "12.50" the dot is at 2, so "12" gets
		// the integer style and ".50" the float style. For "12" the dot becomes the length, 2, and
		// the float span is empty.
		SpannableString ss = new SpannableString(s);
		int dot = s.indexOf(".");
		if (dot < 0) {
			dot = s.length();
		}
		ss.setSpan(
				new TextAppearanceSpan(getContext(),
						R.style.good_money_integer_style), 0, dot,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(
				new TextAppearanceSpan(getContext(),
						R.style.good_money_float_style), dot, s
						.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(ss, TextView.BufferType.SPANNABLE);
	}

	public class AddCartTask implements RequestListener {
		private String product_id;
		private int quantity;
		private String btype;
		/**
		 * -1 marks the three-argument constructor; any other value makes the request also send
		 * btype and spec_time.
		 */
		private int specTime = -1;

		public AddCartTask(String proId, int quantity, String str) {
			this.product_id = proId;
			this.quantity = quantity;
			this.btype = str;
		}

		public AddCartTask(String proId, int quantity, String str, int specTime) {
			this.product_id = proId;
			this.quantity = quantity;
			this.btype = str;
			this.specTime = specTime;
		}

		@Override
		public ApiRequest task_request() {
			// Shows a cancelable loading dialog while the request is built; task_response hides
			// it.
			showCancelableLoadingDialog();
			return specTime == -1 ? new ApiRequest("mobileapi.cart.add")
					.addParam("product_id", product_id)
					.addParam("num", String.valueOf(quantity)) : new ApiRequest(
					"mobileapi.cart.add").addParam("product_id", product_id)
					.addParam("num", String.valueOf(quantity)).addParam("btype", btype)
					.addParam("spec_time", String.valueOf(specTime));

		}

		@Override
		public void task_response(String data) {
			hideLoadingDialog_mt();
			try {
				JSONObject json_object = new JSONObject(data);
				if (ResponseChecker.checkResult(mActivity, json_object)) {
					// After a successful add, the cart list is fetched so the cart badge shows the
					// new total.
					ToastUtils.showToast(mActivity, R.string.add_to_shoping_car_success);
					// 获取购物车的总数量
					TaskExecutor.execute(new RequestTask(),
							new GetCarListData());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public class GetCarListData implements RequestListener {

		private GetCarListData() {
		}

		@Override
		public ApiRequest task_request() {
			return new ApiRequest("mobileapi.cart.get_list_group_by_tip");
		}

		/**
		 * Copies data.goods_subtotal into the shared ResponseChecker.cartCount and pushes it to
		 * the main tab activity when an instance exists. The loading dialog is hidden at the start
		 * and again in finally.
		 */
		@Override
		public void task_response(String data) {
			hideLoadingDialog_mt();
			JSONObject mJsonObject;
			try {
				mJsonObject = new JSONObject(data);
				if (ResponseChecker.checkResult(mActivity, mJsonObject)) {
					JSONObject sonJson = mJsonObject.optJSONObject("data");
					int goods_subtotal = sonJson.optInt("goods_subtotal");
					ResponseChecker.cartCount = goods_subtotal;
					if (MainTabFragmentActivity.instance != null) {
						MainTabFragmentActivity.instance.setCartCount(ResponseChecker.cartCount);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				hideLoadingDialog_mt();
			}

		}

	}

}
