/*
 * state is a boxed Integer, null until set; result holds the payload as raw text that callers
 * decode themselves, for example with Gson.
 */
package com.welrera.pd.Entity;

/**
 * 接口返回的 state 与 result
 */
public class JsonResult {
	private Integer state;
	private String result;

	public Integer getState() {
		return state;
	}

	public String getResult() {
		return result;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public void setResult(String result) {
		this.result = result;
	}

}
