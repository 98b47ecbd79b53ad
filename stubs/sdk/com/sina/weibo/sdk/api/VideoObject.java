// Stand-in for the Weibo share SDK's VideoObject (not the real SDK).
package com.sina.weibo.sdk.api;

public class VideoObject extends BaseMediaObject {
	public String defaultText;
	public String dataUrl;
	public String dataHdUrl;
	public int duration;

	public VideoObject() {
	}
}
