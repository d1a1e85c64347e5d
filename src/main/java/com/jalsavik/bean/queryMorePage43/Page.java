package com.jalsavik.bean.queryMorePage43;

/**
 * One page entry: a title, a target link and an icon link, all strings.
 */
public class Page {
    public String title;  //名称
    public String pageUrl; // 链接
    public String iconUrl; // 图标链接
}
