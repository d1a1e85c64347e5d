/*
 * A home-page district with its ID, name and image URL, plus the developments and carousel images
 * listed under it. Through BuildingInfo, it is the root of the district, building, unit and
 * house-source hierarchy.
 */
package com.jalsavik.bean.buyhouseonline;

import java.io.Serializable;
import java.util.List;

/**
 * 首页地区Bean
 */
public class District implements Serializable {
    /**
     * 地区Id
     */
    public String districtId;
    /**
     * 地区Name
     */
    public String districtName;
    public String districtUrl;
    /**
     * 楼盘信息
     */
    public List<BuildingInfo> listBuildInfo;
    /**
     * 楼盘轮播图
     */
    public List<BannerInfo> listBannerInfo;


}
