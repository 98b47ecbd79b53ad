// Stand-in for the Weibo share SDK's response (not the real SDK; obfuscated name c as the app calls it).
package com.sina.weibo.sdk.api.share;

public class c {
	/** transaction */
	public String a;
	/** error code: 0 ok, 1 cancelled, 2 failed */
	public int b;
	/** error message */
	public String c;
}
