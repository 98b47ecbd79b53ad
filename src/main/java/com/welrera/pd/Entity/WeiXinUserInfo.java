/*
 * Read-only holder of the unionid, nickname and headimgurl strings; the class itself never assigns
 * them, so each getter returns whatever other code put there.
 */
package com.welrera.pd.Entity;

/**
 * 微信用户信息
 */
public class WeiXinUserInfo {
	private String unionid;
	private String nickname;
	private String headimgurl;

	public String getHeadimgurl() {
		return headimgurl;
	}

	public String getNickname() {
		return nickname;
	}

	public String getUnionid() {
		return unionid;
	}

}
