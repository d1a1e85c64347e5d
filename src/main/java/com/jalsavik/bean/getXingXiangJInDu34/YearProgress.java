/*
 * One year of construction progress, with its name and the month entries under it.
 */
package com.jalsavik.bean.getXingXiangJInDu34;

import java.util.List;

/**
 * 获取形象进度中每年份数据
 */
public class YearProgress {
    public List<MonthProgress> listMonthProgress;
    /**
     * 年份
     */
    public String yearName;
}
