package com.jalsavik.bean.queryMyCollectResp;

/**
 * One collected listing. State and counts are strings, so parse them before doing any arithmetic.
 */
public class ListHouseInfoBean {
    public String houseInfoId;//房源ID
    public String houseInfoName;//房源名称
    public String houseDong;//栋号
    public String houseUnit;//单元
    public String housePretNum;//房源预留预约数量
    public String houseSelectState;//房源可选状态：0已被预定，1可预定
    public HousetypeInfoBean housetypeInfo;
}
