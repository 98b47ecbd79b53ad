/*
 * Logs the result code of a JPush tag/alias call. Code 0 is silent, 6002 logs only when the device
 * has no network, and any other code is logged as an error. The activity supplies only the
 * application context.
 */
package com.welrera.parenttodoctor;

import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import com.welrera.pd.Tools.NetworkUtil;

import java.util.Set;

final class JPushTagAliasCallback implements TagAliasCallback {
	final LoginActivity activity;

	JPushTagAliasCallback(
			LoginActivity activity) {
		this.activity = activity;
	}

	public void gotResult(int code, String alias, Set<String> tags) {
		switch (code) {
		case 0:
			break;
		case 6002:
			if (!NetworkUtil.isNetworkAvailable(this.activity
					.getApplicationContext())) {
				Log.i("JPush", "No network");
			}
			break;
		default:
			Log.e("JPush", "Failed with errorCode = " + code);
		}
	}
}
