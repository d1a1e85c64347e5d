package com.jalsavik.bean.getFilterCondition38;

import com.jalsavik.bean.buyhouseonline.BaseResponseBean;

import java.util.List;

/**
 * 获取过滤条件
 */
public class GetFilterConditionResponse extends BaseResponseBean {


    /**
     * 条件分类对象集合
     */
    public List<ConditionType> listConditionType;

}
