/*
 * Title and content of one message, both as strings.
 */
package com.jalsavik.bean.getmessagedetail46;

public class MesageDetail {
    public String titleName;
    public String msgcontent;
}
