package com.jalsavik.bean.querySingleBuildingCanSellHouse7;

/**
 * Outer wrapper. A res of "00" means success. data stays null until it is set.
 */
public class AllHouseInfoResp {
    public String res;  //返回状态---00：成功；01：该客户无效;02：参数错误; 03: 无记录; 99: 其它错误
    public String rsp;  //返回信息
    public QuerySingleBuildingCanSellHouseResponse data;//所有楼盘的信息
}
