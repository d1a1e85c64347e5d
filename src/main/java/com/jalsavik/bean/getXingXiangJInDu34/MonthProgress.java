/*
 * One month of construction progress, with its images, its Chinese and English names, and a state
 * string.
 */
package com.jalsavik.bean.getXingXiangJInDu34;

import java.util.List;

public class MonthProgress {

    public List<ImagePage> listImagePage;
    /**
     * 中文名称（月份）
     */
    public String chineseName;

    /**
     * 英文名称
     */
    public String englishName;

    /**
     * 状态
     */
    public String state;
}
