/*
 * Address of an article's content page with its collection, share and comment counts; each count
 * is an int that stays 0 until set.
 */
package com.welrera.pd.Entity;

/**
 * 文章内容页地址与计数
 */
public class ArticleContentUrl {
	/**
	 * The page address as plain text; nothing here checks its form.
	 */
	private String strUrl;
	private int collectionnum;
	private int sharenum;
	private int comments;

	public String getStrUrl() {
		return strUrl;
	}

	public int getCollectionnum() {
		return collectionnum;
	}

	public int getSharenum() {
		return sharenum;
	}

	public int getComments() {
		return comments;
	}

	public void setStrUrl(String strUrl) {
		this.strUrl = strUrl;
	}

	public void setCollectionnum(int collectionnum) {
		this.collectionnum = collectionnum;
	}

	public void setSharenum(int sharenum) {
		this.sharenum = sharenum;
	}

	public void setComments(int comments) {
		this.comments = comments;
	}

}
