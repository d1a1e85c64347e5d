/*
 * Binds subscribable houses into the same row layout that PrepareHouseAdapter2 uses, but with a
 * fixed look for the collect count. The price comes straight from houseUnitPrice, and the action
 * reads subscribe, or sold when saleState is "1". Unsold rows get back the layout's original
 * house-number colours and button background, captured from the first holder created. Taps go to
 * the same two callbacks as PrepareHouseAdapter2.
 */
package house.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalsavik.bean.queryAllMyPrepareHouse11.HouseInfoBean;
import com.zjsjtz.ecstore.R;

import java.util.List;

public class SubscribeHouseAdapter extends RecyclerView.Adapter<SubscribeHouseViewHolder> {

    private List<HouseInfoBean> houses;
    private LayoutInflater inflater;
    private Context context;
    private String houseName;
    private String houseId;
    private String saleState;
    private PrepareHouseAdapter2.PrepareHouseListener listener = null;
    /**
     * Constant state of the layout's own subscribe background, or null if it has none.
     */
    private Drawable.ConstantState unsoldBackground;
    private ColorStateList houseNumColor;


    public SubscribeHouseAdapter(Context context, List<HouseInfoBean> houses) {
        this.context = context;
        this.houses = houses;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public SubscribeHouseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_jingjia_house_view, parent, false);
        SubscribeHouseViewHolder viewHolder = new SubscribeHouseViewHolder(view);
        // Captured once, from the first holder, before any bind has restyled it. Later unsold
        // binds use these values to undo the sold styling a recycled holder may still carry.
        if (houseNumColor == null) {
            houseNumColor = viewHolder.houseNumText.getTextColors();
            Drawable background = viewHolder.subscribeText.getBackground();
            unsoldBackground = background != null ? background.getConstantState() : null;
        }

        return viewHolder;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onBindViewHolder(final SubscribeHouseViewHolder holder, int position) {
            HouseInfoBean item = houses.get(position);
            saleState = item.saleState;
            this.houseId = item.houseInfoId;
            this.houseName = item.houseInfoName;
            holder.itemView.setTag(item);
            holder.houseNumText.setText(item.houseInfoName);
            holder.subscribeNumText.setText(item.housePretNum);
            holder.priceText.setText(item.houseUnitPrice+"元/m² ");
        if("1".equals(item.saleState)){
            holder.subscribeText.setBackground(context.getResources().getDrawable(R.drawable.bg_my_selector_sold));
            holder.subscribeText.setText("已售");
            holder.priceStateImage.setVisibility(View.GONE);
            holder.priceText.setTextColor(context.getResources().getColor(R.color.notonsale_building_textcolor1));
            holder.houseNumText.setTextColor(context.getResources().getColor(R.color.notonsale_building_textcolor1));
        } else{
            // newDrawable gives each holder its own drawable instance, so views don't share one
            // Drawable object.
            holder.subscribeText.setBackground(unsoldBackground != null ? unsoldBackground.newDrawable() : null);
            holder.houseNumText.setTextColor(houseNumColor);
            holder.subscribeText.setText("认购");
            holder.priceText.setTextColor(context.getResources().getColor(R.color.order_detail_text4));
        }
        // The collect count always shows the selected colour and icon, whatever the item's collect
        // state.
        holder.subscribeNumText.setTextColor(context.getResources().getColor(R.color.collect_tv));
        holder.subscribeNumText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.prepare_selected_house), null, null);
        holder.priceStateImage.setVisibility(View.GONE);
            // Handlers are attached only if a listener exists at bind time, and both read the bean
            // from the row tag.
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

    /**
     * Takes PrepareHouseAdapter2's listener type, so one listener can serve both adapters.
     */
    public void setListener(PrepareHouseAdapter2.PrepareHouseListener listener) {

        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return houses.size();
    }

    public  interface SubscribeHouseListener{
        public void onCollectClick(View view, HouseInfoBean houseInfoBean, int position);
        public void onItemClick(View view, HouseInfoBean bean, int position);

    }



    /**
     * Returns the current listener, which is null until setListener is called.
     */
    public static PrepareHouseAdapter2.PrepareHouseListener getListener(SubscribeHouseAdapter adapter) {
        return adapter.listener;
    }
}
