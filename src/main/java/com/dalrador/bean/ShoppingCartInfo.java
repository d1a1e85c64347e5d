/*
 * Holds one cart line: ids, type, texts, a price string, an image, an int quantity, an isChecked
 * flag, and a tip name and id.
 */
package com.dalrador.bean;

public class ShoppingCartInfo {

	public String goodId;
	public String skuId;
	public String type;
	public String brief;
	public String objIdent;
	public String objType;
	public String unit;
	public String price;
	public String title;
	public String iconImage;
	public int quantity;
	public boolean isChecked;
    public String tipName;
    public String tipId;
}
