// Stand-in for the Weibo share SDK's WeiboMultiMessage (not the real SDK).
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
	public TextObject textObject;
	public BaseMediaObject mediaObject;

	public WeiboMultiMessage() {
	}
}
