package com.jalsavik.bean.queryMorePage43;

import com.jalsavik.bean.buyhouseonline.BaseResponseBean;

import java.util.List;

/**
 * Top of the more-pages reply. Each Category holds its own pages.
 */
public class QueryMorePageResponse extends BaseResponseBean {
    public List<Category> listCategory;
}
