package com.jalsavik.bean.getmessage45;

/**
 * Every field, including type and time, is held as a string.
 */
public class Message {
    public String type; // 0: 普通消息， 其它消息
    public String msgId; // 消息id
    public String titleName; // 消息标题
    public String msgtime; // 消息时间
    public String msgcontent; // 消息内容
}
