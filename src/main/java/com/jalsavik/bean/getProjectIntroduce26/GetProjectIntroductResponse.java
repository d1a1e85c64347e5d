package com.jalsavik.bean.getProjectIntroduce26;

import com.jalsavik.bean.buyhouseonline.BaseResponseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 获取项目介绍返回数据
 */
public class GetProjectIntroductResponse extends BaseResponseBean implements Serializable {
    /**
     * 图片集合地址
     */
    public List<String> listProjectIntroducePicUrl;


    /**
     * 视频的地址集合
     */
    public List<String> projectIntroductVideoUrl;
}
