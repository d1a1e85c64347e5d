/*
 * Lists LouPan entries for a filter, each row showing the name, a check image and a divider line.
 * Selected entries show icon_checked and the order_detail_text4 colour. Unselected ones get back
 * the drawable and text colours captured from the freshly inflated layout. The first row's divider
 * gets a 1-pixel-high full-width layout, and other rows get back the divider's inflated layout
 * params.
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
import android.widget.TextView;

import com.jalsavik.bean.queryCollectHouse40.LouPan;
import com.drararia.westore.ui.CommonTextView;
import com.zjsjtz.ecstore.R;

import java.util.List;

/**
 * 楼盘筛选列表的adapter
 */
public class LouPanFilterAdapter2 extends BaseAdapter {
    private Context context;
    private List<LouPan> louPans;

    public LouPanFilterAdapter2(Context context, List<LouPan> louPans) {
        this.context = context;
        this.louPans = louPans;
    }

    @Override
    public int getCount() {
        return louPans.size();
    }

    @Override
    public Object getItem(int position) {
        return louPans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LouPan bean = louPans.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_house_filter, parent, false);
            // Keep the layout defaults so a reused row can be put back to its unselected state.
            convertView.setTag(new Object[]{
                    ((ImageView) convertView.findViewById(R.id.checkImageView)).getDrawable(),
                    ((TextView) convertView.findViewById(R.id.contentCommonTextView)).getTextColors(),
                    convertView.findViewById(R.id.divideline).getLayoutParams()});
        }
            // The tag is created once per inflated view, holding the check drawable, the text
            // colours and the divider params in that order. Each bind reads them back by index.
            Object[] defaults = (Object[]) convertView.getTag();
            View divideLine = convertView.findViewById(R.id.divideline);
            TextView contentCommonTextView = (CommonTextView) convertView.findViewById(R.id.contentCommonTextView);
            ImageView checkImageView = (ImageView) convertView.findViewById(R.id.checkImageView);

            contentCommonTextView.setText(bean.loupanName);
            // Both branches set the image and colour, so a recycled row never keeps the previous
            // entry's selection look.
            if (bean.isSelected) {
                checkImageView.setImageResource(R.drawable.icon_checked);
                contentCommonTextView.setTextColor(context.getResources().getColor(R
                        .color.order_detail_text4));
            } else {
                checkImageView.setImageDrawable((Drawable) defaults[0]);
                contentCommonTextView.setTextColor((ColorStateList) defaults[1]);
            }
            // A row recycled from position 0 would otherwise keep the 1-pixel divider, so every
            // other position restores the params saved at inflation.
            if (position == 0) {
                divideLine.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                        .MATCH_PARENT, 1));
            } else {
                divideLine.setLayoutParams((ViewGroup.LayoutParams) defaults[2]);
            }
        return convertView;
    }
}
