/*
 * Pairs a question id with a list of image URL strings.
 */
package com.welrera.pd.Entity;

import java.util.ArrayList;

/** 
* @name：SimpleQuestionEntity 
* @Description：快速提问实体----主要解析用户的图片
*/
public class SimpleQuestionEntity {

	public int getId() {
		return id;
	}
	public ArrayList<String> getImageUrl() {
		return imageUrl;
	}
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * The given list is stored as the same reference, so later changes to it through the caller or
	 * through getImageUrl show up in this entity.
	 */
	public void setImageUrl(ArrayList<String> imageUrl) {
		this.imageUrl = imageUrl;
	}
	private int id;
	/**
	 * Stays null until setImageUrl is called, so callers of getImageUrl must handle null.
	 */
	private ArrayList<String> imageUrl;

}
