package com.jalsavik.bean.queryPersonInfo3;

import com.jalsavik.bean.buyhouseonline.BaseResponseBean;

/**
 * Personal details reply. All three fields are plain strings with no checks here.
 */
public class PersonInfo extends BaseResponseBean{
    public String mobileNo; // 客户手机号
    public String name; // 客户姓名
    public String idNum; //客户身份证号
}
