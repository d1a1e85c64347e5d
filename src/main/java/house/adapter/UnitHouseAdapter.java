/*
 * Lists the houses of a unit in a RecyclerView and reports row taps through
 * OnUnitHouseClickListener. The mode string picks the row layout: "0" inflates the house-viewing
 * layout and "1" the presale layout. In mode "1", each row also shows its type name and area,
 * found by matching houseTypeId against the house type list. Each row's number color follows
 * saleState, the last row hides its right divider, and the whole row is tagged with its
 * HouseInfoNewBean for click handling.
 */
package house.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalsavik.bean.querySingleBuildingCanSellHouse7.HouseInfoNewBean;
import com.jalsavik.bean.querySingleBuildingCanSellHouse7.HouseTypeInfoNewBean;
import com.zjsjtz.ecstore.R;

import java.util.List;

/**
 * <p>
 * 看房选房适配器
 */

public class UnitHouseAdapter extends RecyclerView.Adapter<UnitHouseViewHolder> {

    public interface OnUnitHouseClickListener {
        void onItemClick(View view, HouseInfoNewBean house, int position);
    }

    private OnUnitHouseClickListener listener = null;

    private List<HouseInfoNewBean> houses;
    private Context context;
    private LayoutInflater inflater;

    private List<HouseTypeInfoNewBean> houseTypes;

    private String mode = null;

    // 最近一次创建的条目布局和ViewHolder
    private View itemLayout;
    private UnitHouseViewHolder viewHolder;

    public UnitHouseAdapter(Context context, List<HouseInfoNewBean> houses,String mode,List<HouseTypeInfoNewBean> houseTypes) {
        this.context = context;
        this.houses = houses;
        this.mode = mode;
        this.inflater = LayoutInflater.from(context);
        this.houseTypes = houseTypes;
    }

    @Override
    public UnitHouseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mode != null && "0".equals(mode)) {//看房模式
            itemLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_unit_house_view, parent, false);
        } else if (mode != null && "1".equals(mode)) {//预售模式
            itemLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_unit_house_yangfang_view, parent, false);
        }
        viewHolder = new UnitHouseViewHolder(itemLayout);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final UnitHouseViewHolder holder, final int position) {

        final HouseInfoNewBean house = houses.get(position);

        // 设置房源tag和房号
        holder.itemView.setTag(house);
        // The row tag set just above is what the click handler reads back through v.getTag().
        holder.houseNumText.setText(house.houseInfoBn);

        if (mode != null && "1".equals(mode)) {
            // Cleared first, so a recycled holder never keeps another house's type text when no
            // type matches.
            holder.houseAreaText.setText("");
            for (int i = 0; i < houseTypes.size(); i++) {
                // Every matching type overwrites the text, so the last match wins. With no match,
                // the text stays empty.
                if (houseTypes.get(i).houseTypeId.equals(house.houseTypeId)) {
                    // For a type named A1 and an area of 89 the text reads "(A1-89m²)".
                    holder.houseAreaText.setText("(" + houseTypes.get(i).houseTypeName + "-" + house.houseTypeArea + "m\u00b2" + ")");
                }
            }
        }

        // Only saleState "0" uses #ff5000 for the number and area; any other value, null included,
        // uses #a8a8a8.
        if ("0".equals(house.saleState)) {
            holder.houseNumText.setTextColor(Color.parseColor("#ff5000"));
            holder.houseAreaText.setTextColor(Color.parseColor("#ff5000"));
        } else {
            holder.houseNumText.setTextColor(Color.parseColor("#a8a8a8"));
            holder.houseAreaText.setTextColor(Color.parseColor("#a8a8a8"));
        }

        // Both branches set visibility, which keeps recycled holders correct. With three houses,
        // position 2 hides the divider and positions 0 and 1 show it.
        if (houses.size() - 1 == position ) {//虚线消失
            holder.rightText.setVisibility(View.GONE);
        } else {
            holder.rightText.setVisibility(View.VISIBLE);
        }
        if (houses.size() - 1 == position && position ==0) {//虚线消失
            holder.rightText.setVisibility(View.GONE);
        }

        if (position == houses.size() && position ==0) {//虚线消失
            holder.rightText.setVisibility(View.GONE);
        }



        // 添加点击事件
        if(listener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // The bean comes from the row tag, and position is the value captured when
                        // this row was last bound.
                        listener.onItemClick(holder.itemView,(HouseInfoNewBean) v.getTag(),position);
                }
            });
        }
    }

    public void setListener(OnUnitHouseClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return houses.size();
    }
}
