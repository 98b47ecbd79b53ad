// Stand-in for the Weibo share SDK's stored-value helper (not the real SDK; obfuscated name a_2,
// needed by k.java): one string kept in the app's shared preferences.
package com.sina.weibo.sdk.c;

import android.content.Context;
import android.content.SharedPreferences;

final class a_2 {
	private static final String PREFS = "weibo_sdk_stand_in";
	private static final String KEY = "value";

	private final SharedPreferences prefs;

	private a_2(Context context) {
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	static a_2 a(Context context) {
		return new a_2(context);
	}

	/** The stored value, or null. */
	String a() {
		return prefs.getString(KEY, null);
	}

	void a(String value) {
		prefs.edit().putString(KEY, value).apply();
	}
}
