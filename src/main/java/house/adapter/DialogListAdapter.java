/*
 * Shows a list of strings, one per row, and caches each row's child views in that row's tag
 * instead of using a holder class.
 */
package house.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zjsjtz.ecstore.R;

import java.util.List;

public class DialogListAdapter extends BaseAdapter {
    private List<String> items;
    private Context context;

    public DialogListAdapter(List<String> items,Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Only new rows are inflated. They take layout params from the parent but are not added to
        // it.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.item_dialog_list, viewGroup, false);
        }
        TextView nameTv = ViewFinder.findView(view, R.id.item_dialog_text);
        nameTv.setText(items.get(i));
        return view;
    }

    /**
     * Keeps each row's child views in a SparseArray stored as the root view's tag, so findViewById
     * runs once per id per row. The root's tag must not hold anything else, or the cast to
     * SparseArray fails.
     */
    public static class ViewFinder {
        public static <T extends View> T findView(View root, int id) {
            SparseArray<View> viewHolder = (SparseArray<View>) root.getTag();
            if (viewHolder == null) {
                viewHolder = new SparseArray<View>();
                root.setTag(viewHolder);
            }
            View view = viewHolder.get(id);
            if (view == null) {
                view = root.findViewById(id);
                viewHolder.put(id, view);
            }
            return (T) view;
        }
    }
}
