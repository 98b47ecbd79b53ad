/*
 * Serializable service kind with an id, the name sName and a type held as text rather than as an
 * int.
 */
package com.welrera.pd.Entity;

import java.io.Serializable;

/**
 * 服务种类：1 图文咨询，2 电话咨询，3 预约服务，4 私人专家
 */
public class ExpertService implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String sName;
	private String type;

	public int getId() {
		return id;
	}

	public String getsName() {
		return sName;
	}

	public String getType() {
		return type;
	}

}
