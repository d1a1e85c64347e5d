/*
 * Describes one room layout placed on a floor image; field initializers give every field except
 * iconText a starting value, including a new House.
 */
package com.jalsavik.bean.getYangfangBuildingInfo30;

import android.text.TextUtils;

/**
 * 房型
 */
public class HouseType {

    public String houseTypeId = "1";
    public String houseTypeName = "V1";
    public String houseTypeStructure = "四室/两厅/两卫";
    public String houseArea = "142";
    public String coordinateX = "0.333"; // 在图片中的坐标 比例值
    public String coordinateY = "0.345"; // 在图片中的坐标 比例值

    public String iconText;
    public House house = new House();

    /**
     * Returns "0" for both null and the text "null" (coordinateX of "null" yields "0"); any other
     * string is returned unchanged. getCoordinateY works the same way.
     */
    public String getCoordinateX() {
        if (coordinateX == null || TextUtils.equals("null", coordinateX)) {
            return "0";
        }
        return coordinateX ;
    }

    public String getCoordinateY() {
        if (coordinateY == null || TextUtils.equals("null", coordinateY)) {
            return "0";
        }
        return coordinateY;
    }
    }
