/*
 * Binds the prepare-house LouPan entries into the same item_house_filter row layout, showing the
 * name, a check icon and a divider. A selected entry gets icon_checked and the order_detail_text4
 * color. Any other entry is reset to the drawable, text colors and divider params captured in the
 * row's tag when the row was inflated. Position 0 gets a 1 px divider, and every other position
 * gets the captured params.
 */
package house.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalsavik.bean.queryAllMyPrepareHouse11.LouPan;
import com.drararia.westore.ui.CommonTextView;
import com.zjsjtz.ecstore.R;

import java.util.List;

/**
 * 相关描述：准房东订单楼盘过滤的适配器
 */
public class PrepareLouPanFilterAdapter extends BaseAdapter {

	private Context context;
	private List<LouPan> louPans;

	public PrepareLouPanFilterAdapter(Context context, List<LouPan> louPans) {
		this.context = context;
		this.louPans = louPans;
	}

	@Override public int getCount() {
		return louPans.size();
	}

	@Override public Object getItem(int i) {
		return louPans.get(i);
	}

	@Override public long getItemId(int i) {
		return i;
	}

	@Override public View getView(int i, View view, ViewGroup viewGroup) {
		LouPan louPan = louPans.get(i);
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_house_filter, viewGroup, false);
			// Keep the layout defaults so a reused row can be put back to its unselected state.
			view.setTag(new Object[]{((ImageView) view.findViewById(R.id.checkImageView)).getDrawable(),
					((CommonTextView) view.findViewById(R.id.contentCommonTextView)).getTextColors(),
					view.findViewById(R.id.divideline).getLayoutParams()});
		}
			// Present for every row, because the tag is set in the inflate branch that each row
			// goes through once.
			Object[] defaults = (Object[]) view.getTag();
			View divider = view.findViewById(R.id.divideline);
			CommonTextView commonTextView = (CommonTextView) view.findViewById(R.id.contentCommonTextView);
			ImageView checkImageView = (ImageView) view.findViewById(R.id.checkImageView);



			commonTextView.setText(louPan.loupanName);

			if (louPan.isSelected == true) {
				checkImageView.setImageResource(R.drawable.icon_checked);
				int textColor = context.getResources().getColor(R.color.order_detail_text4);
				commonTextView.setTextColor(textColor);
			} else {
				// Recycled rows may still show a selected entry's styling, so the captured
				// defaults are reapplied explicitly.
				checkImageView.setImageDrawable((Drawable) defaults[0]);
				commonTextView.setTextColor((ColorStateList) defaults[1]);
			}

			// A row reused away from position 0 would otherwise keep the 1 px divider set for the
			// first row.
			if (i == 0) {
				divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
			} else {
				divider.setLayoutParams((ViewGroup.LayoutParams) defaults[2]);
			}
		return view;
	}
}
