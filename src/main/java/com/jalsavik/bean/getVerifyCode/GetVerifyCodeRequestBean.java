/*
 * Request that carries only the phone number a verification code is asked for.
 */
package com.jalsavik.bean.getVerifyCode;

public class GetVerifyCodeRequestBean {
    /**
     * 手机号码
     */
    public String mobileNo;
}
