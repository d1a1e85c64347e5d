/*
 * Holds the texts and a flag for one screen setup: a tag, title text, whether to show the title,
 * an input hint, title bar text and confirm button text, each behind a getter and setter.
 * Implementing Serializable lets an instance pass through Java serialization with all six fields.
 */
package com.dalrador.bean;

import java.io.Serializable;

public class HuiYuanTaoCanInfo implements Serializable {
    private String tag;//区分是会员套餐还是加油套餐

    private String title_text;//titleBar 的标题
    private boolean isShowTitle;
    private String edit_Hint;//输入框提示文字
    private String title_bar_text;//title bar 的文字
    private String confirm_button_text;//buttom 的文字


    public String getConfirm_button_text() {
        return confirm_button_text;
    }

    public String getEdit_Hint() {
        return edit_Hint;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle_bar_text() {
        return title_bar_text;
    }

    public String getTitle_text() {
        return title_text;
    }

    public boolean isShowTitle() {
        return isShowTitle;
    }

    public void setConfirm_button_text(String confirm_button_text) {
        this.confirm_button_text = confirm_button_text;
    }

    public void setEdit_Hint(String edit_Hint) {
        this.edit_Hint = edit_Hint;
    }

    /**
     * The getter is named isShowTitle and this setter setShowTitle, so JavaBeans-style tools see
     * one boolean property named showTitle.
     */
    public void setShowTitle(boolean showTitle) {
        isShowTitle = showTitle;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle_bar_text(String title_bar_text) {
        this.title_bar_text = title_bar_text;
    }

    public void setTitle_text(String title_text) {
        this.title_text = title_text;
    }
}
