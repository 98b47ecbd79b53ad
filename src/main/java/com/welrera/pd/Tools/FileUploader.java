package com.welrera.pd.Tools;

import app.net.HttpUtil;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.UUID;

/**
 * 单个文件的 multipart 上传，在后台线程执行，结果通过 ProgressListener 回调
 */
public final class FileUploader {

	/** onMessage 的结果码 */
	public static final int UPLOAD_SUCCESS = 1;
	public static final int UPLOAD_FILE_NOT_EXISTS = 2;
	public static final int UPLOAD_SERVER_ERROR = 3;

	/** onStateChanged 的状态 */
	public static final int STATE_START = 1;
	public static final int STATE_UPLOADING = 2;
	public static final int STATE_FINISHED = 3;

	private static final int TIMEOUT = 15000;
	private static final String LINE_END = "\r\n";
	private static final String PREFIX = "--";
	private static final Charset UTF8 = Charset.forName("UTF-8");

	private static FileUploader instance;

	private volatile ProgressListener listener;

	private FileUploader() {
	}

	public static synchronized FileUploader getInstance() {
		if (instance == null) {
			instance = new FileUploader();
		}
		return instance;
	}

	public void setListener(ProgressListener listener) {
		this.listener = listener;
	}

	public void upload(final String filePath, final String fileKey, final String url) {
		final ProgressListener l = listener;
		new Thread(new Runnable() {
			@Override
			public void run() {
				doUpload(filePath, fileKey, url, l);
			}
		}, "FileUploader").start();
	}

	private void doUpload(String filePath, String fileKey, String url, ProgressListener l) {
		File file = (filePath == null) ? null : new File(filePath);
		if (file == null || !file.isFile()) {
			message(l, UPLOAD_FILE_NOT_EXISTS, "文件不存在");
			return;
		}
		state(l, STATE_START);
		String boundary = UUID.randomUUID().toString();
		String contentType = URLConnection.guessContentTypeFromName(file.getName());
		if (contentType == null) {
			contentType = "application/octet-stream";
		}
		byte[] head = (PREFIX + boundary + LINE_END
				+ "Content-Disposition: form-data; name=\"" + fileKey + "\"; filename=\""
				+ file.getName() + "\"" + LINE_END
				+ "Content-Type: " + contentType + LINE_END + LINE_END).getBytes(UTF8);
		byte[] tail = (LINE_END + PREFIX + boundary + PREFIX + LINE_END).getBytes(UTF8);
		long fileLength = file.length();

		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			conn.setFixedLengthStreamingMode(head.length + fileLength + tail.length);

			state(l, STATE_UPLOADING);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			out.write(head);
			in = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			long sent = 0;
			int lastProgress = -1;
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				sent += len;
				int progress = (fileLength == 0) ? 100 : (int) (sent * 100 / fileLength);
				if (progress != lastProgress) {
					lastProgress = progress;
					if (l != null) {
						l.onProgress(progress);
					}
				}
			}
			in.close();
			in = null;
			out.write(tail);
			out.flush();
			out.close();

			int code = conn.getResponseCode();
			state(l, STATE_FINISHED);
			if (code == HttpURLConnection.HTTP_OK) {
				message(l, UPLOAD_SUCCESS, new String(HttpUtil.readBytes(conn), UTF8));
			} else {
				message(l, UPLOAD_SERVER_ERROR, "上传失败，服务器返回 " + code);
			}
		} catch (IOException e) {
			e.printStackTrace();
			state(l, STATE_FINISHED);
			message(l, UPLOAD_SERVER_ERROR, "上传失败，请检查网络");
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static void state(ProgressListener l, int state) {
		if (l != null) {
			l.onStateChanged(state);
		}
	}

	private static void message(ProgressListener l, int code, String message) {
		if (l != null) {
			l.onMessage(code, message);
		}
	}
}
