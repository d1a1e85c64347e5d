package com.jalsavik.bean.buyhouseonline;

/**
 * 具体房源
 */
public class HouseInfo {
    /**
     * 房源ID
     */
    public String houseInfoId;
    /**
     * 所属单元ID
     */
    public String houseUnitId;
    /**
     * 所属单元name
     */
    public String houseUnitName;
    /**
     * 所属楼盘name
     */
    public String buildInfoName;
    /**
     * 所属楼盘地址
     */
    public String loupanName;
    /**
     * 楼层高度
     */
    public String houseStoryheight;
    /**
     * 梯户比
     */
    public String liftAndHousehold;
    /**
     * 优惠信息
     */
    public String discountInfo;
    /**
     * 具体楼层名字
     */
    public String houseInfoName;
    /**
     * 每平方的价格
     */
    public String perSquarePrice;
    /**
     * 房子总价
     */
    public String realTotalPrice;

    /**
     * 单元实际单价
     */
    public String realUnitPrice;

    /**
     * 系统参考价
     */
    public String localJingjiaPrice;

    /**
     * 高价
     */
    public String highJingjiaPrice;
    /**
     * 竞价阶梯价
     */
    public String JingJiaStepPrice;


    /**
     * 户型信息
     */
    public HouseType housetypeInfo;
    /**
     * 房源圈定状态  1.true  0:false
     */
    public String houseSelectState;
    /**
     * 销售状态  houseSaleState
     * 1：可售    2：已订    3：已售    4：预留    5: 认筹
     */
    public String saleState;
    /**
     * 业主表态人数(意向人数)  1：1万   2：3万    3：5万
     */
    public String preparedPersonNum;

    /**
     * 竞拍状态(jingjiaState) 参见JTNJjState
     */
    public String jingjiaState;
    /**
     * 收藏状态（houseCollectState）
     */
    public String houseCollectState;
    /**
     * 圈定状态(prepareSelectHouseState) "houseSaleState": 1, 1.如果是未圈定，调接口后变成已经圈定 prepareSelectHouseState==1,这个不可以删除2.如果是已圈定，调接口后变成未圈定 prepareSelectHouseState==0,这个可以删除
     */
    public String prepareSelectHouseState;

}
