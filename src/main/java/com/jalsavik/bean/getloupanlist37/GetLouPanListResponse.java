/*
 * Response carrying the loupan list on top of BaseResponseBean fields.
 */
package com.jalsavik.bean.getloupanlist37;

import com.jalsavik.bean.buyhouseonline.BaseResponseBean;

import java.util.List;

public class GetLouPanListResponse extends BaseResponseBean {

    public List<LouPan> listLoupan;
}
