/*
 * Response code and message fields that each response class extending this one inherits.
 */
package com.jalsavik.bean.buyhouseonline;

/**
 * Response基类，所有请求获取的JSON数据中的相同部分在这里进行处理，该类必须为public
 */
public class BaseResponseBean {
    public String responseCode;
    public String responseMsg;

}
