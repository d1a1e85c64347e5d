/*
 * One carousel image of a development, with its ID, image URL and linked news ID.
 */
package com.jalsavik.bean.buyhouseonline;

/**
 * 楼盘轮播图
 */
public class BannerInfo {
    public String bannerId;
    public String bannerUrl;
    /**
     * 获取某个地产详情
     */
    public String newsId;
}
