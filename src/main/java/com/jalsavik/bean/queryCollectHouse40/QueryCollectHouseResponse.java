/*
 * Response that adds a list of LouPan groups to BaseResponseBean's fields.
 */
package com.jalsavik.bean.queryCollectHouse40;

import com.jalsavik.bean.buyhouseonline.BaseResponseBean;

import java.util.List;

public class QueryCollectHouseResponse extends BaseResponseBean {
	public List<LouPan> listLouPan;
}
