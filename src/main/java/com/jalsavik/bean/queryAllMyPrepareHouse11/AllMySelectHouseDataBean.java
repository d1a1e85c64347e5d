package com.jalsavik.bean.queryAllMyPrepareHouse11;

import java.util.List;

/**
 * @类: AllMySelectHouseDataBean
 * @功能描述: 用于解析我的选房列表
 */

public class AllMySelectHouseDataBean {

    /**
     * responseCode : 200
     * responseMsg : 操作成功!
     */

    public String responseCode;
    public String responseMsg;
    /**
     * The list is grouped by building. responseCode above is text, so compare it with "200" rather
     * than as an int.
     */
    public List<LouPan> listLouPan;

}
