/*
 * Serializable assessment item with id, display name and url, so it can travel in an Intent extra.
 */
package com.welrera.pd.Entity;

import java.io.Serializable;

/**
 * 测评项目
 */
public class EvalItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String url;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

}
