/*
 * One loupan: its id, name and service telephone string.
 */
package com.jalsavik.bean.getloupanlist37;

/**
 * 楼盘
 */
public class LouPan {
    public String loupanId;
    public String loupanName;
    public String loupanServiveTel; // 客服电话
}
