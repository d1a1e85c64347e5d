/*
 * Groups collected HouseInfo entries under one listing name, with a selection flag.
 */
package com.jalsavik.bean.queryCollectHouse40;

import java.util.List;

public class LouPan {

	public String loupanName;
    public List<HouseInfo> listHouseInfo;
	public boolean isSelected;
}
