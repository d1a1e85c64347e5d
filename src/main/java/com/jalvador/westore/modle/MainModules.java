/*
 * Carries one module's settings as public string fields plus an int submodule_index, and can copy
 * and print itself. clone returns a field-by-field copy, so the copy and the original share the
 * same String objects, which cannot change.
 */
package com.jalvador.westore.modle;

public class MainModules implements Cloneable{

    public String column_num;
    public String module_id;
    public String module_type;
    public String module_data;
    public String module_icon;
    public String module_sort;
    public String isshow_sub_module;
    public String sub_module;
    public String module_title;
    public String module_title_icon;
    public String module_title_color;
    public String isshow_module_title;
    public String margin;
    public String weight;
    public int submodule_index;

    /**
     * super.clone copies every field as it is. Because the class implements Cloneable, the call
     * does not throw; the catch would only log and return null.
     */
    @Override
    public Object clone() {
        MainModules stu = null;
        try{
            stu = (MainModules)super.clone();
        }catch(CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return stu;
    }

    /**
     * Lists the fields as name='value' pairs, with submodule_index unquoted because it is an int.
     */
    @Override
    public String toString() {
        return "MainModules{" +
                "column_num='" + column_num + '\'' +
                ", module_id='" + module_id + '\'' +
                ", module_type='" + module_type + '\'' +
                ", module_data='" + module_data + '\'' +
                ", module_icon='" + module_icon + '\'' +
                ", module_sort='" + module_sort + '\'' +
                ", isshow_sub_module='" + isshow_sub_module + '\'' +
                ", sub_module='" + sub_module + '\'' +
                ", module_title='" + module_title + '\'' +
                ", module_title_icon='" + module_title_icon + '\'' +
                ", module_title_color='" + module_title_color + '\'' +
                ", isshow_module_title='" + isshow_module_title + '\'' +
                ", weight='" + weight + '\'' +
                ", submodule_index=" + submodule_index +
                '}';
    }
}
