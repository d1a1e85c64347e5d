/*
 * Holds one house identifier; each yangfang HouseType owns one such House.
 */
package com.jalsavik.bean.getYangfangBuildingInfo30;

public class House {
    public String houseInfoId;
}
