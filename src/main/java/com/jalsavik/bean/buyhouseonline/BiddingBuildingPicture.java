/*
 * One processed building picture for the bidding sand table, as an ID and a URL string.
 */
package com.jalsavik.bean.buyhouseonline;

/**
 * 竞价沙盘中楼盘图片（处理过的）
 */
public class BiddingBuildingPicture {
    public String biddingBuildingPictureId;

    public String biddingBuildingPictureUrl;

}
