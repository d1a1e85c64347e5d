package com.jalsavik.bean.buyhouseonline;

/**
 * 首页楼盘图片展示
 */
public class BuildingPicture {
    /**
     * 首页楼盘图片id
     */
    public String buildingPictureId = "1";

    /**
     * 首页楼盘图片地址
     */
    public String buildingPictureUrl = "http://img2.imgtn.bdimg.com/it/u=138130153,617041075&fm=11&gp=0.jpg";
}
