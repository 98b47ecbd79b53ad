// Stand-in for the QQ open SDK's Tencent (not the real SDK): no QQ app is reached; a share to
// Qzone is answered as done through the listener's onComplete, on the main looper.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	private Tencent() {
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void shareToQzone(Activity activity, Bundle params, final IUiListener listener) {
		if (listener == null) {
			return;
		}
		final JSONObject response = new JSONObject();
		try {
			response.put("ret", 0);
			response.put("msg", "ok");
		} catch (JSONException e) {
			// not reached: the keys and values are fixed
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(response);
			}
		});
	}
}
