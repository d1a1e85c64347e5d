/*
 * Response body that adds a list of BuildingInfo entries to the fields inherited from
 * BaseResponseBean.
 */
package com.jalsavik.bean.queryAllHouseByCondition6;

import com.jalsavik.bean.buyhouseonline.BaseResponseBean;
import com.jalsavik.bean.buyhouseonline.BuildingInfo;

import java.util.List;

public class QueryAllHouseByConditionResponse extends BaseResponseBean {

    public List<BuildingInfo> buildingInfos;
}
