/*
 * Describes one order status entry with a name, a pay status key and value, two display flags and
 * an optional received status.
 */
package com.dalrador.bean;

import java.io.Serializable;

public class OrderStatus implements Serializable {

	public String name;
	public String payStatusKey;
	public String received_status;
	public String payStatus;
	public boolean isRecommend;
	public boolean showAllOrders;

	/**
	 * This five-argument form leaves received_status null.
	 */
	public OrderStatus(String name,String payStatusKey,String payStatus,
			 boolean isRecommend,boolean showAllOrders){
		this.name = name;
		this.payStatusKey = payStatusKey;
		this.payStatus = payStatus;
		this.isRecommend = isRecommend;
		this.showAllOrders = showAllOrders;
	}

	/**
	 * Same as the five-argument form, plus received_status.
	 */
	public OrderStatus(String name,String payStatusKey,String payStatus, 
			 boolean isRecommend,boolean showAllOrders, String received_status){
		this.name = name;
		this.payStatusKey = payStatusKey;
		this.payStatus = payStatus;
		this.isRecommend = isRecommend;
		this.showAllOrders = showAllOrders;
		this.received_status = received_status;
	}
}
