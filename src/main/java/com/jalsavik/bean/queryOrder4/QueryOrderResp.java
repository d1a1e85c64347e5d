package com.jalsavik.bean.queryOrder4;

/**
 * res is the text "success" or "false", not a boolean.
 */
public class QueryOrderResp {
    public String res; //success：成功；false：失败
    public String rsp; //应答信息（失败后的错误描述）
    public QueryOrderRespDataBean data;
}
