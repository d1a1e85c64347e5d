/*
 * Holds one comment record as private strings behind getters and setters: content, title, author,
 * avatar, member and target member, topic and comment ids, related and last comment, read flag,
 * type and created time. Every getter except getAuthor returns its field unchanged, while
 * getAuthor fills in a fixed placeholder name when none is set. CircleCommentList carries a list
 * of these.
 */
package com.dalrador.bean;

import android.text.TextUtils;

public class CircleCommenInfo {
    private String content;
    private String title;
    private String last_comment;
    private String to_member;
    private String member_id;
    private String avatar;
    private String relate_comment;
    private String topic_id;
    private String is_read;
    private String author;
    private String created;
    private String type;
    private String comment_id;

    /**
     * TextUtils.isEmpty is true for both null and "", and in either case this getter writes a
     * fixed placeholder string into the field before returning it, so a read changes the object.
     * After one call the field is no longer empty; a later setAuthor(null) is replaced again on
     * the next read. For example, a null author returns the placeholder, while an author of "abc"
     * is returned untouched.
     */
    public String getAuthor() {
        if(TextUtils.isEmpty(author)){
            author="未设置昵称";
        }
        return author;
    }

    public String getAvatar() {
        return avatar;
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

    /**
     * is_read is kept as a string, so callers compare its text rather than a boolean.
     */
    public String getIs_read() {
        return is_read;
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

    public String getTitle() {
        return title;
    }

    public String getTo_member() {
        return to_member;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public String getType() {
        return type;
    }

    /**
     * The setter stores null or empty values as given; only getAuthor substitutes the placeholder.
     */
    public void setAuthor(String author) {
        this.author = author;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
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

    public void setIs_read(String is_read) {
        this.is_read = is_read;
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

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTo_member(String to_member) {
        this.to_member = to_member;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public void setType(String type) {
        this.type = type;
    }
}
