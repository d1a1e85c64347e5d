package com.jalsavik.bean.getUserJingJiaHouseList27;

/**
 * 获取用户竞价房源列表的response
 */
public class GetUserJingJiaHouseListResponse {
    /**
     * 1. 成功；0. 失败
     */
    public String res;

    /**
     * 返回错误信息
     */
    public String rsp;

    /**
     * 数据
     */
    public ListJingJiaHouseDataBean data;
}
