/*
 * RecyclerView adapter that draws one card per HouseUnit. Each card shows the unit's name, a
 * compass icon rotated by the unit's compass value, a floor plan with house-type labels placed
 * over it, a strip of house-type name and area views, and a row of radio buttons, one per floor.
 * On bind, the first floor's plan and house types are shown and the first button is checked.
 * Tapping a floor button rebuilds the plan and the strip from the LouCeng stored in that button's
 * tag. Tapping a label calls the listener given to setListener, which starts as null.
 */
package house.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalsavik.bean.getYangfangBuildingInfo30.HouseType;
import com.jalsavik.bean.getYangfangBuildingInfo30.HouseUnit;
import com.jalsavik.bean.getYangfangBuildingInfo30.LouCeng;
import com.jalvador.westore.AgentApplication;
import com.zjsjtz.ecstore.R;

import android.support.v4.content.ContextCompat;
import image.ImageLoader2;
import app.home.BitmapUtil;
import app.util2.DisplayUtils;

import java.util.List;

/**
 * 相关描述：定义房屋单元的适配器
 */
public class HouseUnitAdapter extends RecyclerView.Adapter<HouseUnitAdapter.HouseUnitViewHolder> {
	private Context context;
	private List<HouseUnit> houseUnits;
	private HouseTypeClickListener listener = null;;
	private String keyword = "";
	private final int mode = 0;

	public HouseUnitAdapter(Context context, List<HouseUnit> houseUnits) {
		this.context = context;
		this.houseUnits = houseUnits;
	}

	public static class HouseUnitViewHolder extends RecyclerView.ViewHolder {

		public ImageView houseTypeImage;
		public ImageView onlineBuildImage;
		public TextView unitNameText;
		public RadioGroup floorGroup;
		public FrameLayout markerLayout;
		public LinearLayout typeLayout;

		public HouseUnitViewHolder(View itemView) {
			super(itemView);
			houseTypeImage = (ImageView) itemView.findViewById(R.id.item_house_type_image);
			onlineBuildImage = (ImageView) itemView.findViewById(R.id.online_build_n);
			unitNameText = (TextView) itemView.findViewById(R.id.item_online_build_unit);
			markerLayout = (FrameLayout) itemView.findViewById(R.id.item_online_build_fl);
			floorGroup = (RadioGroup) itemView.findViewById(R.id.inventory_rg_ll);
			typeLayout = (LinearLayout) itemView.findViewById(R.id.item_type_ll);
		}
	}

	/**
	 * 相关描述： 单个绑定ViewHolder的方法
	 */
	@Override
	public void onBindViewHolder(final HouseUnitViewHolder holder, int position) {
		final HouseUnit unit = houseUnits.get(position);
		final int size = unit.listLouCeng.size();
		holder.unitNameText.setText(unit.houseUnitName);

		// A unit with no floors skips the plan and the strip entirely.
		if (unit.listLouCeng.size() > 0) {
			ImageLoader2.display(unit.listLouCeng.get(0).louCengImageUrl, holder.houseTypeImage);
			holder.typeLayout.removeAllViews();
			// Clearing markerLayout also detaches houseTypeImage, which is then added back as the
			// bottom layer. The removal must come first, because addView throws while the view
			// still has a parent.
			holder.markerLayout.removeAllViews();
			holder.markerLayout.addView(holder.houseTypeImage);
			for (int j = 0; j < unit.listLouCeng.get(0).listhouseType.size(); j++) {
				final HouseType type = unit.listLouCeng.get(0).listhouseType.get(j);
				// Each house type gets both a positioned label on the plan and an entry in the
				// strip; j decides the strip entry's margin.
				addHouseTypeLabel(type, holder.markerLayout);
					addHouseTypeView(type, holder.typeLayout, j);
			}
		}

		// The icon is decoded on every bind. A compassDegree that is not an integer string makes
		// parseInt throw, and an empty one means no rotation.
		Bitmap bitmap = BitmapFactory.decodeResource(AgentApplication.getAppResources(), R.drawable.icon_unit_n);
		if (!TextUtils.isEmpty(unit.compassDegree)) {
			holder.onlineBuildImage.setImageBitmap(BitmapUtil.rotateBitmap(bitmap, Integer.parseInt(unit.compassDegree)));
		} else {
			holder.onlineBuildImage.setImageBitmap(BitmapUtil.rotateBitmap(bitmap, 0));
		}
		// Old buttons are removed first, because the holder may still carry buttons from another
		// unit.
		holder.floorGroup.removeAllViews();
		for (int j = 0; j < size; j++) {
			addFloorButton(unit.listLouCeng.get(j), holder.floorGroup, j, size, holder);
		}
	}

	/**
	 * 相关描述： 创建ViewHolder的方法
	 *
	 * @param viewType  Viewholder的分类
	 */
	@Override
	public HouseUnitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_online_build_yangfang_house, parent, false);
		return new HouseUnitViewHolder(view);
	}

	/**
	 * 添加楼层按钮，点击后切换该楼层的图片和户型
	 */
	private void addFloorButton(LouCeng louceng, RadioGroup group, int index, int size, final HouseUnitViewHolder holder) {
		RadioButton button = (RadioButton) LayoutInflater.from(context).inflate(R.layout.view_ceng_item_online_build, null);
		button.setText(louceng.louCengName + "");
		button.setTag(louceng);
		// Styles the buttons as a segmented control: with size 3, index 0 gets the left selector,
		// 1 the center one and 2 the right one. A single button takes the left one.
		if (index == 0) {
			button.setBackgroundResource(R.drawable.selector_radio_left);
		} else if (index == size - 1) {
			button.setBackgroundResource(R.drawable.selector_radio_right);
		} else {
			button.setBackgroundResource(R.drawable.selector_radio_center);
		}
		// Width 0 with weight 1 shares the group's width equally among the buttons; -1 is a
		// MATCH_PARENT height.
		RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(0, -1, 1);
		button.setLayoutParams(lp);
		group.addView(button);
		// Checked after addView, so the first floor starts selected, matching the plan bound in
		// onBindViewHolder.
		if (index == 0) {
			group.check(button.getId());
		}
		button.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// The floor is taken from the clicked view's tag, which was set to this button's
				// LouCeng.
				LouCeng louceng = (LouCeng) v.getTag();
				holder.typeLayout.removeAllViews();
				holder.markerLayout.removeAllViews();
				// A new ImageView replaces the plan; the holder's houseTypeImage stays detached
				// until the card is bound again.
				addFloorImage(louceng, holder.markerLayout);
				for (int j = 0; j < louceng.listhouseType.size(); j++) {
					final HouseType type = louceng.listhouseType.get(j);
					addHouseTypeLabel(type, holder.markerLayout);
					addHouseTypeView(type, holder.typeLayout, j);
				}
			}
		});
	}

	//添加楼层图片
	private void addFloorImage(final LouCeng louCeng, FrameLayout layout) {
		ImageView floorImage = new ImageView(context);
		floorImage.setScaleType(ImageView.ScaleType.FIT_XY);
		int width = ViewGroup.LayoutParams.MATCH_PARENT;
		// A fixed height of 410 pixels, since ViewGroup.LayoutParams take raw pixel sizes; the
		// width fills the layout.
		int height = 410;
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
		floorImage.setLayoutParams(params);
		layout.addView(floorImage);
		ImageLoader2.display(louCeng.louCengImageUrl, floorImage);
	}

	//添加户型标签，按坐标比例定位
	private void addHouseTypeLabel(final HouseType type, FrameLayout layout) {
		TextView typeLabel = new TextView(context);
		typeLabel.setText(type.iconText);
		typeLabel.setBackgroundResource(R.drawable.icon_unit_circle);
		typeLabel.setGravity(Gravity.CENTER);
		typeLabel.setTextColor(ContextCompat.getColor(context, R.color.white));
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

		int labelWidth = context.getResources().getDimensionPixelOffset(R.dimen.final_34_dp);
		// Coordinates are fractions of the plan area. With a 1080 px screen and a labelWidth of
		// 102 px, layoutWidth is 1080 - 204 = 876, so an x of 0.5 gives a left margin of 438.
		int layoutWidth = (int) DisplayUtils.getScreenWidth() - labelWidth * 2;
		double x = Double.parseDouble(type.getCoordinateX());
		int left = (int) (layoutWidth * x);
		params.leftMargin = left;
		int layoutHeight = context.getResources().getDimensionPixelOffset(R.dimen.final_150_dp);
		double y = Double.parseDouble(type.getCoordinateY());
		// The height comes from the final_150_dp dimension, so at 450 px a y of 0.2 gives a top
		// margin of 90. Non-numeric coordinates make parseDouble throw.
		int top = (int) (layoutHeight * y);
		params.topMargin = top;

		typeLabel.setLayoutParams(params);

		typeLabel.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				listener.onHouseTypeClick(type);
			}
		});


		layout.addView(typeLabel);

	}

	private void addHouseTypeView(HouseType type, LinearLayout typeLayout, int index) {
		View view = LayoutInflater.from(context).inflate(R.layout.view_type_item_online_build_yangfang, null);
		TextView typeText = (TextView) view.findViewById(R.id.view_item_houseType);
		TextView areaText = (TextView) view.findViewById(R.id.view_item_houseArea);
		typeText.setTextColor(ContextCompat.getColor(context, R.color.housetype_textcolor));
		areaText.setTextColor(ContextCompat.getColor(context, R.color.housetype_textcolor));

		String str = type.houseTypeName;

		if (str != null) {
			// Only the part before the first hyphen is shown, with the hyphen put back: "3B-A"
			// shows "3B-", and a name with no hyphen gets one appended. A null name leaves
			// typeText at its layout default, while the area is still set.
			String[] aStrSplit = str.split("-");
			typeText.setText(aStrSplit[0] + "-");
			areaText.setText(type.houseArea + "");
		} else {
			areaText.setText(type.houseArea + "");
		}

		// Width 0 with weight 1 gives each entry an equal share; every entry after the first is
		// pushed 10 px to the right.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -2, 1);
		if (index != 0) {
			params.leftMargin = 10;
		}
		view.setLayoutParams(params);
		typeLayout.addView(view);
	}
	/**
	 * 是否默认楼盘
	 */
	private boolean isDefaultLoupan() {
		if(AgentApplication.currentLouPan.loupanId.equals("1")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 相关描述： 设置ViewHolder个数的方法
	 */
	@Override
	public int getItemCount() {
		return houseUnits.size();
	}

	/**
	 * The stored listener is read at click time, so a new one also serves labels already on
	 * screen.
	 */
	public void setListener(HouseTypeClickListener listener) {
		this.listener = listener;
	}

	public interface HouseTypeClickListener {
		public void onHouseTypeClick(HouseType houseType);
	}



	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
}
