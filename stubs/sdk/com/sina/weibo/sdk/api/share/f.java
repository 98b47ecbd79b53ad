// Stand-in for the Weibo share SDK's response handler interface (not the real SDK; obfuscated name f).
package com.sina.weibo.sdk.api.share;

public interface f {
	void a(c response);
}
