/*
 * Holds one house identifier for the building-by-id response tree.
 */
package com.jalsavik.bean.getbuildingInfoById28;

public class House {
    public String houseInfoId;
}
