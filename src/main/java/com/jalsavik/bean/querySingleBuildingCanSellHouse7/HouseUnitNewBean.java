package com.jalsavik.bean.querySingleBuildingCanSellHouse7;

import java.util.List;

/**
 * Counts here are strings. House types and listings are kept as two separate lists.
 */
public class HouseUnitNewBean { //单元信息
    public String houseUnitId;//单元Id
    public String houseUnitName;//单元名称
    public String totalHouseNum;//楼栋总套数
    public String houseCengNum;//高度
    public String canSellHouseNum;//本期可售套数
    public String liftAndHousehold;//本期可售房源的每户数量
    public List<HouseTypeInfoNewBean> houseTypeInfo;
    public List<HouseInfoNewBean> listHouseInfo;
}
