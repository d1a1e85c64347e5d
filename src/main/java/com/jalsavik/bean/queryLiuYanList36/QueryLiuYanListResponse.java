package com.jalsavik.bean.queryLiuYanList36;

import com.jalsavik.bean.buyhouseonline.BaseResponseBean;

import java.util.List;

/**
 * Message list reply. listMessage stays null until it is assigned.
 */
public class QueryLiuYanListResponse extends BaseResponseBean {
	public List<Message> listMessage; //留言列表
}
