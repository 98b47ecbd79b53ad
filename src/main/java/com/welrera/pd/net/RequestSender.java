package com.welrera.pd.net;

import android.app.Activity;

import app.net.HttpPostTask;

import com.google.gson.Gson;

import java.util.Map;

/**
 * 简单通用的请求发送器（单例），请求结果按请求类型回调给 ResultListener。
 */
public final class RequestSender {

	public static int PROGRESS_DIALOG = 1;

	public static int PROGRESS_GIF = 2;

	public static int PROGRESS_NONE = 3;

	private static RequestSender instance = null;

	/**
	 * Lazy creation without locking; meant for use from a single thread.
	 */
	public static RequestSender getInstance() {
		if (instance == null) {
			instance = new RequestSender();
		}
		return instance;
	}

	/**
	 * One listener per sender. A later setListener replaces it for responses still in flight too.
	 */
	ResultListener listener;

	/**
	 * type is passed back to the listener unchanged. progressMode and msg go to HttpPostTask, and
	 * params are serialized to JSON by Gson before posting.
	 */
	public final void sendRequest(int type, Map<String, Object> params,
			String url, Activity context, String msg, int progressMode) {
		HttpPostTask task = new HttpPostTask(context, progressMode, msg);
		// A new forwarder is made for each request, so overlapping requests keep their own type.
		task.setCallback(new ResponseForwarder(this, type));
		task.execute(url, new Gson().toJson(params));
	}

	public final void setListener(ResultListener listener) {
		this.listener = listener;
	}

}
