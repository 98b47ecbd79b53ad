// Stand-in for the Weibo share SDK's VideoObject (not the real SDK).
package com.sina.weibo.sdk.api;

public class VideoObject extends BaseMediaObject {
	/** default text */
	public String g;
	/** data URL */
	public String i;
	/** HD data URL */
	public String j;
	/** duration */
	public int k;

	public VideoObject() {
	}
}
