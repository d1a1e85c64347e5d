/*
 * Wraps a list of ForumModel entries in the public data field.
 */
package com.dalrador.bean;

import java.util.List;

public class ForumListModel {

    public List<ForumModel> data;

}
