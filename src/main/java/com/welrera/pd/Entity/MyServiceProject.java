/*
 * Serializable pairing of an expert's User with the list of services that expert offers; the list
 * is serialized with it, so each ServiceProject must be Serializable too.
 */
package com.welrera.pd.Entity;

import java.io.Serializable;
import java.util.List;

/**
 * 专家及其开通的服务
 */
public class MyServiceProject implements Serializable {

	private static final long serialVersionUID = 1L;

	private User userModel;
	private List<ServiceProject> expertBusinessReturn;

	public User getUserModel() {
		return userModel;
	}

	public List<ServiceProject> getExpertBusinessReturn() {
		return expertBusinessReturn;
	}

}
