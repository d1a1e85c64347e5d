package com.jalsavik.bean.getHuxingShangxi32;

import com.jalsavik.bean.buyhouseonline.BaseResponseBean;

import java.util.List;

/**
 * 获取户型赏析返回数据
 */
public class GetHuXingShangxiResponse extends BaseResponseBean {
    /**
     * 图片的地址集合
     */
    public List<String> listHuXingShangXiImageUrl;
}
