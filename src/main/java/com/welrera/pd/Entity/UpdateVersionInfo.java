/*
 * Read-only holder of the version, desc and url strings; the class itself never assigns them.
 */
package com.welrera.pd.Entity;

/**
 * 版本更新信息
 */
public class UpdateVersionInfo {
	private String version;
	private String desc;
	private String url;

	public String getDesc() {
		return desc;
	}

	public String getUrl() {
		return url;
	}

	public String getVersion() {
		return version;
	}

}
