// Stand-in for the Weibo share SDK's TextObject (not the real SDK).
package com.sina.weibo.sdk.api;

public class TextObject {
	public String text;

	public TextObject() {
	}
}
