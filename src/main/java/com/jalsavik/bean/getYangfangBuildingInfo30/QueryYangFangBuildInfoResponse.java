/*
 * Response root adding building units to BaseResponseBean; units nest floors, then layouts, then
 * houses.
 */
package com.jalsavik.bean.getYangfangBuildingInfo30;

import com.jalsavik.bean.buyhouseonline.BaseResponseBean;

import java.util.List;

/**
 * 楼房信息
 *
 */
public class QueryYangFangBuildInfoResponse extends BaseResponseBean {

    public List<HouseUnit> listHouseUnit;
}
