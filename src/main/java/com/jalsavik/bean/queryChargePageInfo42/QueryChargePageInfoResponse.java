/*
 * Adds tips and title text to the fields of BaseResponseBean.
 */
package com.jalsavik.bean.queryChargePageInfo42;

import com.jalsavik.bean.buyhouseonline.BaseResponseBean;

public class QueryChargePageInfoResponse extends BaseResponseBean {
	public String tips;
	public String title;
}
