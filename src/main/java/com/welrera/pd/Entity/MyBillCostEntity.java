/*
 * One spending record: the bought service as a ServiceProject, its price as an int and the time as
 * text.
 */
package com.welrera.pd.Entity;

/**
 * 消费记录
 */
public class MyBillCostEntity {
	private ServiceProject expertBusinessReturn;
	private int price;
	private String strTime;

	public ServiceProject getExpertBusinessReturn() {
		return expertBusinessReturn;
	}

	public int getPrice() {
		return price;
	}

	public String getStrTime() {
		return strTime;
	}

}
