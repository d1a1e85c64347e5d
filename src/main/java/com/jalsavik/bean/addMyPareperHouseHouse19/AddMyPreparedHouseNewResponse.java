package com.jalsavik.bean.addMyPareperHouseHouse19;

/**
 * 房源加入我的意向返回数据
 */
public class AddMyPreparedHouseNewResponse {
    /**
     * 0：失败   1：成功
     */
    public String res;
    /**
     * 返回错误信息
     */
    public String rsp;
    /**
     * 真实数据
     */
    public AddMyPreparedHouseHouseNewBean data;

}
