/*
 * A bean filled from JSON for one comment, with read-only getters. Every field keeps the server's
 * text as given, created included.
 */
package com.dalrador.bean;

import java.util.List;

/**
 * One comment of a topic (circle.comment.get_list), with the replies made to it.
 */
public class ForumCommentModel {
    private String comment_id;
    private String topic_id;
    private String author;
    private String avatar;
    private String content;
    private String created;
    /**
     * The replies to this comment, under the server's key replay; Gson leaves the list null when
     * the reply has no such key.
     */
    private List<ReplyToCommentInfo> replay;

    public String getComment_id() {
        return comment_id;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public String getAuthor() {
        return author;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getCreated() {
        return created;
    }

    public List<ReplyToCommentInfo> getReplay() {
        return replay;
    }
}
