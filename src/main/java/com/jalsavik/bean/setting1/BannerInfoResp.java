package com.jalsavik.bean.setting1;

/**
 * Outer wrapper for settings. data holds the feature switches and banners.
 */
public class BannerInfoResp {
    public String res; // 返回状态---00：成功；01：该客户无效;02：参数错误; 03: 无记录; 99: 其它错误
    public String rsp; // 返回信息
    public SettingInfoResponse data;
}
