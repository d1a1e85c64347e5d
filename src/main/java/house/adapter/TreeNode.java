/*
 * A tree node holding arbitrary data, an integer type, an expanded flag and a lazily created child
 * list. getVisibleCount and getChild together flatten the visible part of the tree in pre-order: a
 * child is visible when its parent is expanded, and its own descendants only when it is expanded
 * too. The node itself is never included in its own count.
 */
package house.adapter;

import java.util.ArrayList;
import java.util.List;

public class TreeNode
{
    /**
     * 节点的数据
     */
    private Object data;

    /**
     * 树节点的孩子
     */
    public List<TreeNode> children;
    /**
     * 标志这个节点数据是否已经展开数据
     */
    private boolean expanded;
    /**
     * 这个节点的数据类型
     */
    private int type;

    /**
     * 添加一个孩子节点
     *
     * @param child
     */
    public void addChild(TreeNode child)
    {
        // The list is created on the first add, so a node that never gets a child keeps children
        // null.
        if (children == null)
            children = new ArrayList<TreeNode>();

        children.add(child);
    }

    /**
     * 切换展开状态
     */
    public void toggleExpanded()
    {
        expanded = !expanded;
    }

    /**
     * 创建一个树节点
     */
    public TreeNode(Object data, boolean expanded, int type)
    {
        this.data = data;
        this.expanded = expanded;
        this.type = type;
    }

    /**
     * 获取当前节点下第position个可见节点
     *
     * @param position
     * @return 找不到时返回null
     */
    public TreeNode getChild(int position)
    {
        // Requires children to be non-null. A position past the visible count returns null.
        int childSize = children.size();
        for (int i = 0; i < childSize; i++)
        {
            if (position == 0)
            {
                return children.get(i);
            }
            // Subtracts this child and its visible descendants, and a negative result means the
            // target lies inside this child's subtree. For example, with children A (expanded, two
            // children) and B, position 1 gives 1-2-1 = -2 and returns A's first child. Position 3
            // gives 0 and returns B on the next pass.
            int nextSectionPos = position - children.get(i).getVisibleCount() - 1;
            if (nextSectionPos < 0)
            {
                return children.get(i).getChild(position - 1);
            }
            position = nextSectionPos;
        }
        return null;
    }

    /**
     * 获得当前树形节点下可见节点的个数
     *
     * @return 没有展开时为0；展开以后为所有孩子及其可见节点的个数之和
     */
    public int getVisibleCount()
    {
        // Collapsed nodes and nodes without children count zero. An expanded node adds one for
        // each child plus that child's own visible count.
        if (children == null)
        {
            return 0;
        }
        if (children.size() == 0 || !expanded)
        {
            return 0;
        } else
        {
            int count = 0;
            for (int i = 0; i < children.size(); i++)
            {
                count += children.get(i).getVisibleCount();
                count = count + 1;
            }
            return count;
        }
    }

    public int getType()
    {
        return type;
    }


    public void setExpanded(boolean state)
    {
        expanded = state;
    }

    public boolean isExpanded(){
        return expanded;
    }

    public Object getData()
    {
        return data;
    }

    public void setData(Object data)
    {
        this.data = data;
    }


    /**
     * Same effect as setExpanded.
     */
    public void setExpandedState(boolean state)
    {
        expanded = state;
    }
}
