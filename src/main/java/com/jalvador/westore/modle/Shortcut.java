/*
 * Public string fields only; unlike AbnormalShape, link_url is a String, and there is an extra
 * shortcut_img_down.
 */
package com.jalvador.westore.modle;

public class Shortcut {

    public String shortcut_img;
    public String shortcut_title;
    public String link_type;
    public String link_url;
    public String module_id;
    public String sort;
    public String shortcut_img_down;
    public String id;
}
