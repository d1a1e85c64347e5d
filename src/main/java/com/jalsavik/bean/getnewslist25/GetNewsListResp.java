/*
 * Envelope with res and rsp strings around a NewsListBean data object.
 */
package com.jalsavik.bean.getnewslist25;

/**
 *
 * 新闻列表返回信息
 *
 */
public class GetNewsListResp {

    public String res;
    public String rsp;
    public NewsListBean data;
}
