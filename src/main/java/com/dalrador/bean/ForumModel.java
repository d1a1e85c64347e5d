/*
 * A topic row filled from JSON and made Serializable together with its nested TypeEntity, so the
 * whole row can be written out as one object graph. Only the two counts and three of the flags
 * have setters; every other field keeps its parsed value.
 */
package com.dalrador.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One forum topic as circle.topic.get_list gives it. The is_* flags are "true"/"false" strings,
 * created is epoch seconds.
 */
public class ForumModel implements Serializable {
    private String topic_id;
    private String name;
    private String author;
    private String avatar;
    private String created;
    /**
     * Counts are kept as text, so a caller that changes one must parse it and write the new value
     * back as text, e.g. "4" becomes "5".
     */
    private String comments_count;
    private String praises_count;
    /**
     * The is_* flags are compared as strings, e.g. "true".equals(getIs_top()); a key missing from
     * the reply leaves the field null.
     */
    private String is_top;
    private String is_praise;
    private String is_inform;
    private String is_collect;
    /**
     * Null when the reply has no images key, so callers check it before reading its size.
     */
    private ArrayList<String> images;
    private TypeEntity type;
    /**
     * Whether the list shows the whole text; kept on the row only, never sent.
     */
    public boolean isOpen;

    public String getTopic_id() {
        return topic_id;
    }

    public String getName() {
        return name;
    }

    public String getAuthor() {
        return author;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCreated() {
        return created;
    }

    public String getComments_count() {
        return comments_count;
    }

    public String getPraises_count() {
        return praises_count;
    }

    public String getIs_top() {
        return is_top;
    }

    public String getIs_praise() {
        return is_praise;
    }

    public String getIs_inform() {
        return is_inform;
    }

    public String getIs_collect() {
        return is_collect;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public TypeEntity getType() {
        return type;
    }

    public void setComments_count(String comments_count) {
        this.comments_count = comments_count;
    }

    public void setPraises_count(String praises_count) {
        this.praises_count = praises_count;
    }

    public void setIs_praise(String is_praise) {
        this.is_praise = is_praise;
    }

    public void setIs_inform(String is_inform) {
        this.is_inform = is_inform;
    }

    public void setIs_collect(String is_collect) {
        this.is_collect = is_collect;
    }

    /**
     * TypeEntity's fields are public and read directly; it has no getters.
     */
    public static class TypeEntity implements Serializable {
        public String type_id;
        public String name;
    }
}
