/*
 * Keeps a flat list of CategoryNode objects and expands or collapses a node in place, by inserting
 * its children after it or removing the deeper nodes that follow it. A node's id acts as its
 * depth: children get their parent's id plus 1. A collapse removes following nodes until it
 * reaches one whose id is no greater than the node's. Each change sets level to the list position
 * for every node after the toggled one, then calls notifyDataSetChanged.
 */
package house.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.house.CategoryNode;

import java.util.ArrayList;
import java.util.List;

/**
 * 相关描述：树形数据结构的BaseAdapter
 */
public class TreeAdapter extends BaseAdapter {
    private Context context;
    private List<CategoryNode> nodes;

    public TreeAdapter(List<CategoryNode> nodes, Context context) {
        this.nodes = nodes;
        this.context = context;
    }

    @Override public View getView(int i, View view, ViewGroup viewGroup) {
        return null;
    }


    public void toggleChildren(int position) {
        // Nodes whose isExpanded() is false are never toggled; isSelected() records whether the
        // node is currently open.
        if(!nodes.get(position).isExpanded()) return;
        if(nodes.get(position).isSelected()) {
            /**
             * 已展开：收起节点，移除其后更深层级的节点
             */
            nodes.get(position).setSelected(false);
            CategoryNode temp = nodes.get(position);
            List<CategoryNode> removeList = new ArrayList<>();
            // Example: a node with id 2 followed by ids 3, 4, 3, 2 loses the three deeper nodes,
            // and the scan stops at the 2.
            for(int i = position+1; i < nodes.size(); i++) {
                if(temp.getId() >= nodes.get(i).getId()) {
                    break;
                }
                removeList.add(nodes.get(i));
            }
            nodes.removeAll(removeList);
            // After the removal, each later node's level is set to its new list index; nodes
            // before position keep theirs.
            for(int i = position+1; i < nodes.size(); i++) {
                nodes.get(i).setLevel(i);
            }
            //刷新适配器
            notifyDataSetChanged();
        } else {
            /**
             * 未展开：展开节点，将子节点插入到其后
             */
            CategoryNode temp = nodes.get(position);
            temp.setSelected(true);
            int id = temp.getId()+1;
            ArrayList<CategoryNode> childTemp = temp.getChildren();
            // Only direct children are inserted, each marked unselected so it shows closed even if
            // it was open before an earlier collapse.
            for(int i = 0; i < childTemp.size(); i++) {
                CategoryNode tempTemp = childTemp.get(i);
                tempTemp.setId(id);
                tempTemp.setSelected(false);
                nodes.add(position+1+i, tempTemp);
            }
            for(int i = position+1; i < nodes.size(); i++) {
                nodes.get(i).setLevel(i);
            }
            //刷新适配器
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        if(nodes == null) return 0;
        return nodes.size();
    }

    @Override
    public Object getItem(int arg0) {
        if(nodes == null) return null;
        return nodes.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

}
