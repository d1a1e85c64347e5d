/*
 * Binds a list of HouseInfo records to RecyclerView rows showing the collector count, building and
 * unit, name, house type, area, a collect-state icon and the first house-type image. Each row's
 * image and detail layout carry the bound HouseInfo as their tag. The adapter itself handles their
 * clicks and passes the record and the clicked view's id to the listener set through setListener.
 */
package house.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalsavik.bean.queryCollectHouse40.HouseInfo;
import com.zjsjtz.ecstore.R;
import image.ImageLoader2;

import java.util.List;

public class CollectHouseAdapter extends RecyclerView.Adapter<CollectHouseViewHolder> implements View.OnClickListener {

    private Context context;
    private List<HouseInfo> houses;
    private LayoutInflater inflater;

    public CollectHouseAdapter(Context context, List<HouseInfo> houses) {
        super();
        this.context = context;
        this.houses = houses;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(CollectHouseViewHolder holder, int position) {
        HouseInfo bean = houses.get(position);
        holder.collectPeopleNumText.setText(bean.houseCollectPeopleNum);
        holder.houseDongText.setText(bean.houseDong);
        holder.houseUnitText.setText(bean.houseUnit);

        holder.houseNameText.setText(bean.houseInfoName);
        holder.houseTypeText.setText(bean.housetypeInfo.houseTypeName);

        // Area is shown as "约" + area + "m²"; for example, an area of 89 gives 约89m².
        holder.houseAreaText.setText("约" + bean.housetypeInfo.houseTypeArea + "m\u00b2");
        holder.houseImage.setTag(bean);
        holder.detailLayout.setTag(bean);
        // Concatenating with "" lets the state compare as text whatever its type. State 0 shows
        // btn_yishoucang with red count text. Any other value shows btn_weishoucang with grey
        // text, including null, which becomes "null".
        if((bean.houseCollectState + "").equals("0")){
            holder.houseImage.setImageResource(R.drawable.btn_yishoucang);
            holder.collectPeopleNumText.setTextColor(Color.parseColor("#D82A22"));
        }else {
            holder.houseImage.setImageResource(R.drawable.btn_weishoucang);
            holder.collectPeopleNumText.setTextColor(Color.parseColor("#737373"));
        }
        // Expects housetypeInfo and its image URL list to be non-null with at least one entry; an
        // empty list throws IndexOutOfBoundsException here.
        ImageLoader2.displayImage(bean.housetypeInfo.listHouseTypeImageUrl.get(0),holder.houseTypeImage);
    }

    @Override
    public CollectHouseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect_house, parent, false);
        CollectHouseViewHolder holder = new CollectHouseViewHolder(view);
        // Listeners are attached once per created view and capture no record. onClick reads the
        // tag at click time, so a recycled row reports whichever record was bound to it last.
        view.findViewById(R.id.collectHouseImageView).setOnClickListener(this);
        view.findViewById(R.id.ll_my_detail).setOnClickListener(this);
        return holder;
    }

    @Override
    public int getItemCount() {
        return houses.size();
    }

    /**
     * Stays null until setListener is called, and onClick ignores taps while it is null.
     */
    private OnItemClickListener listener = null;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            int id = v.getId();
            // The tag is the HouseInfo set on houseImage or detailLayout in onBindViewHolder. The
            // view id lets the receiver tell which of the two views was tapped.
            HouseInfo houseInfo = (HouseInfo) v.getTag();
            listener.onItemClick(v, houseInfo, id);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, HouseInfo houseInfo, int id);
    }
}
