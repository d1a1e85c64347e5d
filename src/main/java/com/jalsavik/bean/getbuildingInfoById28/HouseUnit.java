/*
 * One building unit with a compass degree, picture URL and its room layouts.
 */
package com.jalsavik.bean.getbuildingInfoById28;

import java.util.List;

/**
 * 楼栋对象
 */
public class HouseUnit {

    public String houseUnitId;
    public String houseUnitName;
    public String compassDegree;
    public String houseUnitPicUrl;
    public List<HouseType> listHouseType;
}
