/*
 * Caches the views of one subscription house row: house number, total price, subscribe label,
 * subscriber count and price state icon. The binding adapter can then fill them for each row. Each
 * view is found by id once in the constructor, and a field stays null if the inflated layout lacks
 * that id.
 */
package house.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zjsjtz.ecstore.R;

/**
 * <p>
 * 认筹房源ViewHolder
 */

public class SubscribeHouseViewHolder extends RecyclerView.ViewHolder {

    /**
     * 房号
     */
    public TextView houseNumText;
    /**
     * 房源认筹总价格
     */
    public TextView priceText;
    /**
     * 认筹文本
     */
    public TextView subscribeText;
    /**
     * 认筹人数文本
     */
    public TextView subscribeNumText;
    /**
     * 房源状态Image
     */
    public ImageView priceStateImage;

    /**
     * The row layout passed in is expected to contain all five ids looked up below.
     */
    public SubscribeHouseViewHolder(View itemView) {
        super(itemView);

        // 房号文本
        houseNumText = (TextView) itemView.findViewById(R.id.tv_house_num);

        // 房源认筹总价格文本
        priceText = (TextView) itemView.findViewById(R.id.tv_house_price);

        // 认筹文本
        subscribeText = (TextView) itemView.findViewById(R.id.rengou);

        // 认筹人数文本
        subscribeNumText = (TextView) itemView.findViewById(R.id.rengou_num_img);

        // 价格状态图标
        priceStateImage = (ImageView) itemView.findViewById(R.id.tv_house_price_state);

    }

}
