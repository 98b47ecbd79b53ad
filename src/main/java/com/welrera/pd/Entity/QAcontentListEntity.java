/*
 * One question-library entry: the ints mid and contentId, the comment, title, content and
 * contentTxt texts, and the username, real name and expert image address. Each field has a setter,
 * and every field but title has a getter.
 */
package com.welrera.pd.Entity;

/**
 * 问题库条目
 */
public class QAcontentListEntity {
	/**
	 * mid and contentId are plain ints, so a missing value reads as 0.
	 */
	private int mid;
	private int contentId;
	private String comment;
	// JSON key "title"; the setter keeps the callers' spelling
	private String title;
	private String content;
	private String contentTxt;
	private String username;
	private String realName;
	/**
	 * Image address kept as text; loading it is left to the caller.
	 */
	private String expertImg;

	public String getComment() {
		return comment;
	}

	public String getContent() {
		return content;
	}

	public int getContentId() {
		return contentId;
	}

	public String getContentTxt() {
		return contentTxt;
	}

	public String getExpertImg() {
		return expertImg;
	}

	public int getMid() {
		return mid;
	}

	public String getRealName() {
		return realName;
	}

	public String getUsername() {
		return username;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setContentId(int contentId) {
		this.contentId = contentId;
	}

	public void setContentTxt(String contentTxt) {
		this.contentTxt = contentTxt;
	}

	public void setExpertImg(String expertImg) {
		this.expertImg = expertImg;
	}

	public void setMid(int mid) {
		this.mid = mid;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public void setTitile(String title) {
		this.title = title;
	}

	public void setUsername(String username) {
		this.username = username;
	}

}
