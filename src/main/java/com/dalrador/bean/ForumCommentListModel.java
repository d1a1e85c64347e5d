/*
 * Groups a total count, a list of ForumCommentModel entries and one ForumModel topic.
 */
package com.dalrador.bean;

import java.util.List;

public class ForumCommentListModel {

    public int total;
    public List<ForumCommentModel> comments;
    public ForumModel topic;

}
