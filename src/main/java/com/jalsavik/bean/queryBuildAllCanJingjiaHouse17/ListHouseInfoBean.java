package com.jalsavik.bean.queryBuildAllCanJingjiaHouse17;

/**
 * 房源信息
 */
public class ListHouseInfoBean {

    /**
     * houseInfoId : 299177173302420-1
     * houseInfoName : 1101号
     * houseInfoBn : 1101
     * houseTypeId :
     * houseTypeName : 一室一厅
     * houseTypeArea : 89
     * houseTypeModel : 小字号的户型名
     * houseTypeUrl :
     * perSquarePrice : 17500
     * maxPrice : 300
     * bidding_status : 竞价
     * prepareStatus :
     * houseCurrentTotalPrice : 向上取整
     * jingjiaState : 0
     * preparedPersonNum : 0
     * houseUnitName : 单元A
     */

    public String houseInfoId;
    public String houseInfoName;
    public String houseInfoBn;
    public String houseTypeId;
    public String houseTypeName;
    public String houseTypeArea;
    public String houseTypeModel;
    public String houseTypeUrl;
    /**
     * Prices are strings, for example perSquarePrice "17500", so parse them before calculating.
     */
    public String perSquarePrice;
    public String MaxPrice;
    public String bidding_status;
    public String preparedStatus;
    public String houseCurrentTotalPrice;
    public String jingjiaState;
    public String preparedPersonNum;
    public String houseUnitName;
    /**
     * None of the fields from here down has a default, so each stays null unless it is filled.
     */
    public String buindingName;
    public String saleState;
    public String realTotalPrice;
    public String realUnitPrice;
}
