/*
 * Carries one auction's data as public strings, including prices, counts, times, ids and texts;
 * AuctionListModel holds a list of these.
 */
package com.dalrador.bean;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances go through Java serialization; every field is a String,
 * so prices, counts and times must be parsed before any arithmetic or comparison.
 */
public class AuctionModel implements Serializable {
    public String bids;
    public String failed;
    public String set_price;
    public String step_price;
    public String enroll_price;
    public String auction_id;
    public String agreement;
    public String type;
    public String status;
    public String brief;
    public String title;
    public String name;
    public String goods_id;
    public String spec_info;
    public String max_num;
    public String max_bid;
    public String end_time;
    public String enroll_time;
    public String start_time;
    public String start_price;
    public String num;
    public String price;
    public String product_id;
    public String imgUrl;
    public String highprice;
    public String distinct_num;
    public String intro;
}
