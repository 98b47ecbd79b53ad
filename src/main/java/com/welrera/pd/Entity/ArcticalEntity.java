/*
 * Serializable bean for one article or question, carried between screens as an Intent extra, for
 * example under "articleInfo" when rating an expert. Its nested User is serialized with it, so
 * User must be Serializable too, or writing the object throws NotSerializableException.
 */
package com.welrera.pd.Entity;

import java.io.Serializable;

/**
 * 文章 / 提问内容
 */
public class ArcticalEntity implements Serializable {

	/**
	 * Kept at 1 so passed or stored copies still deserialize after compatible field changes; an
	 * incompatible change made without a new value fails on reading.
	 */
	private static final long serialVersionUID = 1L;

	private int content_id;
	private int channel_id;
	private int user_id;
	private int top_level;
	private int is_recommend;
	private int status;
	private int score;
	/**
	 * Int count read by getUnReadj; 0 when it is never set.
	 */
	private int unReadj;
	private int finish;
	private String locking_people;
	/**
	 * Held as a String here, while ParentCircle_item_Entity keeps its sort_date as a long, so the
	 * two cannot be assigned to each other without conversion.
	 */
	private String sort_date;
	private String imgurl;
	private String wenwen_name;
	private String wenwen_sex;
	private String wenwen_birthday;
	/**
	 * Body text read by getTxt, kept apart from description.
	 */
	private String txt;
	private String author;
	private String titile;
	private String description;
	private User user;

	public int getContent_id() {
		return content_id;
	}

	public String getDescription() {
		return description;
	}

	public String getImgurl() {
		return imgurl;
	}

	public String getLocking_people() {
		return locking_people;
	}

	public String getSort_date() {
		return sort_date;
	}

	public String getTitile() {
		return titile;
	}

	public String getTxt() {
		return txt;
	}

	public int getUnReadj() {
		return unReadj;
	}

	public User getUser() {
		return user;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setChannel_id(int channel_id) {
		this.channel_id = channel_id;
	}

	public void setContent_id(int content_id) {
		this.content_id = content_id;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setFinish(int finish) {
		this.finish = finish;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public void setIs_recommend(int is_recommend) {
		this.is_recommend = is_recommend;
	}

	public void setLocking_people(String locking_people) {
		this.locking_people = locking_people;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setSort_date(String sort_date) {
		this.sort_date = sort_date;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTitile(String titile) {
		this.titile = titile;
	}

	public void setTop_level(int top_level) {
		this.top_level = top_level;
	}

	public void setTxt(String txt) {
		this.txt = txt;
	}

	public void setUnReadj(int unReadj) {
		this.unReadj = unReadj;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public void setWenwen_birthday(String wenwen_birthday) {
		this.wenwen_birthday = wenwen_birthday;
	}

	public void setWenwen_name(String wenwen_name) {
		this.wenwen_name = wenwen_name;
	}

	public void setWenwen_sex(String wenwen_sex) {
		this.wenwen_sex = wenwen_sex;
	}

}
