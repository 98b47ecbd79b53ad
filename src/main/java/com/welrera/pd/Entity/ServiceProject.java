/*
 * Holds a service's id, price and linked ExpertService, with getters only. Serializing an instance
 * also serializes expertServices, so ExpertService must be serializable as well.
 */
package com.welrera.pd.Entity;

import java.io.Serializable;

/**
 * 专家开通的服务项目
 */
public class ServiceProject implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private int price;
	private ExpertService expertServices;

	public int getId() {
		return id;
	}

	public int getPrice() {
		return price;
	}

	public ExpertService getExpertServices() {
		return expertServices;
	}

}
