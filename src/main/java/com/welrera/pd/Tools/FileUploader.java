/*
 * Uploads one file as a multipart form on a new thread per call and reports the outcome through a
 * ProgressListener. upload() copies the current listener before starting the thread, so a later
 * setListener does not affect an upload already running. Callbacks arrive on that worker thread in
 * this order: START, UPLOADING, progress 100, FINISHED and a success message, or FINISHED and an
 * error message after an I/O failure; a missing file gets only the error message.
 */
package com.welrera.pd.Tools;

import app.net.FileUploadTask;

import com.welrera.pd.Entity.FormFile;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;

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

	private static FileUploader instance;

	/**
	 * volatile, so a listener set on one thread is seen by upload() when it is called on another.
	 */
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
		// The type is guessed from the file name, e.g. photo.jpg gives image/jpeg; unknown
		// extensions fall back to a generic binary type.
		String contentType = URLConnection.guessContentTypeFromName(file.getName());
		if (contentType == null) {
			contentType = "application/octet-stream";
		}
		FormFile[] files = { new FormFile(file.getName(), file, fileKey, contentType) };
		state(l, STATE_UPLOADING);
		try {
			String answer = FileUploadTask.post(url, null, files);
			// Progress is reported only as 100, once the post returns; no values in between are
			// sent.
			if (l != null) {
				l.onProgress(100);
			}
			state(l, STATE_FINISHED);
			message(l, UPLOAD_SUCCESS, answer);
		} catch (IOException e) {
			e.printStackTrace();
			state(l, STATE_FINISHED);
			message(l, UPLOAD_SERVER_ERROR, "上传失败，请检查网络");
		}
	}

	/**
	 * Both helpers skip the call when no listener was set, so an upload with no listener is
	 * allowed.
	 */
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
