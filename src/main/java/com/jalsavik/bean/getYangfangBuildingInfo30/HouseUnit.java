/*
 * One building unit with its compass degree and the floors it contains.
 */
package com.jalsavik.bean.getYangfangBuildingInfo30;

import java.util.List;

/**
 * 楼栋对象
 */
public class HouseUnit {

    public String houseUnitId;
    public String houseUnitName;
    public String compassDegree;
    public List<LouCeng> listLouCeng;
}
