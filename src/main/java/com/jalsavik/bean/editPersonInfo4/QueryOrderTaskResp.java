/*
 * Response wrapper with a result flag and error text, whose data reuses the personal-info request
 * bean.
 */
package com.jalsavik.bean.editPersonInfo4;

public class QueryOrderTaskResp {

    /**
     * 1. 成功；0. 失败
     */
    public String res;
    /**
     * 返回错误信息
     */
    public String rsp;
    /**
     * 数据
     */
    public EditPersonInfoRequestBean data;

}
