/*
 * Personal-info edit request with the name, ID number, phone number and its verification code, and
 * both ID card images.
 */
package com.jalsavik.bean.editPersonInfo4;

public class EditPersonInfoRequestBean {
    public String name;
    public String idNum;
    public String mobileNo;
    public String verifyCode;
    public String idCardImgFront;
    public String idCardImgBehind;
}
