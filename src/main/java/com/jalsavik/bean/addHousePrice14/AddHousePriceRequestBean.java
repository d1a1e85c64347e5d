/*
 * Request body that carries a house source ID and the total price submitted for it.
 */
package com.jalsavik.bean.addHousePrice14;

public class AddHousePriceRequestBean {
    public String houseInfoId;
    public String houseTotalPrice;
}
