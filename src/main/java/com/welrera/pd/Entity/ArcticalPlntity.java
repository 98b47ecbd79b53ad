/*
 * Comment on an article or question. It holds the ids of the commenter and the replied-to user,
 * moderation and expert flags, comment and reply texts, times as strings, and the commenter as a
 * nested User. Unlike ArcticalEntity it is not Serializable, so it cannot go into an Intent as a
 * Serializable extra.
 */
package com.welrera.pd.Entity;

/**
 * 文章 / 提问的评论
 */
public class ArcticalPlntity {
	private int comment_id;
	private int comment_user_id;
	private int reply_user_id;
	private int is_recommend;
	private int is_checked;
	/**
	 * Int flag read by getIs_zhuanjia; 0 when it is never set.
	 */
	private int is_zhuanjia;
	/**
	 * Times stay as unparsed strings, and formatting is left to the caller.
	 */
	private String create_time;
	private String reply_time;
	private String ip;
	private String text;
	private String reply;
	private String img_path;
	private User user;

	public int getComment_id() {
		return comment_id;
	}

	public String getCreate_time() {
		return create_time;
	}

	public int getIs_zhuanjia() {
		return is_zhuanjia;
	}

	public String getReply_time() {
		return reply_time;
	}

	public String getText() {
		return text;
	}

	public User getUser() {
		return user;
	}

	public void setComment_id(int comment_id) {
		this.comment_id = comment_id;
	}

	public void setComment_user_id(int comment_user_id) {
		this.comment_user_id = comment_user_id;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setImg_path(String img_path) {
		this.img_path = img_path;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setIs_checked(int is_checked) {
		this.is_checked = is_checked;
	}

	public void setIs_recommend(int is_recommend) {
		this.is_recommend = is_recommend;
	}

	public void setIs_zhuanjia(int is_zhuanjia) {
		this.is_zhuanjia = is_zhuanjia;
	}

	public void setReply(String reply) {
		this.reply = reply;
	}

	public void setReply_time(String reply_time) {
		this.reply_time = reply_time;
	}

	public void setReply_user_id(int reply_user_id) {
		this.reply_user_id = reply_user_id;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setUser(User user) {
		this.user = user;
	}

}
