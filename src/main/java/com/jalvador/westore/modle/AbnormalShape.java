/*
 * Plain holder of public string fields for one item, plus an untyped link_url.
 */
package com.jalvador.westore.modle;

public class AbnormalShape {

    public String item_des;
    public String item_img;
    public String item_title;
    public String link_type;
    public Object link_url;
    public String module_id;
    public String sort;
    public String id;
}
