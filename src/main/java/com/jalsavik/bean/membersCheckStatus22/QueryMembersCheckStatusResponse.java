package com.jalsavik.bean.membersCheckStatus22;

import com.jalsavik.bean.buyhouseonline.BaseResponseBean;

/**
 *
 * 查询当前用户资格认证的状态
 */
public class QueryMembersCheckStatusResponse extends BaseResponseBean {

    /**
     * 0: 没有打过款  1: 已打款   2: 返款结束
     */
    public String balanceState;

    /**
     * 0: 待审核   1: 审核通过   2:审核失败
     */
    public String zigeState;
}
