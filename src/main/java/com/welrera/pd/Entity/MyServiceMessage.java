/*
 * Pairs a service id with its unread message count; getters only.
 */
package com.welrera.pd.Entity;

/**
 * 各项服务的未读消息数
 */
public class MyServiceMessage {
	private int serviceid;
	private int unread;

	public int getServiceid() {
		return serviceid;
	}

	public int getUnread() {
		return unread;
	}

}
