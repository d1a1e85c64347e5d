/*
 * Displays house types in a RecyclerView, one row per HouseTypeInfoNewBean, and reports row taps
 * through OnHouseTypeClickListener. onCreateViewHolder registers the adapter itself as each row's
 * click listener. onBindViewHolder stores the row position as the tag of the tv_type text, and
 * onClick reads that tag back to report the position. Each row shows the type name, its area in
 * square meters and a right-side divider that the last row hides.
 */
package house.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsavik.bean.buyhouseonline.HouseInfo;
import com.jalsavik.bean.querySingleBuildingCanSellHouse7.HouseTypeInfoNewBean;
import com.zjsjtz.ecstore.R;

import java.util.List;

import app.util2.FormatUtils;

/**
 * <p>
 * 户型列表适配器
 */

public class HouseTypeAdapter extends RecyclerView.Adapter<HouseTypeViewHolder> implements View.OnClickListener{

    public interface OnHouseTypeClickListener{
        void onHouseTypeClick(View view, HouseInfo houseInfo, int position);
    }

    private OnHouseTypeClickListener listener = null;

    private List<HouseTypeInfoNewBean> houseTypes;
    private Context context;
    private LayoutInflater inflater;

    public HouseTypeAdapter(Context context, List<HouseTypeInfoNewBean> houseTypes){
        this.context = context;
        this.houseTypes = houseTypes;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public HouseTypeViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_unit_type_view,viewGroup,false);
        HouseTypeViewHolder viewHolder = new HouseTypeViewHolder(view);
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(HouseTypeViewHolder holder, int position) {
        HouseTypeInfoNewBean houseInfo = houseTypes.get(position);

        // 设置tag
        holder.typeNameText.setTag(position);

        // The label is the name passed through FormatUtils.beforeLastDash, then " -", the area and
        // m², so an area of 89 ends the label with " -89m²".
        String text = FormatUtils.beforeLastDash(houseInfo.houseTypeName);
        text+=" -"+ houseInfo.houseTypeArea + "m\u00b2";

        // 设置文本
        holder.typeNameText.setText(text);

        // Visibility is reset to VISIBLE on every bind because holders are recycled; without this,
        // a row that was once last would keep its divider hidden.
        holder.typeRightText.setVisibility(View.VISIBLE);
        if(houseTypes.size() - 1 == position ){//虚线消失
            holder.typeRightText.setVisibility(View.GONE);
        }
        if(houseTypes.size() - 1 == position && position ==0){//虚线消失
            holder.typeRightText.setVisibility(View.GONE);
        }

        if(position == houseTypes.size() && position ==0){//虚线消失
            holder.typeRightText.setVisibility(View.GONE);
        }



    }

    @Override
    public int getItemCount() {
        return houseTypes.size();
    }

    /**
     * Taps are ignored while no listener is set, since onClick checks for null first.
     */
    public void setListener(OnHouseTypeClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {

        // 点击事件
        if(listener != null){

            // The clicked view must contain tv_type, tagged with an Integer at bind. The row view
            // itself carries no tag, so the listener gets a null HouseInfo.
            int position = (Integer)( (TextView) view.findViewById(R.id.tv_type)).getTag();

            listener.onHouseTypeClick(view,(HouseInfo)view.getTag(),position);
        }
    }
}
