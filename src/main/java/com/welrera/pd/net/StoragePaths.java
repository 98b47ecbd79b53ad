/*
 * Holds the absolute path of the image disk cache directory, computed once when the class loads.
 */
package com.welrera.pd.net;

import android.os.Environment;

import java.io.File;

public final class StoragePaths {

	/** 图片磁盘缓存目录（绝对路径），HApplcation 启动时创建 */
	public static String cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator + "parenttodoctor" + File.separator + "cache";

	private StoragePaths() {
	}
}
