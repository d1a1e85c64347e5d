package com.jalsavik.bean.querySingleBuildingCanSellHouse7;

import java.util.List;

/**
 * Holds its own responseCode besides the outer res status in AllHouseInfoResp.
 */
public class QuerySingleBuildingCanSellHouseResponse {
    public String buildingInfoId;//楼盘ID
    public String buildingName;//楼盘名称
    public String districtName;//区域名称
    public String buildingType;//楼盘业态
    public String houseInfoType;//0房源状态为已售或已预定则不显示  房源状态（非已售、已预定）1为可选房；2为无法选房 ；3为所有房源，例如，我主动缴纳了保证金则选3，其它情况选0或1，1与0的功能一样
    public String responseCode;//返回码
    public String responseMsg;//返回码信息
    public List<HouseUnitNewBean> listHouseUnit;
}
