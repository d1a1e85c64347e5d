/*
 * Holds one entry's settings as public fields with no behaviour; column_num is an int and weight a
 * double, while the rest are strings.
 */
package com.jalvador.westore.modle;

public class ChildModel {

    public String module_id;
    public String module_title;
    public String module_title_icon;
    public String module_title_color;
    public String margin;
    public int column_num;
    public String isshow_sub_module;
    public String isshow_module_title;
    public String module_icon;
    public String json;
    public double weight;
}
