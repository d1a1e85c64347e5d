/*
 * An overall district picture string and district list; extends no base response.
 */
package com.jalsavik.bean.queryAllDistrictCanJingJia24;

import com.jalsavik.bean.buyhouseonline.District;

import java.util.List;

/**
 * 获取所有 有竞价的分区
 */
public class QueryAllDistrictCanJingJIaWithDistrict {

    public String allDistrictPicture;

    public List<District> listDistrict;

}
