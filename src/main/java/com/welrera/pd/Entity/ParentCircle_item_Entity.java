/*
 * Serializable parent-circle entry, decoded by Gson from the post reply and sent to the detail
 * screen under "circleOfParent". It holds the counts, the text, a long sort_date and the poster.
 */
package com.welrera.pd.Entity;

import java.io.Serializable;

/**
 * 家长圈条目
 */
public class ParentCircle_item_Entity implements Serializable {

	private static final long serialVersionUID = 1L;

	private int content_id;
	private int collectionNum;
	private int comments;
	private String txt;
	private long sort_date;
	private User user;

	public int getCollectionNum() {
		return collectionNum;
	}

	public int getComments() {
		return comments;
	}

	public int getContent_id() {
		return content_id;
	}

	public long getSort_date() {
		return sort_date;
	}

	public String getTxt() {
		return txt;
	}

	public User getUser() {
		return user;
	}

}
