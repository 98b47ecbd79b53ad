/*
 * Returns one image path to its caller. A gallery pick is resolved by copyUri2file and a camera
 * result is handed to SelectPicResultTask; on success the path goes as "picUrl" on the launching
 * intent, which becomes the result. The file-writing helpers put pic_<millis>.jpg files in the
 * cache directory that onCreate stores in a static field, so onCreate must run before them.
 */
package com.welrera.parenttodoctor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.welrera.pd.Tools.UiHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照或从相册选择一张图片，以 "picUrl"（本地文件路径）返回
 */
public class SelectPicActivity extends Activity implements OnClickListener {
	/**
	 * Request codes that onActivityResult uses to tell the camera result from the gallery one.
	 */
	private static final int CAMERA = 1;
	private static final int ALBUM = 2;

	// 图片存放在应用的缓存目录
	private static File picDir;

	String picPath;
	/**
	 * Reused as the result intent, so any extras the caller sent come back along with "picUrl".
	 */
	Intent launchIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_pic);
		UiHelper.getInstance().initTitleBar(this, "选择图片");
		launchIntent = getIntent();
		picDir = getCacheDir();
		findViewById(R.id.takePhotoButton).setOnClickListener(this);
		findViewById(R.id.pickPhotoButton).setOnClickListener(this);
		findViewById(R.id.cancelButton).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.takePhotoButton:
			// No EXTRA_OUTPUT is given, so the camera app returns a small bitmap in the result
			// data instead of writing a file.
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA);
			break;
		case R.id.pickPhotoButton:
			startActivityForResult(new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI), ALBUM);
			break;
		case R.id.cancelButton:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or empty result leaves this screen open for another try.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == CAMERA) {
			// Runs synchronously on the UI thread, not on a worker.
			new SelectPicResultTask(this, data).run();
		} else if (requestCode == ALBUM && data.getData() != null) {
			picPath = copyUri2file(this, data.getData());
			// If the copy fails, picPath is null and the screen stays open without setting a
			// result.
			if (picPath != null) {
				launchIntent.putExtra("picUrl", picPath);
				setResult(RESULT_OK, launchIntent);
				finish();
			}
		}
	}

	private static File newPicFile() {
		picDir.mkdirs();
		return new File(picDir, "pic_" + System.currentTimeMillis() + ".jpg");
	}

	// 保存图片，返回文件路径
	static String saveBitmap2file(Bitmap bitmap) {
		File file = newPicFile();
		try {
			OutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 相册返回的 Uri：file 直接取路径，content 复制成本地文件
	static String copyUri2file(Context context, Uri uri) {
		// A file URI already names a readable path, so it is returned without copying; other
		// schemes such as content are streamed into a new cache file.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		File file = newPicFile();
		try {
			InputStream in = context.getContentResolver().openInputStream(uri);
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			// Copies in 8192-byte chunks until read signals the end of the stream.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			out.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
