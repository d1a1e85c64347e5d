/*
 * Wraps a list of ForumPraisedMyPostInfo entries in the public data field.
 */
package com.dalrador.bean;

import java.util.List;

public class ForumPraisedMyPostInfoList {
    public List<ForumPraisedMyPostInfo> data;
}
