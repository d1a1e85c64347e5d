/*
 * Response listing districts with their picture string on top of BaseResponseBean; both fields
 * stay null until assigned.
 */
package com.jalsavik.bean.queryAllDistrictCanSell12;

import com.jalsavik.bean.buyhouseonline.BaseResponseBean;
import com.jalsavik.bean.buyhouseonline.District;

import java.util.List;

/**
 * 获取所有 有在售楼盘的 分区
 */
public class QueryAllDistrictCanSell extends BaseResponseBean {

    public String allDistrictPicture;

    public List<District> listDistrict;
}
