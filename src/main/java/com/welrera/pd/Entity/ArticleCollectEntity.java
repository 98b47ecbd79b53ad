/*
 * One saved article: the record id, the article's content_id, a long timestamp and the full
 * article as contentModel.
 */
package com.welrera.pd.Entity;

/**
 * 文章收藏
 */
public class ArticleCollectEntity {
	private int id;
	private int content_id;
	/**
	 * A long here, unlike the string times used by the other entities.
	 */
	private long date;
	private ArcticalEntity contentModel;

	public ArcticalEntity getContentModel() {
		return contentModel;
	}

	public int getContent_id() {
		return content_id;
	}

	public void setContentModel(ArcticalEntity contentModel) {
		this.contentModel = contentModel;
	}

	public void setContent_id(int content_id) {
		this.content_id = content_id;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public void setId(int id) {
		this.id = id;
	}

}
