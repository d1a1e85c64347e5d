/*
 * Groups the HouseInfoBean entries of one listing under its name, with a selection flag.
 */
package com.jalsavik.bean.queryAllMyPrepareHouse11;

import java.util.List;

public class LouPan {

    public String loupanName;
    public List<HouseInfoBean> listHouseInfo;
    public boolean isSelected;
}
