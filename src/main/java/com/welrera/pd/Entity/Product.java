/*
 * Serializable shop item with id, name, image address, description, points cost and a double
 * market price; it has getters and no setters.
 */
package com.welrera.pd.Entity;

import java.io.Serializable;

/**
 * 积分商城商品
 */
public class Product implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String pName;
	private String pImage;
	private String description;
	private int score;
	private double marketPrice;

	public String getDescription() {
		return description;
	}

	public int getId() {
		return id;
	}

	public double getMarketPrice() {
		return marketPrice;
	}

	public int getScore() {
		return score;
	}

	public String getpImage() {
		return pImage;
	}

	public String getpName() {
		return pName;
	}

}
