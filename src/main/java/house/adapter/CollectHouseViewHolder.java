/*
 * Holds the views of one collected-house row: a picture, building, unit, room, layout type, area,
 * layout picture, a people count and a detail area. The constructor looks each view up by id once,
 * so the adapter that binds this holder can fill them for every recycled row without searching the
 * layout again.
 */
package house.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zjsjtz.ecstore.R;

public class CollectHouseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Every public field is assigned once in the constructor and stays null when the inflated
     * layout lacks the matching id.
     */
    public ImageView houseImage;
    public ImageView houseTypeImage;
    public TextView houseDongText;
    public TextView houseUnitText;
    public TextView houseNameText;
    public TextView houseTypeText;
    public TextView houseAreaText;

    public TextView collectPeopleNumText;

    public LinearLayout detailLayout;


    public CollectHouseViewHolder(View itemView) {
        super(itemView);

        // 图片
        houseImage = (ImageView) itemView.findViewById(R.id.collectHouseImageView);

        // 栋号
        houseDongText = (TextView) itemView.findViewById(R.id.houseDongTextView);

        // 单元号
        houseUnitText = (TextView) itemView.findViewById(R.id.houseUnitTextView);

        // 房间号
        houseNameText = (TextView) itemView.findViewById(R.id.houseInfoNameTextView);

        // 户型
        houseTypeText = (TextView) itemView.findViewById(R.id.houseTypeTextView);

        // 面积
        houseAreaText = (TextView) itemView.findViewById(R.id.houseTypeAreaTextView);

        // 户型图片
        houseTypeImage = (ImageView) itemView.findViewById(R.id.houseTypeImageView);

        // 认筹人数
        collectPeopleNumText = (TextView) itemView.findViewById(R.id.houseCollectPeopleNumTextView);

        // 收藏房源详情布局
        detailLayout = (LinearLayout) itemView.findViewById(R.id.ll_my_detail);
    }
}
