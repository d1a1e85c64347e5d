/*
 * Response wrapper that pairs a result flag and error text with the purchase-notice payload in
 * data.
 */
package com.jalsavik.bean.buyHouseKnow10;

public class PreBuyKnowResp {
    /**
     * 1. 成功；0. 失败
     */
    public String res;
    /**
     * 返回错误信息
     */
    public String rsp;
    /**
     * 数据
     */
    public BuyHouseKnowResp data;
}
