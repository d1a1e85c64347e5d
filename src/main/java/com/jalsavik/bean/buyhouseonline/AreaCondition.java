/*
 * One area filter option, as an ID and a display name that start with example values.
 */
package com.jalsavik.bean.buyhouseonline;

/**
 * 筛选的面积条件
 */
public class AreaCondition {

    public String areaConditionId = "1";
    public String areaConditionName = "100-110m";
}
