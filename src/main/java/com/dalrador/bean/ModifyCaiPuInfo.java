/*
 * Holds a spec_id, a total and a list of CaiPuGoodsInfo entries.
 */
package com.dalrador.bean;

import java.util.ArrayList;

public class ModifyCaiPuInfo {
    private String spec_id;
    private String total;
    private ArrayList<CaiPuGoodsInfo> goods;

    public String getSpec_id() {
        return spec_id;
    }

    public String getTotal() {
        return total;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object; it
     * stays null until setGoodsInfos runs.
     */
    public ArrayList<CaiPuGoodsInfo> goods(){
        return goods;
    }



    public void setGoodsInfos(ArrayList<CaiPuGoodsInfo> goodInfos) {
        this.goods = goodInfos;
    }

    public void setSpec_id(String spec_id) {
        this.spec_id = spec_id;
    }

    public void setTotal(String total) {
        this.total = total;
    }

}
