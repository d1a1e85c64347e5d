package com.jalsavik.bean.getBanner29;

import com.jalsavik.bean.buyhouseonline.BaseResponseBean;

import java.util.List;

/**
 * 获取Banner返回数据
 */
public class GetBannerResponse extends BaseResponseBean {

    /**
     * 图片总介绍
     */
    public String introduction;

    /**
     * 图片的地址集合
     */
    public List<String> listBannerImageUrl;

}
