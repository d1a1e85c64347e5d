package com.drararia.westore.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.zjsjtz.ecstore.R;

import app.home.TaskExecutor;

/**
 * <p>ListPopupWindow anchors itself to a host view and displays a list of choices.
 */
public class ListPopupWindow implements OnDismissListener {

	/**
	 * ListPopupWindow anchors to a view and shows a list of choices. The list and its container
	 * are built lazily on the first show() and thrown away on dismiss(), so setters that feed
	 * computeHeight (header, divider, background, force focus) take effect from the next show
	 * after a dismiss.
	 */
	private Context context;
	/**
	 * <p>The provided popup window instance for displaying the list popup.</p>
	 */
	private PopupWindow popupWindow;
	private ListAdapter adapter;
	private OnDismissListener dismissListener;
	private OnItemClickListener itemClickListener;
	private OnItemSelectedListener itemSelectedListener;
	private DataSetObserver dataSetObserver;

	private DropDownListView dropDownList;

	private Drawable dividerDrawable;
	private Drawable backgroundDrawable;
	private View headerView;
	private int headerPosition;

	private View anchorView;

	/** Whether or not touch events outside the popup should dismiss it */
	private boolean touchOutsideDisabled = false;
	private boolean touchOutsideLocked = false;

	/** Largest number of visible list entries for which the popup is expanded */
	public int maxDropDownItems = Integer.MAX_VALUE;

	public final int needsInputMethod = 1;
	public final int gravity = Gravity.NO_GRAVITY;

	public final int fillParent = ViewGroup.LayoutParams.FILL_PARENT;
	public final int wrapContent = ViewGroup.LayoutParams.WRAP_CONTENT;

	private boolean forceFocusable;
	private int maxWidth;
	private final ExpandRunnable expandRunnable = new ExpandRunnable();
	private final TouchDismissListener touchInterceptor = new TouchDismissListener();
	private Handler handler = new Handler();
	private Rect tempRect = new Rect();
	private final ScrollListener scrollListener = new ScrollListener();
	private final LayoutRunnable layoutRunnable = new LayoutRunnable();

	/**
	 * Dismisses the popup when the broadcast orientation differs from the last one seen.
	 * restoreAfterDismiss is cleared first so onDismiss forwards to dismissListener instead of
	 * scheduling a re-show. lastOrientation starts at -1, so the first broadcast carrying any
	 * other value dismisses.
	 */
	private BroadcastReceiver orientationReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.mxzrct.frame.action.ACTION_SCREEN_ORINET_CHANGED".equals(intent.getAction())) {
				int orinet = intent.getIntExtra(
						"com.mxzrct.frame.EXTRA_ORIENTATION", -1);
				if (lastOrientation != orinet) {
					lastOrientation = orinet;
					restoreAfterDismiss = false;
					dismiss();
				}
			}
		}
	};
	private int lastOrientation = -1;

	private Runnable showWhenAttachedRunnable = new Runnable() {
		public void run() {
			View view = getAnchorView();
			if (view != null && view.getWindowToken() != null) {
				show();
			}
		}
	};

	private boolean restoreAfterDismiss = false;

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            The context to use.
	 * @param attrs
	 *            The attributes to use for the popup window style.
	 * @param defStyle
	 *            The default style for the popup window.
	 */
	public ListPopupWindow(Context context, AttributeSet attrs, int defStyle) {
		this.context = context;
		popupWindow = new PopupWindow(context, attrs, defStyle);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

		final Resources resources = this.context.getResources();
		final DisplayMetrics metrics = resources.getDisplayMetrics();
		// The width cap is the larger of half the screen and the dimension resource. For example,
		// on a 1080 px wide screen it is 540 px unless the resource is larger.
		maxWidth = Math.max(metrics.widthPixels / 2,
				resources.getDimensionPixelSize(R.dimen.menu_popup_maxwidth));

		backgroundDrawable = resources
				.getDrawable(R.drawable.popupwindow_full_holo_light);
		dividerDrawable = resources
				.getDrawable(R.drawable.popupwindow_divider_holo_light);
	}

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            The context to use.
	 * @param attrs
	 *            The attributes to use for the popup window style.
	 */
	public ListPopupWindow(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            The context to use.
	 */
	public ListPopupWindow(Context context) {
		this(context, null, 0);
	}

	/**
	 * Sets the view relative to which this popup is positioned when shown.
	 * 
	 * @param view
	 *            the view which will host this window
	 */
	public void setAnchorView(View view) {
		anchorView = view;
	}

	/**
	 * Sets the animation style of this window.
	 * 
	 * @param resId
	 *            the animation style resource
	 */
	public void setAnimationStyle(int resId) {
		popupWindow.setAnimationStyle(resId);
	}

	/**
	 * <p>
	 * Set a drawable to be used as a divider between items.
	 * </p>
	 * 
	 * @param resId
	 *            drawable resource that will divide each list item
	 */
	public void setDividerResource(int resId) {
		dividerDrawable = context.getResources().getDrawable(resId);
	}

	/**
	 * <p>
	 * Set a drawable to be used as a divider between items.
	 * </p>
	 * 
	 * @param divider
	 *            {@link Drawable} that will divide each list item
	 */
	public void setDivider(Drawable divider) {
		dividerDrawable = divider;
	}

	/**
	 * Set whether touches outside the popup are ignored instead of
	 * dismissing it.
	 * 
	 * @param outsideTouchable
	 *            true to ignore touches outside the popup
	 */
	public void setTouchOutsideDisabled(boolean outsideTouchable) {
		touchOutsideDisabled = outsideTouchable;
	}

	public void setTouchOutsideLocked(boolean locked) {
		touchOutsideLocked = locked;
	}

	/**
	 * Sets a drawable to be used as the background of the popup's list.
	 * 
	 * @param resId
	 */
	public void setBackgroundResource(int resId) {
		backgroundDrawable = context.getResources().getDrawable(resId);
	}

	/**
	 * Sets a drawable to be used as the background of the popup's list.
	 * 
	 * @param drawable
	 */
	public void setBackground(Drawable drawable) {
		backgroundDrawable = drawable;
	}

	public void setMaxDropDownItems(int maxDropDownItems) {
		this.maxDropDownItems = maxDropDownItems;
	}

	/**
	 * <p>
	 * Marks the drop-down as force focusable and sets whether the popup
	 * window is focusable.
	 * </p>
	 * 
	 * @param forceFocusable
	 */
	public void setForceFocusable(boolean forceFocusable) {
		this.forceFocusable = true;
		popupWindow.setFocusable(forceFocusable);
	}

	/**
	 * Sets a listener to receive events when the list popup window is
	 * dismissed.
	 * 
	 * @param listener
	 */
	public void setDismissListener(OnDismissListener listener) {
		dismissListener = listener;
	}

	/**
	 * Sets a listener to receive events when a list item is clicked.
	 * 
	 * @param click
	 *            Listener to register
	 * @see ListView#setOnItemClickListener(OnItemClickListener)
	 */
	public void setOnItemClickListener(OnItemClickListener click) {
		itemClickListener = click;
	}

	/**
	 * Sets a listener to receive events when a list item is selected.
	 * 
	 * @param itemSelected
	 *            Listener to register
	 * @see ListView#setOnItemSelectedListener(OnItemSelectedListener)
	 */
	public void setOnItemSelectedListener(OnItemSelectedListener itemSelected) {
		itemSelectedListener = itemSelected;
	}

	public void setHeaderPosition(int headerPosition) {
		this.headerPosition = headerPosition;
	}

	/**
	 * <p>
	 * Sets a header view shown above or below the list.
	 * </p>
	 * 
	 * @param footer
	 */
	public void setHeaderView(View footer) {
		// A header that is currently attached must be detached from its old container before it
		// can be added to a new one.
		boolean shown = isShowing();

		if (shown) {
			dismiss();
		}

		headerView = footer;
		if (shown) {
			show();
		}
	}

	/**
	 * Sets the adapter that provides the data and the views to represent the
	 * data in this popup window.
	 * 
	 * @param adapter
	 *            The adapter to use to create this window's content.
	 */
	public void setAdapter(ListAdapter adapter) {
		// One observer is created and reused. It is unregistered from the previous adapter before
		// the swap, so the old adapter can no longer trigger show() or dismiss(). A null adapter
		// is accepted and passed on to the list.
		if (dataSetObserver == null) {
			dataSetObserver = new AdapterObserver();
		} else if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataSetObserver);
		}
		this.adapter = adapter;

		if (this.adapter != null) {
			adapter.registerDataSetObserver(dataSetObserver);
		}

		if (dropDownList != null) {
			dropDownList.setAdapter(this.adapter);
		}
	}

	/**
	 * Set the currently selected list item inside this popup.
	 * 
	 * @param position
	 *            Index (starting at 0) of the data item to be selected.
	 */
	public void setSelection(int position) {
		// Only acts while showing. Clearing touchModeActive makes a focus-locked list report
		// non-touch mode, so the selection is drawn.
		DropDownListView list = dropDownList;
		if (isShowing() && null != list) {
			list.touchModeActive = false;
			list.setSelection(position);
			if (list.getChoiceMode() != ListView.CHOICE_MODE_NONE) {
				list.setItemChecked(position, true);
			}
		}
	}

	/**
	 * Sets the soft input mode of the popup window.
	 * 
	 * @param mode
	 */
	public void setInputMethodMode2(int mode) {
		popupWindow.setSoftInputMode(mode);
	}

	/**
	 * Show the popup list. Does nothing if the list is already showing.
	 */
	public void show() {
		// Preconditions: an anchor view and an adapter must be set. getLocationOnScreen and
		// measureContentWidth both dereference them.
		if (popupWindow.isShowing())
			return;

		// computeHeight must run first because it creates dropDownList, which every later step
		// uses.
		int measuredHeight = computeHeight();

		View anchor = getAnchorView();
		int[] locs = new int[2];
		anchor.getLocationOnScreen(locs);
		Rect anchorRect = new Rect(locs[0], locs[1], locs[0] + anchor.getWidth(), locs[1] + anchor.getHeight());
		int xOffset = anchorRect.left;
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		final int screenWidth = metrics.widthPixels;
		final int screenHeight = metrics.heightPixels;
		int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, metrics);
		int yOffset = 0;
		// Opens on the side with more room. For example, with a 1920 px screen and an anchor
		// spanning 1500..1600, there are 1500 px above and 320 px below, so the popup opens above.
		// The available height is then 1500 minus the 30dp margin, which is 1410 px at density 3.
		boolean isShowOnabove = anchorRect.top > screenHeight - anchorRect.bottom;
		int height = isShowOnabove ? anchorRect.top : screenHeight - anchorRect.bottom;
		height -= margin;

		PopupWindow popup = popupWindow;
		popup.setOnDismissListener(this);

		dropDownList.setVerticalScrollBarEnabled(false);
		dropDownList.measure(screenWidth, height);
		// The list's own measurement replaces the value returned by computeHeight.
		measuredHeight = dropDownList.getMeasuredHeight();
		final int contentWidth = measureContentWidth(adapter);

		popup.setBackgroundDrawable(new BitmapDrawable());
		// The window is never taller than the space available on the chosen side.
		int windowHeight = Math.min(height, measuredHeight);
		popup.setHeight(windowHeight);
		int windowWidth = Math.min(contentWidth, maxWidth);
		popup.setWidth(windowWidth);
		popup.setAnimationStyle(isShowOnabove ? R.style.menu_animations_popup
				: R.style.menu_animations_popdown);
		ViewGroup.LayoutParams lp = dropDownList.getLayoutParams();
		lp.width = Math.min(contentWidth, maxWidth);
		lp.height = popup.getHeight();
		dropDownList.setLayoutParams(lp);
		int padding = context.getResources().getDimensionPixelSize(
				R.dimen.PaddingMedium);
		// When shown above, the window's bottom edge sits on the anchor's top edge. When shown
		// below, its top edge sits on the anchor's bottom edge.
		yOffset = isShowOnabove ? anchorRect.top - popup.getHeight() : anchorRect.bottom;
		// If the window would reach the right screen edge and fits left of the anchor's right
		// edge, it is right-aligned to the anchor minus padding. Otherwise it is centered on the
		// anchor when that keeps x positive, and failing that it is left-aligned with the anchor.
		// Example: screen 1080, anchor 900..1000, width 400, padding 24 gives 900+400+24 >= 1080,
		// so x = 1000-400-24 = 576.
		xOffset = (anchorRect.left + popup.getWidth() + padding) >= screenWidth
				&& anchorRect.right > popup.getWidth() ? anchorRect.right - popup.getWidth() - padding
				: (anchorRect.centerX() > popup.getWidth() / 2 ? anchorRect.left
						+ anchorRect.width() / 2 - popup.getWidth() / 2 : xOffset);

		PopupWindow popupWindow = popup;
		popupWindow.setTouchInterceptor(touchInterceptor);
		// Outside touches dismiss the popup only when neither the locked flag nor the disabled
		// flag is set.
		popup.setOutsideTouchable(!touchOutsideLocked && !touchOutsideDisabled);
		dropDownList.setSelection(ListView.INVALID_POSITION);

		popup.showAtLocation(anchor, Gravity.NO_GRAVITY, xOffset, yOffset);
		if (!forceFocusable || dropDownList.isInTouchMode()) {
			refreshLayout();
		}

		if (forceFocusable == false) {
			handler.post(layoutRunnable);
		}

		// The receiver is registered on every show. dismiss() unregisters it.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.mxzrct.frame.action.ACTION_SCREEN_ORINET_CHANGED");
		context.registerReceiver(orientationReceiver, filter);
	}
	
	public void refreshLayout() {
		DropDownListView list = dropDownList;
		if (list != null) {
			list.touchModeActive = true;
			list.requestLayout();
		}
	}

	/**
	 * Posts a task that shows the popup once its anchor view is attached to a
	 * window.
	 */
	public void postShow() {
		// showWhenAttachedRunnable is created with this instance and recreated in computeHeight.
		// It shows only if the anchor has a window token.
		handler.post(showWhenAttachedRunnable);
	}

	/**
	 * Dismiss the popup window.
	 */
	public void dismiss() {
		// Order matters here. The receiver is unregistered first, and popupWindow.dismiss() then
		// calls onDismiss. The header is detached so a later build can add it to a new container.
		// Nulling the list forces the next show() to rebuild it.
		TaskExecutor.unregisterReceiver(context, orientationReceiver);
		popupWindow.dismiss();
		removeHeaderView();
		popupWindow.setContentView(null);
		dropDownList = null;
		handler.removeCallbacks(expandRunnable);
	}

	/**
	 * <p>
	 * Builds the popup window's content if it does not exist yet and returns
	 * the height the popup should have.
	 * </p>
	 * 
	 * @return the content's height
	 */
	private int computeHeight() {
		// Builds the list and its container on first use and returns the header height plus the
		// list height plus the background padding. On later calls it only recomputes from the
		// existing views.
		int retval = 0;

		if (null == dropDownList) {
			Context context = this.context;

			showWhenAttachedRunnable = new Runnable() {
				public void run() {
					View view = getAnchorView();
					if (view != null && view.getWindowToken() != null) {
						show();
					}
				}
			};

			// The list locks its reported focus only when the popup is not force focusable.
			dropDownList = new DropDownListView(context, !forceFocusable);
			dropDownList.setLayoutParams(new android.view.ViewGroup.LayoutParams(fillParent, fillParent));

			dropDownList.setSelector(R.drawable.transparent);
			dropDownList.setBackgroundDrawable(backgroundDrawable);
			dropDownList.setDivider(dividerDrawable);
			dropDownList.setDividerHeight(1);
			dropDownList.setFocusable(true);
			dropDownList.setAdapter(adapter);
			dropDownList.setFocusableInTouchMode(true);

			dropDownList.setOnScrollListener(scrollListener);
			dropDownList.setOnItemClickListener(itemClickListener);
			if (itemSelectedListener != null) {
				dropDownList.setOnItemSelectedListener(itemSelectedListener);
			}
			dropDownList.setOnItemSelectedListener(new OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					if (position != -1) { // Dismiss the list selection
											// highlight
						DropDownListView list = dropDownList;
						if (list != null) {
							list.touchModeActive = false;
						}
					}
					if (itemSelectedListener != null) {
						itemSelectedListener.onItemSelected(parent, view, position, id);
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					if (itemSelectedListener != null) {
						itemSelectedListener.onNothingSelected(parent);
					}
				}
			});

			retval = 0;
			View views = dropDownList;
			View hdrView = headerView;
			if (hdrView != null) {
				LinearLayout hdrContainer = new LinearLayout(context);
				hdrContainer.setOrientation(LinearLayout.VERTICAL);
				// Height 0 with weight 1 makes the list take whatever space the header leaves.
				LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, 0, 1);

				// headerPosition 0 puts the header above the list and 1 puts it below. Any other
				// value adds neither view, which leaves the container empty.
				if (headerPosition == 0) {
					hdrContainer.addView(hdrView);
					hdrContainer.addView(views, lp);
				} else if (headerPosition == 1) {
					hdrContainer.addView(views, lp);
					hdrContainer.addView(hdrView);
				}

				hdrView.measure(MeasureSpec.makeMeasureSpec(hdrView.getWidth(), MeasureSpec.AT_MOST),
						MeasureSpec.UNSPECIFIED);
				// This cast relies on the header having been added to the LinearLayout above,
				// which gives it LinearLayout params.
				lp = (android.widget.LinearLayout.LayoutParams) hdrView.getLayoutParams();
				retval += hdrView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

				views = hdrContainer;
			} else {
				LinearLayout hdrContainer = new LinearLayout(context);
				hdrContainer.setOrientation(LinearLayout.VERTICAL);
				LayoutParams lp = new LayoutParams(0, LayoutParams.FILL_PARENT);
				hdrContainer.addView(views, lp);
				views = hdrContainer;
			}

			popupWindow.setContentView(views);
		} else {
			// Reuses the header's last measurement and margins without measuring again.
			if (headerView != null) {
				LayoutParams lp = (LinearLayout.LayoutParams) headerView.getLayoutParams();
				retval += headerView.getMeasuredHeight() + lp.topMargin;
				retval += lp.bottomMargin;
			}
		}

		Drawable background2 = popupWindow.getBackground();
		int padding2 = 0;
		if (background2 != null) {
			background2.getPadding(tempRect);
			padding2 = tempRect.top + tempRect.bottom;
		}

		int listContent = dropDownList.getMeasuredHeight();

		// An unmeasured or empty list contributes neither its height nor the background padding.
		if (listContent > 0) {
			retval += padding2 + listContent;
		}

		return retval;
	}

	/**
	 * Returns the widest item measured with unbounded specs, or 0 for an empty adapter. A recycled
	 * item view is reused only while consecutive positions share a view type.
	 */
	private int measureContentWidth(ListAdapter adapter) {
		FrameLayout mMeasureParent = new FrameLayout(context);
		View itemView = null;
		int itemType = 0;

		int width = 0;

		int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED);
		int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED);

		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			int positionType = adapter.getItemViewType(i);
			if (positionType != itemType) {
				itemType = positionType;
				itemView = null;
			}

			itemView = adapter.getView(i, itemView, mMeasureParent);
			itemView.measure(widthMeasureSpec, heightMeasureSpec);

			width = Math.max(width, itemView.getMeasuredWidth());
		}

		return width;
	}

	private void removeHeaderView() {
		if (headerView != null) {
			ViewParent viewParent = headerView.getParent();
			if (viewParent instanceof ViewGroup) {
				ViewGroup vg = (ViewGroup) viewParent;
				vg.removeView(headerView);
			}
		}
	}

	/**
	 * <p>
	 * Returns the anchor associated with the popup window.
	 * </p>
	 * 
	 * @return The view used by the PopupWindow to anchor its location.
	 */
	public View getAnchorView() {
		return anchorView;
	}

	/**
	 * @return The animation style of the popup window.
	 */
	public int getAnimationStyle() {
		return popupWindow.getAnimationStyle();
	}

	/**
	 * Returns the background drawable that will be used for the window.
	 * 
	 * @return a Drawable
	 */
	public Drawable getBackground() {
		return popupWindow.getBackground();
	}

	/**
	 * <p>
	 * Returns an instance of {@link android.widget.ListView} used to display
	 * the contents of the popup window.
	 * </p>
	 * 
	 * @return a {@link android.widget.ListView} instance
	 */
	public ListView getListView() {
		return dropDownList;
	}

	/**
	 * @return the position at which the header will appear in the list
	 */
	public int getHeaderPosition() {
		return headerPosition;
	}

	@Override
	public void onDismiss() {
		// When a restore is pending, the popup is shown again after 200 ms and the dismiss
		// listener is not told. Otherwise the listener is notified.
		dismiss();
		if (restoreAfterDismiss) {
			restoreAfterDismiss = false;
			handler.postDelayed(new DelayedShowTask(), 200);
		} else if (dismissListener != null) {
			dismissListener.onDismiss();
		}
	}

	public class DelayedShowTask implements Runnable {
		public void run() {
			show();
		}
	}

	/**
	 * Get the currently selected list item.
	 * 
	 * @return The currently selected item, or null if the popup is not
	 *         showing.
	 */
	public Object getSelectedItem() {
		if (!isShowing()) {
			return null;
		}
		return dropDownList.getSelectedItem();
	}

	/**
	 * Get the row id of the currently selected list item.
	 * 
	 * @return The row id of the currently selected item
	 */
	public long getSelectedItemId() {
		if (!isShowing()) {
			return Long.MIN_VALUE;
		}
		return dropDownList.getSelectedItemId();
	}

	/**
	 * Get the position of the currently selected list item.
	 * 
	 * @return The position of the currently selected item within the adapter's
	 *         data set
	 */
	public int getSelectedItemPosition() {
		if (!isShowing()) {
			return AdapterView.INVALID_POSITION;
		}
		return dropDownList.getSelectedItemPosition();
	}

	/**
	 * Get the currently selected view. This can only be called when
	 * {@link #isShowing()} returns true. The top-most view can be null (for
	 * example, when the drop down list is empty).
	 * 
	 * @return the currently selected view
	 */
	public View getSelectedView() {
		if (!isShowing()) {
			return null;
		}
		return dropDownList.getSelectedView();
	}

	/**
	 * @return The soft input mode of the popup window.
	 */
	public int getInputMethodMode() {
		return popupWindow.getSoftInputMode();
	}

	public boolean isTouchOutsideDisabled() {
		return this.touchOutsideDisabled;
	}

	public boolean isForceFocusable() {
		return this.forceFocusable;
	}

	/**
	 * @return true if the popup is currently showing, false otherwise.
	 */
	public boolean isShowing() {
		return popupWindow.isShowing();
	}

	/**
	 * Perform an item click operation on the specified list adapter position.
	 * 
	 * @param position
	 *            Adapter position for performing the click
	 * @return true if the click action could be performed, false if not. (e.g.
	 *         if the popup was not showing, this method would return false.)
	 */
	public boolean performItemClick(int position) {
		// Returns true whenever the popup is showing, even with no click listener. child is null
		// when the position is scrolled out of view.
		if (isShowing()) {
			if (itemClickListener != null) {
				DropDownListView list = dropDownList;
				final View child = list.getChildAt(position -
						list.getFirstVisiblePosition());
				final ListAdapter adapter = list.getAdapter();
				itemClickListener.onItemClick(list, child, position, adapter.getItemId(position));
			}
			return true;
		}
		return false;
	}

	/**
	 * This ListView can claim focus and touch mode so it draws its selection inside a popup that
	 * does not hold real focus. focusLocked is set from !forceFocusable.
	 */
	public static class DropDownListView extends ListView {
		/** Whether the list always reports itself as focused. */
		private boolean focusLocked;
		private static final int TRANSPARENT = 0x00000000;
		/** Whether the list reports touch mode while focus is locked. */
		private boolean touchModeActive;

		/**
		 * Creates a new list view wrapper.
		 * 
		 * @param context
		 *            this view's context
		 */
		public DropDownListView(Context context, boolean focusLocked) {
			super(context, null, android.R.attr.dropDownListViewStyle);
			this.focusLocked = focusLocked;
			super.setCacheColorHint(TRANSPARENT);
		}

		public boolean hasFocus() {
			return focusLocked || super.hasFocus();
		}

		public boolean hasWindowFocus() {
			return focusLocked || super.hasWindowFocus();
		}

		public boolean isFocused() {
			return focusLocked || super.isFocused();
		}

		public boolean isInTouchMode() {
			// && binds tighter than ||, so touchModeActive matters only while focus is locked.
			return focusLocked && touchModeActive || super.isInTouchMode();
		}

		@Override
		public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(heightMeasureSpec, MeasureSpec.AT_MOST));
		}

	}

	/**
	 * Any data change while showing calls show(). Invalidation always dismisses.
	 */
	public class AdapterObserver extends DataSetObserver {
		public void onChanged() {
			if (isShowing()) {
				show();
			}
		}

		public void onInvalidated() {
			dismiss();
		}
	}

	public class LayoutRunnable implements Runnable {
		public void run() {
			refreshLayout();
		}
	}

	/**
	 * Runs when more items exist than are laid out and the laid-out child count is within
	 * maxDropDownItems. It switches the window to not need the input method and calls show().
	 */
	public class ExpandRunnable implements Runnable {

		public void run() {
			if (dropDownList != null && dropDownList.getCount() > dropDownList.getChildCount()
					&& dropDownList.getChildCount() <= maxDropDownItems) {
				popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
				show();
			}
		}
	}

	/**
	 * Consumes ACTION_OUTSIDE and dismisses. All other events pass through.
	 */
	public class TouchDismissListener implements android.view.View.OnTouchListener {
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			if (action == MotionEvent.ACTION_OUTSIDE) {
				ListPopupWindow.this.dismiss();
				return true;
			}
			return false;
		}
	}

	public class ScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// A touch scroll cancels any pending expand and runs it at once. After dismiss() the
			// content view is null, so nothing runs.
			if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
				if (popupWindow.getContentView() != null) {
					handler.removeCallbacks(expandRunnable);
					expandRunnable.run();
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}

	}
}
