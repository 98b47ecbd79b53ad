/*
 * Posts XML through HttpUtil and returns the reply bytes. Any exception is logged and turned into
 * an empty array, and the connection is always disconnected.
 */
package com.welrera.pd.wx.pay;

import android.util.Log;

import app.net.HttpUtil;

import java.net.HttpURLConnection;

/**
 * 微信支付统一下单请求，须在子线程调用
 */
public final class WxPayHttpClient {

	private static final String TAG = "WxPayHttpClient";

	private WxPayHttpClient() {
	}

	/**
	 * POST 下单的 XML 文本，返回服务器应答的原始字节；失败时返回空数组。
	 */
	public static byte[] httpPost(String url, String entity) {
		HttpURLConnection conn = null;
		try {
			conn = HttpUtil.open(url);
			HttpUtil.post(conn, entity, "text/xml; charset=UTF-8");
			return HttpUtil.readBytes(conn);
		} catch (Exception e) {
			Log.w(TAG, "POST " + url + " failed", e);
			// Callers must treat a zero-length result as failure.
			return new byte[0];
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

}
