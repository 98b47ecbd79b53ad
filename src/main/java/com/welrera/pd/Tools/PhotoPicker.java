/*
 * Holds a shared list of chosen images and decodes image files at reduced size. selectedImages is
 * a public static mutable list, so every caller sees the same entries.
 */
package com.welrera.pd.Tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 提问、发帖时已选的图片（最多 9 张）
 */
public final class PhotoPicker {

	/** 解码后的边长上限（像素） */
	private static final int MAX_SIZE = 1000;

	public static List<ImageItem> selectedImages = new ArrayList<ImageItem>();

	private PhotoPicker() {
	}

	/** 按 2 的幂缩小解码，长宽都不超过 MAX_SIZE */
	public static Bitmap loadBitmap(String path) throws IOException {
		if (path == null || !new File(path).isFile()) {
			throw new IOException("图片不存在: " + path);
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, only the width and height are read into opts and no pixels
		// are allocated.
		BitmapFactory.decodeFile(path, opts);
		int sampleSize = 1;
		// Example: a 4000 x 3000 image tries 1, 2 and 4, stopping at 4 with 1000 x 750.
		while (opts.outWidth / sampleSize > MAX_SIZE || opts.outHeight / sampleSize > MAX_SIZE) {
			sampleSize *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		if (bitmap == null) {
			throw new IOException("无法解码图片: " + path);
		}
		return bitmap;
	}
}
