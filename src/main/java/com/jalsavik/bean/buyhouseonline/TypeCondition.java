/*
 * One filter option with an ID, a display name and a checked flag. It can be built empty or with
 * all three values given.
 */
package com.jalsavik.bean.buyhouseonline;

/**
 * 筛选条件
 */
public class TypeCondition {
    /**
     * 条件ID
     */
    public String typeConditionId;
    /**
     * 条件NAME
     */
    public String typeConditionName;
    /**
     * 是否被选中
     */
    public boolean isChecked;

    /**
     * Leaves both strings null and isChecked false, so the option starts unchecked.
     */
    public TypeCondition() {
    }

    public TypeCondition(String typeConditionId, String typeConditionName, boolean isChecked) {
        this.typeConditionId = typeConditionId;
        this.typeConditionName = typeConditionName;
        this.isChecked = isChecked;
    }
}
