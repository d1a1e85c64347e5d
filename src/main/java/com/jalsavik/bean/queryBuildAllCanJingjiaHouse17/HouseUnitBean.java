/*
 * Describes one building unit: its ID, name, lift-to-household text and house counts. It also
 * lists the house types found in the unit and its individual house records. Counts stay as the
 * strings received, for example totalHouseNum "10" and canSellHouseNum "8", so callers must parse
 * them before doing arithmetic.
 */
package com.jalsavik.bean.queryBuildAllCanJingjiaHouse17;

import java.util.ArrayList;

/**
 * 单元
 */
public class HouseUnitBean {

    /**
     * houseUnitId :
     * houseUnitName : 单元A
     * liftAndHousehold : 1梯2户
     * totalHouseNum : 10
     * canSellHouseNum : 8
     * houseTypeInfo : [{"houseTypeId":"","houseTypeName":"一室一厅","houseTypeArea":"89","houseTypeModel":"小字号的户型名"},{"houseTypeId":"","houseTypeName":"二室二厅","houseTypeArea":"100","houseTypeModel":"小字号的户型名"}]
     * listHouseInfo : [{"houseInfoId":"299177173302420-1","houseInfoName":"1101号","houseInfoBn":"1101","houseTypeId":"","houseTypeName":"一室一厅","houseTypeArea":"89","houseTypeModel":"小字号的户型名","houseTypeUrl":"","perSquarePrice":"17500","maxPrice":"300","bidding_status":"竞价","prepareStatus":"","houseCurrentTotalPrice":"向上取整","jingjiaState":"0","preparedPersonNum":"0","houseUnitName":"单元A"}]
     */

    public String houseUnitId;
    public String houseUnitName;
    public String liftAndHousehold;
    public String totalHouseNum;
    public String canSellHouseNum;
    public ArrayList<HouseTypeInfoBean> houseTypeInfo;
    public ArrayList<ListHouseInfoBean> listHouseInfo;
}
