/*
 * Carries one good's data as public fields: ids, prices kept as strings, quantities, sku choices,
 * texts and flags.
 */
package com.dalrador.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GoodInfo implements Serializable {
    public String product_id;
    public String price;
    public int quantity;
    public int chooseTime;
    public int shopCarChooseTime;
    public String store;
    public String explain;
    public String skuId;
    public boolean isMarketAble;
    public String goodId;
    public String iconImage;
    public int isShow;
    /**
     * json and skus are transient, so Java serialization skips them and a deserialized copy holds
     * null there, while selectedSku and specTime are written with the rest.
     */
    public transient ArrayList<JSONObject> json;
    public Map<String, String> selectedSku;
    public transient HashMap<String, JSONObject> skus;
    public String objType;
    public String objIdent;
    public String title;
    public String unit;
    public String brief;
    public String detail;
    public boolean isFaved;
    public String feature;
    public String comboQuantity;


    public ArrayList<String> specTime;
    public String marketPrice;
    public String jiFenPrice;//积分兑换方式，现金部分
    public String auctionId;


    public String is_package;//是否为特殊包装商品 1：是 0：否
    public String package_confirm;

}
