package app.net;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 同步的 HTTP 请求，须在子线程调用。失败时返回空字符串。
 */
public final class HttpUtil {

	private static final String TAG = "HttpUtil";

	static final int CONNECT_TIMEOUT = 15000;
	static final int READ_TIMEOUT = 30000;

	private HttpUtil() {
	}

	/**
	 * POST 一段 JSON 文本
	 */
	public static String httpPost(String url, String body) {
		try {
			return postJson(url, body);
		} catch (Exception e) {
			Log.w(TAG, "POST " + url + " failed", e);
			return "";
		}
	}

	public static String httpGet(String url) {
		HttpURLConnection conn = null;
		try {
			conn = open(url);
			conn.setRequestMethod("GET");
			return readResponse(conn);
		} catch (Exception e) {
			Log.w(TAG, "GET " + url + " failed", e);
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * POSTs body as application/json; throws on a network error or a non-2xx status.
	 */
	static String postJson(String url, String body) throws IOException {
		HttpURLConnection conn = open(url);
		try {
			post(conn, body, "application/json; charset=UTF-8");
			return readResponse(conn);
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * Sends body (UTF-8, null as empty) as a POST of the given content type.
	 */
	public static void post(HttpURLConnection conn, String body, String contentType) throws IOException {
		byte[] data = (body == null ? "" : body).getBytes("UTF-8");
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", contentType);
		conn.setFixedLengthStreamingMode(data.length);
		OutputStream out = conn.getOutputStream();
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}

	public static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		conn.setUseCaches(false);
		return conn;
	}

	/**
	 * Reads the body of a 2xx answer as UTF-8.
	 */
	static String readResponse(HttpURLConnection conn) throws IOException {
		return new String(readBytes(conn), "UTF-8");
	}

	/**
	 * Reads the raw body of a 2xx answer; throws on another status.
	 */
	public static byte[] readBytes(HttpURLConnection conn) throws IOException {
		int code = conn.getResponseCode();
		if (code < 200 || code >= 300) {
			throw new IOException("HTTP " + code + " from " + conn.getURL());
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
	}

}
