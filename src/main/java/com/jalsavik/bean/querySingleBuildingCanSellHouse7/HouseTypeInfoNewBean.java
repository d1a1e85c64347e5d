package com.jalsavik.bean.querySingleBuildingCanSellHouse7;

/**
 * Per-unit house type summary. It shares houseTypeId with HouseInfoNewBean.
 */
public class HouseTypeInfoNewBean { //房型信息
    public String houseTypeId;//户型Id
    public String houseTypeModel;//户型代码
    public String houseTypeName;//户型名称
    public String houseTypeArea;//面积
}
