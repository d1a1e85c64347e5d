/*
 * Holds one product line for lists and the cart. The constructor sets nine private fields that are
 * read through getters and setters. Public fields, such as the chosen sku, spec maps, counters and
 * price text, are read and written directly by callers. No field is checked or derived from
 * another.
 */
package com.dalrador.homepage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GoodInfo {

    /**
     * The nine private fields below are all set together by the constructor.
     */
    private String goodId;
    private String skuId;
    private String iconImage;
    private String title;
    private String unit;
    private String price;
    /**
     * Quantity is the only numeric private field; price stays a string as received.
     */
    private int quantity;

    private String objType;
    private String objIdent;

    /**
     * Public fields start at Java defaults (0, false or null) until callers assign them.
     */
    public int isShow;
    public boolean isFaved;

    /**
     * Starts null; a caller must create these maps and lists before adding to them.
     */
    public Map<String, String> selectedSku;
    public HashMap<String, JSONObject> skus;
    public ArrayList<JSONObject> json;
    public ArrayList<String> specTime;
    /**
     * Two separate counters with no link between them in the code.
     */
    public int chooseTime;
    public int shopCarChooseTime;
    public String comboQuantity;
    public String marketPrice; // 商品市场价
    public String brief; // -- 商品描述
    public String store; // -- 商品库存

    /**
     * Stores each argument as given, with no copying, null checks or parsing.
     */
    public GoodInfo(String goodId, String skuId, String iconImage, String title, String unit, String price, int quantity, String objType, String objIdent) {
        this.goodId = goodId;
        this.skuId = skuId;
        this.iconImage = iconImage;
        this.title = title;
        this.unit = unit;
        this.price = price;
        this.quantity = quantity;
        this.objType = objType;
        this.objIdent = objIdent;
    }


    public String getGoodId() {
        return goodId;
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    public String getIconImage() {
        return iconImage;
    }

    public void setIconImage(String iconImage) {
        this.iconImage = iconImage;
    }

    public String getObjIdent() {
        return objIdent;
    }

    public void setObjIdent(String objIdent) {
        this.objIdent = objIdent;
    }

    public String getObjType() {
        return objType;
    }

    public void setObjType(String objType) {
        this.objType = objType;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }


}
