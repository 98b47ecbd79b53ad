/*
 * Holds the access_token and openid from that reply, exposing getters only.
 */
package com.welrera.pd.Entity;

/**
 * 微信 access_token 接口的返回
 */
public class AccessToken {
	private String access_token;
	private String openid;

	public String getAccess_token() {
		return access_token;
	}

	public String getOpenid() {
		return openid;
	}

}
