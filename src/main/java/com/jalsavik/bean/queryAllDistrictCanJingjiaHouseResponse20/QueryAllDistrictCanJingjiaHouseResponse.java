/*
 * Response for one district's biddable buildings: a BiddingBuildingPicture plus the BuildingInfo
 * list, added to the BaseResponseBean fields.
 */
package com.jalsavik.bean.queryAllDistrictCanJingjiaHouseResponse20;

import com.jalsavik.bean.buyhouseonline.BaseResponseBean;
import com.jalsavik.bean.buyhouseonline.BiddingBuildingPicture;
import com.jalsavik.bean.buyhouseonline.BuildingInfo;

import java.util.List;

/**
 * 分区 中 所有可以竞价房源
 */
public class QueryAllDistrictCanJingjiaHouseResponse extends BaseResponseBean {

    public BiddingBuildingPicture biddingBuildingPicture;

    public List<BuildingInfo> listBuidingInfo;
}
