/*
 * Describes one room layout with its position on an image and the floors it spans; unlike the
 * yangfang HouseType, every field starts null.
 */
package com.jalsavik.bean.getbuildingInfoById28;

import android.text.TextUtils;

import java.util.List;

/**
 * 房型
 */
public class HouseType {

    public String houseTypeId;
    public String houseTypeName;
    public String houseTypeStructure;
    public String iconText;
    public String houseArea;
    public String coordinateX; // 在图片中的坐标 比例值
    public String coordinateY; // 在图片中的坐标 比例值

    public List<LouCeng> listLouCeng;

    /**
     * Maps null and the text "null" to "0", so callers get "0" instead of either; getCoordinateY
     * does the same.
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
