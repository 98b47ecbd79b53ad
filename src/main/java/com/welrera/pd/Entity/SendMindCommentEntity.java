/*
 * Mutable comment record: its own id, the author's userId and uname, an int account, the
 * description text and a long time value, all null or 0 until set.
 */
package com.welrera.pd.Entity;

public class SendMindCommentEntity {
	private int id;
	private int userId;
	private String uname;
	private int account;
	private String description;
	/**
	 * Time is a long while the ids are ints; nothing in this class sets its unit or checks it.
	 */
	private long time;
	public int getAccount() {
		return account;
	}
	public String getDescription() {
		return description;
	}
	public int getId() {
		return id;
	}
	public long getTime() {
		return time;
	}
	public String getUname() {
		return uname;
	}
	public int getUserId() {
		return userId;
	}
	public void setAccount(int account) {
		this.account = account;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public void setUname(String uname) {
		this.uname = uname;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	@Override
	public String toString() {
		// Every field is printed, and a null uname or description shows as null.
		return "SendMindCommentEntity [id=" + id + ", userId=" + userId
				+ ", uname=" + uname + ", account=" + account
				+ ", description=" + description + ", time=" + time + "]";
	}

	
	
}
