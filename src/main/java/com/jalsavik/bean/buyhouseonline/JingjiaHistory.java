/*
 * One bid record: the bidder, their member ID, the amount offered and when it was offered.
 */
package com.jalsavik.bean.buyhouseonline;

/**
 * 竞价记录
 */
public class JingjiaHistory {
    /**
     * 买家用户名
     */
    public String buyerName;

    public String memberId;
    /**
     * 出价金额
     */
    public String offerPrice;
    /**
     * 出价时间
     */
    public String offerPriceTime;
}
