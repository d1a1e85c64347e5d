/*
 * Binds a user's bid-house entries into list rows. Each row shows the house name, a
 * per-square-metre price derived from the total price and area, and a status label. The status
 * comes from isSold, isLead and whether the entry's user id matches the logged-in member. Every
 * bind restyles texts and icons on both branches because holders are recycled. A row click hands
 * the bound bean back through the listener.
 */
package house.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.util2.FormatUtils;
import com.jalsavik.bean.getUserJingJiaHouseList27.JingJiaHouseBean;
import com.jalvador.westore.AgentApplication;
import com.zjsjtz.ecstore.R;

import java.util.List;

public class JingJiaHouseAdapter extends RecyclerView.Adapter<AuctionHouseViewHolder> {

    /**
     * Held by reference; getItemCount returns its size, so changes need a notify call on the
     * adapter.
     */
    private List<JingJiaHouseBean> beans;
    private LayoutInflater inflater;
    private Context context;
    private String houseName;
    private String houseId;
    private String soldState;


    private JingJiaItemClickListener listener = null;


    public JingJiaHouseAdapter(Context context, List<JingJiaHouseBean> beans) {
        this.context = context;
        this.beans = beans;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public AuctionHouseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_jingjia_selector_house_view, parent, false);
        AuctionHouseViewHolder viewHolder = new AuctionHouseViewHolder(view);

        return viewHolder;
    }

        @Override
        public void onBindViewHolder(final AuctionHouseViewHolder holder, int position) {
            JingJiaHouseBean item = beans.get(position);
            soldState = item.isSold;
            this.houseId = item.houseInfoId;
            this.houseName = item.houseInfoName;
            // The bean is stored as the row's tag, and the click handler reads it back at click
            // time. A recycled holder therefore reports the item it currently shows, not the one
            // it was first bound to.
            holder.itemView.setTag(item);
            holder.houseNumText.setText(item.houseInfoName);
            // Divides the total price by the area at scale 2, then formats the result as money
            // with a yuan-per-square-metre suffix.
            String unitPrice1 = FormatUtils.divideDecimal(item.houseCurrentTotalPrice, item.houseArea, 2);
            holder.priceText.setText(FormatUtils.formatMoney(unitPrice1)+"元/㎡");


            // "0" in isSold selects the finished branch, which shows bid success for the current
            // user and sold for anyone else. Any other value, including null, is treated as still
            // open for bidding.
            if("0".equals(item.isSold)){
            //竞价成功和已售
                            if(isCurrentUser(item.userId)){
                                holder.auctionStateText.setText("竞价成功");
                            }else{
                                holder.auctionStateText.setText("已售");
                            }

                holder.auctionStateText.setTextColor(context.getResources().getColor(R.color.notonsale_building_textcolor1));
                holder.priceText.setTextColor(context.getResources().getColor(R.color.notonsale_building_textcolor1));
                holder.houseNumText.setTextColor(context.getResources().getColor(R.color.notonsale_building_textcolor1));
                // Hidden here, and set VISIBLE again in the open branch, so a recycled holder
                // never keeps the wrong state.
                holder.arrowImage.setVisibility(View.INVISIBLE);
                holder.priceStateImage.setVisibility(View.INVISIBLE);
            }else{
                // "0" in isLead means the user is currently leading. Any other value, including
                // null, falls through to the can-raise state.
                if("0".equals(item.isLead)){//领先中
                    holder.auctionStateText.setText("领先中");
                    holder.arrowImage.setVisibility(View.VISIBLE);
                    holder.auctionStateText.setTextColor(context.getResources().getColor(R.color.notonsale_building_textcolor1));
                    holder.houseNumText.setTextColor(context.getResources().getColor(R.color.order_detail_text5));
                    holder.auctionStateText.setTextColor(context.getResources().getColor(R.color.order_detail_text4));
                    holder.priceStateImage.setVisibility(View.VISIBLE);
                    holder.priceText.setTextColor(context.getResources().getColor(R.color.order_detail_text4));
                    holder.priceStateImage.setImageResource(R.drawable.icon_qi);

                }else {
                    holder.auctionStateText.setText("可加价");
                    holder.arrowImage.setVisibility(View.VISIBLE);
                    holder.houseNumText.setTextColor(context.getResources().getColor(R.color.order_detail_text5));
                    holder.priceText.setTextColor(context.getResources().getColor(R.color.order_detail_text4));
                    holder.auctionStateText.setTextColor(context.getResources().getColor(R.color.order_detail_text5));
                    holder.priceStateImage.setVisibility(View.VISIBLE);
                    holder.priceStateImage.setImageResource(R.drawable.icon_qi);
                }

            }

            // The click handler is attached only if a listener exists at bind time. Rows bound
            // before setListener get no click handling until they are bound again.
            if (listener != null){
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onItemClick(v,(JingJiaHouseBean) holder.itemView.getTag());
                        }
                    });
            }

    }

    public void setListener(JingJiaItemClickListener listener) {

        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    public  interface JingJiaItemClickListener{

        public void onItemClick(View view, JingJiaHouseBean bean);

    }

    /**
     * Compares with member_id from the stored user info. optString yields "" when that key is
     * absent, so a null userId never matches, while TextUtils.equals treats two equal strings as a
     * match.
     */
    private boolean isCurrentUser(String userId){
        String _UserId = AgentApplication.requestManagerOf(context).getUserInfo().optString("member_id");

        if(TextUtils.equals(userId, _UserId)){
            return true;
        }
        return false;

    }

    /**
     * Returns the current listener, which is null until setListener is called.
     */
    public static JingJiaItemClickListener getListener(JingJiaHouseAdapter adapter) {
        return adapter.listener;
    }
}
