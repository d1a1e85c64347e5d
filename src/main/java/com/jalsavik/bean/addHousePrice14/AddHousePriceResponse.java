/*
 * Response to a submitted price, which adds the new total price to the inherited response code and
 * message.
 */
package com.jalsavik.bean.addHousePrice14;

import com.jalsavik.bean.buyhouseonline.BaseResponseBean;

/**
 * 提交待认定价格返回数据
 */
public class AddHousePriceResponse extends BaseResponseBean {
    public String newHouseTotalPrice = "123145512";
}
