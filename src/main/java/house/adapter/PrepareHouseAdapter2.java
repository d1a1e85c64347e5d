/*
 * Binds the user's reserved houses into rows of the shared bid-house layout. Each row shows the
 * name, the reservation count, a per-square-metre price derived from the total price and the house
 * type's area, and styling for the sale, collect and bidding states. Every state branch resets
 * what the others set, because holders are recycled. Two views in each row forward the bound bean
 * to the listener's two callbacks: collect for the count, item for the action text.
 */
package house.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.util2.FormatUtils;
import com.jalsavik.bean.queryAllMyPrepareHouse11.HouseInfoBean;
import com.zjsjtz.ecstore.R;

import java.util.List;

public class PrepareHouseAdapter2 extends RecyclerView.Adapter<SubscribeListViewHolder> {

    private List<HouseInfoBean> houses;
    private LayoutInflater inflater;
    private Context context;
    private String houseName;
    private String houseId;
    private String saleState;


    /**
     * This listener type is also what SubscribeHouseAdapter accepts.
     */
    private PrepareHouseAdapter2.PrepareHouseListener listener = null;


    public PrepareHouseAdapter2(Context context, List<HouseInfoBean> houses) {
        this.context = context;
        this.houses = houses;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public SubscribeListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_jingjia_house_view, parent, false);
        SubscribeListViewHolder viewHolder = new SubscribeListViewHolder(view);

        return viewHolder;
    }

        /**
         * setBackground and setCompoundDrawablesRelativeWithIntrinsicBounds need newer API levels;
         * the annotation only silences lint and adds no runtime check.
         */
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Override
        public void onBindViewHolder(final SubscribeListViewHolder holder, int position) {
            HouseInfoBean item = houses.get(position);
            saleState = item.saleState;
            this.houseId = item.houseInfoId;
            this.houseName = item.houseInfoName;
            holder.itemView.setTag(item);
            holder.houseNumText.setText(item.houseInfoName);
            holder.subscribeNumText.setText(item.housePretNum);
            // Despite its name, unitPrice holds the total price; it is divided by the house type's
            // area at scale 2. housetypeInfo must be non-null.
            String unitPrice = item.houseCurrentTotalPrice;
            String totalArea = item.housetypeInfo.houseTypeArea;
            String divideDecimal = FormatUtils.divideDecimal(unitPrice, totalArea, 2);
            String finalPrice = FormatUtils.formatMoney(divideDecimal) + "元/㎡";
            holder.priceText.setText( finalPrice);
            // "1" in saleState means sold. Any other value restores the unsold look, removing the
            // background and resetting both colours.
            if("1".equals(item.saleState)){
                holder.subscribeText.setBackground(context.getResources().getDrawable(R.drawable.bg_my_selector_sold));
                holder.subscribeText.setText("已售");
                holder.priceText.setTextColor(context.getResources().getColor(R.color.notonsale_building_textcolor1));
                holder.houseNumText.setTextColor(context.getResources().getColor(R.color.notonsale_building_textcolor1));
            }else{
                holder.subscribeText.setBackground(null);
                holder.houseNumText.setTextColor(context.getResources().getColor(R.color.house_text));
                holder.subscribeText.setText("加价");
                holder.priceText.setTextColor(context.getResources().getColor(R.color.order_detail_text4));
            }
            // "0" in houseCollectState shows the selected icon and colour, "1" shows the
            // unselected one, and anything else, including null, shows the none icon.
            if("0".equals(item.houseCollectState)){//已订阅
                holder.subscribeNumText.setTextColor(context.getResources().getColor(R.color.collect_tv));
                holder.subscribeNumText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.prepare_selected_house), null, null);
            }else if("1".equals(item.houseCollectState)){
                holder.subscribeNumText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.prepare_unselected_house), null, null);
                holder.subscribeNumText.setTextColor(context.getResources().getColor(R.color.notonsale_building_textcolor));
            }else{
                holder.subscribeNumText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.myselectnone), null, null);
                holder.subscribeNumText.setTextColor(context.getResources().getColor(R.color.notonsale_building_textcolor));
            }
            // Made visible first because a recycled holder may still be GONE from an earlier item.
            holder.priceStateImage.setVisibility(View.VISIBLE);
            // "0" in jingjiaState shows icon_wu and "1" shows icon_qi; null or any other value
            // hides the icon.
            if(item.jingjiaState!=null){
                if("0".equals(item.jingjiaState)){//未竞价
                    holder.priceStateImage.setImageResource(R.drawable.icon_wu);
                }else if("1".equals(item.jingjiaState)){//已竞价
                    holder.priceStateImage.setImageResource(R.drawable.icon_qi);
                }else{
                    holder.priceStateImage.setVisibility(View.GONE);
                }
            }else{
                holder.priceStateImage.setVisibility(View.GONE);
            }


            // Handlers are attached only if a listener exists at bind time. Both read the bean
            // from the row tag, so they report the item now bound.
            if (listener != null){
                holder.subscribeNumText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onCollectClick(v,(HouseInfoBean) holder.itemView.getTag());
                    }
                });
                holder.subscribeText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(v,(HouseInfoBean) holder.itemView.getTag());
                    }
                });
            }

    }

    public void setListener(PrepareHouseAdapter2.PrepareHouseListener listener) {

        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return houses.size();
    }

    /**
     * onCollectClick receives taps on the reservation count, and onItemClick receives taps on the
     * action text.
     */
    public  interface PrepareHouseListener{
        public void onCollectClick(View view, HouseInfoBean houseInfoBean);
        public void onItemClick(View view, HouseInfoBean bean);

    }

    /**
     * Returns the current listener, which is null until setListener is called.
     */
    public static PrepareHouseAdapter2.PrepareHouseListener getListener(PrepareHouseAdapter2 adapter) {
        return adapter.listener;
    }
}
