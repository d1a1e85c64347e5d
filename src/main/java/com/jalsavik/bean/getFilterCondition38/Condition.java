package com.jalsavik.bean.getFilterCondition38;

/**
 * One filter option: its name and whether it is checked.
 */
public class Condition {
    public String name;
    public boolean isChecked;
}
