/*
 * Uploads text fields and files in one multipart/form-data POST on a background thread while a
 * progress dialog is shown. onPreExecute opens the dialog on the main thread. doInBackground runs
 * the static post, which opens the connection through HttpUtil, streams the body with writeBody
 * and reads the reply. onPostExecute closes the dialog and passes the result to the listener. Any
 * exception thrown in post becomes a null result, so the listener gets null for a network error
 * and for a non-2xx status alike.
 */
package app.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.welrera.pd.Entity.FormFile;
import com.welrera.pd.Tools.UiHelper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.UUID;

/**
 * 以 multipart/form-data POST 文本字段和文件，execute() 不带参数。
 * 结果（失败时为 null）在主线程交给 UploadCallback。
 */
public class FileUploadTask extends AsyncTask<Void, Void, String> {

	private static final String TAG = "FileUploadTask";
	private static final String CRLF = "\r\n";

	private final String url;
	private final Map<String, Object> params;
	private final FormFile[] files;
	private final Context context;
	/**
	 * Set through setListener; if it is still null when the task finishes, the result is dropped.
	 */
	private UploadCallback listener;

	private ProgressDialog progressDialog;

	public FileUploadTask(String url, Map<String, Object> params, FormFile[] files, Context context) {
		this.url = url;
		this.params = params;
		this.files = files;
		this.context = context;
	}

	public void setListener(UploadCallback listener) {
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		progressDialog = UiHelper.createProgressDialog("正在提交，请稍候...", context);
	}

	@Override
	protected String doInBackground(Void... unused) {
		try {
			return post(url, params, files);
		} catch (Exception e) {
			Log.w(TAG, "upload to " + url + " failed", e);
			return null;
		}
	}

	/**
	 * POSTs the fields and files as multipart/form-data and answers the body; throws on a network
	 * error or a non-2xx status. Call it off the main thread.
	 */
	public static String post(String url, Map<String, Object> params, FormFile[] files) throws IOException {
		HttpURLConnection conn = HttpUtil.open(url);
		try {
			// A random UUID without its hyphens adds 32 hex characters, which makes it unlikely
			// that the boundary also appears inside a field value or the file bytes it separates.
			String boundary = "----FormBoundary" + UUID.randomUUID().toString().replace("-", "");
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			// Chunked streaming sends the body as it is written, without buffering all of it to
			// work out a Content-Length. The total size is not known in advance because file
			// contents are copied straight from disk.
			conn.setChunkedStreamingMode(8192);
			OutputStream out = conn.getOutputStream();
			try {
				writeBody(out, boundary, params, files);
			} finally {
				// Closing the stream ends the chunked request body before readResponse asks for
				// the status code.
				out.close();
			}
			return HttpUtil.readResponse(conn);
		} finally {
			conn.disconnect();
		}
	}

	private static void writeBody(OutputStream out, String boundary, Map<String, Object> params, FormFile[] files)
			throws IOException {
		if (params != null) {
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				// A null value writes no part at all for its key; any other value is written as
				// its toString text.
				if (entry.getValue() == null) {
					continue;
				}
				write(out, "--" + boundary + CRLF
						+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + CRLF
						+ "Content-Type: text/plain; charset=UTF-8" + CRLF + CRLF
						+ entry.getValue() + CRLF);
			}
		}
		if (files != null) {
			// Each file part has its headers, then its raw bytes copied in 8 KB chunks, then a
			// CRLF that ends the part before the next boundary.
			for (FormFile file : files) {
				write(out, "--" + boundary + CRLF
						+ "Content-Disposition: form-data; name=\"" + file.getParameterName()
						+ "\"; filename=\"" + file.getFileName() + "\"" + CRLF
						+ "Content-Type: " + file.getContentType() + CRLF + CRLF);
				// A file that cannot be opened throws here, which aborts the whole upload and
				// reaches the listener as null.
				InputStream in = new FileInputStream(file.getFile());
				try {
					byte[] chunk = new byte[8192];
					int n;
					while ((n = in.read(chunk)) != -1) {
						out.write(chunk, 0, n);
					}
				} finally {
					in.close();
				}
				write(out, CRLF);
			}
		}
		// The closing boundary ends with two extra hyphens. With no fields and no files, this line
		// is the whole body.
		write(out, "--" + boundary + "--" + CRLF);
	}

	private static void write(OutputStream out, String text) throws IOException {
		// Headers and field values are encoded as UTF-8, which matches the charset declared on
		// each text part.
		out.write(text.getBytes("UTF-8"));
	}

	@Override
	protected void onPostExecute(String result) {
		hideProgress();
		if (listener != null) {
			listener.onResult(result);
		}
	}

	private void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Cleared so that a second call does nothing.
		progressDialog = null;
	}

}
