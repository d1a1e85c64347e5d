/*
 * Holds one record of a praise on a topic: topic id, praise_member, created time, name, type id
 * and type name, author and avatar. All of these are private strings with plain getters and
 * setters. toString lists every field by name and value.
 */
package com.dalrador.bean;

public class ForumPraisedMyPostInfo {
    private String topic_id;
    private String praise_member;
    private String created;
    private String name;
    private String type_id;
    private String type_name;
    private String author;
    private String avatar;

    /**
     * Unlike the comment beans beside it, this getter returns author exactly as stored, with no
     * placeholder for a null or empty value.
     */
    public String getAuthor() {
        return author;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCreated() {
        return created;
    }

    public String getName() {
        return name;
    }

    public String getPraise_member() {
        return praise_member;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public String getType_id() {
        return type_id;
    }

    public String getType_name() {
        return type_name;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPraise_member(String praise_member) {
        this.praise_member = praise_member;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    @Override
    public String toString() {
        // Builds text of the form ForumPraisedMyPostInfo{topic_id='…', praise_member='…', …,
        // avatar='…'} with each value in single quotes. A null field shows as 'null', because
        // string concatenation turns null into that text rather than throwing.
        return "ForumPraisedMyPostInfo{" +
                "topic_id='" + topic_id + '\'' +
                ", praise_member='" + praise_member + '\'' +
                ", created='" + created + '\'' +
                ", name='" + name + '\'' +
                ", type_id='" + type_id + '\'' +
                ", type_name='" + type_name + '\'' +
                ", author='" + author + '\'' +
                ", avatar='" + avatar + '\'' +
                '}';
    }
}
