/*
 * The counter is a public static field that any code may change.
 */
package com.welrera.pd.Tools;

/**
 * 已选图片的加载进度；图片列表本身是 PhotoPicker.selectedImages
 */
public final class SelectedImages {

	public static int loadedCount = 0;

	private SelectedImages() {
	}
}
