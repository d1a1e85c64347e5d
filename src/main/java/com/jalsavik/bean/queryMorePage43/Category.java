package com.jalsavik.bean.queryMorePage43;

import java.util.List;

/**
 * Groups Page entries under one category name, kept in list order.
 */
public class Category {
    public String categoryName;  //类目名称
    public List<Page> listPage; // 页面列表
}
