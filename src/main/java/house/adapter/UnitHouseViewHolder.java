/*
 * Caches the house number, area text and right-side divider of one unit house row, each looked up
 * by id once. Both layouts the unit adapter inflates are read through these same three ids.
 */
package house.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zjsjtz.ecstore.R;

public class UnitHouseViewHolder extends RecyclerView.ViewHolder {

    public TextView houseNumText;
    public TextView houseAreaText;
    public TextView rightText;

    public UnitHouseViewHolder(View itemView) {
        super(itemView);
        houseNumText = (TextView) itemView.findViewById(R.id.tv_house_num);
        houseAreaText = (TextView) itemView.findViewById(R.id.tv_house_area);
        rightText = (TextView) itemView.findViewById(R.id.tv_house_right);
    }
}
