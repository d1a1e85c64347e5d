/*
 * Feeds a list of filter conditions to an AdapterView, one row per Condition in the list given to
 * the constructor. The list is held by reference, so changes to it show once the view refreshes.
 * Rows are inflated from item_house_filter, and the condition name, checked styling and first-row
 * divider height are applied only while a row is being created.
 */
package house.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalsavik.bean.getFilterCondition38.Condition;
import com.drararia.westore.ui.CommonTextView;
import com.zjsjtz.ecstore.R;

import java.util.List;

/**
 * <p>
 * 筛选条件Adapter
 */

public class FilterConditionAdapter extends BaseAdapter {

    private List<Condition> conditions;
    private Context context;

    public FilterConditionAdapter(Context context, List<Condition> conditions){

        this.context = context;
        this.conditions = conditions;
    }

    @Override
    public int getCount() {
        return conditions.size();
    }

    @Override
    public Object getItem(int i) {
        return conditions.get(i);
    }

    @Override
    public long getItemId(int i) {

        // The position doubles as the row id, so ids stay stable only while the list order is
        // unchanged.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        Condition condition = conditions.get(i);

        if (view == null) {

            // 创建view
            view = LayoutInflater.from(context).inflate(R.layout.item_house_filter,viewGroup,false);

            View dividerLine = view.findViewById(R.id.divideline);
            CommonTextView conditionTextView = (CommonTextView) view.findViewById(R.id.contentCommonTextView);
            ImageView checkImageView = (ImageView) view.findViewById(R.id.checkImageView);

            // 设置条件名
            conditionTextView.setText(condition.name);

            // 设置颜色
            if(condition.isChecked) {

                // Unchecked conditions keep the icon and text color defined by the layout.
                checkImageView.setImageResource(R.drawable.icon_checked);
                conditionTextView.setTextColor(context.getResources().getColor(R.color.order_detail_text4));
            }

            // 虚线
            if(i == 0){

                // The first row's divider becomes full width and 1 pixel high; every other row
                // keeps the divider size from the layout.
                dividerLine.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
            }

        }

        return view;
    }
}
