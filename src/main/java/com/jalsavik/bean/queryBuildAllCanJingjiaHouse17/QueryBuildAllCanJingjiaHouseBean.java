/*
 * Holds the data section of the query for one building's biddable houses. It has the building's
 * identity, type and district, a response code and message, and the list of units. Each
 * HouseUnitBean in listHouseUnit carries its own house types and house records. A caller therefore
 * walks from the building to each unit and then to each house.
 */
package com.jalsavik.bean.queryBuildAllCanJingjiaHouse17;

import java.util.List;

/**
 * 用于半部解析查询指定楼盘所有可竞价房源
 */

public class QueryBuildAllCanJingjiaHouseBean {

    /**
     * buildingInfoId :
     * buildingName : 0001号楼
     * buildingType : 高层
     * houseInfoType : 普通住宅
     * districtName : 00001地区
     * listHouseUnit : [{"houseUnitId":"","houseUnitName":"单元A","liftAndHousehold":"1梯2户","totalHouseNum":"10","canSellHouseNum":"8","houseTypeInfo":[{"houseTypeId":"","houseTypeName":"一室一厅","houseTypeArea":"89","houseTypeModel":"小字号的户型名"},{"houseTypeId":"","houseTypeName":"二室二厅","houseTypeArea":"100","houseTypeModel":"小字号的户型名"}],"listHouseInfo":[{"houseInfoId":"299177173302420-1","houseInfoName":"1101号","houseInfoBn":"1101","houseTypeId":"","houseTypeName":"一室一厅","houseTypeArea":"89","houseTypeModel":"小字号的户型名","houseTypeUrl":"","perSquarePrice":"17500","maxPrice":"300","bidding_status":"竞价","prepareStatus":"","houseCurrentTotalPrice":"向上取整","jingjiaState":"0","preparedPersonNum":"0","houseUnitName":"单元A"}]}]
     * responseCode : 200
     * responseMsg :
     */

    public String buildingInfoId;
    public String buildingName;
    public String buildingType;
    public String houseInfoType;
    public String districtName;
    /**
     * This responseCode sits inside the data section, apart from the outer wrapper's res and rsp;
     * the sample value is "200".
     */
    public String responseCode;
    public String responseMsg;
    public List<HouseUnitBean> listHouseUnit;
}
