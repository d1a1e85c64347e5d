/*
 * Carries house query filters: room count, area interval and query type, each starting as an empty
 * string rather than null.
 */
package com.jalsavik.bean.queryAllHouseByCondition6;

public class QueryAllHouseByConditionRequestBean {


    // 居室数（两室等）
    public String houseType = "";
    // 面积区间
    public String areaInterval = "";

    /**
     * 类型type  1:查询所有。  2:量价关系
     */
    public String type = "";
}
