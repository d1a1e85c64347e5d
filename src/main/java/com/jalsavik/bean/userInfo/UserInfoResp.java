package com.jalsavik.bean.userInfo;

/**
 * Outer wrapper. Read data only after res reports "00".
 */
public class UserInfoResp {
    public String res;  //返回状态---00：成功；01：该客户无效;02：参数错误; 03: 无记录; 99: 其它错误
    public String rsp;  //返回信息
    public UserInfo data;
}
