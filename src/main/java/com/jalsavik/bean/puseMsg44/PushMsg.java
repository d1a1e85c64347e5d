/*
 * Push fields for an order's status, shipping and payment, plus type and message id.
 */
package com.jalsavik.bean.puseMsg44;

/**
 * 订单状态被动推信息 http重定向 传送的数据bean
 */
public class PushMsg {

    public String type;
    public String order_id;
    public String status;
    public String ship_status;
    public String pay_status;
    public String msgid;
}
