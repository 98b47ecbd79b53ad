/*
 * Downloads a file from a URL into a fixed file on external storage, updating a progress dialog in
 * kilobytes as it goes. It returns the saved file, or null when external storage is not mounted.
 */
package com.welrera.pd.Tools;

import android.app.ProgressDialog;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ApkDownloader {

	public static File downloadApk(String path, ProgressDialog progressDialog) throws IOException {
		File file = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5 * 1000);

			// The dialog maximum is the reported content length in whole kilobytes; an unknown
			// length of -1 gives 0.
			int length = conn.getContentLength();
			int kb = length / 1024;
			progressDialog.setProgressNumberFormat("%1d kb/%2d kb");
			progressDialog.setMax(kb);

			InputStream is = conn.getInputStream();
			file = new File(Environment.getExternalStorageDirectory(), "updata.apk");
			FileOutputStream fos = new FileOutputStream(file);
			BufferedInputStream bis = new BufferedInputStream(is);
			try {
				byte[] buffer = new byte[1024];
				int len;
				int total = 0;
				while ((len = bis.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
					total += len;
					// Progress uses the same truncated kilobyte unit as the maximum, e.g. 5,000
					// bytes read shows 4.
					progressDialog.setProgress(total / 1024);
				}
			} finally {
				fos.close();
				bis.close();
				is.close();
			}
		}

		return file;
	}

}
