package com.jalsavik.bean.querySingleHouseDetail8;

import com.jalsavik.bean.buyhouseonline.BaseResponseBean;
import com.jalsavik.bean.buyhouseonline.HouseInfo;

public class QuerySingleHouseDetailResponse extends BaseResponseBean {
    public HouseInfo houseInfo;
    /**
     * Starts with an empty HouseInfo, so houseInfo is not null unless it is replaced.
     */
    public QuerySingleHouseDetailResponse(){
        houseInfo = new HouseInfo();
    }
}
