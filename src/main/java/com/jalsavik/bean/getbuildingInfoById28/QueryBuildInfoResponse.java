/*
 * Response root: building units, each with room layouts that list their floors.
 */
package com.jalsavik.bean.getbuildingInfoById28;

import com.jalsavik.bean.buyhouseonline.BaseResponseBean;

import java.util.List;

/**
 * 楼房信息
 *
 */
public class QueryBuildInfoResponse extends BaseResponseBean {

    public List<HouseUnit> listHouseUnit;
}
