/*
 * District response whose constructor seeds four default District objects and whose picture field
 * starts with a fixed image URL.
 */
package com.jalsavik.bean.queryAllDistict18;

import com.jalsavik.bean.buyhouseonline.BaseResponseBean;
import com.jalsavik.bean.buyhouseonline.District;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取所有 + 号分区 还有 在售盘 分区
 */
public class QueryAllDistrictResponse extends BaseResponseBean {

    public String allDistrictPicture = "http://img2.imgtn.bdimg.com/it/u=138130153,617041075&fm=11&gp=0.jpg";

    public List<District> listDistrict = new ArrayList<>();

    /**
     * Adds four District entries, so listDistrict.size() is 4 right after construction.
     */
    public QueryAllDistrictResponse() {
        for (int i = 0; i < 4; i++) {
            listDistrict.add(new District());
        }
    }
}
