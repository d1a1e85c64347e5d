package com.jalsavik.bean.querySingleBuildingCanSellHouse7;

/**
 * One listing. Prices, area, floor and status flags are all strings, so compare them numerically
 * only after parsing.
 */
public class HouseInfoNewBean {
    public String houseInfoId;//房源Id
    public String houseInfoName;//房源名称
    public String houseInfoBn;//房源楼层
    public String houseStoryheight;//所在层
    public String houseTypeId;//户型Id
    public String houseTypeModel;//户型代码
    public String houseTypeName;//户型名称
    public String houseTypeUrl;//户型图片链接
    public String houseTypeArea;//面积
    public String realUnitPrice;//房源单价
    public String realTotalPrice;//房源总价
    public String perSquarePrice;//起拍单价
    public String MaxPrice;//起拍总价
    public String buindingName;//楼盘名称
    public String houseUnitName;//楼盘单元名称
    public String preparedStatus;//储备房标识：0为正常房源，1为储备房
    public String preparedPersonNum;//预留申请人数量（储备房有值）
    public String bidding_status; //房源竞价状态：0此房不参加竞价，1此房参加竞价，2此房不参加本期竞价，将参加下期竞价；
    public String saleState;//销售状态：正在销售，
}
