/*
 * Wraps a single MesageDetail; it extends no base response class.
 */
package com.jalsavik.bean.getmessagedetail46;

public class GetMessageDetailResponse {
    public MesageDetail messageDetail;
}
