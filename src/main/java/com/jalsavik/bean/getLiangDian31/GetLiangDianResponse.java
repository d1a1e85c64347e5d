package com.jalsavik.bean.getLiangDian31;

import com.jalsavik.bean.buyhouseonline.BaseResponseBean;

import java.util.List;

/**
 * 获取亮点返回数据
 */
public class GetLiangDianResponse extends BaseResponseBean {
    /**
     * 图片的地址集合
     */
    public List<String> listLianDianImageUrl ;

}
