/*
 * One system notice with a numeric id and a text title, content and send time; all four are
 * settable, and the three text fields are readable.
 */
package com.welrera.pd.Entity;

/**
 * 系统消息
 */
public class MySysMessage {
	private int id;
	private String msgTitle;
	private String msgContent;
	private String sendTime;

	public String getMsgContent() {
		return msgContent;
	}

	public String getMsgTitle() {
		return msgTitle;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

}
