// Stand-in for the Weibo share SDK's AidTask (not the real SDK; needed by Utility.java): no aid is
// fetched; one string, the value it is given, is kept in the app's shared preferences.
package com.sina.weibo.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

final class AidTask {
	private static final String PREFS = "weibo_sdk_stand_in";
	private static final String KEY = "value";

	private final SharedPreferences prefs;

	private AidTask(Context context) {
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	static AidTask getInstance(Context context) {
		return new AidTask(context);
	}

	/** The stored value, or null. */
	String loadAidFromCache() {
		return prefs.getString(KEY, null);
	}

	void aidTaskInit(String value) {
		prefs.edit().putString(KEY, value).apply();
	}
}
