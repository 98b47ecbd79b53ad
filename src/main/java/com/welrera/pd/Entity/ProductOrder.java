/*
 * Points exchange order: record id, order number string, time text, an int state and the exchanged
 * Product.
 */
package com.welrera.pd.Entity;

/**
 * 积分兑换订单
 */
public class ProductOrder {
	private int id;
	private String orderId;
	private String time;
	private int state;
	private Product product;

	public int getId() {
		return id;
	}

	public String getOrderId() {
		return orderId;
	}

	public Product getProduct() {
		return product;
	}

	public int getState() {
		return state;
	}

	public String getTime() {
		return time;
	}

}
