/*
 * Alternative reply wrapper holding an int status and an already parsed JSONObject as data, unlike
 * JsonResult's string result.
 */
package com.welrera.pd.Entity;

import org.json.JSONObject;

/**
 * 接口返回的 status 与 data
 */
public class JsonWebResult {
	private JSONObject data;
	private int status;

	public JSONObject getData() {
		return data;
	}

	public void setData(JSONObject data) {
		this.data = data;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
