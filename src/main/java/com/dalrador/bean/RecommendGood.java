/*
 * Holds one good's listing fields as public strings, including ids, prices, image urls, texts,
 * sales count and score.
 */
package com.dalrador.bean;

public class RecommendGood {
	public String title;
	public String brief;
	public String bn;
	public String default_img_url;
	public String brand_id;
	/**
	 * Prices are strings, so they must be parsed before any arithmetic.
	 */
	public String costPrice;
	public String price;
	public String cid;
	public String market_price;
	public String shop_cids;
	public String goods_id;
	public String buyCount; // 销量
	public String score; // 评价分数
	public String product_id;
	public String description;
	public String detail;//会员商城的商品详情
	public String explain;
	public String feature;
	public String unit;
	public String weight; //商品的重量
	public String ipad_image_url;


}
