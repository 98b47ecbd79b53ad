/*
 * Serializable review left by a parent: the review id, text, a long timestamp, the reviewed
 * article and the parent's User; the nested objects must be Serializable too.
 */
package com.welrera.pd.Entity;

import java.io.Serializable;

/**
 * 家长对专家的评价
 */
public class HomeExpertCommentInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int cid;
	private String body;
	private long date;
	private ArcticalEntity content;
	private User parentUser;

	public String getBody() {
		return body;
	}

	public int getCid() {
		return cid;
	}

	public ArcticalEntity getContent() {
		return content;
	}

	public long getDate() {
		return date;
	}

	public User getParentUser() {
		return parentUser;
	}

}
