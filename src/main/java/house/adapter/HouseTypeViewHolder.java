/*
 * Caches the type label and right-side divider text of one house type row, both looked up by id
 * once when the holder is created for the binding adapter.
 */
package house.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zjsjtz.ecstore.R;

/**
 * <p>
 * 户型view
 */

public class HouseTypeViewHolder extends RecyclerView.ViewHolder {

    // 户型
    public TextView typeNameText;

    // 标签
    public TextView typeRightText;

    public HouseTypeViewHolder(View itemView) {
        super(itemView);
        typeNameText = (TextView) itemView.findViewById(R.id.tv_type);
        typeRightText = (TextView) itemView.findViewById(R.id.tv_type_right);

    }
}
