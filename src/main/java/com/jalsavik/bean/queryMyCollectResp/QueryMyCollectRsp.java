package com.jalsavik.bean.queryMyCollectResp;

/**
 * Outer wrapper: check res first. data stays null until it is set.
 */
public class QueryMyCollectRsp {
    public String res;//返回状态---00：成功；01：该客户无效;02：参数错误; 03: 无记录; 99: 其它错误
    public String rsp;//返回信息
    public QueryCollectBean data;
}
