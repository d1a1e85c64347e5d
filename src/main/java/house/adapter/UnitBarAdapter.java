/*
 * Shows unit names as selectable items with a single-selection highlight kept in selectedFlags.
 * onCreateViewHolder builds the flags, so it must run before the first bind, which RecyclerView's
 * create-then-bind order provides. A click clears every flag, sets the clicked position, redraws
 * all items and reports the click to the registered listener.
 */
package house.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalsavik.bean.buyhouseonline.HouseInfo;
import com.jalsavik.bean.querySingleBuildingCanSellHouse7.HouseUnitNewBean;
import com.zjsjtz.ecstore.R;

import java.util.ArrayList;
import java.util.List;

public class UnitBarAdapter extends RecyclerView.Adapter<ColorViewHolder> {
    private Context context;
    private List<HouseUnitNewBean> units;
    private LayoutInflater inflater;
    private UnitBarAdapter.OnUnitClickListener listener = null;
    private List<Boolean> selectedFlags;

    public UnitBarAdapter(Context context, List<HouseUnitNewBean> units) {
        this.context = context;
        this.units = units;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(final ColorViewHolder holder, final int position) {
        HouseUnitNewBean houseUnitBean = units.get(position);
        holder.contentView.setTag(position);
        holder.contentView.setText(houseUnitBean.houseUnitName);
        // The right divider is hidden on the last item only. With a single unit the next check
        // also hides the bottom view, but the selection block below runs afterwards and shows it
        // again when that unit is selected, as it is by default.
        if ((units.size() - 1) == position) {
            holder.rightView.setVisibility(View.GONE);
        } else {
            holder.rightView.setVisibility(View.VISIBLE);
        }

        if ((units.size() - 1) == position && position == 0) {
            holder.rightView.setVisibility(View.GONE);
            holder.bottomView.setVisibility(View.GONE);
        }

        if (position == units.size() && position == 0) {
            holder.rightView.setVisibility(View.GONE);
            holder.bottomView.setVisibility(View.GONE);
        }

        // Selected items get the highlight colour on the text and a visible bottom bar. Other
        // items get the plain text colour and no bar.
        if (selectedFlags.get(position)) {
            holder.contentView.setTextColor(Color.parseColor("#116242"));
            holder.bottomView.setBackgroundColor(Color.parseColor("#116242"));
            holder.bottomView.setVisibility(View.VISIBLE);
        } else {
            holder.contentView.setTextColor(Color.parseColor("#545454"));
            holder.bottomView.setVisibility(View.GONE);
        }

        // The click handler is attached only if a listener is set at bind time. setListener must
        // therefore be called before items are bound, or those items get no handler until they are
        // rebound.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing every flag before setting one keeps exactly one item selected.
                    for (int i = 0; i < selectedFlags.size(); i++) {
                        selectedFlags.set(i, false);
                    }
                    selectedFlags.set(position, true);
                    notifyDataSetChanged();
                    listener.onUnitSelected(holder.itemView, (HouseInfo) v.getTag(), position);
                }
            });
        }
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_unit_bar_view, parent, false);
        ColorViewHolder holder = new ColorViewHolder(v);
        // The flags are built once, or again when the unit count changes, with the first unit selected.
        // Inserting at index 0 makes the list one longer than units. For example, 3 units give
        // [true, false, false, false], and the last slot is never bound.
        if (selectedFlags == null || selectedFlags.size() != units.size() + 1) {
            selectedFlags = new ArrayList<>();
            for (int i = 0; i < units.size(); i++) {
                selectedFlags.add(false);
            }
            selectedFlags.add(0, true);
        }
        return holder;
    }

    public void setListener(OnUnitClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return units.size();
    }

    /**
     * Static accessors that expose the adapter's flag list and listener. The list is returned as a
     * raw List.
     */
    public static List getSelectedFlags(UnitBarAdapter adapter) {
        return adapter.selectedFlags;
    }

    public static OnUnitClickListener getListener(UnitBarAdapter adapter) {
        return adapter.listener;
    }

    public interface OnUnitClickListener {
        void onUnitSelected(View view, HouseInfo selectedHouse, int position);
    }
}
