package com.jalsavik.bean.buyhouseonline;

import java.io.Serializable;
import java.util.List;

/**
 * 具体楼盘
 */
public class BuildingInfo implements Serializable{
    /**
     * 楼盘信息ID
     */
    public String buildingInfoId;
    /**
     * 楼盘信息Type
     */
    public String buildingInfoType;
    /**
     * 楼盘信息名字
     */
    public String buildingName;

    /**
     * 单元集合
     */
    public List<HouseUnit> listHouseUnit;

    /**
     * 总户数
     */
    public String totalNum;
    /**
     * 已售户数
     */
    public String soldNum;
    /**
     * 区域Name
     */
    public String districtName;
    /**
     * 楼层
     */
    public String floorQuantity;
    /**
     * 开盘时间
     */
    public String openDate;

    /**
     * 坐标X
     */
    public String coordinateX;
    /**
     * 坐标Y
     */
    public String coordinateY;
    /**
     * 首页楼盘图片
     */
    public String buildingUrl;
    /**
     * 售磐状态
     */
    public String marketState;
    /**
     *  过滤状态
     */
    public String filterState;

}
