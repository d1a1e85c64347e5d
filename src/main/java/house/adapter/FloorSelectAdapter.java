/*
 * Lists floors in a RecyclerView, one row per LouCeng showing its name followed by " 层", and
 * reports taps through OnFloorSelectListener. Rows come from item_dialog_select_floor, and each
 * bind colors the text with floor_text and attaches a new click handler. The caller passes the
 * list at construction and must register the listener with setListener before any row can be
 * tapped, since the click handler calls it without a check.
 */
package house.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsavik.bean.getbuildingInfoById28.LouCeng;
import com.zjsjtz.ecstore.R;

import java.util.List;

import android.support.v4.content.ContextCompat;

/**
 * <p>
 * 楼层选择适配器
 */

public class FloorSelectAdapter extends RecyclerView.Adapter<FloorSelectAdapter.FloorViewHolder> {

    public interface OnFloorSelectListener {
        void onFloorSelect(LouCeng floor, int index);
    }

    private List<LouCeng> floors;
    private Context context;
    private LayoutInflater inflater;
    private int selectedFloor = 0;
    private OnFloorSelectListener listener = null;

    private List<Integer> selectedFloors;

    public FloorSelectAdapter(Context context, List<LouCeng> floors) {
        this.context = context;
        this.floors = floors;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public FloorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_select_floor, parent, false);
        return new FloorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FloorViewHolder holder, int position) {

        final LouCeng floor = floors.get(position);

        holder.floorText.setText(floor.louCengName + " 层");

        {

            holder.floorText.setTextColor(ContextCompat.getColor(context,R.color.floor_text));

        }

        holder.floorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // getLayoutPosition is read when the tap happens, so the index reflects the row's
                // current place rather than the position it had at bind time.
                int index = holder.getLayoutPosition();

                listener.onFloorSelect(floor,index);


            }
        });

    }

    public void setListener(OnFloorSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return floors.size();
    }

    public static class FloorViewHolder extends RecyclerView.ViewHolder{

        public TextView floorText;

        public FloorViewHolder(View itemView) {
            super(itemView);
            floorText = (TextView) itemView.findViewById(R.id.item_floor_text);
        }
    }

    /**
     * Stores the chosen floor index and calls notifyDataSetChanged, which rebinds every visible
     * row.
     */
    public void setSelectedFloor(int floor){
        this.selectedFloor = floor;
        notifyDataSetChanged();
    }

    /**
     * The list is kept by reference and no redraw is requested here.
     */
    public void setSelectedFloors(List<Integer> selectedFloors) {

        this.selectedFloors = selectedFloors;

    }
}
