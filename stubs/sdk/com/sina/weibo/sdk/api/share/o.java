// Stand-in for the Weibo share SDK's factory (not the real SDK; obfuscated name o).
package com.sina.weibo.sdk.api.share;

import android.content.Context;

public class o {
	private o() {
	}

	public static g a(Context context, String appKey) {
		return new StandInWeiboApi();
	}
}
