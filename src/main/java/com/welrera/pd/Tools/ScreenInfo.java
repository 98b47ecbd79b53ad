/*
 * Reads the display height once, in the constructor; an existing instance does not see later
 * changes such as rotation.
 */
package com.welrera.pd.Tools;

import android.app.Activity;
import android.util.DisplayMetrics;

public final class ScreenInfo {

	private final int height;

	public ScreenInfo(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		height = metrics.heightPixels;
	}

	/** 屏幕高度（像素） */
	public final int getHeight() {
		return height;
	}
}
