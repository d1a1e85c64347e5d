/*
 * Holds the list of JingjiaHistory records returned for a single house.
 */
package com.jalsavik.bean.queryAllHouseJingjiaHistory15;

import com.jalsavik.bean.buyhouseonline.JingjiaHistory;

import java.util.List;

public class QuerySingleHouseJingjiaHistoryResponse {
	public List<JingjiaHistory> listJingjiaHistory;
}
