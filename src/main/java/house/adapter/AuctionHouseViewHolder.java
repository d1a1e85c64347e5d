/*
 * Caches the views of one auction house list row so an adapter can fill them without repeated
 * lookups. The constructor finds each view by id in the given row layout once, and the public
 * fields are then set directly by the binding adapter.
 */
package house.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zjsjtz.ecstore.R;

public class AuctionHouseViewHolder extends RecyclerView.ViewHolder {

    /**
     * 房号
     */
    public TextView houseNumText;
    /**
     * 房源价格
     */
    public TextView priceText;
    /**
     * 当前拍卖状态
     */
    public TextView auctionStateText;
    /**
     * 拍卖箭头
     */
    public TextView arrowImage;
    /**
     * 拍卖价格状态图标
     */
    public ImageView priceStateImage;

    public AuctionHouseViewHolder(View itemView) {
        super(itemView);

        // 房号文本
        houseNumText = (TextView) itemView.findViewById(R.id.tv_house_num);

        // 房源价格文本
        priceText = (TextView) itemView.findViewById(R.id.tv_house_price);

        // 竞价状态文本
        auctionStateText = (TextView) itemView.findViewById(R.id.jingjia_state);

        // 右箭头图片
        arrowImage = (TextView) itemView.findViewById(R.id.arrow_right_img);

        // The price state icon is the only ImageView in the row; any id missing from the inflated
        // layout leaves its field null.
        priceStateImage = (ImageView) itemView.findViewById(R.id.tv_house_price_state);

    }

}
