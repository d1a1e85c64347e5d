/*
 * Wraps the YiXiangJin list; unlike most sibling responses it extends no base class.
 */
package com.jalsavik.bean.getYiXiangJinList39;

import java.util.List;

public class QueryYixiangJinListResponse {

    public List<YiXiangJin> listYiXiangJin;
}
