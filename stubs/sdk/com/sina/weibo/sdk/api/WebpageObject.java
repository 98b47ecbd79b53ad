// Stand-in for the Weibo share SDK's WebpageObject (not the real SDK).
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {
	public String defaultText;

	public WebpageObject() {
	}
}
