/*
 * Holds one reply record as private strings behind getters and setters: replay_number, to_member,
 * content, last and related comment, member, topic and comment ids, author and created time.
 * getAuthor substitutes a fixed placeholder for an empty author, and the other getters return
 * their fields unchanged.
 */
package com.dalrador.bean;

import android.text.TextUtils;

public class ReplyToCommentInfo {

    private String replay_number;
    private String to_member;
    private String content;
    private String last_comment;
    private String relate_comment;
    private String member_id;
    private String author;
    private String topic_id;
    private String comment_id;
    private String created;

    /**
     * If author is null or empty, this getter writes a fixed placeholder into the field before
     * returning it, so reading changes the object's state. A non-empty author such as "abc" comes
     * back unchanged.
     */
    public String getAuthor() {
        if(TextUtils.isEmpty(author)){
            author="未设置昵称";
        }
        return author;
    }

    public String getComment_id() {
        return comment_id;
    }

    public String getContent() {
        return content;
    }

    public String getCreated() {
        return created;
    }

    public String getLast_comment() {
        return last_comment;
    }

    public String getMember_id() {
        return member_id;
    }

    public String getRelate_comment() {
        return relate_comment;
    }

    public String getReplay_number() {
        return replay_number;
    }

    public String getTo_member() {
        return to_member;
    }

    public String getTopic_id() {
        return topic_id;
    }

    /**
     * The setter stores null or empty values as given; the substitution happens only on the next
     * getAuthor call.
     */
    public void setAuthor(String author) {
        this.author = author;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setLast_comment(String last_comment) {
        this.last_comment = last_comment;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public void setRelate_comment(String relate_comment) {
        this.relate_comment = relate_comment;
    }

    public void setReplay_number(String replay_number) {
        this.replay_number = replay_number;
    }

    public void setTo_member(String to_member) {
        this.to_member = to_member;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

}
