package com.jalsavik.bean.queryJingJIaResult16;

import com.jalsavik.bean.buyhouseonline.BaseResponseBean;

/**
 * Bidding result poll. Prices, times and the lead flag all arrive as strings.
 */
public class QueryJingJIaResultResponse extends BaseResponseBean {
    public String newHouseTotalPrice; 		//新的起拍总价
    public String lastAddPriceTime; 		//最后一次加价时间
    public String countDownTime; 			//倒计时时间
    public String islead; 					//0不在前21名，1在前21名
    public String currentServiceTime;
}
