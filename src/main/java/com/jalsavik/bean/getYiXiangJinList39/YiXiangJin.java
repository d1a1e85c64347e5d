/*
 * Pairs a loupan name with a money amount held as a string.
 */
package com.jalsavik.bean.getYiXiangJinList39;

/**
 * 意向金
 */
public class YiXiangJin {
    public String loupanName;
    public String money;
}
