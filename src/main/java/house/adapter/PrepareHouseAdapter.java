/*
 * Lists presale houses in a RecyclerView from HouseInfoBean items. Rows reuse the order list
 * layout and show a number, building, unit, room, type name, area and picture. In every row, the
 * select icon and the detail layout both send clicks to this adapter. Each bind tags both views
 * with that row's bean, and onClick passes the bean and the clicked view's id to
 * OnPrepareHouseClickListener. The icon and number color follow houseCollectState.
 */
package house.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalsavik.bean.queryAllMyPrepareHouse11.HouseInfoBean;
import com.zjsjtz.ecstore.R;

import java.util.List;

import image.ImageLoader2;

/**
 * <p>
 * 预售房源选择适配器
 */

public class PrepareHouseAdapter extends RecyclerView.Adapter<HouseSelectViewHolder> implements View.OnClickListener {

    public interface OnPrepareHouseClickListener {
        void onItemClick(View view, HouseInfoBean bean, int collectState);
    }

    private OnPrepareHouseClickListener listener = null;

    private List<HouseInfoBean> beans;
    private Context context;
    private LayoutInflater inflater;

    public PrepareHouseAdapter(Context context, List<HouseInfoBean> beans) {
        this.context = context;
        this.beans = beans;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public HouseSelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_select_order_item, parent, false);
        HouseSelectViewHolder houseSelectViewHolder = new HouseSelectViewHolder(view);

        // 添加监听器
        view.findViewById(R.id.text_select).setOnClickListener(this);
        // Both listeners are set once when the holder is created; the reported bean still follows
        // the item because the tags are refreshed on every bind.
        view.findViewById(R.id.ll_my_detail).setOnClickListener(this);

        return houseSelectViewHolder;
    }

    @Override
    public void onBindViewHolder(HouseSelectViewHolder holder, int position) {

        final HouseInfoBean bean = beans.get(position);

        holder.selectNumView.setText(bean.housePretNum);
        holder.detailView1.setText(bean.houseDong);
        holder.detailView2.setText(bean.houseUnit);
        holder.detailView3.setText(bean.houseInfoName);
        // housetypeInfo must be present for every bean, and its image list needs an element 0 for
        // the picture below.
        holder.detailView4.setText(bean.housetypeInfo.houseTypeName);
        holder.detailView5.setText(bean.housetypeInfo.houseTypeArea + "m\u00b2");

        // 设置房源tag
        holder.selectIcon.setTag(bean);
        holder.detailLayout.setTag(bean);

        // 未收藏
        if(("" + bean.houseCollectState).equals("0")){

            holder.selectIcon.setImageResource(R.drawable.select_buy);

            // 数字颜色
            holder.selectNumView.setTextColor(Color.parseColor("#D82A22"));
        }

        // 已收藏
        else{
            holder.selectIcon.setImageResource(R.drawable.dis_select_buy);

            // 数字颜色
            holder.selectNumView.setTextColor(Color.parseColor("#737373"));
        }

        // 房源图片,设置房源图片
        ImageLoader2.displayImage(bean.housetypeInfo.listHouseTypeImageUrl.get(0),holder.houseImage);



    }


    public void setListener(OnPrepareHouseClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    @Override
    public void onClick(View view) {

        if(listener != null){

            // The view id fills the listener's collectState parameter and tells text_select taps
            // from ll_my_detail taps.
            int stat = view.getId();
            HouseInfoBean house = (HouseInfoBean)view.getTag();
            listener.onItemClick(view,(HouseInfoBean)view.getTag(),stat);

        }

    }

}
