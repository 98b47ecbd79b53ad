/*
 * Reads the height from the context's resources on every call, unlike ScreenInfo, which stores it
 * once.
 */
package com.welrera.pd.Tools;

import android.content.Context;

public final class ScreenUtils {

	private ScreenUtils() {
	}

	/** 屏幕高度（像素） */
	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
