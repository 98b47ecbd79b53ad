/*
 * Plain holder for one channel's id, name, path, description, title, priority and comment setting.
 * Every field has a setter, but only channel_id and channel_name have getters, so the other five
 * values cannot be read back through this class; a new instance holds 0 and null until set.
 */
package com.welrera.pd.Entity;

/**
 * 成长频道
 */
public class SCTitileEntity {
	private int channel_id;
	private int comment_control;
	private int priority;
	private String channel_name;
	private String channel_path;
	private String description;
	private String title;

	public int getChannel_id() {
		return channel_id;
	}

	public String getChannel_name() {
		return channel_name;
	}

	public void setChannel_id(int channel_id) {
		this.channel_id = channel_id;
	}

	public void setChannel_name(String channel_name) {
		this.channel_name = channel_name;
	}

	public void setChannel_path(String channel_path) {
		this.channel_path = channel_path;
	}

	public void setComment_control(int comment_control) {
		this.comment_control = comment_control;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
