package com.jalsavik.bean.queryMyCollectResp;

import java.util.List;

/**
 * Carries its own response code alongside the outer res status.
 */
public class QueryCollectBean {
    public String responseCode;//返回码
    public String responseMsg;//返回码信息
    public List<ListHouseInfoBean> listHouseInfo;
}
