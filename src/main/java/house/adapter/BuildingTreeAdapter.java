/*
 * Binds a flat list of CategoryNode items to rows of a shared three-section layout and shows one
 * section per row, chosen by the node's id. TreeAdapter supplies row count, item lookup, ids and
 * child toggling. getView reads this class's own reference to the list that was also passed to the
 * superclass, so every position given to getView must index that list. Recycled rows reuse a
 * TreeViewHolder stored in the row's tag.
 */
package house.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zjsjtz.ecstore.R;

import java.util.List;

import app.house.CategoryNode;

public class BuildingTreeAdapter extends TreeAdapter {

    private List<CategoryNode> items;
    private LayoutInflater inflater;

    public BuildingTreeAdapter(List<CategoryNode> items, Context context) {
        super(items, context);
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new holder is created on every call. When the row is recycled, that holder is thrown
        // away and the one stored in the row's tag is used instead.
        TreeViewHolder viewHolder = new TreeViewHolder();
        CategoryNode node = items.get(position);
        // New rows are inflated without a parent, so the item root's layout attributes from a
        // parent are not applied. Child views are looked up once and kept in the holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_all_house_all,
                    null);
            viewHolder.unitLayout = (LinearLayout) convertView.findViewById(R.id.unit_ll);
            viewHolder.houseInfoLayout = (LinearLayout) convertView.findViewById(R.id.houseinfo_ll);
            viewHolder.typeLayout = (LinearLayout) convertView.findViewById(R.id.type_ll);

            viewHolder.unitImage = (ImageView) convertView.findViewById(R.id.unit_img);
            viewHolder.unitNameText = (TextView) convertView.findViewById(R.id.unit_name);
            viewHolder.typeAreaText = (TextView) convertView.findViewById(R.id.type_area);
            viewHolder.houseNumText = (TextView) convertView.findViewById(R.id.houseinfo_tv_house_num);
            viewHolder.remainNumText = (TextView) convertView.findViewById(R.id.unit_shengyu_num);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TreeViewHolder) convertView.getTag();
        }
        // Ids 0, 1 and 2 select the unit, type and house section. Each branch shows its own
        // section and hides the other two, because a recycled row may still be showing a different
        // one.
        if (node.getId() == 0) {
            viewHolder.unitLayout.setVisibility(View.VISIBLE);
            viewHolder.houseInfoLayout.setVisibility(View.GONE);
            viewHolder.typeLayout.setVisibility(View.GONE);
            viewHolder.unitNameText.setText(node.getName());
        } else if (node.getId() == 1) {
            viewHolder.typeLayout.setVisibility(View.VISIBLE);
            viewHolder.unitLayout.setVisibility(View.GONE);
            viewHolder.houseInfoLayout.setVisibility(View.GONE);
            viewHolder.typeAreaText.setText(node.getName());
        } else if (node.getId() == 2) {
            viewHolder.houseNumText.setText(node.getName());
            viewHolder.houseInfoLayout.setVisibility(View.VISIBLE);
            viewHolder.unitLayout.setVisibility(View.GONE);
            viewHolder.typeLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public void toggleChildren(int i) {
        super.toggleChildren(i);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public Object getItem(int i) {
        return super.getItem(i);
    }

    @Override
    public long getItemId(int i) {
        return super.getItemId(i);
    }


    /**
     * Holds the views found once per inflated row, so rebinding a recycled row skips findViewById.
     */
    public class TreeViewHolder {
        public LinearLayout unitLayout;
        public LinearLayout houseInfoLayout;
        public LinearLayout typeLayout;
        public ImageView unitImage;
        public TextView unitNameText;
        public TextView typeAreaText;
        public TextView houseNumText;
        public TextView remainNumText;
    }
}
