/*
 * Holds four string fields for one entry, with weight kept as a string, and prints all of them
 * through toString.
 */
package com.jalvador.westore.modle;

public class MainHouseModules implements Cloneable{

    public String module_id;
    public String module_type;
    public String module_data;
    public String weight;

    /**
     * Joins each field as a name='value' pair, so a null field prints as null.
     */
    @Override
    public String toString() {
        return "MainHouseModules{" +
                ", module_id='" + module_id + '\'' +
                ", module_type='" + module_type + '\'' +
                ", module_data='" + module_data + '\'' +
                ", weight='" + weight + '\'' +
                '}';
    }
}
