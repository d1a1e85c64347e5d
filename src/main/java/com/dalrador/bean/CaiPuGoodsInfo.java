/*
 * Pairs a goods id with a num, both strings; ModifyCaiPuInfo keeps a list of these.
 */
package com.dalrador.bean;

public class CaiPuGoodsInfo {
    private String goods_id;
    private String num;

    /**
     * The no-argument constructor leaves both fields null until the setters run.
     */
    public CaiPuGoodsInfo(){
        
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getNum() {
        return num;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setNum(String num) {
        this.num = num;
    }


}
