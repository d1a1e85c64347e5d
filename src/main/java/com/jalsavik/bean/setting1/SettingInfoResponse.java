package com.jalsavik.bean.setting1;

import com.jalsavik.bean.buyhouseonline.BannerInfo;
import com.jalsavik.bean.buyhouseonline.BaseResponseBean;

import java.util.List;

/**
 * Switch values are strings, so an absent switch is null rather than "0".
 */
public class SettingInfoResponse extends BaseResponseBean {
   // 设置各个页面的跳转规则 0-不开通； 1-开通
    public String jingjiaState; // 是否开通竞价
    public String preparedHouseState; // 是否开通储备房
    public String concentrateOpenHouseState; // 是否开通集中开盘
    public List<BannerInfo> listBannerInfo; //  banner图信息
}
