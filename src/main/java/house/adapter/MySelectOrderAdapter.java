/*
 * Lists a user's houses in a RecyclerView from ListHouseInfoBean items, showing a number,
 * building, unit, room, layout model, area and picture for each. In every row, the select icon and
 * the detail layout both use the adapter as their click listener. Binding tags both views with the
 * row's bean, so onClick can hand that bean to OnHouseItemClickListener. The select icon and the
 * number color depend on houseSelectState.
 */
package house.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalsavik.bean.queryMyCollectResp.ListHouseInfoBean;
import com.zjsjtz.ecstore.R;

import java.util.List;

import image.ImageLoader2;

/**
 * <p>
 * 房源选择适配器
 */

public class MySelectOrderAdapter extends RecyclerView.Adapter<SelectableHouseViewHolder> implements View.OnClickListener {

    public interface OnHouseItemClickListener {
        void onItemClick(View view, ListHouseInfoBean bean, int collectState);
    }

    private OnHouseItemClickListener listener = null;

    private List<ListHouseInfoBean> beans;
    private Context context;
    private LayoutInflater inflater;

    public MySelectOrderAdapter(Context context, List<ListHouseInfoBean> beans) {
        this.context = context;
        this.beans = beans;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public SelectableHouseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_select_order_item, parent, false);
        // Listeners are attached once per created holder, but the bean a tap reports comes from
        // tags set at every bind, so recycled rows report their current item.
        SelectableHouseViewHolder houseSelectViewHolder = new SelectableHouseViewHolder(view);

        // 添加监听器
        view.findViewById(R.id.text_select).setOnClickListener(this);
        view.findViewById(R.id.ll_my_detail).setOnClickListener(this);
        return houseSelectViewHolder;
    }

    @Override
    public void onBindViewHolder(SelectableHouseViewHolder holder, int position) {

        final ListHouseInfoBean bean = beans.get(position);
        holder.selectNumView.setText(bean.housePretNum);
        holder.detailView1.setText(bean.houseDong);
        holder.detailView2.setText(bean.houseUnit);
        holder.detailView3.setText(bean.houseInfoName);
        // housetypeInfo is dereferenced here and below, and the picture uses element 0 of its
        // image list, so each bean needs type info with at least one URL.
        holder.detailView4.setText(bean.housetypeInfo.houseTypeModel);
        holder.detailView5.setText(bean.housetypeInfo.houseTypeArea + "m\u00b2");

        // 设置房源tag
        holder.selectIcon.setTag(bean);
        holder.detailLayout.setTag(bean);

        // The state is turned into text before comparing, so a number 0 and a string "0" both
        // match; any other value, null included, takes the else branch.
        if(("" + bean.houseSelectState).equals("0")){

            holder.selectIcon.setImageResource(R.drawable.select_buy);

            // 数字颜色
            holder.selectNumView.setTextColor(Color.parseColor("#D82A22"));
        }

        else{
            holder.selectIcon.setImageResource(R.drawable.dis_select_buy);

            // 数字颜色
            holder.selectNumView.setTextColor(Color.parseColor("#737373"));
        }

        // 设置图片
        ImageLoader2.displayImage(bean.housetypeInfo.listHouseTypeImageUrl.get(0),holder.houseImage);

    }


    public void setListener(OnHouseItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    @Override
    public void onClick(View view) {

        if(listener != null){

            // The third argument receives the clicked view's id, text_select or ll_my_detail,
            // which lets the listener tell an icon tap from a detail tap.
            int stat = view.getId();
            ListHouseInfoBean houseInfo = (ListHouseInfoBean)view.getTag();
            listener.onItemClick(view,(ListHouseInfoBean)view.getTag(),stat);

        }

    }

}
