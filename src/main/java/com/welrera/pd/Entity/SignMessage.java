/*
 * Record of an id, a message text kept in a field spelled messsgae, and an int state.
 */
package com.welrera.pd.Entity;

public class SignMessage {
	private int id;
	private String messsgae;
	/**
	 * What each state value means is not set in this class; it starts at 0.
	 */
	private int state;
	public int getId() {
		return id;
	}
	public String getMesssgae() {
		return messsgae;
	}
	public int getState() {
		return state;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setMesssgae(String messsgae) {
		this.messsgae = messsgae;
	}
	public void setState(int state) {
		this.state = state;
	}
	@Override
	public String toString() {
		return "SignMessage [id=" + id + ", messsgae=" + messsgae + ", state="
				+ state + "]";
	}
	

}
