// Stand-in for the Weibo share SDK's share request (not the real SDK; obfuscated name i as the app calls it).
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.h;

public class i {
	/** transaction */
	public String a;
	/** message */
	public h b;

	public i() {
	}
}
