package com.jalsavik.bean.queryPersonPageInfo41;

import com.jalsavik.bean.buyhouseonline.BaseResponseBean;

/**
 * Title and tip text for the personal page, both strings.
 */
public class QueryPersonPageInfoResponse extends BaseResponseBean {
    public String title;  //页面名称
    public String tips; // tips
}
