package com.jalsavik.bean.getUserJingJiaHouseList27;

/**
 * 获取房子信息(通过用户id）返回data数据
 */
public class JingJiaHouseBean {
    /**
     * 房源ID
     */
    public String houseInfoId;

    /**
     * 买家ID
     */
    public String userId;

    /**
     * 房子***楼***户（房源名字）
     */
    public String houseInfoName;

    /**
     * 房屋面积
     */
    public String houseArea;

    /**
     * 当前总价（就是最终经拍价格）
     */
    public String houseCurrentTotalPrice;

    /**
     * 是否领先
     *
     * 是领先为1，不是领先为0
     */
    public String isLead;

    /**
     * 是否成交
     *
     * 是成交为1，不是成交为0
     */
    public String isSold;
}
