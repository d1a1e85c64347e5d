package com.jalsavik.bean.queryOrder4;

import com.jalsavik.bean.buyhouseonline.BaseResponseBean;

import java.util.List;

/**
 * Order data grouped per development. Each LouPan holds its own orders.
 */
public class QueryOrderRespDataBean extends BaseResponseBean {
    public List<LouPan> listLouPan; //楼盘列表
}
