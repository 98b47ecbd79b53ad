// Stand-in for the Weibo share SDK's multi-message (not the real SDK; obfuscated name h as the app calls it).
package com.sina.weibo.sdk.api;

public class h {
	/** text object */
	public TextObject a;
	/** media object */
	public BaseMediaObject c;

	public h() {
	}
}
