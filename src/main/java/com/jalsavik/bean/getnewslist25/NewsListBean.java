/*
 * Holds the news list nested under GetNewsListResp's data field.
 */
package com.jalsavik.bean.getnewslist25;

import java.util.List;

/**
 *
 * 新闻列表返回信息
 */
public class NewsListBean {

    public List<News> listNews;
}
