package com.jalsavik.bean.addMyPareperHouseHouse19;

import com.jalsavik.bean.buyhouseonline.BaseResponseBean;

/**
 * 房源加入我的意向的response
 */
public class AddMyPreparedHouseResponse extends BaseResponseBean {

    /**
     * 房源圈定状态
     */
    public String houseSelectState;

    /**
     * 圈定人数
     */
    public String preparedPersonNum;
}
