/*
 * Holds one node of a category tree: an id, a name, a level, selected and expanded flags, and the
 * list of child nodes below it. Each field is read and written through plain getters and setters.
 */
package app.house;

import java.util.ArrayList;

public class CategoryNode {
	private int id;// id
	/**
	 * The only constructor replaces this empty list with its argument, so a null argument leaves
	 * the node with null children, and the caller's list is shared rather than copied.
	 */
	private ArrayList<CategoryNode> children = new ArrayList<CategoryNode>();// 子节点
	private String name;// 名称
	private boolean selected;//是否选择
	private boolean expanded;//是否展开
	private int level;// 级别
	public CategoryNode(int id, String name, ArrayList<CategoryNode> children, boolean selected,boolean expanded,int level) {
		this.id = id;
		this.name = name;
		this.children = children;
		this.selected = selected;
		this.expanded = expanded;
		this.level = level;
	}

	public ArrayList<CategoryNode> getChildren() {
		return children;
	}

	public String getName() {
		return name;
	}

	public int getId() {
		return id;
	}
	
	public int getLevel(){
		return level;
	}
	
	public boolean isSelected() {
		return selected;
	}
	
	public boolean isExpanded() {
		return expanded;
	}

	public void setChildren(ArrayList<CategoryNode> children) {
		this.children = children;
	}
	
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
