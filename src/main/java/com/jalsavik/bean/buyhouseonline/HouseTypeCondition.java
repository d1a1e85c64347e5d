package com.jalsavik.bean.buyhouseonline;

/**
 * 户型选择条件（三房等），另外还有全部选项
 */
public class HouseTypeCondition {
    /**
     * These defaults apply to every new instance until the fields are reassigned.
     */
    public String houseTypeConditionId = "1";
    public String houseTypeCondition = "三房";
}
