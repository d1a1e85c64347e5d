/*
 * Response with a message list plus a totalCount held as a string.
 */
package com.jalsavik.bean.getmessage45;

import com.jalsavik.bean.buyhouseonline.BaseResponseBean;

import java.util.List;

/**
 * 消息 列表查询返回值
 */
public class GetMessageListResponse extends BaseResponseBean {
    public List<Message> listMessage;
    public String totalCount;
}
