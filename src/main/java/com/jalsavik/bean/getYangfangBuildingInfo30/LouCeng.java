/*
 * One floor with its image URL and the room layouts on it.
 */
package com.jalsavik.bean.getYangfangBuildingInfo30;

import java.util.List;

/**
 * 楼层对象
 */
public class LouCeng {

    public String louCengName;

    public String louCengImageUrl;

    public List<HouseType> listhouseType;
}
