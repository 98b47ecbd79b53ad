/*
 * One pager entry with an id and aid, five int flags (isImage, isTopArticleImg, isHotArticle,
 * isHotAsk, isHotDoctor), a sortNum, an image_url, a date string and a nested ArcticalEntity in
 * cmodel. There is only the default constructor, so the ints start at 0 and the strings and cmodel
 * start at null until set.
 */
package com.welrera.pd.Entity;

public class ViewPagerEntity {
	private int id;
	private int aid;
	/**
	 * The flags are ints, not booleans, and this class does not define which values are allowed.
	 */
	private int isImage;
	private int isTopArticleImg;
	private int isHotArticle;
	private int isHotAsk;
	private int isHotDoctor;
	/**
	 * Only stored here; this class does no ordering by it.
	 */
	private int sortNum;
	private String image_url;
	private String date;
	/**
	 * ArcticalEntity is used from the same package without an import, and this field holds a
	 * reference that is null until setCmodel is called.
	 */
	private ArcticalEntity cmodel;

	public int getAid() {
		return aid;
	}

	public ArcticalEntity getCmodel() {
		return cmodel;
	}

	public String getDate() {
		return date;
	}

	public int getId() {
		return id;
	}

	public String getImage_url() {
		return image_url;
	}

	public int getIsHotArticle() {
		return isHotArticle;
	}

	public int getIsHotAsk() {
		return isHotAsk;
	}

	public int getIsHotDoctor() {
		return isHotDoctor;
	}

	public int getIsImage() {
		return isImage;
	}

	public int getIsTopArticleImg() {
		return isTopArticleImg;
	}

	public int getSortNum() {
		return sortNum;
	}

	public void setAid(int aid) {
		this.aid = aid;
	}

	/**
	 * Stores the given object itself, so later changes to that object are seen through getCmodel.
	 */
	public void setCmodel(ArcticalEntity cmodel) {
		this.cmodel = cmodel;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public void setIsHotArticle(int isHotArticle) {
		this.isHotArticle = isHotArticle;
	}

	public void setIsHotAsk(int isHotAsk) {
		this.isHotAsk = isHotAsk;
	}

	public void setIsHotDoctor(int isHotDoctor) {
		this.isHotDoctor = isHotDoctor;
	}

	public void setIsImage(int isImage) {
		this.isImage = isImage;
	}

	public void setIsTopArticleImg(int isTopArticleImg) {
		this.isTopArticleImg = isTopArticleImg;
	}

	public void setSortNum(int sortNum) {
		this.sortNum = sortNum;
	}

	@Override
	public String toString() {
		// Cmodel is added through its own toString, or as null when it is unset.
		return "ViewPagerEntity [id=" + id + ", aid=" + aid + ", isImage="
				+ isImage + ", isTopArticleImg=" + isTopArticleImg
				+ ", isHotArticle=" + isHotArticle + ", isHotAsk=" + isHotAsk
				+ ", isHotDoctor=" + isHotDoctor + ", sortNum=" + sortNum
				+ ", image_url=" + image_url + ", date=" + date + ", cmodel="
				+ cmodel + "]";
	}

}
