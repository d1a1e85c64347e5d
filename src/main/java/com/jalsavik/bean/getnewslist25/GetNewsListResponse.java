/*
 * News list carried directly on a BaseResponseBean, without the data wrapper.
 */
package com.jalsavik.bean.getnewslist25;

import com.jalsavik.bean.buyhouseonline.BaseResponseBean;

import java.util.List;

/**
 * 新闻列表的Response对象
 */
public class GetNewsListResponse extends BaseResponseBean {

    public List<News> listNews;
}
