/*
 * Wraps a list of CircleCommenInfo entries in the public data field.
 */
package com.dalrador.bean;

import java.util.List;

public class CircleCommentList {
    public List<CircleCommenInfo> data;
}
