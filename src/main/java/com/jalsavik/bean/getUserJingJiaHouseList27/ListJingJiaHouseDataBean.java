package com.jalsavik.bean.getUserJingJiaHouseList27;

import java.util.List;

/**
 *  获取房子信息(通过用户id）返回的data
 */
public class ListJingJiaHouseDataBean {

    /**
     * 房屋集合
     */
    public List<JingJiaHouseBean> listJingJiaHouseBean;
}
