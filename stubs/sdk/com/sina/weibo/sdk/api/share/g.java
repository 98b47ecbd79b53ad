// Stand-in for the Weibo share SDK's share API interface (not the real SDK; obfuscated name g).
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

public interface g {
	/** Registers the app. */
	boolean c();

	/** Reads a share answer out of the intent and hands it to the handler; false when the intent carries none. */
	boolean a(Intent intent, f handler);

	/** Whether the Weibo app supports the share API. */
	boolean a();

	/** The share API level of the Weibo app. */
	int b();

	/** Sends a share request. */
	boolean a(Activity activity, i request);
}
