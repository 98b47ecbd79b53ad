package com.welrera.pd.wx.pay;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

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
			byte[] data = (entity == null ? "" : entity).getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
			conn.setFixedLengthStreamingMode(data.length);
			OutputStream out = conn.getOutputStream();
			try {
				out.write(data);
			} finally {
				out.close();
			}
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				Log.w(TAG, "HTTP " + code + " from " + url);
				return new byte[0];
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				byte[] chunk = new byte[4096];
				int n;
				while ((n = in.read(chunk)) != -1) {
					buffer.write(chunk, 0, n);
				}
				return buffer.toByteArray();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.w(TAG, "POST " + url + " failed", e);
			return new byte[0];
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

}
