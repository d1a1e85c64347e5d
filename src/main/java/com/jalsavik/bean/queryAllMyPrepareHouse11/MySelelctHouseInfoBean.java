/*
 * Top-level wrapper holding res and rsp strings around an AllMySelectHouseDataBean payload.
 */
package com.jalsavik.bean.queryAllMyPrepareHouse11;

public class MySelelctHouseInfoBean {

    /**
     * res :
     * rsp : succ
     */

    public String res;
    public AllMySelectHouseDataBean data;
    public String rsp;
}
