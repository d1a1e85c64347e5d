/*
 * One unit within a building. It holds the unit's name, floor count, lift-to-household ratio,
 * total and unsold counts, its house sources and its house types. It also carries an error code
 * and description, so it can serve as a response payload by itself.
 */
package com.jalsavik.bean.buyhouseonline;

import java.util.List;

/**
 * 单元信息
 */
public class HouseUnit {
    /**
     * 单元信息ID
     */
    public String houseUnitId;
    /**
     * 单元信息Name
     */
    public String houseUnitName;
    /**
     * 楼层
     */
    public String houseStoryheight;
    /**
     * 梯户比
     */
    public String liftAndHousehold;
    /**
     * 总户数
     */
    public String totalHouseNum;
    /**
     *  总待售户数
     */
    public String canSellHouseNum;

    /**
     * 房源集合
     */
    public List<HouseInfo> listHouseInfo;

    /**
     * House types in this unit, each with its area, images and names.
     */
    public List<HouseType> listHouseType;

    /**
     *  错误编码
     */
    public String responseCode;
    /**
     * 错误描述
     */
    public String responseMsg;
}
