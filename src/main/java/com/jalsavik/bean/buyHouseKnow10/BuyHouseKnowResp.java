/*
 * Payload for the purchase-notice content: an HTML string with an error code and description.
 */
package com.jalsavik.bean.buyHouseKnow10;

public class BuyHouseKnowResp {
    /**
     * html代码
     */
    public String html;
    /**
     * 错误编码
     */
    public String responseCode;
    /**
     * 错误描述
     */
    public String responseMsg;
}
