package com.jalsavik.bean.addMyPareperHouseHouse19;

/**
 * 房源加入我的意向的request参数bean
 */
public class AddMyPreparedHouseHouseBean {
    /**
     * 房源ID（后台分配）
     */
    public String houseInfoId;
}
