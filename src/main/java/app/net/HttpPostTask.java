/*
 * Posts a JSON string on a background thread, called as execute(url, body), and gives the reply or
 * null to the callback on the main thread. onPreExecute shows either a modal dialog or a GIF
 * overlay, depending on progressMode, and hideProgress removes whichever one was created.
 */
package app.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.welrera.pd.Tools.UiHelper;
import com.welrera.pd.net.RequestSender;

/**
 * 以 JSON 文本 POST 请求，execute(url, jsonBody)。
 * progressMode 决定等待提示：RequestSender.PROGRESS_DIALOG 模态进度框，PROGRESS_GIF 页面上的 GIF 加载层，
 * PROGRESS_NONE 不提示。
 * 结果（失败时为 null）在主线程交给 RequestCallback。
 */
public class HttpPostTask extends AsyncTask<String, Void, String> {

	private static final String TAG = "HttpPostTask";

	private final Activity context;
	private final int progressMode;
	private final String msg;
	private RequestCallback callback;

	private ProgressDialog progressDialog;
	private View loadingView;

	public HttpPostTask(Activity context, int progressMode, String msg) {
		this.context = context;
		this.progressMode = progressMode;
		this.msg = msg;
	}

	public void setCallback(RequestCallback callback) {
		this.callback = callback;
	}

	@Override
	protected void onPreExecute() {
		if (progressMode == RequestSender.PROGRESS_DIALOG) {
			progressDialog = UiHelper.createProgressDialog(msg, context);
		} else if (progressMode == RequestSender.PROGRESS_GIF) {
			loadingView = UiHelper.createGifLoading(context, msg);
		}
	}

	@Override
	protected String doInBackground(String... params) {
		String url = params[0];
		try {
			// With no second argument the body is null, and HttpUtil.post sends null as an empty
			// body.
			return HttpUtil.postJson(url, params.length > 1 ? params[1] : null);
		} catch (Exception e) {
			// Every failure, including a non-2xx status, is logged and turned into a null result.
			Log.w(TAG, "POST " + url + " failed", e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		hideProgress();
		if (callback != null) {
			callback.onResult(result);
		}
	}

	private void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// The overlay is removed by detaching it from its parent. If it has no ViewGroup parent,
		// nothing is removed.
		if (loadingView != null && loadingView.getParent() instanceof ViewGroup) {
			((ViewGroup) loadingView.getParent()).removeView(loadingView);
		}
		progressDialog = null;
		loadingView = null;
	}

}
