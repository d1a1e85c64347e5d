/*
 * Binds BuildingInfo items into rows inflated from item_building. A view holder kept in each row's
 * tag means the five child views are looked up only when the row is first inflated. Each row shows
 * the district name joined to the building name minus its first character, the total and sold
 * counts, the opening date, and an image loaded by ImageLoader2. The list passed in must not be
 * null, because getCount reads its size directly.
 */
package house.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalsavik.bean.buyhouseonline.BuildingInfo;
import com.drararia.westore.ui.CommonTextView;
import com.zjsjtz.ecstore.R;

import image.ImageLoader2;

import java.util.List;

/**
 * 相关描述：卖房展示楼盘信息的listView的Adapter
 */
public class BuildingAdapter extends BaseAdapter {

	private final int layoutType = 1;
	private List<BuildingInfo> buildings;

	private Context context;

	public BuildingAdapter(Context context, List<BuildingInfo> buildings) {
		this.context = context;
		this.buildings = buildings;
	}
	@Override public int getCount() {
		return buildings.size();
	}

	@Override public Object getItem(int i) {
		return buildings.get(i);
	}

	@Override public long getItemId(int i) {
		return i;
	}

	@Override public View getView(int i, View view, ViewGroup parent) {
		BuildingViewHolder holder = null;
		// Only a freshly inflated row gets a new holder; a recycled row returns the holder set on
		// it earlier.
		if (view == null) {
			holder = new BuildingViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_building, null);
			holder.nameText = (CommonTextView) view.findViewById(R.id.buildingInfoNameCommonTextView);
			holder.totalNumText = (CommonTextView) view.findViewById(R.id.totalNumCommonTextView);
			holder.soldNumText = (CommonTextView) view.findViewById(R.id.soldNumCommonTextView);
			holder.openDateText = (CommonTextView) view.findViewById(R.id.openDateTextView);
			holder.buildingImage = (ImageView) view.findViewById(R.id.buildingUrlImageView);

			view.setTag(holder);
		}else {
			holder = (BuildingViewHolder) view.getTag();
		}
		BuildingInfo building = buildings.get(i);

		// A null entry leaves the row's views showing whatever they held before.
		if (building != null) {
			// Example: district "West" and building "A12" give "West12".
			holder.nameText.setText(building.districtName +dropFirstChar(building.buildingName) + "");
			holder.totalNumText.setText("" + building.totalNum + "");
			holder.soldNumText.setText("" + building.soldNum  + "");
			holder.openDateText.setText("" + building.openDate);

			ImageLoader2.display(building.buildingUrl, holder.buildingImage);
		}
		return view;
	}

	/**
	 * Requires a non-empty string, since substring(1) throws on "" and a null source throws as
	 * well.
	 */
	private String dropFirstChar(String source) {
		String target = source.substring(1);
		return target;
	}

	/**
	 * Holds a row's child views; its constructor is private, so only the enclosing adapter creates
	 * it.
	 */
	public class BuildingViewHolder {
		public ImageView buildingImage;
		public CommonTextView nameText;
		public CommonTextView totalNumText;
		public CommonTextView soldNumText;
		public CommonTextView openDateText;

		private BuildingViewHolder() {}
	}
}
