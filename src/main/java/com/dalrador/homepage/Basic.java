/*
 * Plain data holder for one ad entry, with eleven string fields that each have a getter and
 * setter. There is no validation or logic: every field starts null, and setters store whatever
 * they are given.
 */
package com.dalrador.homepage;

/**
 * Field names keep underscores, matching keys such as ad_id and ad_img_ex_l. Each image field has
 * its own accessor pair, so callers must pick the one they need.
 */
public class Basic {

    private String ad_id;
    private String ad_url;
    private String ad_img;
    private String ad_img_l;
    private String ad_img_ex;
    private String ad_img_ex_l;
    private String url_type;
    private String group_id;
    private String group_name;
    private String ad_name;
    /**
     * Last field; like the others it is set only through its setter.
     */
    private String catid;

    public String getAd_img_ex_l() {
        return ad_img_ex_l;
    }

    public void setAd_img_ex_l(String ad_img_ex_l) {
        this.ad_img_ex_l = ad_img_ex_l;
    }


    public String getAd_img_l() {
        return ad_img_l;
    }

    public void setAd_img_l(String ad_img_l) {
        this.ad_img_l = ad_img_l;
    }

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public String getAd_url() {
        return ad_url;
    }

    public void setAd_url(String ad_url) {
        this.ad_url = ad_url;
    }

    public String getAd_img() {
        return ad_img;
    }

    public void setAd_img(String ad_img) {
        this.ad_img = ad_img;
    }

    public String getAd_img_ex() {
        return ad_img_ex;
    }

    public void setAd_img_ex(String ad_img_ex) {
        this.ad_img_ex = ad_img_ex;
    }

    public String getUrl_type() {
        return url_type;
    }

    public void setUrl_type(String url_type) {
        this.url_type = url_type;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getAd_name() {
        return ad_name;
    }

    public void setAd_name(String ad_name) {
        this.ad_name = ad_name;
    }

    public String getCatid() {
        return catid;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }
}
