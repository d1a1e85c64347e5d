/*
 * Construction-progress response: the shared code and message, plus a list of years, each holding
 * months of images.
 */
package com.jalsavik.bean.getXingXiangJInDu34;

import com.jalsavik.bean.buyhouseonline.BaseResponseBean;

import java.util.List;

/**
 * 获取形象进度返回数据
 */
public class GetXingXiangJinDuResponse extends BaseResponseBean{

    public List<YearProgress> listYearProgress;

}
