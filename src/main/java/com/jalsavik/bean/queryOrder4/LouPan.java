package com.jalsavik.bean.queryOrder4;

import java.util.List;

/**
 * isSelected is a primitive, so it starts as false until it is set.
 */
public class LouPan {
    public String loupanName; //楼盘名称
    public List<Order> listOrder;// 合同信息列表
    public boolean isSelected; //是否被选中
}
